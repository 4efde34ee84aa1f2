/*
 * Window sprite that cycles up to three star-light overlays and, after an entry pop animation,
 * shows border clips along its edges. setStar1 to setStar3 create StarLight children in _mStarLay
 * and pick which star plays first. playStar plays the current star and moves the index to the next
 * star that exists. iEvent calls playStar again whenever a star's clip invokes its callback, so
 * the stars play in turn. setEdgeAction scales the window in and then calls playEdge, which places
 * "edgeMc" clips at edgePos1 to edgePos4; Ievent removes them all, and hide releases the star
 * clips.
 */
package com.velnenor.zsxxl.ui.frame;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FrameWnd extends UISprite {

	/**
	 * Created lazily by setStar1 to setStar3; a null slot is skipped when playStar picks the next
	 * star.
	 */
	private StarLight _mStarLight1;
	private StarLight _mStarLight2;
	private StarLight _mStarLight3;

	/**
	 * Guards swapStarLayTo so that the star layer is reordered at most once.
	 */
	private boolean _mIsSwap = false;
	/**
	 * Star that playStar plays next: 0 until a setStar call, then 1 to 3.
	 */
	private int _mPlayIndex = 0;
	protected DisplayObjectContainer _mStarLay;

	/**
	 * Edge clips from playEdge, one per edgePos slot; each is null when not showing.
	 */
	private MovieClip mc1;
	private MovieClip mc2;
	private MovieClip mc3;
	private MovieClip mc4;

	/**
	 * Anchor points for the edge clips, filled with defaults in the constructor and replaceable
	 * through setEdgePos1 to setEdgePos4.
	 */
	private Vector2 edgePos1;
	private Vector2 edgePos2;
	private Vector2 edgePos3;
	private Vector2 edgePos4;

	/**
	 * Handed to every StarLight.play call, so each finished star starts the next one through
	 * playStar.
	 */
	private IEventCallBack<Event> iEvent = new IEventCallBack<Event>() {
		@Override
		public void onEventCallBack(Event e) {
			playStar();
		}
	};

	/**
	 * Shared by all edge clips: whichever clip invokes it removes and releases every edge clip
	 * still held and nulls the field, so a later call skips it.
	 */
	private IEventCallBack<Event> Ievent = new IEventCallBack<Event>() {
		@Override
		public void onEventCallBack(Event e) {
			if (mc1 != null) {
				mc1.remove();
				delMc(mc1);
				mc1 = null;
			}
			if (mc2 != null) {
				mc2.remove();
				delMc(mc2);
				mc2 = null;
			}
			if (mc3 != null) {
				mc3.remove();
				delMc(mc3);
				mc3 = null;
			}
			if (mc4 != null) {
				mc4.remove();
				delMc(mc4);
				mc4 = null;
			}
		}
	};

	/**
	 * Each shorter constructor chains into the five-argument one, defaulting to no parent, an
	 * empty name, UIShowType.NONE, UILayFixType.Custom and no mask.
	 */
	public FrameWnd() {
		this(null, "");
	}

	public FrameWnd(String wndName) {
		this(null, wndName);
	}

	public FrameWnd(Group pLay) {
		this(pLay, "");
	}

	public FrameWnd(Group pLay, String wndName) {
		this(pLay, wndName, false);
	}

	public FrameWnd(Group pLay, String wndName, boolean isShowMask) {
		this(pLay, wndName, UIShowType.NONE, UILayFixType.Custom, isShowMask);
	}

	public FrameWnd(Group pLay, String wndName, UILayFixType fixType) {
		this(pLay, wndName, UIShowType.NONE, fixType, false);
	}

	public FrameWnd(Group pLay, String wndName, UIShowType showType) {
		this(pLay, wndName, showType, UILayFixType.Custom, false);
	}

	public FrameWnd(Group pLay, String wndName, UIShowType showType,
			UILayFixType fixType, boolean isShowMask) {
		super(pLay, wndName, showType, fixType, isShowMask);
		// The star layer is added right after super, so children added later draw above it unless
		// swapStarLayTo reorders them.
		_mStarLay = new DisplayObjectContainer();
		addActor(_mStarLay);

		edgePos1 = new Vector2();
		edgePos2 = new Vector2();
		edgePos3 = new Vector2();
		edgePos4 = new Vector2();

		setEdgePos1(12, 200);
		setEdgePos2(233, 0);
		setEdgePos3(435, 210);
		setEdgePos4(213, 400);
	}

	/**
	 * The star is built only on the first call, so later calls keep the first position. This call
	 * always makes star 1 the next to play, overriding any index set by setStar2 or setStar3.
	 */
	protected void setStar1(float x, float y) {
		if (_mStarLight1 == null) {
			_mStarLight1 = new StarLight(1);
			_mStarLight1.setPosition(x, y);
			_mStarLay.addActor(_mStarLight1);
		}
		_mPlayIndex = 1;
	}

	protected void setStar2(float x, float y) {
		if (_mStarLight2 == null) {
			_mStarLight2 = new StarLight(2);
			_mStarLight2.setPosition(x, y);
			_mStarLay.addActor(_mStarLight2);
		}
		// Claims the first play only if no star has claimed it yet.
		if (_mPlayIndex == 0)
			_mPlayIndex = 2;
	}

	protected void setStar3(float x, float y) {
		if (_mStarLight3 == null) {
			_mStarLight3 = new StarLight(3);
			_mStarLight3.setPosition(x, y);
			_mStarLay.addActor(_mStarLight3);
		}
		if (_mPlayIndex == 0)
			_mPlayIndex = 3;
	}

	protected void swapStarLayTo(Actor toLay) {
		if (_mIsSwap == false) {
			_mIsSwap = true;
			swapActor(toLay, _mStarLay);
		}
	}

	/**
	 * Worked example: with only stars 1 and 3 set, index 1 plays star 1 and moves to 3, then star
	 * 3 plays and moves back to 1. With a single star, the index stays on that star. With index 0
	 * (no stars set), nothing plays.
	 */
	protected void playStar() {
		if (_mStarLight1 != null && _mPlayIndex == 1) {
			_mStarLight1.play(iEvent);
			if (_mStarLight2 != null) {
				_mPlayIndex = 2;
			} else {
				if (_mStarLight3 != null) {
					_mPlayIndex = 3;
				} else {
					_mPlayIndex = 1;
				}
			}
		} else if (_mStarLight2 != null && _mPlayIndex == 2) {
			_mStarLight2.play(iEvent);
			if (_mStarLight3 != null) {
				_mPlayIndex = 3;
			} else {
				if (_mStarLight1 != null) {
					_mPlayIndex = 1;
				} else {
					_mPlayIndex = 2;
				}
			}
		} else if (_mStarLight3 != null && _mPlayIndex == 3) {
			_mStarLight3.play(iEvent);
			if (_mStarLight1 != null) {
				_mPlayIndex = 1;
			} else {
				if (_mStarLight2 != null) {
					_mPlayIndex = 2;
				} else {
					_mPlayIndex = 3;
				}
			}
		}
	}

	/**
	 * size 3 shows clips 1 to 3, size 4 shows all four, and any other value shows only clips 1 and
	 * 3. Each clip is stretched to twice its height.
	 */
	private void playEdge(int size) {
		if (size == 3) {
			mc1 = playPopup(1, Ievent);
			mc1.setPosition(edgePos1.x, edgePos1.y);
			mc1.setScaleY(2);

			mc2 = playPopup(2, Ievent);
			mc2.setPosition(edgePos2.x, edgePos2.y);
			mc2.setScaleY(2);

			mc3 = playPopup(3, Ievent);
			mc3.setPosition(edgePos3.x, edgePos3.y);
			mc3.setScaleY(2);

		} else if (size == 4) {
			mc1 = playPopup(1, Ievent);
			mc1.setPosition(edgePos1.x, edgePos1.y);
			mc1.setScaleY(2);

			mc2 = playPopup(2, Ievent);
			mc2.setPosition(edgePos2.x, edgePos2.y);
			mc2.setScaleY(2);

			mc3 = playPopup(3, Ievent);
			mc3.setPosition(edgePos3.x, edgePos3.y);
			mc3.setScaleY(2);

			mc4 = playPopup(4, Ievent);
			mc4.setPosition(edgePos4.x, edgePos4.y);
			mc4.setScaleY(2);
		} else {
			mc1 = playPopup(1, Ievent);
			mc1.setPosition(edgePos1.x, edgePos1.y);
			mc1.setScaleY(2);

			mc3 = playPopup(3, Ievent);
			mc3.setPosition(edgePos3.x, edgePos3.y);
			mc3.setScaleY(2);
		}
	}

	protected void setEdgePos1(int x, int y) {
		edgePos1.set(x, y);
	}

	protected void setEdgePos2(int x, int y) {
		edgePos2.set(x, y);
	}

	protected void setEdgePos3(int x, int y) {
		edgePos3.set(x, y);
	}

	protected void setEdgePos4(int x, int y) {
		edgePos4.set(x, y);
	}

	/**
	 * Pops the window from 0.1 scale around the point (250, 220), up to 1.2 in 0.2 s and back to
	 * 0.95 in 0.1 s. It then runs playEdge(lineNum) and onShow, and settles at 1 in 0.1 s.
	 */
	public void setEdgeAction(final int lineNum) {
		setOrigin(250, 220);
		setScale(0.1f, 0.1f);
		addAction(Actions.sequence(
				Actions.scaleTo(1.2f, 1.2f, 0.2f),
				Actions.scaleTo(0.95f, 0.95f, 0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						playEdge(lineNum);
						onShow();
					}
				}), Actions.scaleTo(1, 1, 0.1f)));
	}

	/**
	 * Fetches an "edgeMc" clip wired to the given callback and rotates it by slot: 2 to 270, 3 to
	 * 0, 4 to 90, and 1 or any other value to 180. The clip is added to the window itself, above
	 * the star layer.
	 */
	private MovieClip playPopup(int mIn, IEventCallBack<Event> IEvent) {
		MovieClip _mFrameMc = MovieClipManager.getInstance().getMovieClip(
				"edgeMc", false, IEvent);
		_mFrameMc.setVisible(true);
		_mFrameMc.setIsAutoClean(true);

		if (mIn == 2) {
			_mFrameMc.setRotation(270);
		} else if (mIn == 3) {
			_mFrameMc.setRotation(0);
		} else if (mIn == 4) {
			_mFrameMc.setRotation(90);
		} else {
			_mFrameMc.setRotation(180);
		}
		addActor(_mFrameMc);
		return _mFrameMc;
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		super.hide();
		// Only the star clips are released; the StarLight containers remain, so playStar can run
		// again after the next show.
		cleanStar();
	}

	protected void cleanStar() {
		if (_mStarLight1 != null) {
			_mStarLight1.cleanAll();
		}
		if (_mStarLight2 != null) {
			_mStarLight2.cleanAll();
		}
		if (_mStarLight3 != null) {
			_mStarLight3.cleanAll();
		}
	}
}
