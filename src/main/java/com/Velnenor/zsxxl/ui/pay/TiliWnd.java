/*
 * Shows a pay popup for item 1008 as a lazily created singleton window. showWnd starts a timer
 * named "mTili", and its callback calls show only while the window has no parent. show returns at
 * once unless PayMrg allows item 1008. Otherwise it pauses the fight, sets textures, registers one
 * shared touch listener on the close and buy buttons, and picks the buy button look and tip
 * position from PayMrg.shenHe and PayMrg.definition. hide undoes each of these steps, so every
 * show should be paired with a hide.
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

public class TiliWnd extends FrameWnd
{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static TiliWnd mInstance;
	public static TiliWnd getInstance()
	{
		if (mInstance == null) {
			mInstance = new TiliWnd();
		}
		return mInstance;
	}
	private Sprite_m mBtnClose;
	private Sprite_m mBtnBuy;
	private Sprite_m mTitle;
	private Sprite_m mContext;
	private Sprite_m mTipText;
	private MovieClip mBtnBuyMc;
	private MovieClip fingerMc;
	private Sprite_m  mSong;
	public TiliWnd()
	{
		super(UIManager.getInstance().getCapLay(), "payInfoWnd",UIShowType.NONE,UILayFixType.Custom,true);
		// Centres the window horizontally on the UI layer, e.g. a layer 720 wide and a window 540
		// wide give x = (720 - 540) * 0.5 = 90.
		setPosition((UIManager.UILayWidth-getWidth())*0.5f, 210);
		
		// These lookups depend on the "payInfoWnd" layout naming actors btnClose, btnBuy,
		// payContext, TitleText and tipText.
		mBtnClose = (Sprite_m)findActor("btnClose");
		mBtnBuy=(Sprite_m)findActor("btnBuy");
		
		mContext=(Sprite_m)findActor("payContext");
		mTitle=(Sprite_m)findActor("TitleText");
		mTipText=(Sprite_m)findActor("tipText");
		// Built once here, but added to the window only by addTuiGuang when shenHe is 0.
		mSong=Sprite_m.getSprite_m("wnd/ff_zt_song.png");
	}
	private void addEvent()
	{
		mBtnClose.addEventListener("TouchDown", OnListener);
		mBtnBuy.addEventListener("TouchDown", OnListener);
	}
	private void removeEvent()
	{
		mBtnClose.removeEventListener("TouchDown", OnListener);
		mBtnBuy.removeEventListener("TouchDown", OnListener);
	}
	/**
	 * One listener serves both buttons and tells them apart by listener target.
	 */
	private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>()
    {

        @Override
        public void onEventCallBack(final TouchEvent e)
        {
        	// The sound and the close or buy step run only after the 0.1 s shrink and 0.1 s
        	// regrow, so a press takes effect about 0.2 s after touch-down.
        	e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),Actions.scaleTo(1,1, 0.1f),Actions.run(new Runnable()
        	{
				public void run() 
				{
					MusicManager.playSound("audio/click.mp3");
					if(e.getListenerTarget()==mBtnClose)
			    	{
						// getHandle gets 1 for close and 2 for buy, with the same id 1008.
						phoneGame.getInstance().getHandle(1008, 1);
						hide();
			    	}else {
			    		phoneGame.getInstance().getHandle(1008, 2);
			    		phoneGame.getInstance().buyItem(1008);
					}
				}
			})));
        }
    };
    @Override
    public void show()
    {
    	// Returning before any setup means nothing is paused or registered when the gate is
    	// closed.
    	if (!PayMrg.getInstance().IsShowUi(1008)) {
			return;
		}
    	super.show();
    	MusicManager.playSound("audio/dialog.mp3");
    	// Matched by continueGame in hide.
    	FightManager.getInstance().pause();
    	mContext.setTexture("wnd/ff_tllb.jpg");
    	mTitle.setTexture("wnd/ff_zt_tllb.png");
    	addEvent();
    	setStar2(77, 44);
    	setStar3(459, 45);
    	playStar();
    	swapStarLayTo(mBtnBuy);
    	setBtnBuy();
    	playBtnMc();
    	setEdgeAction(3);
    	setEdgePos1(52,220);
    	setEdgePos2(273,20);
    	setEdgePos3(485,230);
    	
    }
    private void playBtnMc()
    {
    	// A clip is fetched on each show, and hide removes it and sets the field back to null.
    	mBtnBuyMc =  MovieClipManager.getInstance().getMovieClip("buyBtnMc");
		mBtnBuyMc.setPosition(270,45);
		addActor(mBtnBuyMc);
    }
    public void showWnd()
    {
    	TimerManager.getInstance().addTimer("mTili", iTimer, 1, 300);
    }
    private void initMc()
    {
    	fingerMc=MovieClipManager.getInstance().getMovieClip("fingerMc");
    	fingerMc.setPosition(270, 45);
    	addActor(fingerMc);
    }
    private void addTuiGuang()
    {
		mSong.setPosition(326, 287);
		addActor(mSong);
    }
    private void setBtnBuy()
    {
    	// shenHe 1 uses the buy texture with no finger clip or mSong, 2 adds the finger clip, and
    	// 0 uses another texture with both finger and mSong. Any other value leaves the button
    	// texture as it was but still runs setChannel.
    	if (PayMrg.shenHe==1) {
    		mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
    		if (fingerMc!=null) {
    			delMc(fingerMc);
    		}
    		if (mSong!=null) {
				removeActor(mSong);
			}
		}else if (PayMrg.shenHe==2) {
			mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
			initMc();
			if (mSong!=null) {
				removeActor(mSong);
			}
		}else if (PayMrg.shenHe==0) {
			mBtnBuy.setTexture("wnd/ff_bt_qd.png");
			initMc();
			addTuiGuang();
		}
    	setChannel();
    }
    private void setChannel()
    {
    	// Values of definition other than 2, 3 and 4 fall through to the default position (89,
    	// 91).
    	mTipText.setTexture(PayPrice.getInstance().initPrice(1008));
    	if (PayMrg.definition==2) {
			mTipText.setPosition(223, 371);
		}else if (PayMrg.definition==3) {
			mTipText.setPosition(0, -210);
		}else if (PayMrg.definition==4) {
			mTipText.setPosition(155, 515);
		}else {
			mTipText.setPosition(89,91);
		}
    }
    
    private ITimerTaskHandle iTimer = new ITimerTaskHandle()
    {
		public void onTimerHandle(TaskData timeTask) 
		{
			// A null parent means the window is not on screen, so a window that is already open is
			// not shown again.
			if (getParent()==null) {
				TiliWnd.this.show();
			}
			
		}
	};
    @Override
    public void hide()
    {
    	super.hide();
    	// Removing the timer by the same name used in showWnd stops it from reopening the window.
    	TimerManager.getInstance().removeTime("mTili");
    	if (fingerMc!=null) {
			delMc(fingerMc);
		}
    	if (mSong!=null) {
    		removeActor(mSong);
		}
    	if (mBtnBuyMc!=null) {
    		mBtnBuyMc.remove();
    		delMc(mBtnBuyMc);
    		mBtnBuyMc=null;
		}
    	FightManager.getInstance().continueGame();
    	removeEvent();
    	// Runs last, after the fight has resumed and the listeners are detached.
    	PayMrg.getInstance().setSceneState();
    }
}
