package com.Velnenor.plugins.resource;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Textures (through TextureManager), their regions, and the audio cache.
 */
public class ResourceManager {
	private static ResourceManager _mInstance;
	/**
	 * Static, so every ResourceManager shares one audio cache.
	 */
	private static final AudioManager _mAudioM = new AudioManager();

	public static ResourceManager getInstance() {
		if (_mInstance == null)
			_mInstance = new ResourceManager();
		return _mInstance;
	}

	public static AudioManager getAudioM() {
		return _mAudioM;
	}

	private final TextureManager _mTextureManager = new TextureManager();
	private final HashMap<String, TextureRegion> _mRegionMap = new HashMap<String, TextureRegion>();

	private ResourceManager() {
	}

	/** Throws when the file is missing. */
	public Texture getTexture(String path) {
		return _mTextureManager.getTextureFromAssets(path);
	}

	/** Null for no path; throws when the file is missing. */
	public TextureRegion getTextureRegion(String path) {
		// A null or empty path returns null without loading anything.
		if (path == null || path.equals(""))
			return null;
		TextureRegion region = _mRegionMap.get(path);
		if (region == null) {
			// One region per path covers the whole texture and is shared. Changing its bounds
			// changes them for every caller.
			region = new TextureRegion(getTexture(path));
			_mRegionMap.put(path, region);
		}
		return region;
	}
}
