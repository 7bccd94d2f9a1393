// Stand-in for the cocos2d-android engine: a node whose sprites share one texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSpriteSheet extends CCNode {
	CCTexture2D texture;
}
