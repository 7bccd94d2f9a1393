// Stand-in for the cocos2d-android engine: its random and angle macros.
package org.cocos2d.config;

public class ccMacros {
	public static float CCRANDOM_0_1() {
		return (float) Math.random();
	}

	public static float CC_RADIANS_TO_DEGREES(float rad) {
		return (float) Math.toDegrees(rad);
	}
}
