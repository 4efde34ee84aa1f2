/*
 * Shows a pay popup for item 1013 as a singleton window. The constructor builds a half-transparent
 * backdrop, a centred receive button, a title, a tip sprite, and close and check buttons. showWnd
 * disables touch while the window is off screen and starts a timer named "mTongGuan" whose
 * callback calls show if the window still has no parent. show is gated by PayMrg for 1013, scales
 * the window in from 0.1, pauses the fight, adds rotating and star clips, registers the touch
 * listener and builds one item tile per prop entry of PayData 1013. hide removes these again,
 * tiles included, so the next show starts fresh.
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.PayData;
import com.velnenor.zsxxl.data.PayDataMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.ui.frame.FrameWnd;
import com.velnenor.zsxxl.ui.pass.UpgradeProItem;

import java.util.Map;

public class TongGuanWnd extends FrameWnd
{
	private static TongGuanWnd mInstance;
	public static TongGuanWnd getInstance()
	{
		if (mInstance == null) {
			mInstance = new TongGuanWnd();
		}
		return mInstance;
	}
	private Sprite_m mSmakBg;
	private Sprite_m btnReceive;
	private Sprite_m mBtnClose;
	private Sprite_m mTitle;
	private Sprite_m mBtnGou;
	private Sprite_m mTipText;
	private MovieClip mStar;
	private MovieClip mRotate1;
	private MovieClip mRotate2;
	private MovieClip  mBtnBuyMc;
	private MovieClip fingerMc;
	public TongGuanWnd()
	{
		super(UIManager.getInstance().getCapLay(), "upgradeWnd",UIShowType.NONE,UILayFixType.Custom,false);
		setPosition((UIManager.UILayWidth  - getWidth()) * 0.5f, 60);
		// The backdrop is scaled by the layer width and height so one sprite covers the layer.
		// Index 0 puts it behind every other child, and show makes it visible only when
		// PayMrg.isSceneStage is set.
		mSmakBg = Sprite_m.getSprite_m("backBG.png");
		mSmakBg.setPosition(264, 419);
		mSmakBg.getColor().a=0.5f;
		mSmakBg.setScale(UIManager.UILayWidth, UIManager.UILayHeight);
		addActorAt(0, mSmakBg);
		
		btnReceive=(Sprite_m)findActor("btnReceive");
		btnReceive.setTexture("wnd/ff_bt_goumai.png");
		// Centred on the layer width while keeping the y from the layout.
		btnReceive.setPosition((UIManager.UILayWidth  - btnReceive.getWidth()) * 0.5f, btnReceive.getY());
		mTitle=(Sprite_m)findActor("mTitle");
		mTitle.setTexture("wnd/js_tghl.png");
		mTipText = Sprite_m.getSprite_m();
		mTipText.setPosition(89, 91);
		addActor(mTipText);
		
		
		mBtnClose = Sprite_m.getSprite_m("wnd/js_x.png");
        mBtnClose.setPosition(427, 440);
        addActor(mBtnClose);
        // The check button always exists; setBtnBuy decides whether it is visible.
        gou();
	}
	private void gou()
	{	
		mBtnGou=Sprite_m.getSprite_m("wnd/js_gou.png");
		addActor(mBtnGou);
		mBtnGou.setPosition(45, 437);
	}
	/**
	 * Earlier clips go to delMc before new ones are fetched. show then adds rotate2, rotate1 and
	 * star in that order, so the star draws on top.
	 */
	private void initMc()
	{
		if (mStar!=null) {
			delMc(mStar);
		}
		if (mRotate1!=null) {
			delMc(mRotate1);
		}
		if (mRotate2!=null) {
			delMc(mRotate2);
		}
		mStar=MovieClipManager.getInstance().getMovieClip("upgradeStarMc");
    	mRotate1=MovieClipManager.getInstance().getMovieClip("upgradeTop");
    	mRotate2=MovieClipManager.getInstance().getMovieClip("upgradeBtm");
    	mStar.setPosition(258, 410);
    	mRotate1.setPosition(262, 293);
    	mRotate2.setPosition(255, 290);
	}
	/**
	 * Unlike initMc, this also releases the finger clip.
	 */
	private void deleteMc()
	{
		if (mStar!=null) {
			delMc(mStar);
		}
		if (mRotate1!=null) {
			delMc(mRotate1);
		}
		if (mRotate2!=null) {
			delMc(mRotate2);
		}
		if (fingerMc!=null) {
			delMc(fingerMc);
		}
	}
	private void addEvent()
	{
		btnReceive.addEventListener("TouchDown", OnListener);
		mBtnGou.addEventListener("TouchDown", OnListener);
		mBtnClose.addEventListener("TouchDown", OnListener);
	}
	private void removeEvent()
	{
		btnReceive.removeEventListener("TouchDown", OnListener);
		mBtnGou.removeEventListener("TouchDown", OnListener);
		mBtnClose.removeEventListener("TouchDown", OnListener);
	}
	/**
	 * Three buttons share this listener: only mBtnClose closes, and both btnReceive and mBtnGou
	 * lead to buyItem(1013).
	 */
	private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>()
    {

        @Override
        public void onEventCallBack(final TouchEvent e)
        {
        	e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),Actions.scaleTo(1,1, 0.1f),Actions.run(new Runnable()
        	{
				public void run() 
				{
					MusicManager.playSound("audio/click.mp3");
					if(e.getListenerTarget()==mBtnClose)
			    	{
						phoneGame.getInstance().getHandle(1013, 1);
						hide();
			    	}else {
			    		phoneGame.getInstance().getHandle(1013, 2);
			    		phoneGame.getInstance().buyItem(1013);
					}
				}
			})));
        }
    };
    @Override
    public void show()
    {
    	if (!PayMrg.getInstance().IsShowUi(1013)) {
			return;
		}
    	super.show();
		// The scale pivot is (250, 220).
		setOrigin(250, 220);
		setScale(0.1f, 0.1f);
		// The window grows to 1.2 in 0.2 s, then settles to 1.05 and 1 in 0.02 s each, so onShow
		// runs about 0.24 s after show.
		addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f,0.2f),Actions.scaleTo(1.05f,1.05f,0.02f),Actions.scaleTo(1f,1f,0.02f),Actions.run(new Runnable()
		{
			public void run()
			{
				onShow();
			}
		})));
		if (PayMrg.isSceneStage) {
			mSmakBg.setVisible(true);
		}else {
			mSmakBg.setVisible(false);
		}
		// Undoes the touch lock that showWnd sets while the window is off screen.
		setTouchable(Touchable.enabled);
        MusicManager.playSound("audio/dialog.mp3");
        FightManager.getInstance().pause();
		initMc();
        addActor(mRotate2);
    	addActor(mRotate1);
    	addActor(mStar);
    	addEvent();
    	initItem();
    	setBtnBuy();
    	setStar2(76, 141);
    	setStar3(458, 142);
    	playStar();
    	playBtnMc();
    }
    private void playBtnMc()
    {
    	mBtnBuyMc =  MovieClipManager.getInstance().getMovieClip("buyBtnMc");
		mBtnBuyMc.setPosition(270,45);
		addActor(mBtnBuyMc);
    }
    private ITimerTaskHandle iTimer = new ITimerTaskHandle()
    {
		public void onTimerHandle(TaskData timeTask) 
		{
			if (TongGuanWnd.this.getParent()==null) {
				TongGuanWnd.this.show();
			}
			
		}
	};
	public void showWnd()
	{
		// Blocks touches on the detached window until show enables them again.
		if (getParent()==null) {
			setTouchable(Touchable.disabled);
		}
		// hide removes this timer by the name "mTongGuan".
		TimerManager.getInstance().addTimer("mTongGuan", iTimer, 1, 150);
	}
    private void initFingerMc()
    {
    	fingerMc=MovieClipManager.getInstance().getMovieClip("fingerMc");
    	fingerMc.setPosition(264, 45);
    	addActor(fingerMc);
    }
    /**
     * Sets texture, check-button visibility and finger clip from shenHe. btnType runs last, so the
     * receive button texture finally depends only on PayMrg.bnt.
     */
    private void setBtnBuy()
    {
    	if (PayMrg.shenHe==1) {
    		btnReceive.setTexture("wnd/ff_bt_goumai.png");
    		mBtnGou.setVisible(false);
    		if (fingerMc!=null) {
    			delMc(fingerMc);
    		}
		}else if (PayMrg.shenHe==2) {
			btnReceive.setTexture("wnd/ff_bt_goumai.png");
			mBtnGou.setVisible(true);
			initFingerMc();
		}else if (PayMrg.shenHe==0) {
			btnReceive.setTexture("wnd/ff_bt_lq.png");
			mBtnGou.setVisible(true);
			initFingerMc();
		}
    	setChannel();
    	btnType();
    }
    private void btnType()
    {
    	// bnt 1 gives the buy texture and any other value gives the other texture.
    	if (PayMrg.bnt==1) {
    		btnReceive.setTexture("wnd/ff_bt_goumai.png");
    	}else {
    		btnReceive.setTexture("wnd/ff_bt_lq.png");
		}
    }
    private void setChannel()
    {
    	mTipText.setTexture(PayPrice.getInstance().initPrice(1013));
    	if (PayMrg.definition==2) {
			// Centres the tip inside a width of 535, e.g. a tip 300 wide gets x = (535 - 300) *
			// 0.5 = 117.5.
			mTipText.setPosition((535-mTipText.getWidth())*0.5f, 379);
		}else if (PayMrg.definition==3) {
			mTipText.setPosition(0, -60);
		}else if (PayMrg.definition==4) {
			mTipText.setPosition(105, 445);
		}else {
			mTipText.setPosition((535-mTipText.getWidth())*0.5f,91);
		}
    }
    // Hides the close button for a short delay unless shenHe is 1
    private void clearChange()
    {
    	// The timer name is removed before it is added, so a repeated call restarts the 2500 delay
    	// instead of stacking a second timer.
    	if (PayMrg.shenHe!=1) {
    		mBtnClose.setVisible(false);
    		TimerManager.getInstance().removeTime("LoginPackWnd");
			TimerManager.getInstance().addTimer("LoginPackWnd", new ITimerTaskHandle() {
				public void onTimerHandle(TaskData timeTask)
				{
					mBtnClose.setVisible(true);
				}
			}, 1,2500);
		}
	}
    private void initItem() 
    {
    	// i is the tile's place in the map's iteration order and drives the layout in setItemPos.
    	int i=0;
    	PayData mPayData=PayDataMgr.getInstance().getPayData(1013);
    	for (Map.Entry<Integer, Integer> entry : mPayData.propList.entrySet()) 
    	{
    		int id=entry.getKey();
    		int num=entry.getValue();
    		UpgradeProItem mProPItem=new UpgradeProItem(id, num);
    		setItemPos(mProPItem, mPayData.propList.size(), i);
    		mProPItem.updataNum();
    		addActor(mProPItem);
    		i++;
		}
    }
    /**
     * Chooses a layout by tile count. With 3 tiles, x is 120, 220, 320 at y 245. With 4, i=3 gives
     * (282, 290). With 5, tiles 0 to 2 sit on y 285 and i=4 gives (282, 195). Counts above 5 match
     * no branch and keep their default position.
     */
    private void setItemPos(UpgradeProItem mProPItem,int num,int i)
    {
    	if (num==1) {
			mProPItem.setPosition(223, 245);
		}else if (num ==2) {
			mProPItem.setPosition(i*100+175, 245);
		}else if (num==3) {
			mProPItem.setPosition(i*100+120, 245);
		}else if (num <=4) {
			mProPItem.setPosition(i%2*120+162, i/2*90+200);
		}else if (num <=5) {
			if (i<3) {
				mProPItem.setPosition(i*120+102, 285);
			}else {
				mProPItem.setPosition((i-3)*120+162, 195);
			}
		}
    }
    @Override
    public void hide()
    {
    	super.hide();
    	// The clip is detached from its parent, passed to delMc, and the field is set to null so
    	// the next show fetches a new one.
    	if (mBtnBuyMc!=null) {
    		mBtnBuyMc.remove();
    		delMc(mBtnBuyMc);
			removeActor(mBtnBuyMc);
			mBtnBuyMc=null;
		}
    	// The item tiles are made anew on every show.
    	for (int i = getChildren().size - 1; i >= 0; i--) {
    		// Walking from the end keeps the remaining indices valid while children are removed
    		// from the same array.
    		if (getChildren().get(i) instanceof UpgradeProItem)
    			getChildren().get(i).remove();
    	}
    	// Stops the pending "mTongGuan" timer so the window is not reopened after closing.
    	TimerManager.getInstance().removeTime("mTongGuan");
    	FightManager.getInstance().continueGame();
    	removeEvent();
    	deleteMc();
    	// Runs last, after the listeners are detached and the clips deleted.
    	PayMrg.getInstance().setSceneState();
    }
}
