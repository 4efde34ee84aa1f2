/*
 * Shows a single shared number panel on the caption layer, built from a background, a label
 * sprite, a third sprite placed right after the label, and a digit strip. showNum stores a
 * positive count and calls show. show pins the panel at (22, 715) and calls refresh, which redraws
 * the digits and restarts a pop, rise and fade sequence that ends by calling hide.
 */
package com.velnenor.zsxxl.fight.effect;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameUtils;

public class DoubleHitEff extends UISprite {

	private static DoubleHitEff _mInstance;

	private Sprite_m _mBg;
	private Sprite_m _mDh;
	private Sprite_m _mx;
	private SeriesSprite _mItemNums;// 数字动画

	private int _mNum = 0;

	public static DoubleHitEff getInstance() {
		if (_mInstance == null) {
			_mInstance = new DoubleHitEff();
		}
		return _mInstance;
	}

	private DoubleHitEff() {
		super(UIManager.getInstance().getCapLay());
		init();
	}

	private void init() {
		_mBg = Sprite_m.getSprite_m("wnd/zd_lj.png");
		addActor(_mBg);

		_mDh = Sprite_m.getSprite_m("wnd/zd_lj_zi.png");
		_mDh.setPosition(28, 23);
		addActor(_mDh);

		_mx = Sprite_m.getSprite_m("wnd/zd_lj_xing.png");
		// Each part is placed relative to the one before it, so the third sprite overlaps the
		// label's right edge by 6 units and the digits overlap that sprite by 10.
		_mx.setPosition(_mDh.getX() + _mDh.getWidth() - 6, _mDh.getY());
		addActor(_mx);

		_mItemNums = SeriesSprite.getObj();
		_mItemNums.setPosition(_mx.getX() + _mx.getWidth() - 10, _mx.getY());
		addActor(_mItemNums);
	}

	private void refresh() {
		_mItemNums.setDisplay(GameUtils.getAssetUrl(12, _mNum), -10);

		// 动画
		clearActions();
		setOrigin(0);
		setColor(Color.WHITE);
		setScale(0.6f);
		final float tx = getX();
		final float ty = getY() + 8;
		// clearActions drops any running sequence, so a repeat call restarts it: scale 0.6 to 1.2
		// in 0.2 s, back to 1 in 0.08 s, rise 8 units in 0.25 s, fade in 0.15 s, then hide.
		addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f),Actions.scaleTo(1f, 1f, 0.08f),Actions.moveTo(tx, ty, 0.25f),Actions.alpha(0f, 0.15f),Actions.run(new Runnable() {
			public void run() {
				hide();
			}
		})));

	}

	public void showNum(int num) {
		// Zero or negative counts are ignored, leaving any panel already on screen as it is.
		if (num <= 0)
			return;
		_mNum = num;
		show();
	}
	
	private void removeAll() {
		
	}

	@Override
	public void show() {
		super.show();
		this.setPosition(22f,715f);
		refresh();
	}

	@Override
	public void hide() {
		super.hide();
		removeAll();
	}

}
