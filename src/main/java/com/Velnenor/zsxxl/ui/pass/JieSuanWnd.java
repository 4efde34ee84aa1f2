/*
 * Runs the settlement window inside GamePass. The constructor centres the "PassWnd" layout and
 * builds the score, level and coin displays. updataNum, called from GamePass.show, works out the
 * coin and experience gains, starts ScoreRun count-ups and picks the up or down arrow clip.
 * updata(int) works only while isExpPending is set, and moves that experience into level-ups and
 * the level bar. The buttons lead to UpgradeWnd or back to WorldState, and hide() releases the
 * clips through delMc.
 */
package com.velnenor.zsxxl.ui.pass;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.PayHandle;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanData;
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
import com.velnenor.zsxxl.ui.rank.ScoreRun;
import com.velnenor.zsxxl.ui.rank.ScoreRunInterface;

import java.util.ArrayList;

public class JieSuanWnd extends UISprite {

	private static JieSuanWnd mInstance;
	private Sprite_m bestScore,lvBar;
	private SeriesSprite mCurrScore,mMaxScore,mCurrLv,mLvAdd,mJbAdd,mGetJinBi,mScoreAdd;
	private Sprite_m btnScore, btnAgain,mJbIcon;
	private MovieClip mGuangMc,mArrow,mMaxScoreMc;
	private boolean isUpgrade = false;
	private Sprite_m mSpriteMaxScore,mMaxArrow;
	public static JieSuanWnd getInstance() {
		if (mInstance == null) {
			mInstance = new JieSuanWnd();
		}
		return mInstance;
	}
	
	/**
	 * 结算界面
	 */
	public JieSuanWnd() {
		// Using GamePass.getInstance() as the parent creates that singleton first if it is
		// missing. GamePass.show later adds this window again with addActor.
		super(GamePass.getInstance(), "PassWnd");
		this.setPosition((UIManager.UILayWidth - this.getWidth()) * 0.5f,
				(UIManager.UILayHeight - this.getHeight()) * 0.5f);
		initData();
	}
	/**
	 * Runs when maxScoreMc finishes. It shows the stored best score with a 1.3x pulse, releases
	 * the clip and shows the arrow and label that updataNum hid at its start.
	 */
	private IEventCallBack<Event> mEvent2 = new IEventCallBack<Event>() {

		@Override
		public void onEventCallBack(Event e) {
			mMaxScore.setDisplay(GameUtils.getAssetUrl(1, getMaxScore()), -2);
			// (523 - width) * 0.5 centres the number in a 523-wide area, so a 100-wide number
			// starts at x 211.5.
			mMaxScore.setPosition((523 - mMaxScore.getWidth()) * 0.5f, 395);
			mMaxScore.setOrigin(15, 15);
			mMaxScore.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.3f),Actions.scaleTo(1,1,0.3f)));
			mMaxScoreMc.remove();
			mMaxArrow.setVisible(true);
			delMc(mMaxScoreMc);
			mMaxScoreMc = null;
			mSpriteMaxScore.setVisible(true);
		}
	};
	/**
	 * mMaxScore is created here but not added. It is added later by MaxScoreMc or by the
	 * short-of-best branch in updataNum.
	 */
	private void initData(){
		btnAgain = (Sprite_m) findActor("btnAgain");
		btnScore = (Sprite_m) findActor("btnScore");
		lvBar = (Sprite_m) findActor("lvBar");
		bestScore = Sprite_m.getSprite_m("wnd/js_zj.png");
		mJbIcon = Sprite_m.getSprite_m("wnd/z_jb.png");
		mSpriteMaxScore = Sprite_m.getSprite_m("wnd/zj_zg.png");
		mMaxArrow = Sprite_m.getSprite_m("flash/flashRes_jiesuan_jiantou01.png");

		mCurrScore = SeriesSprite.getObj();
		mMaxScore = SeriesSprite.getObj();
		mCurrLv = SeriesSprite.getObj();
		mGetJinBi = SeriesSprite.getObj();
		mScoreAdd = SeriesSprite.getObj();
		mLvAdd = SeriesSprite.getObj();
		mJbAdd = SeriesSprite.getObj();
		
		addActor(mCurrScore);
		addActor(mCurrLv);
		addActor(mGetJinBi);
		addActor(mScoreAdd);
		addActor(mLvAdd);
		addActor(mJbAdd);
		
		addActor(mJbIcon);
		addActor(bestScore);
		addActor(mSpriteMaxScore);
		mSpriteMaxScore.setPosition(209, 451);
		// initData is called only from the constructor, where mGuangMc is still null, so this
		// release does not run there.
		if (mGuangMc != null)
			delMc(mGuangMc);
		mGuangMc = MovieClipManager.getInstance().getMovieClip("jsBgMc");
		mGuangMc.setPosition(270, 530);
		mGuangMc.setScale(2.7f);
		addActor(mGuangMc);
		mMaxArrow.setPosition(393, 387);
		addActor(mMaxArrow);

		addEvent();
		bestScore.setPosition((UIManager.UILayWidth - bestScore.getWidth())* 0.5f,610);
	}
	/**
	 * 加载箭头动画
	 * @param path
	 */
	private void ArrowMc(String path){
		// Releases any current arrow clip before replacing it with the named one at (400, 575).
		if(mArrow != null) delMc(mArrow);
		mArrow = MovieClipManager.getInstance().getMovieClip(path);
		mArrow.setPosition(400, 575);
		addActor(mArrow);
	}
	private void MaxScoreMc(){
		// mMaxScore is added after the clip, so in the scene2d child order the number draws above
		// it.
		mMaxScoreMc = MovieClipManager.getInstance().getMovieClip("maxScoreMc", false, mEvent2);
		mMaxScoreMc.setPosition(262, 415);
		addActor(mMaxScoreMc);
		addActor(mMaxScore);
	}
	
	private boolean IsVip(){
		return GameValue.mVipLv > 0;
	}
	private VipData getVipData() {
		return VipDataMgr.getInstance().getVipData();
	}
	int mJbNum = 0;
	/**
	 * 刷新显示
	 */
	public void updataNum() {
		// The background clip goes back to the pool on hide, so each settlement takes a new one.
		if (mGuangMc == null) {
			mGuangMc = MovieClipManager.getInstance().getMovieClip("jsBgMc");
			mGuangMc.setPosition(270, 530);
			mGuangMc.setScale(2.7f);
			// addActorBefore places the glow behind mMaxArrow so the arrow stays on top.
			addActorBefore(mMaxArrow, mGuangMc);
		}
		mSpriteMaxScore.setVisible(false);
		mMaxArrow.setVisible(false);
		mJbNum = GuanDataMgr.getInstance().getJinBiAdd();
		if(IsVip())
		{
			float vipRate = getVipData().tgJinBiReward/100f;
			// The compound assignment casts back to int. A base of 53 coins with tgJinBiReward 20
			// gives 53 + 10.6 = 63.6, which is stored as 63, so Math.round gets a whole number.
			mJbNum += mJbNum * vipRate;
			mJbNum = Math.round(mJbNum);
		}
		FightManager.mCurrExp = GuanDataMgr.getInstance().getExpAdd();
		// The experience is added to mCurrLvExp at once. isExpPending lets updata carry it into
		// the level bar.
		isExpPending = true;
		GameValue.mCurrLvExp += FightManager.mCurrExp;
		// The sendRank comparison and IsBestScore below run before the first getMaxScore call,
		// which writes the current score. They therefore compare with the best stored before this
		// settlement.
		if(FightManager.gameMode == 2){
			if(PayMrg.isSepTime){
				if(FightManager.mCurrScore > GuanDataMgr.getInstance().getGuanMaxScore(FightManager.mCurrGuan))//打破历史记录
				PayHandle.getInstance().sendRank(FightManager.mCurrScore);
			}
		}
		if(IsBestScore()) bestScore.setVisible(true);
		else bestScore.setVisible(false);
		// Counts the shown score up from 1 on the "iTimer" timer. Once the shown value reaches
		// getMaxScore(), a second run counts mMaxScore up on "iTemr2", the arrow clip is dropped
		// and maxScoreMc plays.
		ScoreRun.getObj().beginRun(1, FightManager.mCurrScore, "iTimer",
				new ScoreRunInterface() {

					@Override
					public void freshNum(int num) {
						MusicManager.playSound("audio/magic.mp3");
						mCurrScore.setDisplay(GameUtils.getAssetUrl(4, num));
						mCurrScore.setPosition(
								(528 - mCurrScore.getWidth()) * 0.5f, 548);
						if (num >= getMaxScore()) {
							ScoreRun.getObj().beginRun(1, getMaxScore(),
									"iTemr2", mInterface);
							if (mArrow != null)
								delMc(mArrow);
							mArrow = null;
							MaxScoreMc();
						}
					}
				});
		ScoreRun.getObj().beginRun(1, mJbNum,"iTimer1",new ScoreRunInterface() {
			@Override
			public void freshNum(int num) {
				MusicManager.playSound("audio/magic.mp3");
				mGetJinBi.setDisplay(GameUtils.getAssetUrl(1, num), -3);
				mGetJinBi.setPosition(
						(523 - mGetJinBi.getWidth()) * 0.5f,195);
				// The coin icon sits 5 pixels right of the number, so a number at x 200 that is 80
				// wide puts the icon at x 285.
				mJbIcon.setPosition(mGetJinBi.getX()+ mGetJinBi.getWidth() + 5, 188);
			}
		});
		// If the run fell short of the best, the best is shown at once with the down arrow and its
		// label. Otherwise the up arrow shows, and mMaxScore appears through the count-up branch
		// above.
		if (FightManager.mCurrScore < getMaxScore()) {
			mMaxScore.setDisplay(GameUtils.getAssetUrl(1, getMaxScore()), -2);
			mMaxScore.setPosition((523 - mMaxScore.getWidth()) * 0.5f, 395);
			ArrowMc("downMc");
			addActor(mMaxScore);
			mSpriteMaxScore.setVisible(true);
		} else {
			ArrowMc("upMc");
		}
		updataLv();
		updataAdd();
	}

	private void updataAdd(){
		// VIP level 1 shows 10 in mScoreAdd, mLvAdd and mJbAdd. Any other level shows 0.
		if(GameValue.mVipLv == 1){
			mScoreAdd.setDisplay(GameUtils.getAssetUrl(2, 10), -3);
			mLvAdd.setDisplay(GameUtils.getAssetUrl(2, 10), -3);
			mJbAdd.setDisplay(GameUtils.getAssetUrl(2, 10), -3);
		}
		else
		{
			mLvAdd.setDisplay(GameUtils.getAssetUrl(2, 0), -3);
			mJbAdd.setDisplay(GameUtils.getAssetUrl(2, 0), -3);
			mScoreAdd.setDisplay(GameUtils.getAssetUrl(2, 0), -3);
		}
		// Right-aligns each number at a fixed edge, so a 40-wide mScoreAdd spans x 373 to 413.
		mScoreAdd.setPosition(413 - mScoreAdd.getWidth(), 520);
		mLvAdd.setPosition(411 - mLvAdd.getWidth(), 288);
		mJbAdd.setPosition(411 - mJbAdd.getWidth(), 189);
	}
	/**
	 * Callback for the second count-up. It redraws and re-centres mMaxScore on each step.
	 */
	private ScoreRunInterface mInterface = new ScoreRunInterface() {

		@Override
		public void freshNum(int num) {
			MusicManager.playSound("audio/magic.mp3");
			mMaxScore.setDisplay(GameUtils.getAssetUrl(1, num), -2);
			mMaxScore.setPosition((523 - mMaxScore.getWidth()) * 0.5f, 395);
		}
	};
	private void updataLv(){
		mCurrLv.setDisplay(GameUtils.getAssetUrl(2, GameValue.playerLV));
		mCurrLv.setPosition(275, 345);
	}
	private GuanData getSceneData() {
		if (FightManager.mCurrGuan == 5)
			return GuanDataMgr.getInstance().getRankData();
		else
			return GuanDataMgr.getInstance().getGuanData(
					FightManager.mCurrGuan);
	}
	/**
	 * Current width of the level bar mask in pixels. mHandle advances it by one per timer tick.
	 */
	int index = 1;
	/**
	 * 经验条升级判定
	 * @param it
	 */
	public void updata(int it){
		// Calls after the experience is applied do nothing, because the whole body depends on
		// isExpPending.
		if(isExpPending){
			RankData mData = RankDataMgr.getInstance().getRankMap(
					GameValue.playerLV);
			// At the top level with enough experience, the mask is opened to 185 pixels and saved,
			// and the pending flag is cleared without animation.
			if(GameValue.playerLV == RankDataMgr.getInstance().getMaxLv() && GameValue.mCurrLvExp >= mData.rankExp){
				lvBar.setOrigin(0, 0);
				lvBar.setMask(0, 0, 185, 50);
				GameValue.getInstance().savePreferencesData();
				updataLv();
				isExpPending = false;
				return;
			}
			// fill is the share of this level's rankExp already held. With fill 0.75 the mask
			// becomes (int)137.25 = 137 pixels wide.
			float fill = GameValue.mCurrLvExp / mData.rankExp;
			// When the bar is full, rankExp is subtracted and playerLV rises, capped at getMaxLv.
			// isExpPending stays set, so the next call handles what is left, possibly over several
			// levels. isUpgrade makes OnAgain open UpgradeWnd.
			if (fill >= 1) {
				GameValue.mCurrLvExp = GameValue.mCurrLvExp- mData.rankExp;
				if(GameValue.playerLV < RankDataMgr.getInstance().getMaxLv())
				GameValue.playerLV++;
				RankDataMgr.getInstance().addLv(GameValue.playerLV);
				updataLv();
				index = 1;
				isUpgrade = true;
			} else {
				updataLv();
				lvBar.setOrigin(0, 0);
				// The mask is set to the final width, then the timer widens it from one pixel,
				// one pixel per tick, up to the same width.
				lvBar.setMask(0, 0, (int)(183 *fill), 50);
				index = 1;
				TimerManager.getInstance().addTimer("mBarTimer", mHandle,
						(int)(183* fill), 1);
				// Saving and clearing the flag happen only once the bar stops on a partial fill.
				GameValue.getInstance().savePreferencesData();
				isExpPending = false;
			}
		} 
		
	}
	/**
	 * Each tick widens the lvBar mask by one pixel, starting from the index that updata reset to
	 * 1.
	 */
	private ITimerTaskHandle mHandle = new ITimerTaskHandle() {
		
		@Override
		public void onTimerHandle(TaskData data) {
			index++;
			lvBar.setMask(0, 0, index, 50);
		}
	};
	/**
	 * Set by updataNum. Cleared by updata when the bar settles or the top level is reached.
	 */
	private boolean isExpPending = false;
	@Override
	public void hide() {
		super.hide();
		// hide() clears the experience gain and the upgrade flag, so the next settlement starts
		// without a pending level-up.
		delMc(mGuangMc);
		delMc(mArrow);
		if(mMaxScoreMc != null) delMc(mMaxScoreMc);
		FightManager.mCurrExp = 0;
		isUpgrade = false;
	}

	private int getMaxScore() {
		// Each call writes the current score through setGuanMaxScore before reading the best score
		// back.
		GuanDataMgr.getInstance().setGuanMaxScore(FightManager.mCurrGuan,
				FightManager.mCurrScore);
		return GuanDataMgr.getInstance().getGuanMaxScore(
				FightManager.mCurrGuan);
	}
	private boolean IsBestScore(){
		int score = GuanDataMgr.getInstance()
				.getGuanMaxScore(FightManager.mCurrGuan);
		return FightManager.mCurrScore > score;
	}
	
	private void addEvent() {
		btnAgain.addEventListener("TouchDown", OnTouchDown);
		btnScore.addEventListener("TouchDown", OnTouchDown);
	}

	private IEventCallBack<TouchEvent> OnTouchDown = new IEventCallBack<TouchEvent>() {

		@Override
		public void onEventCallBack(final TouchEvent e) {
			// Shrinks the pressed button to 0.8 and back, 0.1 s each way, then acts by listener
			// target. btnAgain runs OnAgain and btnScore opens pay UI 14.
			Actor act = (Actor) e.getTarget();
			act.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),
					Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

						@Override
						public void run() {
							if (e.getListenerTarget() == JieSuanWnd.this.btnAgain) {
								OnAgain();
							} else if(e.getListenerTarget() == JieSuanWnd.this.btnScore){
								PayMrg.getInstance().showPayUI(14);
							}
						}
					})));
		}
	};
	private ArrayList<Integer> getLvArr(){
		return RankDataMgr.getInstance().getLvArr();
	}
	/**
	 * 再来一局
	 */
	public void OnAgain() {
		// After a level-up, the first entry of RankDataMgr's level list is removed and passed to
		// UpgradeWnd, so that list must not be empty. ArrayList.remove(0) throws otherwise.
		// Without a level-up, the game returns to WorldState, and mode 2 also opens RankWnd.
		if(isUpgrade){
			UpgradeWnd.getInstance().setRewardLv(getLvArr().remove(0));
			UpgradeWnd.getInstance().show();
		}else{
			GuanDataMgr.isGameBack = true;
			phoneGame.getInstance().setGameState(WorldState.getInstance());
			if(FightManager.gameMode == 2) RankWnd.getInstance().show();
			getInstance().hide();
		}
		// In both cases the earned coins fly from (220, 260) on the tip layer, and the window
		// hides.
		FlyGoods.getObj().playFly(RoleType.jinbi, mJbNum, UIManager.getInstance().getTipLay(), 220, 260);
		hide();
	}

}
