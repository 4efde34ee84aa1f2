/*
 * One slot of the battle item bar. init lays out a background, the item's picture and a cost row,
 * then registers a touch handler. update recomputes whether the item is locked and what overlay
 * and picture visibility follow. A touch on a locked slot opens the VIP or payment window for that
 * item, and a touch on an empty slot opens the buy window. Otherwise it spends one item and hands
 * it to ItemShootMgr to fire; removeAll detaches the sprites and the listener.
 */
package com.velnenor.zsxxl.item;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.data.GuanData;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.VipDataMgr;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.pay.ItemBuyWnd;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.VipWnd;

public class ItemGrid extends DisplayObjectContainer{

	private int _mId = 0;
	
	/**
	 * Recomputed by booLock on each update, so touchDown acts on the lock state from the last
	 * update.
	 */
	private boolean _mIsLock = false;
	
	private SeriesSprite _mItemNums;
	
	private SeriesSprite _mCostNum;
	
	public ItemGrid(){
		setScale(0.8f);
	}
	
	private IEventCallBack<TouchEvent> onTouchDown = new IEventCallBack<TouchEvent>() {
		
		@Override
		public void onEventCallBack(TouchEvent e) {
			touchDown();
		}
	};
	
	
	private DisplayObjectContainer _mDsCost = new DisplayObjectContainer();
	
	private Sprite_m _mUnlockConti = Sprite_m.getSprite_m();
	private Sprite_m _mBg = Sprite_m.getSprite_m("wnd/zd_djk.png");
	private Sprite_m _mRend = Sprite_m.getSprite_m();
	
	private Sprite_m _mLock = Sprite_m.getSprite_m("wnd/zd_js_s.png");
	
	private Sprite_m _mSubzuan = Sprite_m.getSprite_m("wnd/zd_zuan.png");
	private Sprite_m _mSubX = Sprite_m.getSprite_m("wnd/zd_zs_x.png");
	
	public void init(int id){
		_mId = id;
		_mRend.setTexture(getRendParth(_mId));
		// Centers the picture in the background: a 100-wide background and a 60-wide picture give
		// x = 20.
		_mRend.setPosition((_mBg.getWidth() - _mRend.getWidth()) / 2, (_mBg.getHeight() - _mRend.getHeight()) / 2);
		addActor(_mBg);
		addActor(_mRend);
		
		_mLock.setY(15);
		
		_mSubzuan.setX(-10);
		_mSubX.setPosition(_mSubzuan.getX() + _mSubzuan.getWidth() - 8, 0);
		// These parent checks let init run again on a reused grid without adding the cost sprites
		// twice, and the cost number comes from SeriesSprite.getObj only on first use.
		if(_mSubzuan.getParent() == null){
			_mDsCost.addActor(_mSubzuan);
		}
		if(_mSubX.getParent() == null){
			_mDsCost.addActor(_mSubX);
		}
		
		if(_mCostNum == null){
			_mCostNum = SeriesSprite.getObj();
		}
		
		if(_mCostNum.getParent() == null){
			_mCostNum.setDisplay(GameUtils.getAssetUrl(11, 5), -5);
			_mCostNum.setPosition(_mSubX.getX() + _mSubX.getWidth() -8, 0);
			_mDsCost.addActor(_mCostNum);
		}
		
		_mDsCost.setPosition((_mBg.getWidth() - _mDsCost.getWidth()) / 2.0f - 8, 0);
		
		addEventListener("TouchDown", onTouchDown);
		update();
	}
	
	private void touchDown(){
		
		if(_mIsLock){
			if(_mId == VipDataMgr.getInstance().getVipData().propId){
				VipWnd.getInstance().show();
			}else if(_mId == RoleType.Type_xRound){
				PayMrg.getInstance().showPayUI(11);
			}else if(_mId == RoleType.Type_xiao10zi){
				PayMrg.getInstance().showPayUI(12);
			}else if(_mId == RoleType.Type_xiao5se){
				PayMrg.getInstance().showPayUI(13);
			}
			return;
		}
		
		// An empty stock opens the buy window and consumes nothing, whatever mIsUseItem is.
		if(GameValue.getInstance().getItemNumById(_mId) <= 0){
			ItemBuyWnd.getInstance().showBuy(_mId);
			return;
		}
		
		// Items are spent only while GameValue.mIsUseItem is set; otherwise a touch with stock
		// just refreshes the slot.
		if(GameValue.mIsUseItem && GameValue.getInstance().getItemNumById(_mId) > 0){
			GameValue.getInstance().subItemNumById(_mId, 1);
			
			ItemShootMgr.getInstance().shootItemById(_mId);
		}
		
		update();
	}
	
	public void update(){
		updateNumbers();
		
		booLock();
	}
	
	private void updateNumbers(){
		
	}
	
	private void booLock(){
		// A prop with no level entry uses level 0 for the lock check. The VIP prop ignores levels
		// and stays locked while mVipLv is 0 or less.
		GuanData gd = GuanDataMgr.getInstance().getGuanDataByPropId(_mId);
		int guan = 0;
		if(null!= gd){
			guan = gd.guanId;
		}
		if(_mId == VipDataMgr.getInstance().getVipData().propId){
			_mIsLock = GameValue.mVipLv <=0;
		}else{
			_mIsLock = GuanDataMgr.getInstance().getLockGuan(guan) <= 0;
		}
		
		
		// Both overlays are detached first so repeated updates do not stack them, then re-added
		// only while locked, using the VIP or the level texture.
		if(_mLock.getParent() != null){
			removeActor(_mLock);
		}
		
		if(_mUnlockConti.getParent() != null){
			removeActor(_mUnlockConti);
		}
		
		if(_mIsLock){
			addActor(_mLock);
			if(_mId == VipDataMgr.getInstance().getVipData().propId){
				_mUnlockConti.setTexture("wnd/zd_js_v.png");
			}else{
				_mUnlockConti.setTexture("wnd/zd_js_z.png");
			}
			
			_mUnlockConti.setPosition((_mBg.getWidth() - _mUnlockConti.getWidth()) / 2, -5);
			addActor(_mUnlockConti);
			_mRend.setVisible(true);
		}else{
			// When unlocked, the picture shows only if the item is selected and not yet shot.
			// Selected and unshot gives true; any other combination gives false.
			_mRend.setVisible(!ItemShootMgr.getIsSelectedById(_mId) || ItemShootMgr.getIsShootById(_mId) ? false : true );
		}
	}
	
	public int getId(){
		return _mId;
	}
	
	private static String getRendParth(int id){
		return RoleGrid.getColorParth(id);
	}
	
	public void removeAll(){
		
		removeSprite(_mBg);
		removeSprite(_mLock);
		removeSprite(_mRend);
		removeSprite(_mSubX);
		removeSprite(_mSubzuan);
		
		removeActor(_mItemNums);
		
		removeEventListener("TouchDown", onTouchDown);
		remove();
	}
	
	private void removeSprite(Sprite_m sp){
		sp.remove();
	}
}
