// Stand-in for the cocos2d-android engine: runs actions together.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCFiniteTimeAction {
	private CCFiniteTimeAction[] actions;

	private CCSpawn(float d, CCFiniteTimeAction[] actions) {
		super(d);
		this.actions = actions;
	}

	public static CCSpawn actions(CCFiniteTimeAction... actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d = Math.max(d, a.getDuration());
		return new CCSpawn(d, actions);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		for (CCFiniteTimeAction a : actions)
			a.start(target);
	}

	@Override
	public void step(float dt) {
		for (CCFiniteTimeAction a : actions)
			if (!a.isDone())
				a.step(dt);
	}

	@Override
	public boolean isDone() {
		for (CCFiniteTimeAction a : actions)
			if (!a.isDone())
				return false;
		return true;
	}

	@Override
	public CCAction copy() {
		CCSpawn copy = (CCSpawn) super.copy();
		copy.actions = CCSequence.copies(actions);
		return copy;
	}
}
