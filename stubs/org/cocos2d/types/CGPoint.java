// Stand-in for the cocos2d-android engine: a point in the engine's coordinates.
package org.cocos2d.types;

/**
 * Each helper returns a new point; ccpDistance uses Math.hypot.
 */
public class CGPoint {
	public float x, y;

	public static CGPoint ccp(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public static CGPoint zero() {
		return ccp(0, 0);
	}

	public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
		return ccp(a.x + b.x, a.y + b.y);
	}

	public static CGPoint ccpMidpoint(CGPoint a, CGPoint b) {
		return ccp((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	public static float ccpDistance(CGPoint a, CGPoint b) {
		return (float) Math.hypot(a.x - b.x, a.y - b.y);
	}
}
