// Stand-in for the cocos2d-android engine: an action of a fixed duration, updated with the part
// of it that has passed (0 to 1); a zero-length one ends on its first step.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction extends CCAction {
	protected final float duration;
	private float elapsed;
	private boolean stepped;

	protected CCFiniteTimeAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CCNode target) {
		super.start(target);
		elapsed = 0;
		stepped = false;
	}

	public float getDuration() {
		return duration;
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		stepped = true;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	public boolean isDone() {
		return stepped && elapsed >= duration;
	}

	protected void update(float t) {
	}
}
