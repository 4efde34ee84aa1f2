/*
 * Shows one item reward: a tile background, the item icon, and an amount drawn beside the mX
 * sprite. The id and amount are fixed when the item is built, and nothing shows until updataNum
 * renders them. updataNum draws the number, looks up the icon through MallDataMgr and centres both
 * in the tile.
 */
package com.velnenor.zsxxl.ui.pass;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.data.MallDataMgr;

public class UpgradeProItem extends UISprite {
	private Sprite_m mBg;
	private Sprite_m mX;
	private SeriesSprite mNum;
	private Sprite_m mIcon;
	private int mProId = 0;
	private int mProNum = 0;
	private DisplayObjectContainer mCon = new DisplayObjectContainer();
	public UpgradeProItem(int id,int num) {
		mProId = id;
		mProNum = num;
		mBg = Sprite_m.getSprite_m("wnd/ff_dj_pp.png");
		mX = Sprite_m.getSprite_m("wnd/ff_dljl_zt_szx.png");
		mIcon = Sprite_m.getSprite_m();
		mNum = SeriesSprite.getObj();
		addActor(mBg);
		addActor(mIcon);
		mCon.addActor(mNum);
		mCon.addActor(mX);
		addActor(mCon);
		
	}
	/**
	 * 刷新显示
	 */
	public void updataNum(){
		mNum.setDisplay(GameUtils.getAssetUrl(2, mProNum),-4);
		mNum.setPosition(mX.getX() + 13, -2);
		// mNum and mX share mCon, so they move together. The group is centred on the number's
		// width and shifted 10 left, so a 200-wide tile with a 30-wide number puts it at x 75.
		mCon.setPosition((mBg.getWidth() - mNum.getWidth()) * 0.5f - 10, 12);
		mIcon.setTexture(getIcon());
		mIcon.setPosition((mBg.getWidth() - mIcon.getWidth()) * 0.5f, (mBg.getHeight() - mIcon.getHeight()) * 0.5f);
	}
	@Override
	public void hide() {
		super.hide();
		mBg.remove();
		mIcon.remove();
		mNum.remove();
	}
	
	private String getIcon(){
		return MallDataMgr.getInstance().getIconURL(mProId);
	}
}
