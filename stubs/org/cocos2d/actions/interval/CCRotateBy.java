// Stand-in for the cocos2d-android engine: turns a node clockwise by an angle in degrees.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateBy extends CCFiniteTimeAction {
	protected float from, angle;

	protected CCRotateBy(float d, float angle) {
		super(d);
		this.angle = angle;
	}

	public static CCRotateBy action(float d, float angle) {
		return new CCRotateBy(d, angle);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		from = target.getRotation();
	}

	@Override
	protected void update(float t) {
		target.setRotation(from + angle * t);
	}
}
