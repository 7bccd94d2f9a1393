// Stand-in for the cocos2d-android engine: a bitmap-font label; it keeps its text and opens its
// font file from the assets, so a missing font fails with its name, but draws nothing.
package org.cocos2d.opengl;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class CCBitmapFontAtlas extends CCSprite {
	private String string;

	public static CCBitmapFontAtlas bitmapFontAtlas(String string, String fntFile) {
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(fntFile)) {
			// Only checks the font opens; cocos2d parses it.
			in.read();
		} catch (IOException e) {
			throw new IllegalArgumentException("missing font " + fntFile, e);
		}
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
