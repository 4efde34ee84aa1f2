/*
 * Shows a level-up reward window that hands out one level's rewards one at a time and then moves
 * on to any further pending levels. On each show it takes three animation clips from the pool,
 * parses the reward list for level mLv into parallel id and count lists, and displays the entry at
 * index together with the level number. Each claim flies the goods out and hides the window, and a
 * timer shows it again for the next entry. The index field and the pending-level queue in
 * RankDataMgr carry the progress between showings, and the last claim of the last pending level
 * ends the sequence instead of re-showing.
 */
package com.velnenor.zsxxl.ui.pass;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.RankData;
import com.velnenor.zsxxl.data.RankDataMgr;
import com.velnenor.zsxxl.data.VipData;
import com.velnenor.zsxxl.data.VipDataMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.gameState.WorldState;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.exchange.FlyGoods;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.rank.RankWnd;

import java.util.ArrayList;

public class UpgradeWnd extends UISprite {
	private static UpgradeWnd mInstance;
	
	public static UpgradeWnd getInstance(){
		if(mInstance == null){
			mInstance = new UpgradeWnd();
		}
		
		return mInstance;
	}
	
	
	/**
	 * Level whose rewards are shown; set from outside through setRewardLv before show, and
	 * advanced internally from the pending-level list once a level's rewards are all claimed.
	 */
	private int mLv;
	private Sprite_m btnReceive;
	private MovieClip fingerMc;
	
	private MovieClip mStar;
	private MovieClip mRotate1;
	private MovieClip mRotate2;
	UpgradeProItem item;
	private SeriesSprite mSerLv;
	public UpgradeWnd() {
		super(UIManager.getInstance().getTopLay(), "upgradeWnd",UIShowType.SCALE);
		
		// Starts at level 1, which the touch handler treats as having nothing to claim.
		mLv = 1;
		index=0;
		mIdArr = new ArrayList<Integer>();
		mNumArr = new ArrayList<Integer>();
		count = false;
		
		setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, 60);
		
		btnReceive = (Sprite_m)findActor("btnReceive");
		btnReceive.setPosition((UIManager.UILayWidth - btnReceive.getWidth()) * 0.5f, btnReceive.getY());
		
		mSerLv = SeriesSprite.getObj();
		addActor(mSerLv);
		
		btnReceive.setTexture("wnd/dh_btn_lq.png");
	}  
	
	private void updataUpgrade(){
		mSerLv.setDisplay(GameUtils.getAssetUrl(8, mLv));
		// Recentred after setDisplay so the width of the newly set level image is used.
		mSerLv.setPosition((getWidth() - mSerLv.getWidth()) * 0.5f, 600);
	}
	
	private void initMc(){
		mStar = MovieClipManager.getInstance().getMovieClip("upgradeStarMc");
		mRotate1 = MovieClipManager.getInstance().getMovieClip("upgradeTop");
		mRotate2 = MovieClipManager.getInstance().getMovieClip("upgradeBtm");
		mStar.setPosition(258,410);
		mRotate1.setPosition(262,293);
		mRotate2.setPosition(255,290);
	}
	@Override
	public void show() {
		super.show();
		
		MusicManager.playSound("audio/level_up.mp3");
		// initMc must run before proInfo, which adds the clips it fetched; proInfo also fills the
		// reward lists that getReceive later reads.
		initMc();
		proInfo();
		updataUpgrade();
		addEvent();
	}
	
	@Override
	public void hide() {
		super.hide();
		// The clips are taken from the pool on every show(), so they must go back on every hide,
		// or they leak and would be added twice; the reward tile is made anew on every show too.
		deleteMc();
		if(item != null)
			item.remove();
		//释放
		if(mIdArr.size() != 0){
			for(int i=0;i<mIdArr.size();i++){
				mIdArr.removeAll(mIdArr);
			}
		}
		if(mNumArr.size() != 0){
			for(int i=0;i<mNumArr.size();i++){
				mNumArr.removeAll(mNumArr);
			}
		}
		// Cancels any pending re-show; getReceive calls hide before it adds this timer, so the
		// timer it starts is not cancelled here.
		TimerManager.getInstance().removeTime("mTimer");
	}
	//释放资源回收MC
	private void deleteMc(){
		mStar.remove();
		mRotate1.remove();
		mRotate2.remove();
		delMc(mStar);
		delMc(mRotate1);
		delMc(mRotate2);
		mStar = null;
		mRotate1 = null;
		mRotate2 = null;

		if(fingerMc!=null){
			fingerMc.remove();	
			delMc(fingerMc);
			fingerMc=null;
		}	
	}
	private void addEvent(){
		btnReceive.addEventListener("TouchDown",OnTouchList);
	}
	
	ArrayList<Integer> mIdArr; 
	ArrayList<Integer> mNumArr;
	private boolean count;
	private int index;
	private void proInfo(){
		// Add order sets drawing order: the rotating clips go under the reward tile and the star
		// over it, because later children draw on top.
		addActor(mRotate2);
		addActor(mRotate1);
		
		SaveProData();
		// Only the entry at index is shown; with rewards 3#50;7#2 and index 1, the tile shows id 7
		// with count 2.
		item = new UpgradeProItem(mIdArr.get(index),mNumArr.get(index));
		item.setPosition((getWidth() - item.getWidth()) * 0.5f+1, 245);
		item.updataNum();
		addActor(item);
		
		addActor(mStar);
		
		// The pointing-finger hint is left out when shenHe is 1; fingerMc then stays null, which
		// deleteMc checks before returning it to the pool.
		if(PayMrg.shenHe != 1){
			fingerMc=MovieClipManager.getInstance().getMovieClip("fingerMc");
			fingerMc.setPosition(270, 37);
			addActor(fingerMc);
		}
	}
	private RankData getProTable(){
		return RankDataMgr.getInstance().getRankMap(mLv);
	}
	
	/**获得升级礼包*/
	private void SaveProData(){
		//释放
		int i;
		if(mIdArr.size() != 0){
			for(i=0;i<mIdArr.size();i++){
				mIdArr.removeAll(mIdArr);
			}
		}
		if(mNumArr.size() != 0){
			for(i=0;i<mNumArr.size();i++){
				mNumArr.removeAll(mNumArr);
			}
		}
		
		// mProArr holds entries separated by ';', each written as id#count, so "3#50;7#2" gives
		// ids [3, 7] and counts [50, 2]. An entry without '#' or with a non-number throws here.
		String[] arr = getProTable().mProArr.split(";");
		for(i=0;i<arr.length;i++){
			String[] mArr = arr[i].split("#");
			mIdArr.add(Integer.valueOf(mArr[0]));
			mNumArr.add(Integer.valueOf(mArr[1]));
		}
	}
	
	
	/**设置奖励等级*/
	public void setRewardLv(int lv){
		mLv = lv;
	}
	
	/**判断Vip是否购买*/
	private boolean IsVip(){
		boolean flag = false;
		
		if(GameValue.mVipLv > 0){
			flag = true;
		}
		
		return flag;
	}
	
	/**获得VIP数据*/
	private VipData getVipData(){
		return VipDataMgr.getInstance().getVipData();
	}
	
	/**获得升级等级数组*/
	private ArrayList<Integer> getLvArr(){
		return RankDataMgr.getInstance().getLvArr();
	}

	private void getReceive(){
		Group tip = UIManager.getInstance().getTipLay();
		int proNum = mNumArr.get(index);
		
		//如果购买了vip并且为Coins,增加vip倍率
		if(IsVip() && mIdArr.get(index) == RoleType.jinbi){
			// tgJinBiReward is a percentage: with 100 coins and a value of 20, the rate is 0.2 and
			// the payout becomes 100 + 20 = 120, cut to an int before rounding.
			float vipRate = getVipData().tgJinBiReward / 100.0f;
			proNum = (int)(proNum + proNum * vipRate);
			proNum = Math.round(proNum);
		}

		FlyGoods.getObj().playFly2(mIdArr.get(index), proNum, tip, 340);
		
		// The index advances before the checks below, so reaching the list size means every entry
		// of this level has been handed out.
		index++;
		
		// Touch stays off until the timer shows the window again, so a quick second tap cannot
		// claim the next entry early; the final branch below turns it back on itself.
		setTouchable(Touchable.disabled);
		
		if(index == mIdArr.size()){
			index = 0;

			// With no pending levels left, the sequence ends: either pay screen 6 opens, or, when
			// shenHe is 1, the game switches to WorldState the same way as the level-1 touch path.
			if(getLvArr().size() == 0){
			if(PayMrg.shenHe != 1){
				PayMrg.getInstance().showPayUI(6);
			}else{
				GuanDataMgr.isGameBack=true;
				phoneGame.getInstance().setGameState(WorldState.getInstance());
				//设置为挑战中
				if(FightManager.gameMode == 2){
					RankWnd.getInstance().show();
				}
				JieSuanWnd.getInstance().hide();	
			}
				hide();
				setTouchable(Touchable.enabled);
				return;
			}else{
			// Pops the next pending level, so the next show parses that level's rewards starting
			// from index 0.
			setRewardLv(getLvArr().remove(0));
			}
		}
		
		hide();
		
		// ITimer shows the window again after this timer, picking up the advanced index or the new
		// level.
		TimerManager.getInstance().addTimer("mTimer", ITimer, 1,300);
		//存储升级等级
		GameValue.getInstance().savePreferencesData();

	}
	private IEventCallBack<TouchEvent> OnTouchList = new IEventCallBack<TouchEvent>(){
		@Override
		public void onEventCallBack(final TouchEvent e) {
			if(e.getListenerTarget() == btnReceive){
				((Actor)e.getTarget()).addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable() {
					@Override
					public void run() {
						// A level of 1 or below has no reward; the tap leaves straight for
						// WorldState, closing JieSuanWnd and this window.
						if(mLv>1){
							getReceive();
						}else{
							GuanDataMgr.isGameBack=true;	
							phoneGame.getInstance().setGameState(WorldState.getInstance());
							//设置为挑战中
							if(FightManager.gameMode == 2){
								RankWnd.getInstance().show();
							}							
							JieSuanWnd.getInstance().hide();
							hide();
						}
					}
				})));
			}
		}
	};
	
	/**
	 * Timer callback that reopens the window for the next entry and restores the touch that
	 * getReceive turned off.
	 */
	private ITimerTaskHandle ITimer = new ITimerTaskHandle() {
		@Override
		public void onTimerHandle(TaskData data) {
				show();
				UpgradeWnd.this.setTouchable(Touchable.enabled);
		}
	};
}
