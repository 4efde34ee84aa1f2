/*
 * Looks up the login table row for GameValue.loginDay, or day 1's row when that day has none, and
 * turns its pay data into a map of good ids to amounts. It lays out one icon and one count per
 * entry, 110 apart, inside the _mItems container. The map stays in _mGoods until the receive
 * button flies each good to the tip layer and hides the window. Before each build, clearItems
 * returns the previous icons and counts to the object pool.
 */
package com.velnenor.zsxxl.ui.loginReward;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.LoginData;
import com.velnenor.zsxxl.data.LoginDataMgr;
import com.velnenor.zsxxl.data.PayDataMgr;
import com.velnenor.zsxxl.ui.exchange.FlyGoods;

import java.util.Map;

/**
 * The daily login reward: the goods of the day in a row of play (from the first day again past the
 * table), taken with the receive button.
 */
public class LoginReward extends UISprite {
	private static LoginReward _mInstance;

	public static LoginReward getInstance() {
		if (_mInstance == null)
			_mInstance = new LoginReward();
		return _mInstance;
	}

	private final Sprite_m btnReceive;
	private final DisplayObjectContainer _mItems = new DisplayObjectContainer();
	private Map<Integer, Integer> _mGoods;

	private LoginReward() {
		super(UIManager.getInstance().getCapLay(), "LoginReward", UIShowType.SCALE, UILayFixType.Custom, true);
		setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, (UIManager.UILayHeight - getHeight()) * 0.5f);
		btnReceive = (Sprite_m) findActor("btnReceive");
		btnReceive.addEventListener("TouchDown", onListener);
		addActor(_mItems);
	}

	@Override
	public void show() {
		// An open window is not rebuilt.
		if (getParent() != null)
			return;
		LoginData data = LoginDataMgr.getInstance().getLoginData(GameValue.loginDay);
		if (data == null)
			data = LoginDataMgr.getInstance().getLoginData(1);
		_mGoods = PayDataMgr.getInstance().getMap(data.payData);
		// Without clearing, the icons of the last showing would stay and pile up.
		clearItems();
		// Goods go left to right from x = 40, in the map's iteration order, so three goods sit at
		// 40, 150 and 260.
		int x = 40;
		for (Map.Entry<Integer, Integer> e : _mGoods.entrySet()) {
			Sprite_m icon = Sprite_m.getSprite_m(LoginDataMgr.getInstance().getIconURL(e.getKey()));
			icon.setPosition(x, 120);
			_mItems.addActor(icon);
			SeriesSprite num = SeriesSprite.getObj();
			num.setDisplay(GameUtils.getAssetUrl(2, e.getValue()), -2);
			num.setPosition(x, 100);
			_mItems.addActor(num);
			x += 110;
		}
		// The items are built before super.show, so they are in place when the window appears.
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
	}

	private void clearItems() {
		// peek gives the last child each time until none are left. Every child goes back to the
		// pool, so all of them must be IPool objects, as the icons and counts added in show are.
		while (_mItems.getChildren().size > 0) {
			Actor child = _mItems.getChildren().peek();
			child.remove();
			ObjPool.getInstance().addPool((IPool) child);
		}
	}

	private void receive() {
		// Each good flies from its own y, 60 apart: 340, 400 and 460 for three goods.
		int y = 340;
		for (Map.Entry<Integer, Integer> e : _mGoods.entrySet()) {
			FlyGoods.getObj().playFly2(e.getKey(), e.getValue(), UIManager.getInstance().getTipLay(), y);
			y += 60;
		}
		// The flights were given the tip layer rather than this window, and the window hides right
		// after starting them.
		hide();
	}

	private IEventCallBack<TouchEvent> onListener = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(final TouchEvent e) {
			e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
					Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
						@Override
						public void run() {
							MusicManager.playSound("audio/click.mp3");
							receive();
						}
					})));
		}
	};
}
