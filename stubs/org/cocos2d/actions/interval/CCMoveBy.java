// Stand-in for the cocos2d-android engine: moves a node by an offset.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCMoveTo {
	private final CGPoint delta;

	private CCMoveBy(float d, CGPoint delta) {
		super(d, delta);
		this.delta = delta;
	}

	public static CCMoveBy action(float d, CGPoint delta) {
		return new CCMoveBy(d, delta);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		to = CGPoint.ccpAdd(from, delta);
	}
}
