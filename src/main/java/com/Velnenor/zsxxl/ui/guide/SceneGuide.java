package com.velnenor.zsxxl.ui.guide;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.UISprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.velnenor.zsxxl.data.GuanDataMgr;

/**
 * The world map's hint: a finger on the next level to open, or, with every level open, on the
 * rank entry. It takes no touches.
 */
public class SceneGuide extends UISprite {
	private static SceneGuide _mInstance;

	public static SceneGuide getInstance() {
		if (_mInstance == null)
			_mInstance = new SceneGuide();
		return _mInstance;
	}

	private MovieClip _mTipMc;
	private MovieClip _mRankMc;

	private SceneGuide() {
		super(UIManager.getInstance().getCapLay());
		// Touches pass through to the map under it.
		setTouchable(Touchable.disabled);
	}

	/** Points at level tile guanId (placed as MainWnd places its tiles). */
	public void setTipPos(int guanId) {
		// Both fingers go first, so at most one shows.
		delTipMc();
		delRankMc();
		// A guanId past the last level points at the rank entry at (440, 780).
		if (guanId <= GuanDataMgr.getInstance().getGuanMap().size()) {
			_mTipMc = MovieClipManager.getInstance().getMovieClip("fingerMc");
			// Tiles are 158 apart: guanId 1 gives y 639.65, guanId 3 gives 323.65.
			_mTipMc.setPosition(200, 599.65f - (guanId - 1) * 158 + 40);
			addActor(_mTipMc);
		} else {
			_mRankMc = MovieClipManager.getInstance().getMovieClip("fingerMc");
			_mRankMc.setPosition(440, 780);
			addActor(_mRankMc);
		}
	}

	private void delTipMc() {
		if (_mTipMc != null) {
			_mTipMc.remove();
			delMc(_mTipMc);
		}
	}

	public void delRankMc() {
		if (_mRankMc != null) {
			_mRankMc.remove();
			delMc(_mRankMc);
		}
	}

	@Override
	public void hide() {
		super.hide();
		delTipMc();
		delRankMc();
	}
}
