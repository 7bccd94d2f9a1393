// Stand-in for the cocos2d-android engine: the action manager; the actions live on their nodes.
package org.cocos2d.actions;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCActionManager {
	private static final CCActionManager shared = new CCActionManager();

	public static CCActionManager sharedManager() {
		return shared;
	}

	public void removeAllActions() {
		// Only nodes in the running scene lose their actions here, unlike cocos2d.
		removeAllActions(CCDirector.sharedDirector().getRunningScene());
	}

	private void removeAllActions(CCNode node) {
		if (node == null)
			return;
		node.stopAllActions();
		for (CCNode child : node.getChildren())
			removeAllActions(child);
	}
}
