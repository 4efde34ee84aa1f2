/*
 * Builds the pre-fight window once, with a level title, gold and diamond counts, and five slots.
 * Each slot holds a frame, an item icon, a lock, a tick and a count. show clears every slot's
 * selection, copies gold and diamonds into FightStartMgr and redraws. refreshItem reads the item
 * ids, selections and stock from ItemShootMgr and GameValue on every call, so it may be called
 * again after any change. A slot tap leads to VIP, a pay trigger, the buy window or a selection
 * flip. The start button saves the preferences, hides the window and starts the fight.
 */
package com.velnenor.zsxxl.ui.fStart;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanData;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.VipDataMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.pay.ItemBuyWnd;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.VipWnd;

/**
 * Before a fight: the level, the five item slots to choose from, and the start button. A chosen
 * item is taken from the stock when the fight starts, and fires at its time in the fight.
 */
public class FightStartWnd extends UISprite {
	private static FightStartWnd _mInstance;

	public static FightStartWnd getInstance() {
		if (_mInstance == null)
			_mInstance = new FightStartWnd();
		return _mInstance;
	}

	/**
	 * The arrays below, the slot names slot0 to slot4 and the x step of 90 all follow this count.
	 */
	private static final int SlotNum = 5;

	private final Sprite_m btnStart;
	private final Sprite_m _mTitle = Sprite_m.getSprite_m();
	private final DisplayObjectContainer[] _mSlots = new DisplayObjectContainer[SlotNum];
	private final Sprite_m[] _mIcons = new Sprite_m[SlotNum];
	private final Sprite_m[] _mLocks = new Sprite_m[SlotNum];
	private final Sprite_m[] _mSelects = new Sprite_m[SlotNum];
	private final SeriesSprite[] _mNums = new SeriesSprite[SlotNum];
	private final SeriesSprite _mJinBi = SeriesSprite.getObj();
	private final SeriesSprite _mZuanShi = SeriesSprite.getObj();

	private FightStartWnd() {
		super(UIManager.getInstance().getCapLay(), "FightStartWnd", UIShowType.NONE, UILayFixType.Custom, true);
		setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, (UIManager.UILayHeight - getHeight()) * 0.5f);
		// The layout must hold a Sprite_m named btnStart.
		btnStart = (Sprite_m) findActor("btnStart");
		btnStart.addEventListener("TouchDown", onListener);
		_mTitle.setPosition(150, 330);
		addActor(_mTitle);
		_mJinBi.setPosition(90, 275);
		addActor(_mJinBi);
		_mZuanShi.setPosition(300, 275);
		addActor(_mZuanShi);
		for (int i = 0; i < SlotNum; i++) {
			DisplayObjectContainer slot = new DisplayObjectContainer();
			// The name carries the slot index, which onSlot reads back from the text after "slot".
			slot.setName("slot" + i);
			// Children are added in draw order (frame, icon, lock, tick, count), so the lock and
			// the tick cover the icon.
			slot.addActor(Sprite_m.getSprite_m("wnd/zd_djk.png"));
			_mIcons[i] = Sprite_m.getSprite_m();
			slot.addActor(_mIcons[i]);
			_mLocks[i] = Sprite_m.getSprite_m("wnd/zd_js_s.png");
			slot.addActor(_mLocks[i]);
			_mSelects[i] = Sprite_m.getSprite_m("wnd/js_gou.png");
			_mSelects[i].setPosition(50, 50);
			slot.addActor(_mSelects[i]);
			_mNums[i] = SeriesSprite.getObj();
			_mNums[i].setPosition(5, 5);
			slot.addActor(_mNums[i]);
			// Slot i sits at x = 20 + 90i, so slot 4 is at x = 380.
			slot.setPosition(20 + i * 90, 150);
			slot.addEventListener("TouchDown", onSlot);
			_mSlots[i] = slot;
			addActor(slot);
		}
	}

	@Override
	public void show() {
		if (getParent() != null)
			return;
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
		// Picks the title picture by the current level number, so level 3 gives wnd/gq_mz03.png.
		_mTitle.setTexture("wnd/gq_mz0" + FightManager.mCurrGuan + ".png");
		for (int i = 0; i < SlotNum; i++)
			ItemShootMgr.setIsSelectedById(ItemShootMgr.getItemIdByIndex(i), false);
		// The copy must be taken before refreshItem, which draws the money from it.
		FightStartMgr.initTempMoney();
		refreshItem();
	}

	/** The item slot is locked until its level is open; the VIP item until VIP is bought. */
	private static boolean isLock(int id) {
		// The VIP item is locked by the VIP level, not by a level of the game: it stays locked
		// while mVipLv is 0 or below.
		if (id == VipDataMgr.getInstance().getVipData().propId)
			return GameValue.mVipLv <= 0;
		GuanData data = GuanDataMgr.getInstance().getGuanDataByPropId(id);
		// An item with no level row is checked against level 0, and the slot stays locked while
		// getLockGuan returns 0 or below.
		return GuanDataMgr.getInstance().getLockGuan(data == null ? 0 : data.guanId) <= 0;
	}

	public void refreshItem() {
		for (int i = 0; i < SlotNum; i++) {
			int id = ItemShootMgr.getItemIdByIndex(i);
			_mIcons[i].setTexture(RoleGrid.getColorParth(id));
			_mIcons[i].setPosition(10, 10);
			boolean lock = isLock(id);
			_mLocks[i].setVisible(lock);
			// A locked slot never shows a tick, even if ItemShootMgr still marks its item
			// selected.
			_mSelects[i].setVisible(!lock && ItemShootMgr.getIsSelectedById(id));
			// The item count and the two money counts all pass the same arguments, 2 to
			// getAssetUrl and -2 to setDisplay.
			_mNums[i].setDisplay(GameUtils.getAssetUrl(2, GameValue.getInstance().getItemNumById(id)), -2);
		}
		_mJinBi.setDisplay(GameUtils.getAssetUrl(2, FightStartMgr.mTempJinBi), -2);
		_mZuanShi.setDisplay(GameUtils.getAssetUrl(2, FightStartMgr.mTempZuanShi), -2);
	}

	private void onSlotTap(int index) {
		int id = ItemShootMgr.getItemIdByIndex(index);
		// A locked VIP item opens VipWnd, and three item types open pay triggers 11, 12 and 13.
		// Any other locked item does nothing.
		if (isLock(id)) {
			if (id == VipDataMgr.getInstance().getVipData().propId)
				VipWnd.getInstance().show();
			else if (id == RoleType.Type_xRound)
				PayMrg.getInstance().showPayUI(11);
			else if (id == RoleType.Type_xiao10zi)
				PayMrg.getInstance().showPayUI(12);
			else if (id == RoleType.Type_xiao5se)
				PayMrg.getInstance().showPayUI(13);
		} else if (GameValue.getInstance().getItemNumById(id) <= 0) {
			// The item is open but none are in stock, so the tap offers a purchase instead of a
			// selection.
			ItemBuyWnd.getInstance().showBuy(id);
		} else {
			// Redraws right after the flip so the tick follows the selection.
			ItemShootMgr.setIsSelectedById(id, !ItemShootMgr.getIsSelectedById(id));
			refreshItem();
		}
	}

	private void start() {
		GameValue.getInstance().savePreferencesData();
		hide();
		FightManager.getInstance().start();
	}

	private IEventCallBack<TouchEvent> onSlot = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			MusicManager.playSound("audio/click.mp3");
			// substring(4) drops "slot", so slot3 gives 3; the names set in the constructor must
			// keep that form.
			onSlotTap(Integer.parseInt(e.getListenerTargetName().substring(4)));
		}
	};

	private IEventCallBack<TouchEvent> onListener = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(final TouchEvent e) {
			// The button shrinks to 0.9 and back over 0.1 s each way, and only when that sequence
			// ends do the click sound and start run.
			e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
					Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
						@Override
						public void run() {
							MusicManager.playSound("audio/click.mp3");
							start();
						}
					})));
		}
	};
}
