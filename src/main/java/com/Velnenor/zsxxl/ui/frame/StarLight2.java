/*
 * Container rotated by its slot index that holds one "edgeMc" clip; cleanAll hides the clip rather
 * than releasing it.
 */
package com.velnenor.zsxxl.ui.frame;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;

public class StarLight2 extends DisplayObjectContainer {
	
	private MovieClip _mFrameMc;
	
	StarLight2(int index) {
		// The rotation mapping matches FrameWnd.playPopup: 2 to 270, 3 to 0, 4 to 90, and any
		// other value to 180.
		if (index == 2) {
			setRotation(270);
		} else if (index == 3) {
			setRotation(0);
		} else if (index == 4) {
			setRotation(90);
		} else {
			setRotation(180);
		}
	}

	void play(IEventCallBack<Event> callBack, int mIn) {
		_mFrameMc = MovieClipManager.getInstance().getMovieClip("edgeMc", true, callBack);
		_mFrameMc.setVisible(true);
		_mFrameMc.setIsAutoClean(true);

		// The clip is attached only when it has no parent.
		if (_mFrameMc.getParent() == null) {
			addActor(_mFrameMc);
		}
	}
	
	/**
	 * Only hides the clip; it stays attached and referenced, so the next play can show it again.
	 */
	void cleanAll() {
		if (_mFrameMc != null) {
			_mFrameMc.setVisible(false);
		}
	}
}
