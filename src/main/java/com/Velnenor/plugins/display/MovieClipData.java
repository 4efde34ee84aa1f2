package com.Velnenor.plugins.display;

import java.util.HashMap;

/** A parsed movie clip file: its look and its frames by number (from 1). */
public class MovieClipData {
	public final String mBlendMode;
	public final float mA;
	public final float mR;
	public final float mG;
	public final float mB;
	/**
	 * Keys start at 1. MovieClip takes the size as the last frame, so keys must run 1..n.
	 */
	public final HashMap<Integer, MovieClipFrameData> mData = new HashMap<Integer, MovieClipFrameData>();

	public MovieClipData(String blendMode, float a, float r, float g, float b, String unused) {
		mBlendMode = blendMode;
		mA = a;
		mR = r;
		mG = g;
		mB = b;
	}
}
