package com.velnenor.zsxxl.audio;

import com.Velnenor.plugins.resource.ResourceManager;
import com.badlogic.gdx.audio.Music;
import com.velnenor.zsxxl.role.RoleType;

/**
 * Sounds and the looping music of the world, the fight and the two rage levels.
 */
public class MusicManager {
	/** Set once a clear has played its die sound; each clear sets it back to false. */
	public static boolean mIsPlaySound = false;

	/**
	 * Kept in 0..1 by the setters.
	 */
	private static float _mMusicVolume = 1f;
	private static float _mSoundVolume = 1f;

	private static final String WorldBg = "audio/world_bg.mp3";
	private static final String FightBg = "audio/fight_bg.mp3";
	private static final String KBao10 = "audio/kbao10.mp3";
	private static final String KBao30 = "audio/kbao30.mp3";

	public static void playSound(String path) {
		// The volume is taken at play time, so setSoundVolume does not change sounds already
		// playing.
		ResourceManager.getAudioM().getSoundFromAssets(path).play(_mSoundVolume);
	}

	private static void playMusic(String path) {
		Music music = ResourceManager.getAudioM().getMusicFromAssets(path);
		// Called on every clear for the rage loops: a playing loop goes on.
		if (music.isPlaying())
			return;
		music.setLooping(true);
		music.setVolume(_mMusicVolume);
		music.play();
	}

	private static void stopMusic(String path) {
		ResourceManager.getAudioM().getMusicFromAssets(path).stop();
	}

	public static void playWorldBgMusic() {
		playMusic(WorldBg);
	}

	public static void stopWorldBgMusic() {
		stopMusic(WorldBg);
	}

	public static void playFightBgMusic() {
		playMusic(FightBg);
	}

	public static void stopFightBgMusic() {
		stopMusic(FightBg);
	}

	public static void playKBao10() {
		playMusic(KBao10);
	}

	public static void stopKBao10() {
		stopMusic(KBao10);
	}

	public static void playKBao30() {
		playMusic(KBao30);
	}

	public static void stopKBao30() {
		stopMusic(KBao30);
	}

	/** The combo sound, higher for longer combos. */
	public static void playDoubleHit(int combo) {
		// Pitch rises 0.05 per combo, up to 20: combo 4 gives 1.2, and 20 or more gives 2.0.
		float pitch = 1f + Math.min(combo, 20) * 0.05f;
		ResourceManager.getAudioM().getSoundFromAssets("audio/double_hit.mp3").play(_mSoundVolume, pitch, 0);
	}

	/** The die sound of a tile colour or an item, once a clear. */
	public static void playRoleDiedSound(int roleId) {
		if (mIsPlaySound)
			return;
		mIsPlaySound = true;
		// Ids at or above Type_xiao5se take the item sound, lower ids the role sound.
		playSound(roleId >= RoleType.Type_xiao5se ? "audio/item_died.mp3" : "audio/role_died.mp3");
	}

	public static void playRoleDiedMore() {
		// Also sets the flag, so the single die sound of the same clear is not played after it.
		mIsPlaySound = true;
		playSound("audio/role_died_more.mp3");
	}

	public static void setMusicVolume(float volume) {
		_mMusicVolume = Math.max(0f, Math.min(1f, volume));
		// Music already playing takes the new volume at once.
		for (String path : new String[] { WorldBg, FightBg, KBao10, KBao30 })
			ResourceManager.getAudioM().getMusicFromAssets(path).setVolume(_mMusicVolume);
	}

	public static void setSoundVolume(float volume) {
		_mSoundVolume = Math.max(0f, Math.min(1f, volume));
	}
}
