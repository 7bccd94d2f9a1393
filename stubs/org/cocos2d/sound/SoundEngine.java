// Stand-in for the cocos2d-android engine: the sound engine. It keeps what plays (the music and
// whether it loops or is paused, the last effect, the volumes, mute) and plays no audio; loading
// opens the raw resource, so a missing sound fails.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SoundEngine {
	private static SoundEngine shared;
	private int music, lastEffect;
	private boolean loop, paused, muted;
	private float soundVolume = 1, effectsVolume = 1;

	public static SoundEngine sharedEngine() {
		if (shared == null)
			shared = new SoundEngine();
		return shared;
	}

	public static void purgeSharedEngine() {
		shared = null;
	}

	private static void load(Context context, int resId) {
		try (InputStream in = context.getResources().openRawResource(resId)) {
			in.read();
		} catch (IOException e) {
			throw new IllegalStateException("sound " + resId, e);
		}
	}

	public void preloadSound(Context context, int resId) {
		load(context, resId);
	}

	public void playSound(Context context, int resId, boolean loop) {
		load(context, resId);
		music = resId;
		this.loop = loop;
		paused = false;
	}

	public void pauseSound() {
		paused = true;
	}

	public void realesSound(int resId) {
		if (music == resId)
			music = 0;
	}

	public void preloadEffect(Context context, int resId) {
		load(context, resId);
	}

	public void playEffect(Context context, int resId) {
		load(context, resId);
		lastEffect = resId;
	}

	public void stopEffect(Context context, int resId) {
		if (lastEffect == resId)
			lastEffect = 0;
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	public void mute() {
		muted = true;
	}

	public void unmute() {
		muted = false;
	}

	/** The music that plays: 0 when none does or it is paused. */
	public int getPlayingSound() {
		return paused ? 0 : music;
	}

	public int getLastEffect() {
		return lastEffect;
	}

	public float getSoundVolume() {
		return soundVolume;
	}

	public float getEffectsVolume() {
		return effectsVolume;
	}
}
