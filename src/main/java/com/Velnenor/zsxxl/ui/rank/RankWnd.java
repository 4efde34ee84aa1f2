/*
 * A singleton leaderboard window with a "this period" tab (select 1) and a "last period" tab
 * (select 2), each filled from a rank map that the code fills from outside. show() selects tab 1,
 * lays out the rows, turns on scrolling and requests ranks again on a timer. The player's own row,
 * the reward claim for last period's top 20 and the animated rank and score counters (through
 * ScoreRun) are updated each time a tab is filled. Pan and fling gestures scroll the rows inside a
 * clipped container, and update(int) has to be called every frame for a fling to keep moving.
 */
package com.velnenor.zsxxl.ui.rank;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.TextField_M;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.GestureEventFling;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.Fun;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.IPMrg;
import com.velnenor.zsxxl.PayHandle;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.MallDataMgr;
import com.velnenor.zsxxl.data.RankReceiveData;
import com.velnenor.zsxxl.data.RankReceiveMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.gameState.FightState;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.exchange.FlyGoods;
import com.velnenor.zsxxl.ui.guide.SceneGuide;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.TiliWnd;
import com.velnenor.zsxxl.ui.world.MainTopUI;
import com.velnenor.zsxxl.ui.world.MainWnd;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class RankWnd extends UISprite
{
	private static RankWnd _mInstance;
	/**
	 * Clipped viewport set up in show(); scrolling only changes rankUIContain's y inside it, so
	 * rows outside the visible rectangle are cut off.
	 */
	private DisplayObjectContainer maskContain=new DisplayObjectContainer();
	public DisplayObjectContainer rankUIContain=new DisplayObjectContainer();
	/**
	 * Rows keyed by their list index, taken from ObjPool in addRankUI and reused until cleanRank
	 * hands them back to the pool and clears the map.
	 */
	private Map<Integer, RankUI> rankUIMap=new HashMap<Integer, RankUI>();
	
	/**
	 * 0，未知，1，本期排行、2，上期排行
	 */
	public int select=0;
	/*我的排名*/
	public int oneselfRank=0;
	/*我的上一周排名*/
	public int oneselfRankLast=0;
	/**
	 * Read by addRankUI as list.get(i) for i from 0 to size-1, so keys must be 0-based and
	 * contiguous, and entry i is rank i+1; a missing key passes null to RankUI.showData.
	 */
	public Map<Integer, RankData> rankList=new HashMap<Integer, RankData>();
	public Map<Integer, RankData> rankLastList=new HashMap<Integer, RankData>();
	public static RankWnd getInstance()
	{
		if (_mInstance == null)
		{
			_mInstance = new RankWnd();
		}
		return _mInstance;
	}
	
	private RankWnd()
	{
		super(UIManager.getInstance().getTipLay(), "RankWnd", UIShowType.NONE, UILayFixType.Custom, false);

		this.addActor(maskContain);
		maskContain.addActor(rankUIContain);

		_mCloseBnt = (Sprite_m) this.findActor("closeBnt");
		_mBeginBnt = (Sprite_m) this.findActor("beginBnt");
		_mGuiZeBnt = (Sprite_m) this.findActor("guizeBnt");
		_mLastBnt = (Sprite_m) this.findActor("lastBnt");
		_mNowBnt = (Sprite_m) this.findActor("nowBnt");
		this._mCloseBnt.addEventListener("TouchDown", this.onTouchDown);
		this._mBeginBnt.addEventListener("TouchDown", this.onTouchDown);
		this._mGuiZeBnt.addEventListener("TouchDown", this.onTouchDown);
		this._mLastBnt.addEventListener("TouchDown", this.onTouchDown);
		this._mNowBnt.addEventListener("TouchDown", this.onTouchDown);
		// The player's own row is added to the window itself rather than to the masked container,
		// so it stays fixed while the list scrolls.
		_mMySelfRankUI=RankUI.getRankUI();
		addActor(_mMySelfRankUI);
		// The redeem-code image and text are created once here and only attached to the window by
		// displayCode.
		mRedeemNum=new TextField_M("asdf523m", 2);
		_mRedeemCode=Sprite_m.getSprite_m("wnd/ph_zt_dhm.png");
		_mRedeemCode.setPosition(10,90);
		mRedeemNum.setPosition(72, 110);
		mRedeemNum.setWrap(false);
		mRedeemNum.setFontSize(10);
		
	}
/**
 * Does nothing unless last period's rank is 1 to 20; type 1 (current tab) detaches the redeem
 * code, and any other type attaches it, but only when GameValue.duihuan is non-empty.
 */
private void displayCode(int type)
{
	if (oneselfRankLast<=20&&oneselfRankLast>0) 
	{
	if (type==1)
	{
		if (_mRedeemCode!=null)
		{
			removeActor(_mRedeemCode);
		}
		if (mRedeemNum!=null) 
		{
			removeActor(mRedeemNum);
		}	
		mRedeemNum.remove();
		_mRedeemCode.remove();
	}
	else 
	{
		if (!GameValue.duihuan.equals("")) 
		{
			addActor(_mRedeemCode);	
			addActor(mRedeemNum);
			mRedeemNum.setText(GameValue.duihuan);
		}
		
	}
   }
}
/*播放购买按钮动画*/

private MovieClip mBtnBuyMc;

/**
 * Called on every show(); hide() removes the clip and sets the field to null, so the field holds
 * at most the clip from the latest show.
 */
private void playBtnMc()
{
	mBtnBuyMc=MovieClipManager.getInstance().getMovieClip("buyBtnMc");
	mBtnBuyMc.setPosition(265, 56);
	addActor(mBtnBuyMc);
}
	@Override
	public void show()
	{
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
		MainTopUI.getInstance().show();

		// Clears the guide's pointer at the rank button if the guide is on stage.
		if (SceneGuide.getInstance().getParent() != null)
		{
			SceneGuide.getInstance().delRankMc();
		}
		// Turns the start button back on, since it is disabled when a fight starts so a second tap
		// cannot spend stamina twice.
		_mBeginBnt.setTouchable(Touchable.enabled);

		// Uses the saved rank only while no rank has come in yet (oneselfRank still 0).
		if (GameValue.rankOrder>0&&this.oneselfRank==0)
		{
			this.oneselfRank=GameValue.rankOrder;
		}

		// select must be set before changeBnt, which chooses the textures, the list and the
		// redeem-code state from it.
		this.select=1;
		this.changeBnt();
		this.addGestureEvent();
		this.getRank();
		// Visible area from x 20, y 213, 500 wide and 440 high: with rows 72 apart this fits about
		// six rows, the count addRankUI uses for its scroll bound.
		this.maskContain.setMask(20, 213, 500, 440);
		this.maskContain.setX(0);
		playBtnMc();
		if (PayMrg.shenHe != 1)
		{
			PayMrg.getInstance().showPayUI(4);
		}

	}

	/*切换标签*/
	public void changeBnt()
	{
		// Returns the other tab's rows to the pool first so both lists are never shown at once.
		cleanRank();
		if (this.select == 1)
		{
			((Sprite_m)this.findActor("selectBG")).setTexture("wnd/ph_k21.png");
			this._mLastBnt.setTexture("wnd/ph_btn_sq.png");
			this._mNowBnt.setTexture("wnd/ph_btn_bq1.png");
			addRankUI(rankList);
			displayCode(1);
		}
		else if (this.select == 2)
		{displayCode(2);
			((Sprite_m)this.findActor("selectBG")).setTexture("wnd/ph_k22.png");
			this._mLastBnt.setTexture("wnd/ph_btn_sq1.png");
			this._mNowBnt.setTexture("wnd/ph_btn_bq.png");
			addRankUI(rankLastList);
		}
	}

	/*获取数据*/
	private void getRank()
	{
		PayHandle.getInstance().getRank();
		// Requests ranks every 20000 ticks of the timer, but only while the window is attached, so
		// a hidden window sends no requests even though the timer stays registered.
		TimerManager.getInstance().addTimer("rankTime", new ITimerTaskHandle()
		{
			
			@Override
			public void onTimerHandle(TaskData data)
			{
				if (RankWnd.getInstance().getParent() != null)
				{
					PayHandle.getInstance().getRank();
				}

			}
		}, 99999999, 20000);

	}

	private Sprite_m _mCloseBnt;
	private Sprite_m _mBeginBnt;
	private Sprite_m _mGuiZeBnt;
	private Sprite_m _mLastBnt;
	private Sprite_m _mNowBnt;
	private RankUI _mMySelfRankUI;
	private TextField_M mRedeemNum;
	private Sprite_m _mRedeemCode;
	/**
	 * Scroll bounds for rankUIContain's y: start stays 0 and end is set by addRankUI; pan and
	 * fling keep the container between them.
	 */
	int end = 0;
	int start = 0;

	/*添加渲染ui*/
	private void addRankUI(Map<Integer, RankData> list)
	{
		RankData rankData = null;
		// While placing rows this also picks out the player's own entry, the row whose 1-based
		// rank equals oneselfRank (tab 1) or oneselfRankLast (tab 2).
		for (int i = 0; i < list.size(); i++)
		{
			RankUI rank;
			if (!rankUIMap.containsKey(i))
			{
				rank = RankUI.getRankUI();
				rankUIMap.put(i, rank);

			}
			else
			{
				rank = rankUIMap.get(i);
			}

			if (select == 1)
			{
				if (oneselfRank == i + 1)
				{
					rankData = list.get(i);
				}
			}
			else
			{
				if (oneselfRankLast == i + 1)
				{
					rankData = list.get(i);
				}
			}

			rank.showData(list.get(i), false);
			// Row 0 sits at y 647 and each later row 72 lower, so row 5 is at 287; scrolling up by
			// raising the container's y brings lower rows into view.
			rank.setPosition(51, 647 - i * 72);
			rank.setTouchable(Touchable.disabled);
			rankUIContain.addActor(rank);
		}
		// Six rows fit without scrolling; for 10 rows end is (10-6)*73 = 292, so the container can
		// rise by up to 292.
		if (list.size()<=6)
		{
			end=0;
		}	
		else
		{
			end=(list.size()-6)*73;
		}
		
		// Only the current tab plays the rank and score counters and falls back to a made-up row;
		// on the last-period tab a missing entry passes null straight to showData.
		if (select == 1)
		{
			freshNum(rankData);
			showRank(rankData);
		}
		else
		{
			_mMySelfRankUI.showData(rankData, true);
		}
		// Runs the weekly reward check each time a tab is filled.
		getMondayOfThisWeek();
	}

	/*我的排行*/
	private void showRank(RankData rankData)
	{

		// If the player is unranked or not in the list, a row is built with order -1, the device
		// id, the best score of level 5 and the player's city name.
		if (oneselfRank > 0 && rankData != null)
		{
			_mMySelfRankUI.showData(rankData, true);
		}
		else
		{
			RankData rankData1 = new RankData();
			rankData1.order = -1;
			rankData1.IMEI = GameValue.EMEI;
			rankData1.fen = GuanDataMgr.getInstance().getGuanMaxScore(5);
			rankData1.playName = IPMrg.getInstance().getIPName(GameValue.city);
			_mMySelfRankUI.showData(rankData1, true);
		}
		_mMySelfRankUI.setPosition(51, 215);
	}
	/*领奖啦*/
	public void getJiangli()
	{
		
		// Looks up the reward list for last period's rank and leaves if there is none; each prop
		// then gets its own timer named PropTimer0, PropTimer1 and so on.
		RankReceiveData rankReceiveData=RankReceiveMgr.getInstance().getPayData(oneselfRankLast);
		if (rankReceiveData!= null)
		{
			if (rankReceiveData.propList==null) 
			{
				
				return;
			}
		}
		else 
		{
			return;
		}
		int i=0;
		for (java.util.Map.Entry<Integer, Integer> proplists : rankReceiveData.propList.entrySet())
		{  
			try {
			final int key=proplists.getKey();
			final int value=proplists.getValue();
			TimerManager.getInstance().addTimer("PropTimer"+i, new ITimerTaskHandle()
			{
				
				@Override
				public void onTimerHandle(TaskData data)
				{
					FlyGoods.getObj().playFly(key, value,UIManager.getInstance().getTipLay(),230,460);	
				}
			}, 1, 10+i*300);
			i++;
		} 
			catch (Exception e)
			{
			}
	    }
	}
	/*判断这一周领过没有*/
	public void getMondayOfThisWeek()
	{
		// Claims last period's reward at most once per week, and only for ranks 1 to 20.
		if (oneselfRankLast<=20&&oneselfRankLast>0) 
		{
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); after subtracting 1, Sunday's 0 is turned
        // into 7 so the week starts on Monday, and stepping back day_of_week-1 days lands on this
        // week's Monday at the current time of day.
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if(day_of_week == 0 )
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 1);
        long lastweek= c.getTime().getTime()-(86400000L*7);
        // Whole days from the stored week mark to this Monday: a new week gives 14 (or more on
        // first use), which resets the claim flag and stores the Monday a week back; the next call
        // then measures exactly 7, takes the else branch and pays out once.
        int day=(int) ((c.getTime().getTime()-GameValue.lastWeekTime)/(86400000L));
        if (day>7)
		{
        	GameValue.receive=0;
        	GameValue.lastWeekTime=lastweek;
        	GameValue.getInstance().savePreferencesData();
		}
        else 
		{
        	if (GameValue.receive==0)
        	{
        		getJiangli();
        		GameValue.receive=1;
        		GameValue.getInstance().savePreferencesData();
			}
		}
 	 }
   }
  /*刷新*/
	private void freshNum(RankData rankData)
	{

		// The arrow animation compares the saved rank with the new one; a larger number means a
		// lower place, and a saved 0 means no place before.
		if (rankData != null && GameValue.rankOrder != this.oneselfRank)
		{
			
			// Example: a saved rank of 5 and a new rank of 8 plays the down clip, and the counter
			// then runs from 5 to 8.
			if (GameValue.rankOrder > 0 && GameValue.rankOrder < this.oneselfRank)
			{
				MovieClip mc=MovieClipManager.getInstance().getMovieClip("RankDownMc", false);
				addActor(mc);
				mc.setPosition(270, 210);
				
			}
			else if (GameValue.rankOrder == 0 || GameValue.rankOrder > this.oneselfRank)
			{
				MovieClip mc=MovieClipManager.getInstance().getMovieClip("RankUpMc", false);
				addActor(mc);
				mc.setPosition(270, 230);
			}
			
			ScoreRun.getObj().beginRun(GameValue.rankOrder, this.oneselfRank, "freshOrderNum", new ScoreRunInterface()
			{
				@Override
				public void freshNum(int num)
				{
					_mMySelfRankUI.freshOrderNum(num);
				}
			});

			// Stores the shown rank so the arrow and counter run again only when the rank changes.
			GameValue.rankOrder = this.oneselfRank;
			GameValue.getInstance().savePreferencesData();
		}

		// The score counter only runs upward: a lower score from the server neither animates nor
		// overwrites the saved best.
		if (rankData != null && GameValue.rankFen < rankData.fen)
		{
			
			ScoreRun.getObj().beginRun(GameValue.rankFen, rankData.fen, "freshFen", new ScoreRunInterface()
			{
				@Override
				public void freshNum(int num)
				{
					MusicManager.playSound("audio/magic.mp3");
					_mMySelfRankUI.freshFen(num);
				}
			});
			GameValue.rankFen = rankData.fen;
			GameValue.getInstance().savePreferencesData();
		}
	}
	@Override
	public void hide()
	{
		super.hide();
		// Also closes the rules window, stops listening for gestures and returns the rows to the
		// pool, so show() has to lay them out again.
		if (GuizeWnd.getInstance().getParent() != null)
		{
			GuizeWnd.getInstance().hide();
		}
		this.removeGestureEvent();
		cleanRank();
		// Only when the main window is on stage are its pack icon and pay prompt restored.
		if (MainWnd.getInstance().getParent() != null)
		{
			MainWnd.getInstance().showPackIcon();
			if (PayMrg.shenHe != 1)
			{
				PayMrg.getInstance().showPayUI(3);
			}
		}
		if (mBtnBuyMc!=null) 
		{
			mBtnBuyMc.remove();
			delMc(mBtnBuyMc);
			mBtnBuyMc=null;
		}
		
	}

    private void cleanRank()
	{

		// Each row is detached before going back to the pool; clearing the map makes addRankUI
		// take new rows from the pool next time.
		for (RankUI rankUI : rankUIMap.values())
		{
			rankUI.remove();
			ObjPool.getInstance().addPool(rankUI);

		}
		rankUIMap.clear();
	}

	private IEventCallBack<GestureEventPan> ICOnPan = new IEventCallBack<GestureEventPan>()
	{

		@Override
		public void onEventCallBack(GestureEventPan e)
		{
			UtilMath.Vector2Tem.set(e.getX(), e.getY());
			screenToLocalCoordinates(UtilMath.Vector2Tem);
			// Only drags that start inside the list area (local y from 265 to 700) scroll it.
			if (UtilMath.Vector2Tem.y > 265 && UtilMath.Vector2Tem.y < 700)
			{
				float yy = rankUIContain.getY() - e.getDeltaY();
				// A move that would reach start or end is dropped rather than clamped, so the list
				// stops short of the bounds; with six rows or fewer end is 0 and the list cannot
				// be dragged.
				if (yy <= start)
				{
					yy = rankUIContain.getY();
				}
				else if (yy >= end)
				{
					yy = rankUIContain.getY();
				}
				rankUIContain.setY(yy);

			}

		}
	};

	public void addGestureEvent()
	{
		this.addEventListener("GestureEventPan", ICOnPan);
		this.addEventListener("GestureEventFling", OnGestureFling);
	}

	public void removeGestureEvent()
	{
		this.removeEventListener("GestureEventPan", ICOnPan);
		this.removeEventListener("GestureEventFling", OnGestureFling);

	}


	private boolean _mIsFling = false;
	private float _mCurrY;
	private float _mSpeedY;


	private IEventCallBack<GestureEventFling> OnGestureFling = new IEventCallBack<GestureEventFling>()
	{
		@Override
		public void onEventCallBack(GestureEventFling e)
		{
			// A fling that begins while the list is outside the bounds is ignored; the snap-back
			// in update handles that case.
			if( rankUIContain.getY() < start||rankUIContain.getY()>end )
			{
				return;
			}
			_mIsFling = true;

			// Screen velocity is scaled down to pixels per frame; update subtracts it from y each
			// frame.
			_mSpeedY = e.getVelocityY() * 0.03f;
		}
	};
	

	/**
	 * Moves the list once per call during a fling; it needs a regular caller each frame, otherwise
	 * the fling stays frozen until the next call.
	 */
	public void update(int it)
	{
		if (_mIsFling)
		{
			/* 移动一小块距离 */
			_mCurrY = rankUIContain.getY();
			// If the fling has carried the list past a bound, it slides back over 0.1 seconds and
			// the fling ends.
			if(_mCurrY > end)
			{
				/* 展示完毕 */
				moveTo(end);
				_mIsFling = false;
			}else if(_mCurrY < start)
			{
				moveTo(start);
				_mIsFling = false;
			}
			else
			{
				// Example: a speed of 30 moves 27.3 the first frame, and after 37 frames the speed
				// drops below 1 and the fling stops.
				_mSpeedY *= 0.91f; // 摩擦力
				rankUIContain.setY(rankUIContain.getY() - _mSpeedY);

				if (Math.abs(_mSpeedY) > 1){
					_mIsFling = true;
				} else {
					_mIsFling = false;
				}
			}
		}
	}


	/*点击按钮*/
	private IEventCallBack<TouchEvent> onTouchDown = new IEventCallBack<TouchEvent>()
	{
		@Override
		public void onEventCallBack(TouchEvent e)
		{
			((Actor) e.getTarget()).addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					MusicManager.playSound("audio/click.mp3");
					// The action runs after the 0.2-second press bounce, so every button responds
					// only once its scale animation is done.
					if (e.getTarget() == _mCloseBnt)
					{
						hide();	
					}
					else if (e.getTarget() == _mBeginBnt)
					{
						if (GameValue.TILI > 0)
						{
							// A fight costs 1 stamina, sets game mode 2 on level 5 and disables
							// the button until the next show(); with no stamina the player gets a
							// message and either floating mall text or the stamina window, chosen
							// by PayMrg.definition.
							FightManager.gameMode = 2;
							FightManager.mCurrGuan = 5;
							((Actor) e.getTarget()).setTouchable(Touchable.disabled);
							GameValue.TILI--;
							MainTopUI.getInstance().freshTiLiNum();
							phoneGame.getInstance().setGameState(FightState.getInstance());
						}
						else
						{
							Fun.echoMsg("体力不足");
							if (PayMrg.definition == 1)
							{
								MallDataMgr.getInstance().flyText(RoleType.tili);
							}
							else
							{
								TiliWnd.getInstance().show();
							}
						}
					}
					else if (e.getTarget() == _mGuiZeBnt)
					{
						GuizeWnd.getInstance().show();
					}
					else if (e.getTarget() == _mLastBnt)
					{
						// Tab buttons act only when they switch tabs, and they scroll the list
						// back to the top before it is rebuilt.
						if (select == 1)
						{
							select = 2;
							rankUIContain.setY(0);
							changeBnt();
						}
					}
					else if (e.getTarget() == _mNowBnt)
					{
						if (select == 2)
						{
							select = 1;
							rankUIContain.setY(0);
							changeBnt();
						}
					}

				}
			})));
		}
	};



	private void moveTo(int y)
	{
		// Animated over 0.1 seconds, so update can still read the old position for a few frames
		// while it finishes.
		rankUIContain.addAction(Actions.sequence(Actions.moveTo(rankUIContain.getX(), y, 0.1f)));
	}
}
