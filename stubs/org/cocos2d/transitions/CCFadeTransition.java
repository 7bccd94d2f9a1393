// Stand-in for the cocos2d-android engine: a fade to another scene; the director swaps that scene
// in once the duration has passed.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
	private final float duration;
	private final CCScene inScene;

	public CCFadeTransition(float duration, CCScene scene) {
		this.duration = duration;
		this.inScene = scene;
	}

	public float getDuration() {
		return duration;
	}

	public CCScene getInScene() {
		return inScene;
	}
}
