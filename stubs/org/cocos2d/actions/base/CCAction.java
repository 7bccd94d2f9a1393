// Stand-in for the cocos2d-android engine: an action that a node runs, one step a frame.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction implements Cloneable {
	protected CCNode target;

	public void start(CCNode target) {
		this.target = target;
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	/** Each node runs its own copy, so one action object may be handed to several nodes. */
	public CCAction copy() {
		try {
			return (CCAction) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
