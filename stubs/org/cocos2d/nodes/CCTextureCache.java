// Stand-in for the cocos2d-android engine: the shared textures, sized from the images in assets.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex != null)
			return tex;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new IllegalArgumentException("missing image " + path, e);
		}
		tex = new CCTexture2D(path, bounds.outWidth, bounds.outHeight);
		textures.put(path, tex);
		return tex;
	}

	public void removeTexture(CCTexture2D tex) {
		textures.values().remove(tex);
	}

	public void removeAllTextures() {
		textures.clear();
	}

	/** Sprites keep their own textures, so what the cache alone holds is all that goes. */
	public void removeUnusedTextures() {
		textures.clear();
	}
}
