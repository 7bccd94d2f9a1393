// Stand-in for the cocos2d-android engine: the explosion emitter.
package org.cocos2d.particlesystem;

/**
 * This sets no duration, so it stays -1 and the emitter never removes itself; the engine's
 * explosion has a short duration.
 */
public class CCParticleExplosion extends CCParticleSystem {
	public static CCParticleSystem node() {
		return new CCParticleExplosion();
	}
}
