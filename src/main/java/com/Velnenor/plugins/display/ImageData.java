package com.Velnenor.plugins.display;

/** An image of a movie clip file, with its rotation and scale origin. */
public class ImageData {
	/**
	 * All fields are final, so an ImageData never changes after construction.
	 */
	public final String mName;
	public final float mOx;
	public final float mOy;

	public ImageData(String name, float ox, float oy) {
		mName = name;
		mOx = ox;
		mOy = oy;
	}
}
