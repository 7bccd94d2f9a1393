// Stand-in for the cocos2d-android engine: runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private CCFiniteTimeAction[] actions;
	private int current;

	private CCSequence(float d, CCFiniteTimeAction[] actions) {
		super(d);
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		float d = 0;
		for (CCFiniteTimeAction a : actions)
			d += a.getDuration();
		return new CCSequence(d, actions);
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		current = 0;
		actions[0].start(target);
	}

	/** What is left of a step is not carried over, but a following zero-length action runs at once. */
	@Override
	public void step(float dt) {
		while (current < actions.length) {
			actions[current].step(dt);
			if (!actions[current].isDone())
				return;
			dt = 0;
			if (++current < actions.length)
				actions[current].start(target);
		}
	}

	@Override
	public boolean isDone() {
		return current >= actions.length;
	}

	@Override
	public CCAction copy() {
		CCSequence copy = (CCSequence) super.copy();
		copy.actions = copies(actions);
		return copy;
	}

	/** A copy of each action, for a sequence or a spawn that is copied. */
	static CCFiniteTimeAction[] copies(CCFiniteTimeAction[] actions) {
		CCFiniteTimeAction[] copies = new CCFiniteTimeAction[actions.length];
		for (int i = 0; i < actions.length; i++)
			copies[i] = (CCFiniteTimeAction) actions[i].copy();
		return copies;
	}
}
