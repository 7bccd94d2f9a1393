// Stand-in for the cocos2d-android engine: an axis-aligned rectangle from its lower left corner.
package org.cocos2d.types;

/**
 * contains counts points on an edge as inside; intersects is false for rectangles that only share
 * an edge.
 */
public class CGRect {
	public CGPoint origin = CGPoint.zero();
	public CGSize size = CGSize.make(0, 0);

	public static CGRect make(float x, float y, float w, float h) {
		CGRect r = new CGRect();
		r.origin = CGPoint.ccp(x, y);
		r.size = CGSize.make(w, h);
		return r;
	}

	public boolean contains(float x, float y) {
		return x >= origin.x && x <= origin.x + size.width && y >= origin.y && y <= origin.y + size.height;
	}

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return r.contains(p.x, p.y);
	}

	public static boolean containsRect(CGRect a, CGRect b) {
		return a.contains(b.origin.x, b.origin.y) && a.contains(b.origin.x + b.size.width, b.origin.y + b.size.height);
	}

	public static boolean intersects(CGRect a, CGRect b) {
		return a.origin.x < b.origin.x + b.size.width && b.origin.x < a.origin.x + a.size.width
				&& a.origin.y < b.origin.y + b.size.height && b.origin.y < a.origin.y + a.size.height;
	}
}
