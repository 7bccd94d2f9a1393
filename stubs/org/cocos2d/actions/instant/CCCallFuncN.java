// Stand-in for the cocos2d-android engine: calls target's method of that name taking an Object,
// handing it the node that runs the action (static methods too).
package org.cocos2d.actions.instant;

public class CCCallFuncN extends CCCallFunc {
	private CCCallFuncN(Object receiver, String selector) {
		super(receiver, selector);
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	protected void update(float t) {
		try {
			receiver.getClass().getMethod(selector, Object.class).invoke(receiver, target);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(selector, e);
		}
	}
}
