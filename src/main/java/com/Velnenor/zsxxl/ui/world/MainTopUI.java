/*
 * A single top bar that shows stamina (TILI), gold (JINBI) and diamonds (ZUANSHI) from GameValue;
 * its three buttons play a press animation and then open MallWnd or ZuanShiWnd. While TILI is
 * below 5, freshTiLiNum starts a timer named "timeCountTTTTT" that counts
 * GameValue.mTiliRecoverTime down in minutes and seconds. At 0:00 the timer adds a stamina point
 * and restarts itself. _mIsTimeRuning keeps a second timer from starting, and timeOver clears that
 * flag and hides the clock.
 */
package com.velnenor.zsxxl.ui.world;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.ui.mall.MallWnd;
import com.velnenor.zsxxl.ui.pay.ZuanShiWnd;
import com.velnenor.zsxxl.ui.pay.menu.ActivityMenu;

public class MainTopUI extends UISprite
{
	private static MainTopUI _mInstance;

	public static MainTopUI getInstance()
	{
		if (_mInstance == null)
		{
			_mInstance = new MainTopUI();
		}
		return _mInstance;
	}
	
	private Sprite_m _mTiLiBnt; // 体力按钮
	private Sprite_m _mJinBiBnt; // 金币按钮
	private Sprite_m _mZuanShiBnt; // 钻石按钮
	
	private SeriesSprite _mTiLiNum; // 体力数量
	private SeriesSprite _mJinBiNum; // 金币数量
	private SeriesSprite _mZuanShiNum; // 钻石数量

	/**
	 * Groups the minutes, the seconds and the colon so that they can be centred and hidden
	 * together.
	 */
	private DisplayObjectContainer _mTiliCountTime = new DisplayObjectContainer();
	private boolean _mIsTimeRuning = false;
	/**
	 * The remaining countdown time, split by timeRun from intervalTime; 90 s gives 1 minute and 30
	 * seconds.
	 */
	private int _mCountSecn = 60;
	private int _mCountMini = 0;
	/**
	 * Seconds for the next countdown; beginTime overwrites it with mTiliRecoverTime before each
	 * start.
	 */
	int intervalTime = 480;
	private ITimerTaskHandle iTimerHandle = new ITimerTaskHandle()
	{
		@Override
		public void onTimerHandle(TaskData data)
		{
			// Decrements first, so 1:30 shows 1:29 after the first tick.
			_mCountSecn--;
			// At 0:00 one stamina point is added up to 5, the full recover time is reset and,
			// while TILI is under 5, a new countdown starts.
			if (_mCountMini<=0&&_mCountSecn <= 0)
			{
				GameValue.mTiliRecoverTime = GameValue.mRecoverTime;
				// timeOver runs before freshTiLiNum and beginTime clear _mIsTimeRuning; without
				// it, the guard in timeRun would keep a new countdown from starting.
				timeOver();
				if (GameValue.TILI < 5)
					GameValue.TILI++;
				freshTiLiNum();
				// freshTiLiNum has already called beginTime, so this second call finds the timer
				// running and does nothing.
				beginTime();
			}

			// Runs after the recovery check, so a new countdown started above, whose seconds are
			// 0, drops at once to 59 with one minute less; e.g. 480 s shows 7:59 next. The clock
			// is drawn only after this, so it never shows negative seconds.
			if (_mCountSecn <= 0)
			{
				_mCountSecn = 59;
				_mCountMini--;
			}
			updateTime();

		}
	};
	private IEventCallBack<TouchEvent> mOnClickListener = new IEventCallBack<TouchEvent>()
	{

		@Override
		public void onEventCallBack(TouchEvent e)
		{
			if (ActivityMenu.isOpenPack())
				ActivityMenu.getInstance().hideOrShow();
		}
	};
	private Sprite_m _mDoublePoint;
	private SeriesSprite _mTiliCountMini;
	private SeriesSprite _mTiliCountSecn;
	private IEventCallBack<TouchEvent> onTouchUp = new IEventCallBack<TouchEvent>()
	{
		@Override
		public void onEventCallBack(final TouchEvent e)
		{
			((Actor) e.getTarget()).addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable()
			{
				@Override
				public void run()
				{
					// The target is checked inside the Runnable, so the window opens only after
					// the 0.2 s press animation.
					if(e.getTarget() == _mTiLiBnt)
					{
						MallWnd.getInstance().showType(1);
					}
					else if (e.getTarget() == _mJinBiBnt)
					{
						MallWnd.getInstance().showType(2);
					}
					else if (e.getTarget() == _mZuanShiBnt)
					{
						ZuanShiWnd.getInstance().showWnd();
					}
				}
			})));
		}
	};
	
	private MainTopUI()
	{
		super(UIManager.getInstance().getCapLay(), "MainTopUI");
		// Sets y to the layer height, which puts the bar at the top; its children sit at negative
		// y offsets below that edge.
		this.setPosition(0, UIManager.UILayHeight);
		_mTiLiBnt = (Sprite_m)findActor("TiLiBnt");
		_mJinBiBnt = (Sprite_m)findActor("JinBiBnt");
		_mZuanShiBnt = (Sprite_m)findActor("ZuanShiBnt");
		
		// All three buttons share one listener, which branches on the event target.
		_mTiLiBnt.addEventListener("TouchDown", onTouchUp);
		_mJinBiBnt.addEventListener("TouchDown", onTouchUp);
		_mZuanShiBnt.addEventListener("TouchDown", onTouchUp);
		
		_mTiLiNum = SeriesSprite.getObj();
		this.addActor(_mTiLiNum);
		_mJinBiNum = SeriesSprite.getObj();
		this.addActor(_mJinBiNum);
		_mZuanShiNum = SeriesSprite.getObj();
		this.addActor(_mZuanShiNum);
		
		_mTiliCountMini = SeriesSprite.getObj();
		_mTiliCountSecn = SeriesSprite.getObj();
		_mDoublePoint = Sprite_m.getSprite_m("wnd/maoh.png");
		_mTiliCountTime.addActor(_mTiliCountSecn);
		_mTiliCountTime.addActor(_mTiliCountMini);
		_mTiliCountTime.addActor(_mDoublePoint);
		this.addActor(_mTiliCountTime);
		
		
		
		addEventListener("TouchDown", mOnClickListener);
	}

	@Override
	public void show()
	{
		super.show();
		updateNums();
	}
	
	public void updateNums()
	{
		freshTiLiNum();
		freshJinBiNum();
		freshZuanShiNum();
	}
	
	public void freshTiLiNum()
	{
		// Runs on every refresh; the guard in timeRun stops timers from stacking. A countdown that
		// is already running continues even if TILI has reached 5, and at 0:00 the handler leaves
		// TILI at 5 without starting again.
		beginTime();
		_mTiLiNum.setDisplay(GameUtils.getAssetUrl(2, GameValue.TILI), -2);
		// Centres the number on x = 81; a 40-pixel-wide number is placed at x = 61.
		_mTiLiNum.setPosition(81 - _mTiLiNum.getWidth() * 0.5f, -36);
		// Every stamina refresh also saves GameValue's preferences.
		GameValue.getInstance().savePreferencesData();
		
		// Clearing actions restarts the pulse when refreshes come quickly, and the centred origin
		// makes the pulse scale around the number's middle.
		_mTiLiNum.clearActions();
		_mTiLiNum.setOrigin(_mTiLiNum.getWidth() * 0.5f, _mTiLiNum.getHeight() * 0.5f);
		_mTiLiNum.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
	}
	
	public void freshJinBiNum()
	{
		_mJinBiNum.setDisplay(GameUtils.getAssetUrl(2, GameValue.JINBI), -2);
		_mJinBiNum.setPosition(267- _mJinBiNum.getWidth() * 0.5f, -36);
		
		_mJinBiNum.clearActions();
		_mJinBiNum.setOrigin(_mJinBiNum.getWidth() * 0.5f, _mJinBiNum.getHeight() * 0.5f);
		_mJinBiNum.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
	}
	
	public void freshZuanShiNum()
	{
		_mZuanShiNum.setDisplay(GameUtils.getAssetUrl(2, GameValue.ZUANSHI), -2);
		_mZuanShiNum.setPosition(451 - _mZuanShiNum.getWidth() * 0.5f, -36);
		
		_mZuanShiNum.clearActions();
		_mZuanShiNum.setOrigin(_mZuanShiNum.getWidth() * 0.5f, _mZuanShiNum.getHeight() * 0.5f);
		_mZuanShiNum.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
	}

	@Override
	public void hide()
	{
		super.hide();
	}
	
	private void beginTime()
	{
		if(GameValue.TILI < 5)
		{
			// Seconds are read from GameValue.mTiliRecoverTime at each start.
			intervalTime = GameValue.mTiliRecoverTime;
			timeRun();
		}
		
	}
	
	private void timeRun()
	{
		// Only the first call while no countdown runs initialises the clock and registers the
		// timer; later calls leave the countdown as it is.
		if (!_mIsTimeRuning)
		{
			_mIsTimeRuning = true;
			_mTiliCountTime.setVisible(true);
			// Splits the seconds into minutes and seconds; for example, 125 gives 2:05.
			_mCountSecn = intervalTime % 60;
			_mCountMini = intervalTime / 60;
			TimerManager.getInstance().addTimer("timeCountTTTTT", iTimerHandle, intervalTime,  1000);
		}
	}
	
	private void timeOver()
	{
		TimerManager.getInstance().removeTime("timeCountTTTTT");
		_mIsTimeRuning = false;
		_mTiliCountTime.setVisible(false);
	}

	private void updateTime()
	{
		_mTiliCountMini.setDisplay(GameUtils.getAssetUrl(5, _mCountMini), -3);
		_mTiliCountSecn.setDisplay(GameUtils.getAssetUrl(5, _mCountSecn), -3);
		// The seconds sit 8 px right of the minutes' width and the colon sits just inside that
		// width; the whole group is then centred on x = 75.
		_mTiliCountSecn.setX(_mTiliCountMini.getWidth() + 8);
		_mDoublePoint.setX(_mTiliCountMini.getWidth() - 1);
		_mTiliCountTime.setPosition(75 - _mTiliCountTime.getWidth() * 0.5f, -80);
	}

}
