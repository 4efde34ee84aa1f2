/*
 * Shows a pooled floating score. showNum picks a digit asset set by rage state (21 by default, 22
 * for state 1, 23 for state 2) and centres the digits 38 units in. It then runs a short rise, a
 * 0.5 s flight to (412, 700) while shrinking to half size, and a fade. Finally addPools frees the
 * object to the pool and removes it.
 */
package com.velnenor.zsxxl.fight.effect;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.fight.FightManager;

public class EffScoreUproll extends DisplayObjectContainer {
	private SeriesSprite _mItemNums;// 数字动画

	EffScoreUproll() {
		if (_mItemNums == null) {
			_mItemNums = SeriesSprite.getObj();
		}
		addActor(_mItemNums);
	}

	public void showNum(int num) {
		int lvRage = FightManager.getRageState();
		int type = 21;
		if (lvRage == 1) {
			type = 22;
		} else if (lvRage == 2) {
			type = 23;
		}
		_mItemNums.setDisplay(GameUtils.getAssetUrl(type, num), -10);
		_mItemNums.setPosition(-_mItemNums.getWidth() / 2f + 38, 0);

		// 动画
		clearActions();
		setColor(1f, 1f, 1f, 0.8f);
		setScale(1f);
		final float tx = 412;
		final float ty = 700;
		float xx = getX();
		xx = Math.max(xx, _mItemNums.getWidth() / 2f);
		// Clamps x so the digits stay on the layer: with a digit width of 60 and x 10, x becomes
		// 30; with a layer width of 480 and x 500, x becomes 420.
		xx = Math.min(xx, UIManager.UILayWidth - _mItemNums.getWidth());
		setX(xx);
		float aty = getY() + 10;
		addAction(Actions.sequence(Actions.moveTo(xx, aty, 0.25f), //
				Actions.parallel(Actions.moveTo(tx, ty, 0.5f, Interpolation.linear),Actions.scaleTo(0.5f, 0.5f, 0.5f)), //
				Actions.alpha(0f, 0.2f),//
				Actions.run(new Runnable() {
					public void run() {
						addPools();
					}
				})));

	}

	private void addPools() {
		Pools.free(this);
		remove();
	}

}
