/*
 * Shows a paid revive offer for item 1007 that pauses the fight while it is open and resumes it
 * when hidden. show wires the three buttons, picks the textures and the price image, adds the hint
 * and button clips, and starts a timer that shows the window again if it was detached without
 * hide. The close button reports choice 1 to phoneGame and calls gameEndShowTime. The buy button
 * and the check mark both report choice 2 and start the purchase. buyCallBack revives through
 * FightManager, sets mFirstRevive to 1, saves and hides.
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
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.ui.frame.FrameWnd;

public class FinalBlowWnd extends FrameWnd {
	private static FinalBlowWnd mInstance;
	private Sprite_m mBtnClose;
	private Sprite_m mBtnBuy;
	private Sprite_m mContext;
	private Sprite_m mTitle;
	private Sprite_m mTipText;
	private Sprite_m mBtnGou;
	
	private MovieClip fingerMc;
	private MovieClip mBtnBuyMc;
	
	public static FinalBlowWnd getInstance(){
		if(mInstance ==null){
			mInstance = new FinalBlowWnd();
		}
		return mInstance;
	}
	private ITimerTaskHandle iTimer = new ITimerTaskHandle() {	
		@Override
		public void onTimerHandle(TaskData data) {
			// Only shows again when the window has no parent, so a window already on screen is not
			// shown a second time.
			if(getParent() == null){
				show();
			}	
		}
	};
	 
	private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(final TouchEvent e) {
			// Every touch first plays a 0.2 second press animation on the touched button, and the
			// choice is made by listener target only after it finishes.
			e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable() {
				@Override
				public void run() {
					MusicManager.playSound("audio/click.mp3");
					
					if(e.getListenerTarget() == mBtnClose){
						hide();	
						phoneGame.getInstance().getHandle(1007, 1);
						FightManager.getInstance().gameEndShowTime();
					}else{
						// Both the buy button and the check mark reach this branch, so either one
						// starts the purchase of item 1007.
						phoneGame.getInstance().getHandle(1007, 2);
						phoneGame.getInstance().buyItem(1007);
					}
				}
			})));
		}
	};
	public FinalBlowWnd() {
		super(UIManager.getInstance().getCapLay(), "payInfoWnd",UIShowType.NONE,UILayFixType.Custom,true);
		setPosition((UIManager.UILayWidth-getWidth())*0.5f, 210);
		
		mBtnClose = (Sprite_m)findActor("btnClose");
		mBtnBuy = (Sprite_m)findActor("btnBuy");
		mContext = (Sprite_m)findActor("payContext");
		mTitle = (Sprite_m)findActor("TitleText");
		mTipText = (Sprite_m)findActor("tipText");
		//勾
		gou();
	}
	private void gou(){
		mBtnGou = Sprite_m.getSprite_m("wnd/js_gou.png");
		addActor(mBtnGou);
		mBtnGou.setPosition(45, 375);
	}
	private void addEvent() {
		// Paired with removeEvent through show and hide on the shared instance.
		mBtnClose.addEventListener("TouchDown", OnListener);
		mBtnBuy.addEventListener("TouchDown", OnListener);
		mBtnGou.addEventListener("TouchDown", OnListener);
	}
	private void removeEvent() {
		mBtnClose.removeEventListener("TouchDown", OnListener);
		mBtnBuy.removeEventListener("TouchDown", OnListener);
		mBtnGou.removeEventListener("TouchDown", OnListener);
	}
	private void initMc(){
		// Returns any earlier hint clip to the pool before taking a new one.
		if(fingerMc != null) delMc(fingerMc);
		fingerMc=MovieClipManager.getInstance().getMovieClip("fingerMc");	
		fingerMc.setPosition(270, 45);
		addActor(fingerMc);	
	}

	@Override
	public void show() {
		super.show();
		
		TimerManager.getInstance().addTimer("mFinalBlow", iTimer, 1, 300);
		
		MusicManager.playSound("audio/dialog.mp3");	
		FightManager.getInstance().pause();
		addEvent();
		showType();
		
		setStar2(77, 44);
		setStar3(459, 45);
		playStar();	
		swapStarLayTo(mBtnBuy);		
		
		playBtnMc();
		setEdgeAction(3);
		
		setEdgePos1(52,220);setEdgePos2(273,20);setEdgePos3(485,230);
	}

	private void playBtnMc(){
		if(mBtnBuyMc != null) delMc(mBtnBuyMc);
		mBtnBuyMc=MovieClipManager.getInstance().getMovieClip("buyBtnMc");
		mBtnBuyMc.setPosition(270, 45);
		addActor(mBtnBuyMc);
	}
	/**判断显示那个按钮图片*/
	private void setBtnBuy(){
		// shenHe selects the mode: 1 hides the check mark and the hint clip, while 2 and 0 show
		// both; in mode 1 the texture depends on whether a revive was already bought.
		if(PayMrg.shenHe == 1){
			if(GameValue.mFirstRevive == 0){
				mBtnBuy.setTexture("wnd/ff_bt_qd.png");
			}else{
				mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
			}
			mBtnGou.setVisible(false);
			if(fingerMc!=null)
				delMc(fingerMc);
		}else if(PayMrg.shenHe == 2){
			mBtnGou.setVisible(true);
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
			initMc();
		}else if(PayMrg.shenHe == 0){
			mBtnGou.setVisible(true);
			mBtnBuy.setTexture("wnd/ff_bt_qd.png");
			initMc();
		}
		
		// btnType runs last and sets the buy texture again from PayMrg.bnt, so the image that
		// stays is the one chosen by bnt.
		btnType();
	}
	private void btnType(){
		if(PayMrg.bnt == 1){
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
		}else{
			mBtnBuy.setTexture("wnd/ff_bt_qd.png");
		}
	}
	public void showType() {
		mContext.setTexture("wnd/ff_zhyj.jpg");
		mTitle.setTexture("wnd/ff_zt_zhyj.png");
		
		mTipText.setVisible(true);
		
		mTipText.setTexture(PayPrice.getInstance().initPrice(1007));
		
		setBtnBuy();
		// PayMrg.definition places the price text; any value other than 2, 3 or 4 uses (134, 91).
		if(PayMrg.definition==2){
			mTipText.setPosition(223, -120);
		}else if(PayMrg.definition==3){
			mTipText.setPosition(0, -210);
		}else if(PayMrg.definition==4){
			mTipText.setPosition(155, 515);
		}else{
			mTipText.setPosition(134, 91);
		}
	}
	private void clearChange() {
		if(PayMrg.shenHe !=1){
			mBtnClose.setVisible(false);
				TimerManager.getInstance().removeTime("FinalBlowWnd");
				TimerManager.getInstance().addTimer("FinalBlowWnd",new ITimerTaskHandle() {
					@Override
					public void onTimerHandle(TaskData data) {
						mBtnClose.setVisible(true);
						return;
					}
				}, 1, 2500);
		}
	}
	@Override
	public void hide() {
		super.hide();
		removeEvent();
		// Stopping mFinalBlow here keeps the re-show timer from bringing the window back after a
		// deliberate hide.
		TimerManager.getInstance().removeTime("mFinalBlow");
		if(fingerMc!=null)
			fingerMc.remove();
		if(fingerMc!=null)
			delMc(fingerMc);
		// The button clip is nulled after going back to the pool, so playBtnMc on the next show
		// fetches a fresh one.
		if(mBtnBuyMc!=null){
			mBtnBuyMc.remove();
			delMc(mBtnBuyMc);
			mBtnBuyMc=null;
		}
		
		// Resumes the fight paused in show, then lets PayMrg restore its scene state.
		FightManager.getInstance().continueGame();
		PayMrg.getInstance().setSceneState();	
	}
	/**购买成功之后要做的*/
	public void buyCallBack() {
		FightManager.getInstance().revive();
		// Once this is 1, mode-1 showings pick the purchase texture instead of the confirm one,
		// before btnType applies its own choice.
		GameValue.mFirstRevive = 1;
		GameValue.getInstance().savePreferencesData();
		hide();
	}
}
