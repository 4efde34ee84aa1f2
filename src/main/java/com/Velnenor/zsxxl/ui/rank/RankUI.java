/*
 * One row of a ranking list, drawn from a RankData entry. It shows two digit strips for the IMEI,
 * a title image, the score, the place as a medal or a number, a reward image and markers for the
 * player's own row. Rows come from ObjPool through getRankUI and are built only when the pool
 * returns null, so a reused row keeps what showData last set until it runs again. showData reads
 * RankWnd's tab and own-rank fields and PayMrg's reward code, and finds the children bg, order,
 * onself and ni by name.
 */
package com.velnenor.zsxxl.ui.rank;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.TextField_M;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.pool.ObjPool;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.ui.pay.PayMrg;

public class RankUI extends UISprite implements IPool{
	DisplayObjectContainer _mContain = new DisplayObjectContainer();
	private SeriesSprite _mEMEI; 
	private SeriesSprite _mEMEI2; 
	private Sprite_m _mPlayName;
	private SeriesSprite _mFenNum;
	private SeriesSprite _mOrderNum;
	private TextField_M _mImei;
	private TextField_M _mTextWSB;
	private Sprite_m mRewardImg;

	public static RankUI getRankUI() {
		RankUI obj = ObjPool.getInstance().getObjFromPool(RankUI.class);
		if (obj == null) {
			obj = new RankUI();
		}
		return obj;
	}
	
	private RankUI() {
		super(null, "RankUI", UIShowType.NONE, UILayFixType.Custom, false);
		addActor(_mContain);
		_mEMEI = SeriesSprite.getObj();
		_mContain.addActor(_mEMEI);
		_mEMEI2 = SeriesSprite.getObj();
		_mContain.addActor(_mEMEI2);
		_mPlayName = Sprite_m.getSprite_m();
		addActor(_mPlayName);
		_mFenNum = SeriesSprite.getObj();
		addActor(_mFenNum);
		_mOrderNum = SeriesSprite.getObj();
		addActor(_mOrderNum);
		_mImei = new TextField_M("", 2);
		_mImei.setFontSize(12);
		_mImei.setVisible(false);
		addActor(_mImei); 
		_mTextWSB = new TextField_M("", 2);
		_mTextWSB.setFontSize(12); 
		addActor(_mTextWSB); 
		mRewardImg = Sprite_m.getSprite_m("wnd/ph_jl1.png");
		mRewardImg.setPosition(320, -65);
		addActor(mRewardImg);
	}  
	
	@Override
	public void show() { 
		super.show();
	} 
	 
							 
	/**
	 * A null entry does nothing, not even show.
	 */
	public void showData(RankData rankData, boolean onselft) {
		if (rankData != null) {
			show();
			
			try { 
				if (rankData.IMEI != null && !rankData.IMEI.equals("null")) {   
					long imei = Long.valueOf(rankData.IMEI);
					// The number is split into six-digit halves: 123456789012 gives i1 = 123456
					// and i2 = 789012. A non-numeric IMEI throws, is ignored, and the strips keep
					// their old display.
					int i1 = (int)(imei/1000000);
					int i2 = (int)(imei - (1000000L)*i1);
					_mEMEI.setDisplay(GameUtils.getAssetUrl(15, i1), -5);
					_mEMEI2.setDisplay(GameUtils.getAssetUrl(15, i2), -5);
				}
			} catch (Exception e) { 
			}    
			_mEMEI.setPosition(0, -32);
			_mEMEI2.setPosition(0+_mEMEI.getWidth(), -32);
			// The two strips together are centred on x 165.
			_mContain.setX(165-(_mEMEI.getWidth()+_mEMEI2.getWidth())*0.5f);
			 
			try {   
				_mPlayName.setTexture("wnd/ph_sf_"+rankData.playName+".png");
			} catch (Exception e) {
				// If the texture for this playName fails, the ph_sf_3 image is used instead.
				_mPlayName.setTexture("wnd/ph_sf_3.png");
			}
			_mPlayName.setPosition(165-_mPlayName.getWidth()*0.5f, -58); 
			freshFen(rankData.fen); 
			_mTextWSB.setText(""); 
			// Places 1 to 3 get their own background and medal image. Other positive places show a
			// number, and zero or below shows a text label.
			if (rankData.order <= 3 && rankData.order> 0) {
				((Sprite_m)findActor("bg")).setTexture("wnd/ph_"+rankData.order+".png");
				findActor("order").setVisible(true); 
				((Sprite_m)findActor("order")).setTexture("wnd/ph_i" + rankData.order + ".png");
				_mOrderNum.setVisible(false); 
			} else {
				((Sprite_m)findActor("bg")).setTexture("wnd/ph_01.png");
				findActor("order").setVisible(false); 
				if (rankData.order > 0) {
					_mOrderNum.setVisible(true);
					freshOrderNum(rankData.order); 
				} else {
					_mOrderNum.setVisible(false);
					_mTextWSB.setText("未上榜");
					_mTextWSB.setAlign(1);
					_mTextWSB.setPosition(-17, -23); 
				}
			}
			
			// The reward image appears, as ph_jl plus the code, whenever this code is positive,
			// and is hidden otherwise.
			int code = PayMrg.getInstance().getRankCode(rankData.order);
			if ((rankData.order > 20&&rankData.order<=0) || code<=0) {
				mRewardImg.setVisible(false); 
			} else {
				mRewardImg.setVisible(true);
				mRewardImg.setTexture("wnd/ph_jl"+code+".png");
			}
			
			int type;
			// The own-rank value used depends on the tab selected in RankWnd: tab 1 uses
			// oneselfRank, any other tab uses oneselfRankLast.
			if (RankWnd.getInstance().select == 1) {
				type = RankWnd.getInstance().oneselfRank; 
			} else {
				type = RankWnd.getInstance().oneselfRankLast;
			}
			// The highlight appears when the place equals that value or the caller marks the row
			// as its own, but ni appears only in the second case.
			if (rankData.order == type || onselft) {
				findActor("onself").setVisible(true);
			} else {
				findActor("onself").setVisible(false);
			}
			if (onselft) { 
				findActor("ni").setVisible(true);
			} else {
				findActor("ni").setVisible(false);
			}
		}
	}
	public void freshFen(int num) {
		// The score uses asset group 6 with spacing -4 and is centred on x 270.
		_mFenNum.setDisplay(GameUtils.getAssetUrl(6, num), -4);
		_mFenNum.setPosition(270-_mFenNum.getWidth()*0.5f, -49);
	} 
	public void freshOrderNum(int num) {
		// The place number uses asset group 7 with spacing -3 and is centred on x 50.
		_mOrderNum.setDisplay(GameUtils.getAssetUrl(7, num), -3);
		_mOrderNum.setPosition(50-_mOrderNum.getWidth()*0.5f, -49); 
	}
	
	
	@Override
	public void hide() {
		super.hide();
	}
	
}
