// Stand-in for the cocos2d-android engine: a texture's rectangle that a sprite can show.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	CCTexture2D texture;
	CGRect rect;
}
