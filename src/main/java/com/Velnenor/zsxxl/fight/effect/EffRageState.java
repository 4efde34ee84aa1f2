/*
 * Holds one non-looping clip whose placement depends on index: 0 at (270, 110), 1 at (0, 400)
 * rotated 90°, 2 at (270, 705) rotated 180°, and 3 at (540, 400) rotated -90°. Any other index
 * leaves the clip at its default spot. The object starts hidden.
 */
package com.velnenor.zsxxl.fight.effect;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;

public class EffRageState extends DisplayObjectContainer {
	private MovieClip _mMcDhBg;

	public EffRageState(int index) {
		_mMcDhBg = MovieClipManager.getInstance().getMovieClip("mcEffDoubleHit", false);
		addActor(_mMcDhBg);

		if (index == 0) {
			_mMcDhBg.setPosition(540 / 2, 220 / 2);
		} else if (index == 1) {
			_mMcDhBg.setRotation(90);
			_mMcDhBg.setPosition(0, 800 / 2);
		} else if (index == 2) {
			_mMcDhBg.setRotation(180);
			_mMcDhBg.setPosition(540 / 2, 1410 / 2);
		} else if (index == 3) {
			_mMcDhBg.setRotation(-90);
			_mMcDhBg.setPosition(1080 / 2, 800 / 2);
		}

		setVisible(false);
		setIsLoop(false);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		_mMcDhBg.setVisible(visible);
	}

	public void setIsLoop(boolean isLoop) {
		_mMcDhBg.setIsLoop(isLoop);
	}

}
