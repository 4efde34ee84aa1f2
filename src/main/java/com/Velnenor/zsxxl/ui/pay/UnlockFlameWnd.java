/*
 * Shows a pay window for billing point 1004 that unlocks the level whose GuanData is tied to the
 * RoleType.Type_xiao10zi prop. showWnd starts a timer under the key "mFlame", and that timer calls
 * show only while the window is detached. show checks PayMrg, pauses the fight, adds touch
 * listeners and lays out the buttons, the price image and the animations according to PayMrg
 * flags. Tapping close reports (1004, 1) and hides the window; tapping buy or the tick reports
 * (1004, 2) and calls buyItem(1004). unLockGuan applies the unlock from the guanData stored by
 * show and then hides.
 */
package com.velnenor.zsxxl.ui.pay;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.Fun;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanData;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.FightUIWnd;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;
import com.velnenor.zsxxl.ui.frame.FrameWnd;
import com.velnenor.zsxxl.ui.world.MainWnd;

/**
 * 
 * @类描述：火焰解锁
 */

public class UnlockFlameWnd extends FrameWnd {

	private static UnlockFlameWnd mInstance;
	
	private Sprite_m mBtnClose;
	private Sprite_m mBtnBuy;
	private Sprite_m mBtnGou;
	
	private Sprite_m mContext;

	private Sprite_m mTitle;

	private Sprite_m mTipText;

	/**
	 * Created by playBtnMc on each show, then removed, released and set to null in hide.
	 */
	private MovieClip mBtnBuyMc;
	private MovieClip fingerMc;
	
	/**
	 * Built once in the constructor; setBtnBuy attaches it only when shenHe is 0.
	 */
	private Sprite_m mMianFei;
	
	private GuanData guanData;
	
	/**
	 * Lazily creates one shared window on the first call; guanData and the actors carry over
	 * between shows.
	 */
	public static UnlockFlameWnd getInstance() {
		if (mInstance == null) {
			mInstance = new UnlockFlameWnd();
		}
		return mInstance;
	}

	public UnlockFlameWnd() {
		// Shares the "payInfoWnd" layout with the other pay windows and is centred horizontally at
		// y 210; the named actors must be Sprite_m.
		super(UIManager.getInstance().getCapLay(), "payInfoWnd", UIShowType.NONE, UILayFixType.Custom, true);
		setPosition((UIManager.UILayWidth - this.getWidth()) * 0.5f, 210);
		mBtnClose = (Sprite_m) findActor("btnClose");
		mBtnBuy = (Sprite_m) findActor("btnBuy");
		mContext = (Sprite_m) findActor("payContext");
		mTitle = (Sprite_m) findActor("TitleText");
		mTipText=(Sprite_m) findActor("tipText");
		mMianFei=Sprite_m.getSprite_m("wnd/ff_zt_mianf.png");
		gou();
	}
	
	/**
	 * The tick is added once at (45, 375); later code only changes its visibility.
	 */
	private void gou() {
		mBtnGou = Sprite_m.getSprite_m("wnd/js_gou.png");
		this.addActor(mBtnGou);
		mBtnGou.setPosition(45, 375);
	}

	private void addEvent() {
		// The close, buy and tick buttons share OnListener, so removeEvent must pass the same
		// instance to detach them.
		mBtnClose.addEventListener("TouchDown", OnListener);
		mBtnBuy.addEventListener("TouchDown", OnListener);
		mBtnGou.addEventListener("TouchDown", OnListener);
	}

	private void removeEvent() {
		mBtnClose.removeEventListener("TouchDown", OnListener);
		mBtnBuy.removeEventListener("TouchDown", OnListener);
		mBtnGou.removeEventListener("TouchDown", OnListener);
	}

	@Override
	public void show() {
		// When IsShowUi(1004) returns false nothing happens: no pause, no listeners and no layout.
		if(PayMrg.getInstance().IsShowUi(1004)){
			// guanData is kept for unLockGuan, which reads the level and reward prop from the last
			// successful show; without it the window is not shown at all.
			guanData = GuanDataMgr.getInstance().getGuanDataByPropId(RoleType.Type_xiao10zi);
			if(guanData == null)
			{
				Fun.echoMsg("对应资源不存在");
				return;
			}
			super.show();
			MusicManager.playSound("audio/dialog.mp3");
			
			mContext.setTexture("wnd/ff_jshy.jpg");
			mTitle.setTexture("wnd/ff_zt_jshy.png");
			// Undone by continueGame in hide.
			FightManager.getInstance().pause();
			addEvent();
			setBtnBuy();
			setStar2(77, 44);
			setStar3(459, 45);
			playStar();
			
			swapStarLayTo(mBtnBuy);
			/**
			 * 播放按钮弹窗动画
			 */
			playBtnMc();
			
			/**
			 * 边上的动画
			 */
			setEdgeAction(3);
			setEdgePos1(52, 220);
			setEdgePos2(273, 20);
			setEdgePos3(485, 230);
			
		}
	}
	
	/**
	 * 按钮弹窗动画
	 */
	private void playBtnMc()
	{
		mBtnBuyMc = MovieClipManager.getInstance().getMovieClip("buyBtnMc");
		mBtnBuyMc.setPosition(270, 45);
		this.addActor(mBtnBuyMc);
	}
	/**
	 * 解锁打开窗口
	 */
	private ITimerTaskHandle iTimer=new ITimerTaskHandle() {
		
		@Override
		public void onTimerHandle(TaskData data) {
			// Skips show while the window is already on screen, so the timer cannot stack a second
			// show.
			if(getParent()==null){
				show();
			}
			
		}
	};
	public void showWnd(){
		// Fires after 300 ms; hide removes the "mFlame" key, which cancels a show still pending.
		TimerManager.getInstance().addTimer("mFlame", iTimer, 1, 300);
	}
	/**
	 * 手指动画
	 */
	private void initMc(){
		fingerMc=MovieClipManager.getInstance().getMovieClip("fingerMc");
		fingerMc.setPosition(270, 45);
		this.addActor(fingerMc);
	}
	/**
	 * 添加免费标识
	 */
	private void addTuiGuang(){
		mMianFei.setPosition(291,288);
		this.addActor(mMianFei);
	}
	
	/**
	 * 按钮切换
	 */
	private void setBtnBuy(){
		// shenHe 1 hides the tick and drops the finger and free mark, 2 drops the free mark but
		// shows the tick and finger, and 0 shows all three; other values match no branch.
		// setChannel and btnType then set the tip position and the final button texture.
		if(PayMrg.shenHe==1){
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
			mBtnGou.setVisible(false);
			if(fingerMc!=null){
				delMc(fingerMc);
			}
			if(mMianFei!=null){
				this.removeActor(mMianFei);
			}
			
		}else if(PayMrg.shenHe==2){
			if(fingerMc!=null){
				delMc(fingerMc);
			}
			if(mMianFei!=null){
				this.removeActor(mMianFei);
			}
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
			mBtnGou.setVisible(true);
			initMc();
		}else if(PayMrg.shenHe==0){
			mBtnBuy.setTexture("wnd/ff_bt_qdjs.png");
			// initMc replaces fingerMc, so the previous clip is deleted first.
			if(fingerMc!=null){
				delMc(fingerMc);
			}
			mBtnGou.setVisible(true);
			initMc();
			addTuiGuang();
		}
		setChannel();
		btnType();
	}
	private void btnType(){
		// Overrides the texture chosen by setBtnBuy: 1 gives buy, anything else gives confirm.
		if(PayMrg.bnt==1){
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
		}else{
			mBtnBuy.setTexture("wnd/ff_bt_qdjs.png");
		}
	}
	
	/**
	 * 计费点
	 */
	private void setChannel(){
		// Price image for billing point 1004; definition 2, 3 or 4 uses a fixed offset, and any
		// other value uses (116, 91).
		mTipText.setTexture(PayPrice.getInstance().initPrice(1004));
		/**
		 * 分辨率
		 */
		if(PayMrg.definition==2){
			mTipText.setPosition(223, -100);
		}else if(PayMrg.definition==3){
			mTipText.setPosition(0, -210);
		}else if(PayMrg.definition==4){
			mTipText.setPosition(155, 515);
		}else{
			mTipText.setPosition(116, 91);
		}
	}
	
	/**
	 * 隐藏关闭按钮，2.5秒后再显示
	 */
	private void clearChange(){
		// Replaces any pending restore under "UnlockFlameWnd" so only one timer brings the close
		// button back after 2500 ms.
		if(PayMrg.shenHe!=1){
			mBtnClose.setVisible(false);
			TimerManager.getInstance().removeTime("UnlockFlameWnd");
			TimerManager.getInstance().addTimer("UnlockFlameWnd", new ITimerTaskHandle() {
					
					@Override
					public void onTimerHandle(TaskData data) {
						mBtnClose.setVisible(true);					
					}
				}, 1, 2500);
		}
	}

	@Override
	public void hide() {
		super.hide();
		TimerManager.getInstance().removeTime("mFlame");
		if(fingerMc!=null){
			delMc(fingerMc);
		}
		// Set to null after release so that the next show builds a new clip.
		if(mBtnBuyMc!=null){
			mBtnBuyMc.remove();
			delMc(mBtnBuyMc);
			this.removeActor(mBtnBuyMc);
			mBtnBuyMc = null;
		}
		FightManager.getInstance().continueGame();
		removeEvent();
		PayMrg.getInstance().setSceneState();
	}

	/**
	 * 解锁关卡
	 */
	public void unLockGuan()
	{
		// Depends on guanData from a show that passed its null check.
		GuanDataMgr.getInstance().setLockGuan(guanData.guanId);
		GameValue.getInstance().savePreferencesData();
		
		// Refreshes the world map when it is attached; otherwise it selects the reward prop and
		// refreshes whichever fight screens are attached.
		if(MainWnd.getInstance().getParent() != null)
		{
			MainWnd.getInstance().playLock();
			MainWnd.getInstance().addGuan();
		}else
		{
			ItemShootMgr.setIsSelectedById(guanData.rewardPropId, true);
			
			if(FightStartWnd.getInstance().getParent() != null)
			{
				FightStartWnd.getInstance().refreshItem();
			}
			if(FightUIWnd.getInstance().getParent() != null)
			{
				FightUIWnd.getInstance().refreshItem();
				FightUIWnd.getInstance().refreshItemDrop();
			}
		}
		hide();
	}

	private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>() {

		@Override
		public void onEventCallBack(final TouchEvent e) {
			// The handler runs after the 0.1 s shrink and 0.1 s restore finish.
			e.getListenerTarget().addAction(Actions.sequence(//
					Actions.scaleTo(0.9f, 0.9f, 0.1f),//
					Actions.scaleTo(1f, 1f, 0.1f),//
					Actions.run(new Runnable() {
						@Override
						public void run() {
							MusicManager.playSound("audio/click.mp3");
							// Only close is compared, so a tap on the tick also starts the
							// purchase.
							if (e.getListenerTarget() == mBtnClose) {
								phoneGame.getInstance().getHandle(1004, 1);
								hide();
							} else {
								phoneGame.getInstance().getHandle(1004, 2);
								phoneGame.getInstance().buyItem(1004);
							}
						}
					})//
					));
		}
	};

}
