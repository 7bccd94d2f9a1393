// Stand-in for the cocos2d-android engine: a node showing (nothing but keeping) a texture's rectangle.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	protected boolean flipX_;
	private CCTexture2D texture;
	private int opacity = 255;
	private ccColor3B color = ccColor3B.ccWHITE;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public CCSprite(CCTexture2D texture) {
		this(texture, CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height));
	}

	public CCSprite(CCTexture2D texture, CGRect rect) {
		this();
		this.texture = texture;
		setTextureRect(rect);
	}

	public CCSprite(CCSpriteFrame spriteFrame) {
		this(spriteFrame.texture, spriteFrame.rect);
	}

	public CCSprite(String spriteFrameName, boolean isFrame) {
		// This stub ignores isFrame and loads the name as an image file from the assets, unlike
		// cocos2d, which looks the name up among its cached sprite frames.
		this(spriteFrameName);
	}

	public CCSprite(String filepath) {
		this(CCTextureCache.sharedTextureCache().addImage(filepath));
	}

	public CCSprite(String filepath, CGRect rect) {
		this(CCTextureCache.sharedTextureCache().addImage(filepath), rect);
	}

	public CCSprite(Bitmap image, String key) {
		this(new CCTexture2D(key, image.getWidth(), image.getHeight()));
	}

	public CCSprite(CCSpriteSheet spritesheet, CGRect rect) {
		this(spritesheet.texture, rect);
	}

	public static CCSprite sprite(String filepath) {
		return new CCSprite(filepath);
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTextureRect(CGRect rect) {
		contentSize.width = rect.size.width;
		contentSize.height = rect.size.height;
	}

	public void setFlipX(boolean flip) {
		flipX_ = flip;
	}

	public boolean getFlipX() {
		return flipX_;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	public ccColor3B getColor() {
		return color;
	}
}
