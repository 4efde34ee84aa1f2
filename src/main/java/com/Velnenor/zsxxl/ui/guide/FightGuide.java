/*
 * Singleton overlay on the cap layer that walks the player through the fight tutorial steps.
 * showIndex logs the step and calls show. show pauses the fight, starts a timer whose handler
 * enables clicks, listens for touchUp on a near-transparent full-screen background, and calls
 * update to play the step's clip once. Touches go to onClick: step 0 turns into step 3 and step 4
 * turns into step 2 without closing. Any other step hides the overlay, which resumes the fight and
 * runs the step's follow-up in doItLast.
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
import com.velnenor.zsxxl.fight.FightUIWnd;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.phoneGame;

public class FightGuide extends UISprite {

	private static FightGuide mInstance;
	private MovieClip _mGuide;
	/**
	 * Static, so the flags are shared across the singleton's lifetime. An entry becomes 1 once
	 * that step's clip has played, which stops update from replaying it.
	 */
	private static int[] _mTimeOut = new int[10];

	private Sprite_m _mBg;

	/**
	 * Reset to false on each show and set by the timer, so taps before the timer fires are
	 * ignored.
	 */
	private boolean _mIsClick = false;
	private int _mIndex = 0;

	public static FightGuide getInstance() {
		if (mInstance == null) {
			mInstance = new FightGuide();
		}
		return mInstance;
	}

	private FightGuide() {
		super(UIManager.getInstance().getCapLay(), "", false);

		// Scaled to the layer size at 0.01 alpha, it is nearly invisible but still covers the
		// screen to receive touches.
		_mBg = Sprite_m.getSprite_m("backBG.png");
		_mBg.setScale(UIManager.UILayWidth, UIManager.UILayHeight);
		_mBg.setPosition(UIManager.UILayWidth / 2, UIManager.UILayHeight / 2);
		addActor(_mBg);
		_mBg.setColor(1, 1, 1, 0.01f);

	}

	public void showIndex(int index) {
		// Steps 2 and 3 are rejected here; they are entered only through onClick, which moves step
		// 4 to 2 and step 0 to 3. Indexes outside 0 to 5 are ignored.
		if (index == 3 || index == 2) {
			return;
		}
		if (index < 0 || index > 5) {
			return;
		}

		if (index == 0) {
			phoneGame.getInstance().getGuideLog(5, 1, 1);
		} else if (index == 1) {
			phoneGame.getInstance().getGuideLog(5, 2, 1);
		} else if (index == 2) {
			phoneGame.getInstance().getGuideLog(5, 3, 1);
		} else if (index == 3) {
			phoneGame.getInstance().getGuideLog(5, 4, 1);
		} else if (index == 4) {
			phoneGame.getInstance().getGuideLog(5, 5, 1);
		} else {
			phoneGame.getInstance().getGuideLog(5, 6, 1);
		}

		_mIndex = index;
		show();
	}

	private ITimerTaskHandle onTimeLeft = new ITimerTaskHandle() {

		@Override
		public void onTimerHandle(TaskData data) {
			_mIsClick = true;
		}
	};

	private void update() {
		// Steps 0 to 2 share "mcFightNewbieGuide" and play frames 1-103, 104-213 and 214-325
		// respectively. Step 4 uses "mcFalseTipsPop" and step 5 uses "mcTongSePop".
		if (_mTimeOut[_mIndex] == 0) {
			if (_mIndex < 3) {
				phoneGame.getInstance().getGuideLog(5, 4, 2);

				_mGuide = MovieClipManager.getInstance().getMovieClip(
						"mcFightNewbieGuide", false);
				_mGuide.setPosition(236, 890);
			} else if (_mIndex == 4) {
				phoneGame.getInstance().getGuideLog(5, 5, 2);

				_mGuide = MovieClipManager.getInstance().getMovieClip(
						"mcFalseTipsPop", true);
				_mGuide.setPosition(270, 363);
			} else if (_mIndex == 5) {
				phoneGame.getInstance().getGuideLog(5, 6, 2);

				_mGuide = MovieClipManager.getInstance().getMovieClip(
						"mcTongSePop", true);
				_mGuide.setPosition(0, 0);
			}
			addActor(_mGuide);

			if (_mIndex == 0) {
				phoneGame.getInstance().getGuideLog(5, 1, 2);
				_mGuide.goToAndPlay(1, 103, true);
			} else if (_mIndex == 1) {
				phoneGame.getInstance().getGuideLog(5, 2, 2);
				_mGuide.goToAndPlay(104, 213, true);
			} else if (_mIndex == 2) {
				phoneGame.getInstance().getGuideLog(5, 3, 2);
				_mGuide.goToAndPlay(214, 325, true);
			}
			_mTimeOut[_mIndex] = 1;

			// Step 2 hides the Bh element; doItLast shows it again on hide.
			if (_mIndex == 2) {
				FightUIWnd.getInstance().setBhVisible(false);
			}
		}
	}

	private IEventCallBack<TouchEvent> onTouchUp = new IEventCallBack<TouchEvent>() {

		@Override
		public void onEventCallBack(TouchEvent e) {
			// In step 3, a touch counts only when getTouchX is between 0.3 and 0.7 and getTouchY
			// is between 0.14 and 0.21. In every other step, any touch counts.
			if (_mIndex == 3) {
				if (e.getTouchX() > 0.3 && e.getTouchX() < 0.7) {
					if (e.getTouchY() > 0.14 && e.getTouchY() < 0.21) {
						onClick();
					}
				}
			} else {
				onClick();
			}
		}
	};

	private void onClick() {
		if (_mIsClick) {
			// Step 0 stays open: it swaps in the "mcFirstPopGuide" clip, triggers useSameRemind
			// and moves on to step 3, keeping clicks enabled.
			if (_mIndex == 0) {
				phoneGame.getInstance().getGuideLog(5, 1, 3);

				delectMc();
				_mGuide = MovieClipManager.getInstance().getMovieClip(
						"mcFirstPopGuide", true);
				_mGuide.setPosition(485, 290);
				addActor(_mGuide);
				FightManager.getInstance().useSameRemind();
				_mIndex = 3;
			} else if (_mIndex == 4) {
				// Step 4 continues into step 2 and calls update, which plays frames 214-325 only
				// if step 2 has not played before.
				delectMc();
				_mIndex = 2;
				update();
			} else {
				if (_mIndex == 1) {
					phoneGame.getInstance().getGuideLog(5, 2, 3);
				}
				if (_mIndex == 2) {
					phoneGame.getInstance().getGuideLog(5, 3, 3);
				}
				if (_mIndex == 3) {
					phoneGame.getInstance().getGuideLog(5, 4, 3);
				}
				if (_mIndex == 4) {
					phoneGame.getInstance().getGuideLog(5, 5, 3);
				}
				if (_mIndex == 5) {
					phoneGame.getInstance().getGuideLog(5, 6, 3);
				}
				hide();
			}
		}
	}

	/**
	 * Detaches the current guide clip before passing it to delMc, then clears the field.
	 */
	private void delectMc() {
		if (_mGuide != null) {
			_mGuide.remove();
		}
		delMc(_mGuide);
		_mGuide = null;
	}

	@Override
	public void show() {
		super.show();
		setPosition(0, 0);
		FightManager.getInstance().pause();
		// The click gate, timer and listener are reset on every show. update runs last, so the
		// clip is added after super.show.
		_mIsClick = false;
		TimerManager.getInstance().addTimer("FightGuideTimeLeft", onTimeLeft,
				1, 700);
		_mBg.addEventListener("touchUp", onTouchUp);

		update();
	}

	@Override
	public void hide() {
		super.hide();
		FightManager.getInstance().continueGame();
		removeAll();
		// doItLast runs after cleanup and reads _mIndex as it stood on the final step.
		doItLast();
	}

	private void removeAll() {
		delectMc();
		TimerManager.getInstance().removeTime("FightGuideTimeLeft");
		_mBg.removeEventListener("touchUp", onTouchUp);
	}

	private void doItLast() {
		if (_mIndex == 1) {
			// Step 1 fires the item at shoot index 4, but only when the player has it selected.
			int id = ItemShootMgr.getItemIdByIndex(4);
			boolean isSelected = ItemShootMgr.getIsSelectedById(id);
			if (isSelected) {
				ItemShootMgr.setIsShootById(id, true);
				ItemShootMgr.getInstance().shootItemById(id);
			}
		}
		if (_mIndex == 2) {
			FightUIWnd.getInstance().setBhVisible(true);
		}
		if (_mIndex == 3) {
			FightManager.getInstance().checkDie(0, 3);
		}
	}

	/**
	 * Reads the shared static flags; an index outside 0 to 9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean getIsPlayed(int index) {
		return _mTimeOut[index] == 1;
	}
}
