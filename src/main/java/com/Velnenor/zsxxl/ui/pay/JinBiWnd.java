/*
 * A single JinBi purchase window, built on FrameWnd from the "payInfoWnd" layout. showWnd only
 * schedules a timer, and the timer calls show while the window has no parent. show runs only if
 * PayMrg.IsShowUi allows PAY_JinBi; it then pauses the fight, sets textures, clips and
 * decorations, and registers the touch listener. After a press animation, a tap either closes the
 * window or reports and starts the purchase through phoneGame. hide reverses this: it cancels the
 * timer, frees the clips, resumes the fight, removes the listeners and asks PayMrg to restore the
 * scene state.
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
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.ui.frame.FrameWnd;

public class JinBiWnd extends FrameWnd{

	/**
	 * Most of these sprites come from the layout by name. mSong is created on its own and only
	 * attached when PayMrg.shenHe is 0.
	 */
	private Sprite_m mTipText,mContext,mBtnClose,mBtnBuy,mTitle,mSong;
	private MovieClip fingerMc,mBtnBuyMc;
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static JinBiWnd mInstance;
	
	public static JinBiWnd getInstance(){
		
		if(mInstance ==null)
			mInstance =new JinBiWnd();
		
		return mInstance;
	}
	
	private ITimerTaskHandle iTimer =new ITimerTaskHandle(){
		public void onTimerHandle(TaskData paramTaskData) {
			
			// The parent check stops a timer tick from calling show again on a window that is
			// already attached.
			if(getParent() ==null){
				show();
			}
		}
	};
	
	public JinBiWnd() {
		super(UIManager.getInstance().getCapLay(),"payInfoWnd",UIShowType.NONE,UILayFixType.Custom,true);
		
		// Centres the window horizontally on the UI layer, with y fixed at 210. For example, a
		// layer width of 540 and a window width of 400 give x = 70.
		setPosition((UIManager.UILayWidth-getWidth())*0.5f, 210);
		mBtnClose =(Sprite_m)findActor("btnClose");
		mBtnBuy =(Sprite_m)findActor("btnBuy");
		mContext =(Sprite_m)findActor("payContext");
		mTitle =(Sprite_m)findActor("TitleText");
		mTipText =(Sprite_m)findActor("tipText");
		mSong=Sprite_m.getSprite_m("wnd/ff_zt_song.png");
		
	}
	
	/**
	 * Registration and removal must use the same OnListener instance, or removeEvent in hide would
	 * not match what show added.
	 */
	private void addEvent(){
		
		mBtnClose.addEventListener("TouchDown", OnListener);
		mBtnBuy.addEventListener("TouchDown", OnListener);
	}
	
	private void removeEvent(){
		
		mBtnClose.removeEventListener("TouchDown", OnListener);
		mBtnBuy.removeEventListener("TouchDown", OnListener);
	}
	
	
	/**添加推广
	 * @return void
	 */
	private void addTuiGuang(){
		mSong.setPosition(332, 286);
		addActor(mSong);
	}
	
	@Override
	public void show() {
		if(PayMrg.getInstance().IsShowUi(PayConstant.PAY_JinBi)){
			super.show();
			MusicManager.playSound("audio/dialog.mp3");
			// Paused here and resumed by continueGame in hide, so show and hide must stay paired.
			FightManager.getInstance().pause();
			
			mContext.setTexture("wnd/ff_jblb.jpg");
			mTitle.setTexture("wnd/ff_zt_jblb.png");
			
			addEvent();
			setBtnBuy();
			setStar2(77, 44);
			setStar3(459, 45);
			playStar();
			swapStarLayTo(mBtnBuy);
			playBtnMc();
			setEdgeAction(3);
			setEdgePos1(52, 220);
			setEdgePos2(273, 20);
			setEdgePos3(485, 230);
		}
	}
	/**
	 * A new clip is fetched on every show. hide removes it, frees it and nulls the field.
	 */
	private void playBtnMc(){
		mBtnBuyMc =MovieClipManager.getInstance().getMovieClip("buyBtnMc");
		mBtnBuyMc.setPosition(270, 45);
		addActor(mBtnBuyMc);
	}
	
	public void showWnd(){
		
		// Nothing appears immediately; the timer task named "mJinBi" decides when show runs.
		TimerManager.getInstance().addTimer("mJinBi", iTimer, 1, 300);
	}
	
	/**
	 * The button depends on PayMrg.shenHe. Value 1 uses the goumai texture with no finger clip or
	 * song. Value 2 uses the goumai texture with a finger clip and no song. Value 0 uses the qd
	 * texture with the finger clip and the song. Any other value keeps the previous textures and
	 * only runs setChannel.
	 */
	private void setBtnBuy(){
		
		if(PayMrg.shenHe ==1){
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
			if(fingerMc !=null){
				delMc(fingerMc);
			}
			if(mSong !=null)
				removeActor(mSong);
		}
		else if(PayMrg.shenHe ==2){
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
			initMc();
			if(mSong!=null)
				removeActor(mSong);
		}
		
		else if(PayMrg.shenHe ==0){
			mBtnBuy.setTexture("wnd/ff_bt_qd.png");
			initMc();
			addTuiGuang();
		}
		
		setChannel();
	}
	
	private void setChannel(){
		
		// 1009 is the value of PayConstant.PAY_JinBi. The tip's position is chosen by
		// PayMrg.definition (2, 3 or 4), and any other value gets the default (89, 91).
		mTipText.setTexture(PayPrice.getInstance().initPrice(1009));
		if(PayMrg.definition ==2){
			mTipText.setPosition(223, 371);
		}
		else if(PayMrg.definition ==3){
			mTipText.setPosition(0, -210);
		}
		else if(PayMrg.definition ==4){
			mTipText.setPosition(155, 515);
		}
		else{
			mTipText.setPosition(89, 91);
		}
	}
	
	private void initMc(){
		
		fingerMc =MovieClipManager.getInstance().getMovieClip("fingerMc");
		fingerMc.setPosition(270, 45);
		addActor(fingerMc);
	}

	@Override
	public void hide() {
		super.hide();
		// Cancels a pending timer so that a queued tick cannot reopen the window after it closes.
		TimerManager.getInstance().removeTime("mJinBi");
		
		if(fingerMc !=null){
			delMc(fingerMc);
		}
		if(mBtnBuyMc !=null){
			// Detached from its parent before delMc, then nulled so the next show starts from a
			// fresh clip.
			mBtnBuyMc.remove();
			delMc(mBtnBuyMc);
			mBtnBuyMc =null;
		}
			
		FightManager.getInstance().continueGame();
		removeEvent();
		PayMrg.getInstance().setSceneState();
	}
	
	private IEventCallBack<TouchEvent> OnListener =new IEventCallBack<TouchEvent>(){
		
		public void onEventCallBack(final TouchEvent e) {
			
			// The button scales to 0.9 and back over 0.1 s each, so the handler runs about 0.2 s
			// after the touch.
			e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
					Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

				public void run() {
					MusicManager.playSound("audio/click.mp3");
					// The target is compared by identity, so any target other than mBtnClose is
					// treated as a buy.
					if(e.getListenerTarget() ==mBtnClose){
						hide();
						phoneGame.getInstance().getHandle(PayConstant.PAY_JinBi,1);
					}
					else{
						phoneGame.getInstance().getHandle(PayConstant.PAY_JinBi,2);
						phoneGame.getInstance().buyItem(PayConstant.PAY_JinBi);
					}
				}
			})));
		}
	};
}
