// Stand-in for the cocos2d-android engine: takes a sprite's opacity from full to none.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCSprite;

public class CCFadeOut extends CCFiniteTimeAction {
	private CCFadeOut(float d) {
		super(d);
	}

	public static CCFadeOut action(float d) {
		return new CCFadeOut(d);
	}

	@Override
	protected void update(float t) {
		((CCSprite) target).setOpacity((int) (255 * (1 - t)));
	}
}
