// Stand-in for the cocos2d-android engine: the fire emitter.
package org.cocos2d.particlesystem;

public class CCParticleFire extends CCParticleSystem {
	public static CCParticleSystem node() {
		return new CCParticleFire();
	}
}
