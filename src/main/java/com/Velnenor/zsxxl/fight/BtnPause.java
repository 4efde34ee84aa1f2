/*
 * Pause button on the fight HUD, parented to FightUIWnd. show() attaches the sprite for the
 * current paused flag, centres the button horizontally and registers the touch-up listener. hide()
 * detaches both sprites and unregisters the listener. FightUIWnd calls pause() and continueGame()
 * to swap the sprite.
 */
package com.velnenor.zsxxl.fight;

import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.ui.PauseWnd;

/**
 * 游戏暂停按钮
 *
 */
public class BtnPause extends UISprite {
	private static BtnPause _mInstance = null;

	public static BtnPause getInstance() {
		if (_mInstance == null) {
			_mInstance = new BtnPause();
		}

		return _mInstance;
	}

	private boolean _mIsPuase = false;

	private BtnPause() {
		super(FightUIWnd.getInstance());
	}

	private void init() {
		_mIsPuase = false;
		refresh();
		this.addEventListener("touchUp", this.onTouchUp);
	}

	public void pause() {
		_mIsPuase = true;
		refresh();
	}

	void continueGame() {
		_mIsPuase = false;
		refresh();
	}

	/**
	 * Both sprites are detached first, so exactly one is attached afterwards, matching the current
	 * state.
	 */
	private void refresh() {
		_mContinue.remove();
		_mPause.remove();
		if (_mIsPuase) {
			this.addActor(_mContinue);
		} else {
			this.addActor(_mPause);
		}
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
	}

	private IEventCallBack<TouchEvent> onTouchUp = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent p) {
			// Touches are ignored during the end-of-round show and before the game is initialised.
			// Otherwise the touched actor shrinks to 0.8 and back over 0.2 s, and then PauseWnd
			// opens.
			if (FightManager.isEndShowTime()) {
				return;
			}

			if (!FightManager.mIsGameInit) {
				return;
			}

			Actor mc = (Actor) p.getTarget();
			mc.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),
					Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
						public void run() {
							PauseWnd.getInstance().show();
						}
					})));
		}
	};

	private Sprite_m _mContinue = Sprite_m.getSprite_m("wnd/bt_zanting.png");
	private Sprite_m _mPause = Sprite_m.getSprite_m("wnd/bt_zanting.png");

	private void removeAll() {
		_mContinue.remove();
		_mPause.remove();
		this.removeEventListener("touchUp", this.onTouchUp);
	}

	@Override
	public void show() {
		super.show();
		this.init();
		// Centres the button on a 540-wide layout: a 100-wide button lands at x = 220.
		this.setPosition(540 / 2 - this.getWidth() / 2, 0);
	}

	@Override
	public void hide() {
		super.hide();
		this.removeAll();
	}
}
