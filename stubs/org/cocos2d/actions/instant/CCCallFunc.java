// Stand-in for the cocos2d-android engine: calls target's method of that name, with no argument.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCCallFunc extends CCFiniteTimeAction {
	protected final Object receiver;
	protected final String selector;

	protected CCCallFunc(Object receiver, String selector) {
		super(0);
		this.receiver = receiver;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	protected void update(float t) {
		try {
			receiver.getClass().getMethod(selector).invoke(receiver);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(selector, e);
		}
	}
}
