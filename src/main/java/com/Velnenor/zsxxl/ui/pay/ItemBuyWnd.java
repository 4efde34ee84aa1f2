/*
 * Shows a small dialog that offers one item. showBuy pauses the fight, stores the item id and
 * shows the dialog. Each show rebuilds the children around a background, and each hide removes
 * them, refreshes the fight and fight-start windows if they are open, and resumes the fight. If a
 * purchase happened while a fight is running, hide also passes the id to ItemShootMgr. Buying adds
 * 10 of the item to GameValue and, when the fight-start window is open, marks the item selected
 * there.
 */
package com.velnenor.zsxxl.ui.pay;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.FightUIWnd;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;

public class ItemBuyWnd extends UISprite {
	private static ItemBuyWnd _mInstance;
	
	public static ItemBuyWnd getInstance(){
		if(_mInstance == null){
			_mInstance = new ItemBuyWnd();
		}
		
		return _mInstance;
	}
	
	private int _mId;
	private Sprite_m _mBg;
	private Sprite_m _mRend;
	private Sprite_m _mBtnBuy;
	private Sprite_m _mBtnClose;
	
	/**
	 * Touched button, kept in a field because the runnable reads it when the 0.2 second animation
	 * ends, not when the touch arrived.
	 */
	private Sprite_m _mTempTarget;
	
	private IEventCallBack<TouchEvent> onTouchUp = new IEventCallBack<TouchEvent>(){
		@Override
		public void onEventCallBack(final TouchEvent e) {
			_mTempTarget = (Sprite_m)e.getTarget();
			
			_mTempTarget.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),Actions.scaleTo(1, 1, 0.1f),Actions.run(new Runnable() {
				@Override
				public void run() {
					// Either button closes the dialog; only the buy button grants the item first.
					if(_mTempTarget.equals(_mBtnBuy)){
						onBuy();
					}
					hide();
				}
			})));
		}
	};
	
	/**
	 * Purchase flag for the current showing: reset by init, set by onBuy, and read by shootItem
	 * during hide.
	 */
	private boolean _mIsBuyed;
	
	private ItemBuyWnd() {
		super(UIManager.getInstance().getCapLay(), "",UIShowType.ALPHA,UILayFixType.Custom,true);
		
		_mId = 0;
		_mBg = Sprite_m.getSprite_m("wnd/djjs_bg.png");
		_mRend = Sprite_m.getSprite_m();
		_mBtnBuy = Sprite_m.getSprite_m("wnd/djjs_btn_qd.png");
		_mBtnClose = Sprite_m.getSprite_m("wnd/js_x.png");
		
		_mIsBuyed = false;
	}
	
	/**
	 * Runs on each show because hide detaches every child; the item picture is centred on the
	 * background and the buy button is centred horizontally at y 10.
	 */
	private void init(){
		addActor(_mBg);
		_mRend.setTexture(RoleGrid.getColorParth(_mId));
		_mRend.setPosition((_mBg.getWidth() - _mRend.getWidth()) / 2, (_mBg.getHeight() - _mRend.getHeight()) / 2);
		addActor(_mRend);
		_mBtnBuy.setPosition((_mBg.getWidth() - _mBtnBuy.getWidth()) / 2, 10);
		addActor(_mBtnBuy);
		_mBtnBuy.addEventListener("touchUp", onTouchUp);
		_mBtnClose.setPosition(_mBg.getWidth() - _mBtnClose.getWidth() / 2 - 30, _mBg.getHeight() - _mBtnClose.getHeight() / 2 - 38);
		addActor(_mBtnClose);
		_mBtnClose.addEventListener("touchUp", onTouchUp);
		
		_mIsBuyed = false;
	}
	
	private void onBuy(){
		_mIsBuyed = true;
		
		GameValue.getInstance().addItemNumById(_mId, 10);
		
		if(FightStartWnd.getInstance().getParent() != null){
			ItemShootMgr.setIsSelectedById(_mId, true);
			FightStartWnd.getInstance().refreshItem();
		}
	}
	
	private void shootItem(){
		if(_mIsBuyed && FightManager.isGameing()){
			ItemShootMgr.getIsShootById(_mId);
		}
	}
	
	private void removeAll(){
		_mBg.remove();
		_mRend.remove();
		_mBtnBuy.remove();
		_mBtnClose.remove();
	}
	
	public void showBuy(int itemId){
		FightManager.getInstance().pause();
		
		_mId = itemId;
		
		show();
	}
	
	@Override
	public void show() {
		super.show();
		
		init();
		
		// Centres the dialog on (270, 480); a 400-wide dialog gets x = 270 - 200 = 70.
		setPosition(270 - getWidth() / 2, 480 - getHeight() / 2);
	}
	
	@Override
	public void hide() {
		super.hide();
		
		removeAll();
		
		//刷新弹出框的状态
		if(FightUIWnd.getInstance().getParent() != null){
			FightUIWnd.getInstance().refreshItem();
		}
		//刷新选择界面的状态
		if(FightStartWnd.getInstance().getParent() != null){
			FightStartWnd.getInstance().refreshItem();
		}
		// Resumes the fight paused in showBuy.
		FightManager.getInstance().continueGame();
		
		shootItem();
	}
}
