// Stand-in for the cocos2d-android engine: an emitter that keeps its settings, draws no particle,
// and removes itself once its duration has passed when told to.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Stores its settings but emits and draws no particles; with auto-removal on, update removes the
 * node once elapsed time reaches a duration of zero or more, whereas cocos2d first lets the
 * remaining particles die.
 */
public class CCParticleSystem extends CCNode {
	private CCTexture2D texture;
	private float duration = -1, elapsed, life, speed, startSize, startSizeVar, endSize, endSizeVar;
	private ccColor4F startColor, startColorVar, endColor, endColorVar;
	private CGPoint posVar = CGPoint.zero();
	private boolean autoRemoveOnFinish, blendAdditive;

	protected CCParticleSystem() {
		schedule("update");
	}

	public void update(float dt) {
		elapsed += dt;
		if (autoRemoveOnFinish && duration >= 0 && elapsed >= duration)
			removeFromParentAndCleanup(true);
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	public void setLife(float life) {
		this.life = life;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setStartSize(float size) {
		startSize = size;
	}

	public void setStartSizeVar(float var) {
		startSizeVar = var;
	}

	public void setEndSize(float size) {
		endSize = size;
	}

	public void setEndSizeVar(float var) {
		endSizeVar = var;
	}

	public void setStartColor(ccColor4F color) {
		startColor = color;
	}

	public void setStartColorVar(ccColor4F color) {
		startColorVar = color;
	}

	public void setEndColor(ccColor4F color) {
		endColor = color;
	}

	public void setEndColorVar(ccColor4F color) {
		endColorVar = color;
	}

	public void setPosVar(CGPoint var) {
		posVar = var;
	}

	public void setBlendAdditive(boolean additive) {
		blendAdditive = additive;
	}

	public void setAutoRemoveOnFinish(boolean remove) {
		autoRemoveOnFinish = remove;
	}
}
