// Stand-in for the cocos2d-android engine: runs an action again each time it ends.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private CCFiniteTimeAction other;

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		CCRepeatForever repeat = new CCRepeatForever();
		repeat.other = action;
		return repeat;
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		other.start(target);
	}

	@Override
	public void step(float dt) {
		other.step(dt);
		// This stub drops the time left past the end when it restarts, unlike cocos2d, which steps
		// the new run by it.
		if (other.isDone())
			other.start(target);
	}

	@Override
	public boolean isDone() {
		return false;
	}

	@Override
	public CCAction copy() {
		CCRepeatForever copy = (CCRepeatForever) super.copy();
		copy.other = (CCFiniteTimeAction) other.copy();
		return copy;
	}
}
