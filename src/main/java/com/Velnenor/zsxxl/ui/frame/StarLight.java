/*
 * Container rotated by its slot index that holds one "frameMc" clip, fetched on play and released
 * by cleanAll.
 */
package com.velnenor.zsxxl.ui.frame;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;

public class StarLight extends DisplayObjectContainer {

	private MovieClip _mFrameMc;

	StarLight(int index) {
		// Index 2 rotates by 90, 3 by 180, 4 by 270, and any other value by 0.
		if (index == 2) {
			setRotation(90);
		} else if (index == 3) {
			setRotation(180);
		} else if (index == 4) {
			setRotation(270);
		} else {
			setRotation(0);
		}
	}

	void play(IEventCallBack<Event> callBack) {
		_mFrameMc = MovieClipManager.getInstance().getMovieClip("frameMc",
				false, callBack);
		// The clip is attached only if it has no parent yet.
		if (_mFrameMc.getParent() == null) {
			addActor(_mFrameMc);
		}
	}

	/**
	 * Detaches and releases the clip, then nulls it, so repeated calls do nothing.
	 */
	void cleanAll() {
		if (_mFrameMc != null) {
			_mFrameMc.remove();
			delMc(_mFrameMc);
			_mFrameMc = null;
		}
	}
}
