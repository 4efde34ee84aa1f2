/*
 * A shop window built once with three rows, each showing a good, its amount, a cost icon, a price
 * and a buy button taken from the "MallWnd" layout. showType stores the type, fills the rows from
 * the stamina table for type 1 or the gold table otherwise, and then shows the window. buy reads
 * the same row again through getRow, so _mType decides both what is drawn and what is bought. A
 * buy checks gold or diamonds against the price, takes the price, saves and flies the good in. One
 * listener serves the close button and all the buy buttons.
 */
package com.velnenor.zsxxl.ui.mall;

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
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.MallData;
import com.velnenor.zsxxl.data.MallDataMgr;
import com.velnenor.zsxxl.ui.exchange.FlyGoods;
import com.velnenor.zsxxl.ui.pay.JinBiWnd;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.ZuanShiWnd;

/**
 * The shop of stamina (type 1) or gold (type 2), paid with gold or diamonds.
 */
public class MallWnd extends UISprite {
	private static MallWnd _mInstance;

	public static MallWnd getInstance() {
		if (_mInstance == null)
			_mInstance = new MallWnd();
		return _mInstance;
	}

	/** Rows of each type in the mall table. */
	private static final int RowNum = 3;

	private final Sprite_m btnClose;
	private final Sprite_m[] _mIcons = new Sprite_m[RowNum];
	private final SeriesSprite[] _mNums = new SeriesSprite[RowNum];
	private final Sprite_m[] _mCostIcons = new Sprite_m[RowNum];
	private final SeriesSprite[] _mPrices = new SeriesSprite[RowNum];
	private final Sprite_m[] _mBtnBuys = new Sprite_m[RowNum];
	private int _mType;

	private MallWnd() {
		super(UIManager.getInstance().getCapLay(), "MallWnd", UIShowType.NONE, UILayFixType.Custom, true);
		setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, (UIManager.UILayHeight - getHeight()) * 0.5f);
		// The layout must hold Sprite_m actors named btnClose and btnBuy0 to btnBuy2.
		btnClose = (Sprite_m) findActor("btnClose");
		btnClose.addEventListener("TouchDown", onListener);
		for (int i = 0; i < RowNum; i++) {
			// Rows step down 110 from y = 330, giving 330, 220 and 110; the amounts and prices sit
			// 20 above their icons.
			float y = 330 - i * 110;
			_mIcons[i] = Sprite_m.getSprite_m();
			_mNums[i] = SeriesSprite.getObj();
			_mCostIcons[i] = Sprite_m.getSprite_m();
			_mPrices[i] = SeriesSprite.getObj();
			_mBtnBuys[i] = (Sprite_m) findActor("btnBuy" + i);
			_mBtnBuys[i].addEventListener("TouchDown", onListener);
			_mIcons[i].setPosition(30, y);
			_mNums[i].setPosition(110, y + 20);
			_mCostIcons[i].setPosition(200, y);
			_mPrices[i].setPosition(270, y + 20);
			addActor(_mIcons[i]);
			addActor(_mNums[i]);
			addActor(_mCostIcons[i]);
			addActor(_mPrices[i]);
		}
	}

	private MallData getRow(int i) {
		// Any type other than 1 reads the gold table, so 2 and every other value give gold rows.
		return _mType == 1 ? MallDataMgr.getInstance().getTlData(i) : MallDataMgr.getInstance().getJbData(i);
	}

	public void showType(int type) {
		_mType = type;
		for (int i = 0; i < RowNum; i++) {
			MallData data = getRow(i);
			// The good's icon comes from its product id, and the cost icon from the cost type id,
			// both through MallDataMgr's icon lookup.
			_mIcons[i].setTexture(MallDataMgr.getInstance().getIconURL(data.mProId));
			_mNums[i].setDisplay(GameUtils.getAssetUrl(2, data.mProNum), -2);
			_mCostIcons[i].setTexture(MallDataMgr.getInstance().getIconURL(data.mUseType));
			_mPrices[i].setDisplay(GameUtils.getAssetUrl(2, data.mProPrice), -2);
		}
		// show returns early on an open window, but the rows are already redrawn, so showType can
		// switch the shop type while the window is open.
		show();
	}

	@Override
	public void show() {
		if (getParent() != null)
			return;
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
	}

	/**
	 * Pays the row's price and flies its goods in. When short: the shortage tip, or (as MainWnd
	 * does for stamina) the gold or diamond pack when shenHe is not 1.
	 */
	private void buy(int i) {
		MallData data = getRow(i);
		boolean isJinBi = data.mUseType == MallDataMgr.CostType_Jinbi;
		// With a gold price of 500 and 300 gold on hand, the player is short and nothing changes.
		if ((isJinBi ? GameValue.JINBI : GameValue.ZUANSHI) < data.mProPrice) {
			if (PayMrg.shenHe == 1)
				MallDataMgr.getInstance().flyText(data.mUseType);
			else if (isJinBi)
				JinBiWnd.getInstance().showWnd();
			else
				ZuanShiWnd.getInstance().showWnd();
			// When short, nothing is taken and the mall stays open under whatever window was
			// shown.
			return;
		}
		// The price is taken through freshProp with a negative amount keyed by the cost type, then
		// saved at once.
		GameValue.getInstance().freshProp(data.mUseType, -data.mProPrice);
		GameValue.getInstance().savePreferencesData();
		PayMrg.getInstance().updateItemNums();
		// The good flies from x = 230 at the row's height on the layer: the window's y plus the
		// icon's y inside it.
		FlyGoods.getObj().playFly(data.mProId, data.mProNum, UIManager.getInstance().getTipLay(), 230,
				getY() + _mIcons[i].getY());
	}

	private IEventCallBack<TouchEvent> onListener = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(final TouchEvent e) {
			e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
					Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
						@Override
						public void run() {
							MusicManager.playSound("audio/click.mp3");
							// The close button returns early. Otherwise the target is matched
							// against the three buy buttons, so each button buys only its own row.
							if (e.getListenerTarget() == btnClose) {
								hide();
								return;
							}
							for (int i = 0; i < RowNum; i++) {
								if (e.getListenerTarget() == _mBtnBuys[i])
									buy(i);
							}
						}
					})));
		}
	};
}
