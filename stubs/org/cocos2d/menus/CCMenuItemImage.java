// Stand-in for the cocos2d-android engine: a menu item showing an image; activating it calls
// target.selector(item).
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCNode {
	private CCSprite normalImage, selectedImage;
	private Object target;
	private String selector;
	private boolean enabled = true;

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		CCMenuItemImage item = new CCMenuItemImage();
		item.setAnchorPoint(0.5f, 0.5f);
		item.normalImage = CCSprite.sprite(normal);
		item.selectedImage = CCSprite.sprite(selected);
		item.selectedImage.setVisible(false);
		for (CCSprite image : new CCSprite[] { item.normalImage, item.selectedImage }) {
			image.setAnchorPoint(0, 0);
			item.addChild(image);
		}
		item.contentSize = item.normalImage.getContentSize();
		item.target = target;
		item.selector = selector;
		return item;
	}

	public CCNode getNormalImage() {
		return normalImage;
	}

	public CCNode getSelectedImage() {
		return selectedImage;
	}

	public void setIsEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * This stub calls the selector even when the item is disabled, unlike cocos2d, which does
	 * nothing on a disabled item.
	 */
	public void activate() {
		try {
			target.getClass().getMethod(selector, Object.class).invoke(target, this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(selector, e);
		}
	}
}
