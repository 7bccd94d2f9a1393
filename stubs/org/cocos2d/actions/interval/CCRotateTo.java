// Stand-in for the cocos2d-android engine: turns a node to an angle the short way round.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCRotateBy {
	private final float end;

	private CCRotateTo(float d, float angle) {
		super(d, 0);
		end = angle;
	}

	public static CCRotateTo action(float d, float angle) {
		return new CCRotateTo(d, angle);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		// From stays unwrapped: 370 turned to 20 ends at 380; cocos2d wraps from first, ending at
		// 20.
		angle = ((end - from) % 360 + 540) % 360 - 180;
	}
}
