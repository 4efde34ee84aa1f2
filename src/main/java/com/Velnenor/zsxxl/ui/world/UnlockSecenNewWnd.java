/*
 * Fills one window for a locked level with its level picture, its unlock-condition picture and
 * number, and its reward item, then shows it if it is not already shown. The reward item id is
 * kept in _mRewardPropId, so that when the unlock button is pressed getUnlockCode can turn it into
 * a pay trigger. Either button hides the window after its press animation, and only the unlock
 * button then opens the pay UI.
 */
package com.velnenor.zsxxl.ui.world;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanData;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.pay.PayMrg;

/**
 * How a locked level opens: by a best score or a player level, or by its unlock pack.
 */
public class UnlockSecenNewWnd extends UISprite {
	private static UnlockSecenNewWnd _mInstance;

	public static UnlockSecenNewWnd getInstance() {
		if (_mInstance == null)
			_mInstance = new UnlockSecenNewWnd();
		return _mInstance;
	}

	private final Sprite_m btnClose;
	private final Sprite_m btnUnlock;
	private final Sprite_m _mLevel = Sprite_m.getSprite_m();
	private final Sprite_m _mCondition = Sprite_m.getSprite_m();
	private final SeriesSprite _mNum = SeriesSprite.getObj();
	private final Sprite_m _mReward = Sprite_m.getSprite_m();
	private int _mRewardPropId;

	private UnlockSecenNewWnd() {
		super(UIManager.getInstance().getCapLay(), "UnlockSecenNewWnd", UIShowType.NONE, UILayFixType.Custom, true);
		setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, (UIManager.UILayHeight - getHeight()) * 0.5f);
		// The layout must hold Sprite_m actors named btnClose and btnUnlock.
		btnClose = (Sprite_m) findActor("btnClose");
		btnUnlock = (Sprite_m) findActor("btnUnlock");
		btnClose.addEventListener("TouchDown", onListener);
		btnUnlock.addEventListener("TouchDown", onListener);
		_mLevel.setPosition(40, 200);
		_mCondition.setPosition(40, 140);
		_mNum.setPosition(260, 145);
		_mReward.setPosition(330, 200);
		addActor(_mLevel);
		addActor(_mCondition);
		addActor(_mNum);
		addActor(_mReward);
	}

	public void showData(int guanId) {
		// guanId must have a row in the level table, or data.rewardPropId throws a
		// NullPointerException.
		GuanData data = GuanDataMgr.getInstance().getGuanData(guanId);
		_mRewardPropId = data.rewardPropId;
		// Picks the level picture by id, so level 2 gives wnd/zj_02.png.
		_mLevel.setTexture("wnd/zj_0" + guanId + ".png");
		// The same rule as MainWnd's unlock: type 1 needs a best score, any other a player level.
		_mCondition.setTexture(data.unLockType == 1 ? "wnd/js_tj_fs.png" : "wnd/js_tj_dj.png");
		// The number uses getAssetUrl with 1, where item and money counts elsewhere use 2, and
		// setDisplay gets no second argument.
		_mNum.setDisplay(GameUtils.getAssetUrl(1, data.unLockNum));
		_mReward.setTexture(RoleGrid.getColorParth(data.rewardPropId));
		// The contents are redrawn even on an open window, but the sound plays only when the
		// window newly shows.
		if (getParent() == null) {
			show();
			MusicManager.playSound("audio/dialog.mp3");
		}
	}

	/** The pay trigger of the level's unlock pack: 8 bomb, 9 flame, 10 rainbow. */
	private int getUnlockCode() {
		// Any reward other than these two types, including one not listed here, gets trigger 8.
		if (_mRewardPropId == RoleType.Type_xiao10zi)
			return 9;
		if (_mRewardPropId == RoleType.Type_xiao5se)
			return 10;
		return 8;
	}

	private IEventCallBack<TouchEvent> onListener = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(final TouchEvent e) {
			e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
					Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
						@Override
						public void run() {
							MusicManager.playSound("audio/click.mp3");
							// Both buttons hide the window, and the unlock button's pay UI opens
							// only after that.
							hide();
							if (e.getListenerTarget() == btnUnlock)
								PayMrg.getInstance().showPayUI(getUnlockCode());
						}
					})));
		}
	};
}
