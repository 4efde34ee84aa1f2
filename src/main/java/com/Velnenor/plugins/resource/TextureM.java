package com.Velnenor.plugins.resource;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * A texture that keeps its pixmap, so TextureManager can upload it again after a context loss.
 */
public class TextureM extends Texture {
	public TextureM(Pixmap pixmap) {
		super(pixmap);
	}
}
