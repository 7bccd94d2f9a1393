// Stand-in for the cocos2d-android engine: the root of what the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	public CCScene() {
		relativeAnchor = false;
	}

	public static CCScene node() {
		return new CCScene();
	}
}
