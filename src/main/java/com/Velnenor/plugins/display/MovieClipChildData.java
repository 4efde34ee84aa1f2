/*
 * Immutable record for one part of a movie clip frame or a window layout. The three constructors
 * all chain into the last one. The shorter ones pass 0 for the color offsets, and the first passes
 * empty strings for pointStr and parentName. The point string is parsed once into mPointV. When
 * mPointV is not null, MovieClip.showPart uses it in place of position, rotation and scale.
 */
package com.Velnenor.plugins.display;

/**
 * One part of a movie clip frame or of a window layout. pointStr, when not empty, gives the four
 * corners instead of the transform: "x1,y1,x2,y2,x3,y3,x4,y4".
 */
public class MovieClipChildData {
	public final String mName;
	public final String mBlendName;
	public final float mRotation;
	public final float mscaleX;
	public final float mscaleY;
	public final float mX;
	public final float mY;
	public final float mAlpha;
	public final float mRed;
	public final float mGreen;
	public final float mBlue;
	public final float mRedOffset;
	public final float mGreenOffset;
	public final float mBlueOffset;
	public final String mFileName;
	public final float mOx;
	public final float mOy;
	/**
	 * Null unless a point string was given; otherwise the parsed corner coordinates, in the order
	 * they were written.
	 */
	public final float[] mPointV;

	public MovieClipChildData(String name, String blendName, float rotation, float scaleX, float scaleY, float x,
			float y, float alpha, float red, float green, float blue, String fileName, float ox, float oy) {
		// With no point string, mPointV stays null, so the part is drawn from its plain transform.
		this(name, blendName, rotation, scaleX, scaleY, x, y, alpha, red, green, blue, 0, 0, 0, fileName, ox, oy,
				"", "");
	}

	public MovieClipChildData(String name, String blendName, float rotation, float scaleX, float scaleY, float x,
			float y, float alpha, float red, float green, float blue, String fileName, float ox, float oy,
			String pointStr, String parentName) {
		this(name, blendName, rotation, scaleX, scaleY, x, y, alpha, red, green, blue, 0, 0, 0, fileName, ox, oy,
				pointStr, parentName);
	}

	public MovieClipChildData(String name, String blendName, float rotation, float scaleX, float scaleY, float x,
			float y, float alpha, float red, float green, float blue, float redOffset, float greenOffset,
			float blueOffset, String fileName, float ox, float oy, String pointStr, String parentName) {
		mName = name;
		mBlendName = blendName;
		mRotation = rotation;
		mscaleX = scaleX;
		mscaleY = scaleY;
		mX = x;
		mY = y;
		mAlpha = alpha;
		mRed = red;
		mGreen = green;
		mBlue = blue;
		mRedOffset = redOffset;
		mGreenOffset = greenOffset;
		mBlueOffset = blueOffset;
		mFileName = fileName;
		mOx = ox;
		mOy = oy;
		mPointV = parsePoints(pointStr);
	}

	/**
	 * Null or empty input gives null. Otherwise each comma-separated value is trimmed and parsed,
	 * so " 1, 2.5" gives {1.0, 2.5}. A value that is not a number throws NumberFormatException.
	 */
	private static float[] parsePoints(String pointStr) {
		if (pointStr == null || pointStr.equals(""))
			return null;
		String[] arr = pointStr.split(",");
		float[] v = new float[arr.length];
		for (int i = 0; i < arr.length; i++)
			v[i] = Float.parseFloat(arr[i].trim());
		return v;
	}
}
