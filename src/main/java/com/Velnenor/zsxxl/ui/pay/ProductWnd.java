/*
 * Shows the purchase window for pay id 1012 on the capture layer and pauses the fight while it is
 * open. showWnd schedules a timer that calls show only if the window is not already on stage. show
 * does nothing unless PayMrg.IsShowUi(1012) is true; otherwise it sets textures, star and edge
 * effects, the buy button and the touch listeners. hide undoes that work, resumes the fight and
 * hands control to PayMrg.setSceneState, which picks the next scene or popup. Touches play a short
 * press animation before closing the window or starting the purchase through phoneGame.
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

public class ProductWnd extends FrameWnd {
	private static ProductWnd mInstance;
	private Sprite_m mBtnClose,mBtnBuy,mContext,mTitle,mTipText,mSong,mBtnGou;
	private MovieClip fingerMc,mBtnBuyMc;

	public static ProductWnd getInstance(){
		if (mInstance == null) {
			mInstance = new ProductWnd();
		}
		return mInstance;
	}

	/**
	 * Centres the window horizontally at y 210 and looks up its child sprites by name; the check
	 * mark and the mSong sprite are created here, but mSong is added only when shenHe is 0.
	 */
	public ProductWnd(){
		super(UIManager.getInstance().getCapLay(),"payInfoWnd",UIShowType.NONE,UILayFixType.Custom,true);
		setPosition((UIManager.UILayWidth-getWidth())*0.5f,210);

		mBtnClose = (Sprite_m) findActor("btnClose");
		mBtnBuy = (Sprite_m) findActor("btnBuy");
		mContext = (Sprite_m) findActor("payContext");
		mTitle = (Sprite_m) findActor("TitleText");
		mTipText = (Sprite_m) findActor("tipText");
		mSong = Sprite_m.getSprite_m("wnd/ff_zt_song.png");
		gou();
	}
	
	private void gou(){
		mBtnGou = Sprite_m.getSprite_m("wnd/js_gou.png");
		this.addActor(mBtnGou);
		mBtnGou.setPosition(45, 375);
		
	}

	/**
	 * Listeners are added on every show and removed on every hide, so show and hide need to
	 * alternate.
	 */
	private void addEvent(){
		mBtnClose.addEventListener("TouchDown", OnListener);
		mBtnBuy.addEventListener("TouchDown", OnListener);
		mBtnGou.addEventListener("TouchDown", OnListener);
	}

	private void removeEvent(){
		mBtnClose.removeEventListener("TouchDown", OnListener);
		mBtnBuy.removeEventListener("TouchDown", OnListener);
		mBtnGou.removeEventListener("TouchDown", OnListener);
	}

	@Override
	public void show() {
		// Returns before super.show when the flag is closed, which includes the case where
		// DefPayData has not yet run.
		if (!PayMrg.getInstance().IsShowUi(1012)) {
			return;
		}
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
		FightManager.getInstance().pause();
		mContext.setTexture("wnd/ff_djlb.jpg");
		mTitle.setTexture("wnd/ff_zt_djlb.png");
		addEvent();
		setStar2(77,44);
		setStar3(459, 45);
		playStar();
		swapStarLayTo(mBtnBuy);
		setBtnBuy();
		playBtnMc();
		setEdgeAction(3);
		setEdgePos1(52, 220);
		setEdgePos2(273, 20);
		setEdgePos3(485, 230);
	}
	
	private void playBtnMc(){
		mBtnBuyMc = MovieClipManager.getInstance().getMovieClip("buyBtnMc");
		mBtnBuyMc.setPosition(270, 45);
		addActor(mBtnBuyMc);
	}
	
	private ITimerTaskHandle iTimer = new ITimerTaskHandle() {
		public void onTimerHandle(TaskData arg0) {
			// Skips show when the window already has a parent, so a timer firing while it is open
			// does not rebuild it.
			if (getParent() == null) {
				show();
			}
		}
	};
	
	public void showWnd(){
		TimerManager.getInstance().addTimer("mProduct", iTimer, 1, 300);
	}
	
	private void initMc(){
		fingerMc = MovieClipManager.getInstance().getMovieClip("fingerMc");
		fingerMc.setPosition(270, 45);
		addActor(fingerMc);
	}
	
	private void addTuiGuang(){
		mSong.setPosition(210, 157);
		addActor(mSong);
	}
	
	/**
	 * shenHe 1 hides the check mark and drops the finger clip and mSong; 2 shows the check mark
	 * and a new finger clip; 0 also adds mSong and the claim texture. Other values leave the
	 * previous state. setChannel and btnType run afterwards, so PayMrg.bnt decides the final
	 * button texture.
	 */
	private void setBtnBuy(){
		if (PayMrg.shenHe == 1) {//关闭
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
			mBtnGou.setVisible(false);
			if (fingerMc != null) {
				delMc(fingerMc);
			}
			if (mSong != null) {
				removeActor(mSong);
			}
		}else if (PayMrg.shenHe == 2) {//半透
			mBtnGou.setVisible(true);
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
			initMc();
			if (mSong != null) {
				removeActor(mSong);
			}
		}else if (PayMrg.shenHe == 0) {//正常
			mBtnBuy.setTexture("wnd/ff_bt_lq.png");
			mBtnGou.setVisible(true);
			initMc();
			addTuiGuang();
		}
		setChannel();
		btnType();
	}
	
	private void btnType(){
		if (PayMrg.bnt == 1) {
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
		}else {
			mBtnBuy.setTexture("wnd/ff_bt_lq.png");
		}
	}
	
	private void setChannel(){
		// initPrice returns null for ids it does not know; 1012 is present in every channel set.
		mTipText.setTexture(PayPrice.getInstance().initPrice(1012));
		if (PayMrg.definition == 2) {
			mTipText.setPosition(223, -100);
		}else if (PayMrg.definition == 3) {
			mTipText.setPosition(0, -210);
		}else if (PayMrg.definition == 4) {
			mTipText.setPosition(155, 515);
		}else {
			mTipText.setPosition(129, 91);
		}
	}

	@Override
	public void hide() {
		super.hide();
		// Cancels a pending showWnd timer so that a scheduled show cannot reopen the window right
		// after it closes.
		TimerManager.getInstance().removeTime("mProduct");
		if (fingerMc != null) {
			delMc(fingerMc);
		}
		if (mSong != null) {
			removeActor(mSong);
		}
		if (mBtnBuyMc != null) {
			mBtnBuyMc.remove();
			delMc(mBtnBuyMc);
			// Cleared so that the next show creates a fresh clip through playBtnMc.
			mBtnBuyMc = null;
		}
		FightManager.getInstance().continueGame();
		removeEvent();
		// Runs last, after the fight resumes, so any scene change or follow-up popup starts from
		// the restored state.
		PayMrg.getInstance().setSceneState();
	}
	
	private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>() {
		public void onEventCallBack(final TouchEvent e) {
			// The press shrinks the target to 0.9 over 0.1s and back over 0.1s, and the click
			// handler runs only after both steps, about 0.2s after the touch.
			e.getListenerTarget().addAction(
					Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
							Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable() {
								@Override
								public void run() {
									MusicManager.playSound("audio/click.mp3");
									if (e.getListenerTarget() == mBtnClose) {
										phoneGame.getInstance().getHandle(1012,1);
										hide();
									}else {
										// Buying leaves the window open; only the close button
										// calls hide.
										phoneGame.getInstance().getHandle(1012,2);
										phoneGame.getInstance().buyItem(1012);
									}
								}
							})));
		}
	};
	
}
