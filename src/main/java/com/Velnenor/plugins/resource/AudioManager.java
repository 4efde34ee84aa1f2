/*
 * Caches libGDX Sound and Music objects by path. Each is created on first request and the same
 * object is returned afterward. ResourceManager holds one shared instance.
 */
package com.Velnenor.plugins.resource;

import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * Sounds and music by path, each loaded once.
 */
public class AudioManager {
	private final HashMap<String, Sound> _mSoundMap = new HashMap<String, Sound>();
	private final HashMap<String, Music> _mMusicMap = new HashMap<String, Music>();

	public Sound getSoundFromAssets(String path) {
		Sound sound = _mSoundMap.get(path);
		if (sound == null) {
			// Loaded through UtilRes.getFileHandle. The map is keyed by the exact path string, so
			// two spellings of one file load it twice.
			sound = Gdx.audio.newSound(UtilRes.getFileHandle(path));
			_mSoundMap.put(path, sound);
		}
		return sound;
	}

	public Music getMusicFromAssets(String path) {
		Music music = _mMusicMap.get(path);
		if (music == null) {
			music = Gdx.audio.newMusic(UtilRes.getFileHandle(path));
			_mMusicMap.put(path, music);
		}
		return music;
	}
}
