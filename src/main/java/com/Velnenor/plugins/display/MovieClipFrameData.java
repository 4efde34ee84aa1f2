package com.Velnenor.plugins.display;

import java.util.ArrayList;

/** One frame of a movie clip: its parts and the event it sends when shown (or ""). */
public class MovieClipFrameData {
	public final int mIndex;
	/**
	 * Must not be null, since MovieClip calls equals on it.
	 */
	public final String mEventStr;
	public final ArrayList<MovieClipChildData> mChildData = new ArrayList<MovieClipChildData>();

	public MovieClipFrameData(int index, String eventStr) {
		mIndex = index;
		mEventStr = eventStr;
	}
}
