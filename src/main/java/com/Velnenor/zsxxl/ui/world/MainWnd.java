/*
 * Runs the world map screen as a single shared UI sprite. Each show() unlocks GuanData entries
 * whose thresholds are met, lays out one GuanUI per entry, refreshes the player-level display and
 * places an arrow over the current entry; hide() returns those GuanUI objects to ObjPool. Two
 * shared callbacks handle touches: onTouchUp serves GuanUI taps and the top function buttons, and
 * onTouchListener serves the VIP, pack, more-game and about buttons. Tapping an open GuanUI with
 * GameValue.TILI above zero stores its id in guan, spends one TILI and plays a fly clip whose
 * callback, beginGame, switches to FightState with that id.
 */
package com.velnenor.zsxxl.ui.world;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.display.UISpriteManager;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.Fun;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanData;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.MallDataMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.gameState.FightState;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.exchange.ExchangeWnd;
import com.velnenor.zsxxl.ui.guide.SceneGuide;
import com.velnenor.zsxxl.ui.loginReward.LoginReward;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.TiliWnd;
import com.velnenor.zsxxl.ui.pay.VipWnd;
import com.velnenor.zsxxl.ui.pay.menu.ActivityMenu;
import com.velnenor.zsxxl.ui.phone.ServicePhone;
import com.velnenor.zsxxl.ui.rank.RankWnd;
import com.velnenor.zsxxl.ui.set.SettingWnd;

import java.util.HashMap;
import java.util.Map;

//大世界
public class MainWnd extends UISprite
{
	/**
	 * Created on the first getInstance call and reused afterwards; the null check uses no locking.
	 */
	private static MainWnd _mInstance = null;
	
	public DisplayObjectContainer guanContan = new DisplayObjectContainer();
	//关卡
	private Map<Integer,GuanUI> guanMap = new HashMap<Integer,GuanUI>();
	
	/**
	 * Arrow clip over the current entry, created on each show() by initArrow and released by
	 * delMaxScoreMc, which nulls it so later calls skip it.
	 */
	private MovieClip mArrow;
	/**
	 * Counts returns from a game in payData. The pay UI is offered only while it is odd, so on the
	 * 1st, 3rd and 5th return but not the 2nd or 4th; it advances even when PayMrg.shenHe is 1.
	 */
	private int inNum = 1;
	public static MainWnd getInstance()
	{
		if(_mInstance == null)
		{
			_mInstance = new MainWnd();
		}
		return _mInstance;
	}
	private Sprite_m _mBtnVip;
	private MovieClip _mBtnRank;
	private Sprite_m mNoOpen;
	/**
	 * Handed to the clip started in palyTiLiFly; when the clip invokes it, beginGame runs with the
	 * id already held in guan.
	 */
	private IEventCallBack<Event> onPlayCallBack = new IEventCallBack<Event>() {
		
		@Override
		public void onEventCallBack(Event e) 
		{
			beginGame();
		}
		
	};
	
	/**
	 * Id of the tapped GuanUI, parsed from the actor name that addGuan sets to the entry index;
	 * beginGame reads it, so it must be set before the fly clip calls back.
	 */
	private int guan = 0;
	/**
	 * Registered as touchUp on the MainFunUI buttons and as TouchDown on every GuanUI. While the
	 * ActivityMenu pack is open, any touch only closes it.
	 */
	private IEventCallBack<TouchEvent> onTouchUp = new IEventCallBack<TouchEvent>() {
		
		@Override
		public void onEventCallBack(TouchEvent e) 
		{
			if (ActivityMenu.isOpenPack()) {
				ActivityMenu.getInstance().hideOrShow();
			} else {
				// 短暂禁用触摸，500毫秒后恢复
				if (e.getTarget() instanceof GuanUI
						&& GuanDataMgr.getInstance().getLockGuan(Integer.parseInt(e.getListenerTargetName())) == 1
						&& GameValue.TILI > 0) {
					guan = Integer.parseInt(e.getListenerTargetName());
					// Blocks touches on the whole screen for 500 ms so repeated taps during the
					// tap animation are ignored; this happens only when the same lock and TILI
					// checks as the run block below pass, and the "time" timer re-enables touch.
					MainWnd.this.setTouchable(Touchable.disabled);
					TimerManager.getInstance().addTimer("time",
							new ITimerTaskHandle() {

								@Override
								public void onTimerHandle(TaskData data) {
									MainWnd.this
											.setTouchable(Touchable.enabled);
								}
							}, 1, 500);
				}

				// Both branches act only after a 0.2 s scale pulse, down to 0.9 for a GuanUI and
				// 0.8 for the other buttons.
				if (e.getTarget() instanceof GuanUI) {
					((Actor) e.getTarget()).addAction(Actions.sequence(
							Actions.scaleTo(0.9f, 0.9f, 0.1f),
							Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

								@Override
								public void run() {
									// Parsed again here because the earlier assignment happens
									// only when the lock and TILI checks pass.
									guan = Integer.parseInt(e.getListenerTargetName());
									// A lock value of 1 marks an entry as open; any other value
									// shows the unlock window for that id instead.
									if (GuanDataMgr.getInstance().
											getLockGuan(guan)==1) {
										if(GameValue.TILI>0)
										{
											// TILI is spent here, before the fly clip runs and
											// before the fight starts, and the top bar count is
											// refreshed at once.
											GameValue.TILI--;
											MainTopUI.getInstance().freshTiLiNum();
											palyTiLiFly();
										}else
										{
											Fun.echoMsg("体力不足");
											// With shenHe at 1 a floating text is shown; otherwise
											// the TiliWnd purchase window opens.
											if (PayMrg.shenHe == 1) {
												MallDataMgr.getInstance().flyText(RoleType.tili);
											}else
											{
												// 提示购买体力
												TiliWnd.getInstance().show();
											}
											
										}
										
									} else {
										UnlockSecenNewWnd.getInstance().showData(guan);
									}
								}
							})));
				} else {
					((Actor) e.getTarget()).addAction(Actions.sequence(
							Actions.scaleTo(0.8f, 0.8f, 0.1f),
							Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
					
								@Override
								public void run() {
								
									// Targets are matched by identity against the MainFunUI
									// buttons; a target that matches none of them does nothing.
									if(e.getTarget() == _mRankingBnt)
									{
										ActivityMenu.getInstance().hideOrShow();
									}else
									if(e.getTarget() == _mSetBnt)
									{
										SettingWnd.getInstance().show();
									}else
									if(e.getTarget() == _mKeFuBnt)
									{
										ServicePhone.getInstance().show();
									}else
									if(e.getTarget() == _mExchangeBnt)
									{
										ExchangeWnd.getInstance().show();
									}else
									if(e.getTarget() == _mPropBnt)
									{
										ProductBrowseWnd.getInstance().show();
									}
								}
							})));
				}
			}
			
		}
	
	};

	//上面功能按钮
	UISprite _mFunUISp = UISpriteManager.getInstance().getUISprite("MainFunUI");
	/**
	 * Looked up in the shared MainFunUI sprite during field initialization, before the constructor
	 * body adds listeners to them; each cast throws ClassCastException if the actor is not a
	 * Sprite_m.
	 */
	private Sprite_m _mRankingBnt = (Sprite_m)_mFunUISp.findActor("RankingBnt");
	private Sprite_m _mKeFuBnt = (Sprite_m)_mFunUISp.findActor("KeFuBnt");
	private Sprite_m _mExchangeBnt = (Sprite_m)_mFunUISp.findActor("ExchangeBnt");
	private Sprite_m _mSetBnt = (Sprite_m)_mFunUISp.findActor("SetBnt");
	private Sprite_m _mPropBnt = (Sprite_m)_mFunUISp.findActor("PropBnt");
	
	/**
	 * Compares getListenerTarget, the actor that holds the listener, not the touched child.
	 */
	private IEventCallBack<TouchEvent> onTouchListener = new IEventCallBack<TouchEvent>() {

		@Override
		public void onEventCallBack(TouchEvent e) {
			if (ActivityMenu.isOpenPack()) {
				ActivityMenu.getInstance().hideOrShow();
			} else {
				if (e.getListenerTarget() == _mBtnVip) {
					addBtnActicon(_mBtnVip);
					VipWnd.getInstance().show();
				} else if (e.getListenerTarget() == _mBtnRank) {
					
					// The pack button reacts only while PayMrg.isSepTime is true.
					if (PayMrg.isSepTime) {
						addBtnActicon(_mBtnRank);
						RankWnd.getInstance().show();
					}
				}else if(e.getListenerTarget() == btnMoreGame)
				{
					addBtnActicon(btnMoreGame);
					phoneGame.getInstance().getMoreGame();
				}else if(e.getListenerTarget() == btnAbout)
				{
					addBtnActicon(btnAbout);
					AboutWnd.getInstance().show();
				}
			}
			
		}
	};
	private SeriesSprite _mPlayLv;
	private SeriesSprite _mLvNum;
	private SeriesSprite _mLvMaxNum;
	private Sprite_m _mLvXie;
	private Sprite_m btnMoreGame;
	private Sprite_m btnAbout;
	/**
	 * Runs once through getInstance, so the listeners added here are registered once. The
	 * listeners on _mBtnVip and _mBtnRank are added again on each show() path.
	 */
	private MainWnd()
	{
		super(MainBg.getInstance(),"MainWnd");
		
		_mRankingBnt.addEventListener("touchUp", onTouchUp);
		_mKeFuBnt.addEventListener("touchUp", onTouchUp);
		_mExchangeBnt.addEventListener("touchUp", onTouchUp);
		_mSetBnt.addEventListener("touchUp", onTouchUp);
		_mPropBnt.addEventListener("touchUp", onTouchUp);
		
		addActor(guanContan);
		
		_mPlayLv = SeriesSprite.getObj();
		addActor(_mPlayLv);
		
		_mLvNum = SeriesSprite.getObj();
		addActor(_mLvNum);
		
		_mLvMaxNum = SeriesSprite.getObj();
		addActor(_mLvMaxNum);
		
		_mLvXie = Sprite_m.getSprite_m("numbers/bxie.png");
		addActor(_mLvXie);
		
		btnMoreGame = Sprite_m.getSprite_m("wnd/zj_bt_gdyx.png");
		btnAbout = Sprite_m.getSprite_m("wnd/zj_bt_gy2.png");
		
		addActor(btnMoreGame);
		addActor(btnAbout);
		btnMoreGame.setPosition(360, 90 );
		btnAbout.setPosition(5, 90 );
		btnMoreGame.addEventListener("TouchDown", onTouchListener);
		btnAbout.addEventListener("TouchDown", onTouchListener);
		initVip();
	}
	
	/**
	 * The order matters: isOpenRank creates _mBtnRank before playMc, unlockGuan updates lock
	 * states before addGuan lays out the entries, and payData runs after the screen is built.
	 */
	@Override
	public void show() 
	{
		super.show();
		MusicManager.playWorldBgMusic();
		isOpenRank();
		
		unlockGuan();
		
		MainTopUI.getInstance().show();
		// Added again on each show because hide() removes the shared MainFunUI sprite.
		addActor(_mFunUISp);
		
		playMc();
		
		addGuan();
		
		freshPlayLv();
		
		if (GameValue.mVipLv == 1) {
			removeVip();
		}
		

		setTach();
		
			payData();
		
		btnMoreGame.setVisible(GameValue.IsShowAbout);
		SceneGuide.getInstance().show();
		SceneGuide.getInstance().setTipPos(GuanDataMgr.mCurrMax + 1);
		initArrow(FightManager.mCurrGuan);
	  if(GameValue.isShowBb){
		  AboutWnd.getInstance().show();
		  GameValue.isShowBb=false;
	  }
	}
	/**
	 * Indexes 2, 3 and 4 map to y 531, 373 and 215, which are 158 apart, the same row step addGuan
	 * uses. Any other index, including 1, maps to 689.
	 */
	private void initArrow(int index){
		mArrow = MovieClipManager.getInstance().getMovieClip("upMc");
		if(index == 2){
			mArrow.setPosition(291, 531);
		}else if(index == 3){
			mArrow.setPosition(291, 373);
		}else if(index == 4){
			mArrow.setPosition(291, 215);
		}else{
			mArrow.setPosition(291, 689);
		}
		addActor(mArrow);
		
		// Delayed like the 500 ms timer above, here by 100. It rolls the current entry's score up
		// to its stored maximum if that entry exists in guanMap.
		TimerManager.getInstance().addTimer("aa", new ITimerTaskHandle() {
			
			@Override
			public void onTimerHandle(TaskData data) 
			{
				if (guanMap.containsKey(FightManager.mCurrGuan)) {
					int maxScore = GuanDataMgr.getInstance().getGuanMaxScore(FightManager.mCurrGuan);
					guanMap.get(FightManager.mCurrGuan).RollScore(maxScore);
				}
			}
		}, 1, 100);
		// Id 5 falls into the default branch, so the arrow is removed right after it is added.
		if (FightManager.mCurrGuan == 5) {
			delMaxScoreMc();
		}
	}
	/**
	 * Does nothing once mArrow is null; hide() also calls it.
	 */
	public void delMaxScoreMc(){
		if(mArrow != null){
			mArrow.remove();
			delMc(mArrow);
			 mArrow = null;
		}
	}

	/**
	 * After a return from a game (GuanDataMgr.isGameBack), offers pay UI 3 when inNum is odd
	 * unless shenHe is 1, then clears the flag so a later show without a game is not counted.
	 */
	private void payData() {
		if(GameValue.mIsPop == 1)
		{
			int jjjj = PayMrg.shenHe;
		}
	
		if(GuanDataMgr.isGameBack)
		{
			if (PayMrg.shenHe == 1) {
			
			}else
			{
				if(inNum%2!=0)
				PayMrg.getInstance().showPayUI(3);
			}
			inNum++;
			GuanDataMgr.isGameBack = false;
		}
		// Saved so the popup flag persists.
		GameValue.mIsPop = 1;
		GameValue.getInstance().savePreferencesData();
		
		// LoginReward is shown only while GameValue.isShow is false; the flag is saved at once, so
		// it appears once until that preference is reset.
		if(!GameValue.isShow)
		{
			LoginReward.getInstance().show();
			GameValue.isShow = true;
			GameValue.getInstance().savePreferencesData();
		}
	
	
	
	}

	private void playMc() 
	{
		// Hides the VIP button when mVipLv is 1.
		if(GameValue.mVipLv == 1)
		{
			_mBtnVip.setVisible(false);
		}
		
		_mBtnVip.setPosition(240, 758);
		_mBtnVip.addEventListener("TouchDown", onTouchListener);
		
		showPackIcon();
	}

	private void initVip() 
	{
		_mBtnVip = Sprite_m.getSprite_m("wnd/tb_vip2.png");
		addActorAt(10, _mBtnVip);
	}
	/**
	 * When libaoIcon is not 1, replaces any earlier overlay with a new one and disables
	 * RankingBnt, which otherwise toggles ActivityMenu.
	 */
	public void showPackIcon(){
		if(PayMrg.libaoIcon != 1){
			if(mNoOpen != null)
				mNoOpen.remove();
			mNoOpen = Sprite_m.getSprite_m("wnd/tb_wkf.png");
			mNoOpen.setPosition(8, 60);
			addActor(mNoOpen);
			_mRankingBnt.setTouchable(Touchable.disabled);
		}
	}
	public void delPackMc()
	{
		if(_mBtnRank != null)
		{
			_mBtnRank.remove();
			delMc(_mBtnRank);
			_mBtnRank = null;
		}
	}

	/**
	 * Entries that are already open are skipped. For unLockType 1 the value from getMaxScore is
	 * compared with unLockNum; any other type compares playerLV. For example, an entry with type 1
	 * and unLockNum 3 opens once getMaxScore returns 3 or more.
	 */
	private void unlockGuan() 
	{
		
		int maxGuan =  GuanDataMgr.getInstance().getMaxScore(); 
		
		for (GuanData data : GuanDataMgr.getInstance().getGuanMap().values()) {
			if(GuanDataMgr.getInstance().getLockGuan(data.guanId) == 1)
				continue;
			if(data.unLockType == 1)//通过关卡解锁
			{
				
				if(maxGuan >=  data.unLockNum)
				{
					GuanDataMgr.getInstance().setLockGuan(data.guanId);
					// Opening entries 2, 3 and 4 also sets mBuyFlame, mBuyBomb and mBuyRainbow to
					// 1; all are saved once after the loop.
					if (data.guanId == 2) {
						GameValue.mBuyFlame = 1;
					}else
					if (data.guanId == 3) {
						GameValue.mBuyBomb = 1;
					}else
					if (data.guanId == 4) {
						GameValue.mBuyRainbow = 1;
					}
					
				}
			}else//等级解锁
			{
				if(GameValue.playerLV >= data.unLockNum)
				{
					GuanDataMgr.getInstance().setLockGuan(data.guanId);
					if (data.guanId == 2) {
						GameValue.mBuyFlame = 1;
					}else
					if (data.guanId == 3) {
						GameValue.mBuyBomb = 1;
					}else
					if (data.guanId == 4) {
						GameValue.mBuyRainbow = 1;
					}
				}
			}
		}
		
		GameValue.getInstance().savePreferencesData();
	}
	public void removeVip() {
		
	}


	/**
	 * Fetches a new packIconMc clip on every call and adds it hidden. It also makes the wkf actor
	 * untouchable.
	 */
	public void isOpenRank()
	{
		_mBtnRank = MovieClipManager.getInstance().getMovieClip("packIconMc");
		_mBtnRank.setPosition(465, 818);
		
		
		
		_mBtnRank.addEventListener("TouchDown", onTouchListener);
		addActor(_mBtnRank);
		_mBtnRank.setVisible(false);
		_mFunUISp.findActor("wkf").setTouchable(Touchable.disabled);
		
		if (PayMrg.isSepTime) {
			_mFunUISp.findActor("wkf").setVisible(false);
		}else
		{
			_mFunUISp.findActor("wkf").setVisible(true);
			_mFunUISp.findActor("wkf").setPosition(414, 810);
		
		}
		
		// This leaves wkf hidden in both branches; the branch only changes its position when
		// isSepTime is false.
		_mFunUISp.findActor("wkf").setVisible(false);
	}
	
	/**
	 * The large level number is centered on x 153. The small one is right-aligned at x 118, where
	 * the slash sits, and the maximum starts at x 133.
	 */
	public void freshPlayLv()
	{
		_mPlayLv.setDisplay(GameUtils.getAssetUrl(2, GameValue.playerLV));
		_mPlayLv.setPosition(153 - _mPlayLv.getWidth() *0.5f , 841);
		
		_mLvNum.setDisplay(GameUtils.getAssetUrl(2, GameValue.playerLV),-2);
		_mLvNum.setPosition(118 -_mLvNum.getWidth() ,812);
		
		_mLvMaxNum.setDisplay(GameUtils.getAssetUrl(2, GameValue.playerMaxLV),-2);
		_mLvMaxNum.setPosition(133 ,812);
		
		_mLvXie.setPosition(118, 812);
		// For example, level 5 of 20 gives sc 0.25 and a star x of 76.25. The mask width then
		// works back to sc times the bar width, a quarter of the bar. At level 0 the bar is
		// hidden.
		float sc = (float)GameValue.playerLV/GameValue.playerMaxLV;
		findActor("ProgressBar").setOrigin(0,0);
			findActor("star").setX(165*sc + 35);
			findActor("star").setVisible(false);
		int maskWidth = (int) (((findActor("star").getX() - 35) / 165) * findActor("ProgressBar").getWidth());
		((Sprite_m) findActor("ProgressBar")).setMask(0, 0, maskWidth, 50);
		if (sc == 0) {
			findActor("ProgressBar").setVisible(false);
		}else
		{
			findActor("ProgressBar").setVisible(true);
		}
	}
	/**
	 * Fills ids 1 through the map size, so GuanDataMgr must hold contiguous ids from 1. Each
	 * GuanUI is reused from guanMap or taken from GuanUI.getGuanUI.
	 */
	public void addGuan()
	{
		 for (int i = 1; i < GuanDataMgr.getInstance().getGuanMap().size()+1; i ++) {
			 GuanUI guan;
			 if (!guanMap.containsKey(i)) {
				 guan = GuanUI.getGuanUI();
				 guanMap.put(i, guan);

			 } else 
			 {
				 guan = guanMap.get(i);
			 }
			 // The name is the id string that onTouchUp parses back, and the centered origin makes
			 // the tap pulse scale around the middle.
			 guan.setName(""+i);
			 guan.setOrigin(guan.getWidth() * 0.5f, guan.getHeight() * 0.5f);
			 guan.showData(GuanDataMgr.getInstance().getGuanData(i));
			 // Rows are 158 apart: id 1 sits at y 599.65, id 2 at 441.65 and id 3 at 283.65.
			 guan.setPosition(15, 599.65f - ( (i - 1) * 158));
			 guan.addEventListener("TouchDown", onTouchUp);
		 }
		 
		 SceneGuide.getInstance().setTipPos(GuanDataMgr.mCurrMax + 1);
	}
	
	@Override
	public void hide() 
	{
		super.hide();
		
		MainTopUI.getInstance().hide();
		
		if(_mBtnRank != null)
			delMc(_mBtnRank);
		
		_mFunUISp.remove();
		// GuanUIs go back to ObjPool and the map is cleared, so the next addGuan fetches fresh
		// ones.
		for (GuanUI guan : guanMap.values()) {
			guan.remove();
			ObjPool.getInstance().addPool(guan);
		}guanMap.clear();
		
		SceneGuide.getInstance().hide();
		// ActivityMenu is hidden only if it is currently attached.
		if (ActivityMenu.getInstance().getParent() != null) {
			ActivityMenu.getInstance().hide();
		}
		delMaxScoreMc();

	}
	private void palyTiLiFly() 
	{
		MusicManager.playSound("audio/pop_star.mp3");

		// The clip name carries the id, so guan 3 plays "mcTiLiFly3". It goes on the tip layer so
		// it draws above this screen.
		MovieClip begin = MovieClipManager.getInstance()
				.getMovieClip("mcTiLiFly"+guan, false, onPlayCallBack);

		begin.setIsAutoClean(true);
		begin.setPosition(23.5f, 931.5f);
		UIManager.getInstance().getTipLay().addActor(begin);
	}
    /**
     * Sets gameMode and mCurrGuan before switching state, so FightState and a later initArrow read
     * this id.
     */
    private void beginGame()
	{
		FightManager.gameMode = 1;
		FightManager.mCurrGuan = guan;
		phoneGame.getInstance().setGameState(FightState.getInstance());
	}

	public void setTach()
	{
		// show() calls this so the screen accepts touches even if onTouchUp left them disabled.
		setTouchable(Touchable.enabled);
	}
	public void playLock()
	{
		MovieClip mc  = MovieClipManager.getInstance().getMovieClip("UnLockGuanMC", false);
		addActor(mc);
		mc.setPosition( 270, 480);
	}
	/***
	 * 按钮缩放效果
	 * */
	private void addBtnActicon(Actor at)
	{
		// Clearing first makes a quick second tap restart the pulse instead of queuing behind the
		// first.
		at.clearActions();
		at.addAction(
				Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f), Actions.scaleTo(1f, 1f,0.1f)));
	}
}
