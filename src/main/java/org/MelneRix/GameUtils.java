/*
 * Wraps the cocos2d SoundEngine: background music loops at volume G.g_rMusic and remembers its
 * resource id so it can be released later, effects play at G.g_rSound, and setSound mutes or
 * unmutes. Each play call reads the volume from G again, so changes there apply on the next play.
 */
package org.MelneRix;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class GameUtils {

	private boolean m_bSound = false;

	private int m_resId = 0;

	private SoundEngine m_SoundEngine;

	public GameUtils()
	{
		m_bSound = true;
		m_SoundEngine = SoundEngine.sharedEngine();
		SoundEngine.purgeSharedEngine();
	}

	public	void playBackgroundMusic(int resId)
	{
		m_SoundEngine.setSoundVolume(G.g_rMusic);
		m_SoundEngine.preloadSound(CCDirector.sharedDirector().getActivity().getApplicationContext(),resId);
		m_SoundEngine.playSound(CCDirector.sharedDirector().getActivity().getApplicationContext(),resId, true);
		m_resId = resId;
	}

	public void stopBackgroundMusic()
	{
		// Releases the track that playBackgroundMusic started last; before any play m_resId is 0.
		m_SoundEngine.realesSound(m_resId);
	}

	public	void pauseBackgroundMusic()
	{
		m_SoundEngine.pauseSound();
	}

	public	void playSoundEffect(int resId)
	{
		m_SoundEngine.setEffectsVolume(G.g_rSound);
		m_SoundEngine.preloadEffect(CCDirector.sharedDirector().getActivity().getApplication(), resId);
		m_SoundEngine.playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(),resId);
	}

	public void stopSoundEffect(int resId)
	{
		// Only stops the effect while sound is on.
		if (m_bSound)
		{
			m_SoundEngine.stopEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(),resId);
		}
	}

	public void setSoundEffectVolume(float nVolume)
	{
		m_SoundEngine.setEffectsVolume(nVolume);
	}

	public void setMusicVolume(float rVolume)
	{
		m_SoundEngine.setSoundVolume(rVolume);
	}

	public	boolean isSound()
	{
		return m_bSound;
	}

	public	void setSound(boolean sound)
	{
		// Calls mute or unmute only when the setting actually changes.
		if ( m_bSound != sound )
		{
			m_bSound = sound;
			if ( sound )
			{
				m_SoundEngine.unmute();
			}
			else
			{
				m_SoundEngine.mute();
			}
		}
	}
}
