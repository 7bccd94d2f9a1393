// Stand-in for the cocos2d-android engine: a bitmap-font label; it keeps its text and reads no font.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCSprite;

public class CCBitmapFontAtlas extends CCSprite {
	private String string;

	public static CCBitmapFontAtlas bitmapFontAtlas(String string, String fntFile) {
		CCBitmapFontAtlas label = new CCBitmapFontAtlas();
		label.string = string;
		return label;
	}

	public void setString(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}
}
