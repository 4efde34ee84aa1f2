/*
 * Shows a pooled floating reward: an icon with a count sprite rises, fades and is removed, with
 * the item credited through GameValue.freshProp, preferences saved and PayMrg counts refreshed.
 * getObj hands out a pooled instance or a new one. playFly, playFly2, playFly3 and flyText put the
 * instance back into ObjPool when their animation ends, and objClean resets nothing. playFly and
 * playFly2 credit after the animation, playFly3 credits before it, flyText shows only an image,
 * and fly animates a separate icon toward a target point.
 */
package com.velnenor.zsxxl.ui.exchange;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.data.MallDataMgr;
import com.velnenor.zsxxl.ui.pay.PayMrg;

public class FlyGoods implements IPool {
	private DisplayObjectContainer _mCon;
	private Sprite_m _mIcon;
	private SeriesSprite _mNum;

	public static FlyGoods getObj() {
		FlyGoods obj = ObjPool.getInstance().getObjFromPool(FlyGoods.class);
		if (obj == null) {
			obj = new FlyGoods();
		}

		return obj;
	}

	FlyGoods() {
		_mCon = new DisplayObjectContainer();
		_mIcon = Sprite_m.getSprite_m();
		_mCon.addActor(_mIcon);
		_mNum = SeriesSprite.getObj();
		_mCon.addActor(_mNum);
		_mCon.setTouchable(Touchable.disabled);
	}

	public void playFly(final int goodsID, final int num, Group parentWnd, float x, float y) {
		String iconParth = MallDataMgr.getInstance().getIconURL(goodsID);
		// With no icon URL the item is neither shown nor credited, and the instance is not
		// returned to the pool.
		if (iconParth == null || "".equals(iconParth)) {
			return;
		}
		_mIcon.setTexture(iconParth);
		// The count sprite shows the absolute value, while freshProp below receives the signed
		// num.
		_mNum.setDisplay(GameUtils.getAssetUrl(7, Math.abs(num)), -6);
		_mNum.setPosition(50, 8);
		// Alpha is reset because a pooled instance ends its last run faded to 0.
		_mCon.getColor().a = 1;
		_mCon.setPosition(x, y);
		parentWnd.addActor(_mCon);
		_mCon.addAction(sequence(moveBy(0, 45, 0.7f, Interpolation.fade), delay(0.1f), alpha(0f, 0.5f), run(new Runnable() {
			@Override
			public void run() {
				_mCon.remove();
				GameValue.getInstance().freshProp(goodsID, num);
				GameValue.getInstance().savePreferencesData();
				ObjPool.getInstance().addPool(FlyGoods.this);
				PayMrg.getInstance().updateItemNums();
			}
		})));

	}

	public void playFly2(final int goodsID, final int num, Group parentWnd, float y) {
		String iconParth = MallDataMgr.getInstance().getIconURL(goodsID);
		if (iconParth == null || "".equals(iconParth)) {
			return;
		}
		_mIcon.setTexture(iconParth);
		_mNum.setDisplay(GameUtils.getAssetUrl(7, Math.abs(num)), -6);
		_mNum.setPosition(50, 8);
		_mCon.getColor().a = 1;

		// Centres horizontally in a 542-wide area: a container 100 wide starts at x = 221.
		_mCon.setPosition((542 - _mCon.getWidth()) * 0.5f, y);
		parentWnd.addActor(_mCon);

		_mCon.addAction(sequence(
				moveBy(0, 55, 0.7f, Interpolation.fade), delay(0.1f), alpha(0f, 0.5f), run(new Runnable() {
			@Override
			public void run() {
				_mCon.remove();
				GameValue.getInstance().freshProp(goodsID, num);
				GameValue.getInstance().savePreferencesData();
				ObjPool.getInstance().addPool(FlyGoods.this);
				PayMrg.getInstance().updateItemNums();
			}
		})));
	}

	public void playFly3(final int goodsID, final int num, Group parentWnd, float y, float time) {
		String iconParth = MallDataMgr.getInstance().getIconURL(goodsID);
		if (iconParth == null || "".equals(iconParth)) {
			return;
		}
		_mIcon.setTexture(iconParth);
		_mNum.setDisplay(GameUtils.getAssetUrl(7, Math.abs(num)), -6);
		_mNum.setPosition(50, 8);
		_mCon.getColor().a = 1;

		_mCon.setPosition((542 - _mCon.getWidth()) * 0.5f, y);
		parentWnd.addActor(_mCon);
		// Credits and saves before the delayed animation starts, so the reward does not wait on
		// the popup.
		GameValue.getInstance().freshProp(goodsID, num);
		GameValue.getInstance().savePreferencesData();
		PayMrg.getInstance().updateItemNums();

		_mCon.addAction(sequence(delay(time), moveBy(0, 55, 0.7f, Interpolation.fade), delay(0.1f), alpha(0f, 0.5f), run(new Runnable() {
			@Override
			public void run() {
				_mCon.remove();
				ObjPool.getInstance().addPool(FlyGoods.this);
			}
		})));

	}

	@Override
	public void objClean() {
	}

	/**
	 * Floats an image sprite instead of the container, and returns both that sprite and this
	 * instance to the pool once it has faded.
	 */
	public void flyText(String txt, Group parentWnd, float x, float y) {
		final Sprite_m sp = Sprite_m.getSprite_m(txt);
		sp.setPosition(x, y);
		parentWnd.addActor(sp);
		sp.addAction(sequence(moveBy(0, 50, 0.6f), delay(0.1f), alpha(0f, 0.7f), run(new Runnable() {
			@Override
			public void run() {
				sp.remove();
				ObjPool.getInstance().addPool(sp);
				ObjPool.getInstance().addPool(FlyGoods.this);
			}
		})));
	}

	public void fly(final int goodsId, final int goodsNum, float startX, float startY, float endX, float endY) {
		String url = MallDataMgr.getInstance().getIconURL(goodsId);
		// Replaces _mIcon with a new sprite on the caption layer; it grows, rises 70, then shrinks
		// while moving to the end point, and only the sprite is pooled afterwards.
		_mIcon = Sprite_m.getSprite_m(url);
		UIManager.getInstance().getCapLay().addActor(_mIcon);
		_mIcon.setPosition(startX, startY);
		_mIcon.addAction(sequence(scaleTo(1.3f, 1.3f, 0.2f),moveBy(0, 70, 0.5f), 
				parallel(scaleTo(0.3f, 0.3f, 0.9f), moveTo(endX, endY, 0.7f, Interpolation.fade)), run(new Runnable() {
				@Override
				public void run() {
					_mIcon.remove();
					GameValue.getInstance().freshProp(goodsId, goodsNum);
					GameValue.getInstance().savePreferencesData();
					ObjPool.getInstance().addPool(_mIcon);
					PayMrg.getInstance().updateItemNums();
				}
			})));
	}
	
}
