// Stand-in for the cocos2d-android engine: the sun emitter.
package org.cocos2d.particlesystem;

public class CCParticleSun extends CCParticleSystem {
	public static CCParticleSystem node() {
		return new CCParticleSun();
	}
}
