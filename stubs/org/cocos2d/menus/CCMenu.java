// Stand-in for the cocos2d-android engine: a layer of menu items, which takes touches before the
// other layers do.
package org.cocos2d.menus;

import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItemImage... items) {
		// Left at the origin; cocos2d centres a new menu in the window.
		CCMenu menu = new CCMenu();
		for (CCMenuItemImage item : items)
			menu.addChild(item);
		return menu;
	}

	/** The topmost enabled, visible item whose rectangle holds the point of the scene. */
	public CCMenuItemImage itemForTouch(CGPoint location) {
		List<CCNode> items = getChildren();
		for (int i = items.size() - 1; i >= 0; i--) {
			if (!(items.get(i) instanceof CCMenuItemImage))
				continue;
			CCMenuItemImage item = (CCMenuItemImage) items.get(i);
			CGPoint local = item.convertToNodeSpace(location);
			if (item.getVisible() && item.isEnabled() && local.x >= 0 && local.y >= 0
					&& local.x <= item.getContentSize().width && local.y <= item.getContentSize().height)
				return item;
		}
		return null;
	}
}
