// Stand-in for the cocos2d-android engine: a text label of a given box; it keeps its text and reads no font.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	public enum TextAlignment { CENTER }

	private String string;

	public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontname, float fontsize) {
		CCLabel label = new CCLabel();
		label.string = string;
		label.contentSize = CGSize.make(dimensions.width, dimensions.height);
		return label;
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}
}
