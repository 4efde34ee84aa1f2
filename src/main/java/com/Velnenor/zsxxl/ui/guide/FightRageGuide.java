/*
 * Singleton overlay that shows the rage guide for one of two types: Type_10 uses "kb10" and
 * Type_30 uses "kb30". showGuide opens it only for a type not yet shown. show pauses the fight,
 * and init builds the guide clip, a looping light, a touch background and a timer that sets
 * _mIsOver. A touch after the timer fires hides the overlay, which removes everything and resumes
 * the fight.
 */
package com.velnenor.zsxxl.ui.guide;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.velnenor.zsxxl.fight.FightManager;

public class FightRageGuide extends UISprite {

	private static FightRageGuide mInstance;
	private MovieClip _mGuide;
	private MovieClip _mGuideStar;
	private Sprite_m _mBg;

	/**
	 * Indexed by type and set to 1 in init. Because the class is a singleton, each type is shown
	 * at most once.
	 */
	private int[] _mTimeOut = new int[2];
	private int _mType = 0;
	private boolean _mIsOver = false;

	/**
	 * Used as indexes into _mTimeOut, so showGuide accepts only 0 or 1; init treats any type other
	 * than Type_10 as Type_30.
	 */
	public final static int Type_10 = 0;
	public final static int Type_30 = 1;

	public static FightRageGuide getInstance() {
		if (mInstance == null) {
			mInstance = new FightRageGuide();
		}
		return mInstance;
	}

	private FightRageGuide() {
		super(UIManager.getInstance().getCapLay(), "", false);
	}

	private void init() {
		_mIsOver = false;
		// Releases clips from any earlier showing before fetching new ones.
		delMcAll();

		if (_mType == Type_10) {
			_mGuide = MovieClipManager.getInstance().getMovieClip("kb10", false);
		} else {
			_mGuide = MovieClipManager.getInstance().getMovieClip("kb30", false);
		}
		_mGuide.setIsAutoClean(false);
		addActor(_mGuide);
		_mGuide.setPosition(270, 480);

		_mGuideStar = MovieClipManager.getInstance().getMovieClip("mcRaceLightLoop", true);
		_mGuideStar.setPosition(280, 460);
		addActor(_mGuideStar);
		_mGuideStar.setScale(2.7f, 2.7f);

		_mTimeOut[_mType] = 1;

		TimerManager.getInstance().addTimer("FightRageGuidexxxxxx", onTimeLeft, 1, 2000);

		// A new background is built on each init because removeAll clears and nulls it. It is
		// added last, so it sits on top and catches the touches.
		_mBg = Sprite_m.getSprite_m("backBG.png");
		_mBg.setScale(UIManager.UILayWidth, UIManager.UILayHeight);
		_mBg.setPosition(UIManager.UILayWidth / 2, UIManager.UILayHeight / 2);
		_mBg.setColor(1, 1, 1, 0.01f);
		_mBg.addEventListener("touchUp", onTouchUp);
		addActor(_mBg);
	}

	private ITimerTaskHandle onTimeLeft = new ITimerTaskHandle() {

		@Override
		public void onTimerHandle(TaskData data) {
			_mIsOver = true;
		}
	};

	public void showGuide(int type) {
		if (_mTimeOut[type] <= 0) {
			_mType = type;
			show();
		}
	}

	private IEventCallBack<TouchEvent> onTouchUp = new IEventCallBack<TouchEvent>() {

		@Override
		public void onEventCallBack(TouchEvent e) {
			// Stops other listeners from receiving the same touch.
			e.stopImmediatePropagation();
			onClick();
		}
	};

	private void onClick() {
		// Touches before the timer fires are ignored.
		if (_mIsOver) {
			hide();
		}
	}

	private void delMcAll() {
		if (_mGuide != null) {
			_mGuide.remove();
			delMc(_mGuide);
			_mGuide = null;
		}

		if (_mGuideStar != null) {
			_mGuideStar.remove();
			delMc(_mGuideStar);
			_mGuideStar = null;
		}
	}

	private void removeAll() {
		delMcAll();
		if (_mBg != null) {
			_mBg.removeEventListener("touchUp", onTouchUp);
			_mBg.remove();
			_mBg.clear();
			_mBg = null;
		}
	}

	@Override
	public void show() {
		// The fight is paused before the overlay appears; init then builds the contents.
		FightManager.getInstance().pause();
		super.show();
		init();
	}

	@Override
	public void hide() {
		super.hide();
		removeAll();
		FightManager.getInstance().continueGame();
	}
}
