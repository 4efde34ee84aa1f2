/*
 * Lays out and animates the 7x7 play board. On show it builds grids in rows 8 to 14 through
 * RoleGridManager, picking each id from its neighbours and FightManager's difficulty. gameStart
 * then drops one row per timer tick into rows 0 to 6, and a second timer ends setup, marks
 * FightManager initialised and opens the first guide step or continues the game. Touches become a
 * row and column for FightManager.checkDie, and addItemFlyEff animates one flying grid before
 * FightManager creates the item at its target.
 */
package com.velnenor.zsxxl.fight;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.Fun;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.role.RoleGridManager;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.guide.FightGuide;
import com.velnenor.zsxxl.ui.pay.PayMrg;

public class GameFight extends UISprite
{

	public static final int G_Row = 7;
	public static final int G_Col = 7;

	public static final int GameContantY = 170;

	private static GameFight _mInstance = null;

	public static GameFight getInstance()
	{
		if (null == _mInstance)
			_mInstance = new GameFight();
		return _mInstance;
	}

	private static boolean _mIsTest = false;

	private DisplayObjectContainer _mBgGame = null;

	private GameFight()
	{
		super(FightWnd.getInstance());

		_mBgGame = new DisplayObjectContainer();
		addActor(_mBgGame);

		Sprite_m bg = Sprite_m.getSprite_m("backBG.png");
		bg.setPosition(-38, -38);
		bg.setOrigin(0, 0);
		// Scaled from origin 0,0 to 540 by 546 at offset -38, the same area the mask in init clips
		// to; alpha 0.02 leaves it almost invisible.
		bg.setScale(540, 546);
		bg.setColor(1, 1, 1, 0.02f);
		_mBgGame.addActor(bg);
	}

	private RoleGrid _mFlyGrid = null;

	void update()
	{
	}
	
	/**
	 * Only one flight runs at a time: while _mTempId is above zero the call is ignored. Target
	 * row, column and id are kept in fields so the run step, after the 0.3 second move, can have
	 * FightManager create the item there, then reset _mTempId to 0 to allow the next flight.
	 */
	void addItemFlyEff(int fRow,int fCol,int toRow,int toCol,int id,int type)
	{
		if(_mTempId <= 0)
		{
			_mTempRow = toRow;
			_mTempcol = toCol;
			_mTempId = id;
			if(_mFlyGrid == null)
				_mFlyGrid = new RoleGrid();
			addActor(_mFlyGrid);
			_mFlyGrid.clearActions();
			_mFlyGrid.init(fRow, fCol, id);
			Interpolation intp = null;
			// Type 1 gives the overshooting swing ease; any other value uses sineOut.
			if(type == 1)
				intp = Interpolation.swing;
			else
				intp = Interpolation.sineOut;
			
			_mFlyGrid.addAction(Actions.sequence(Actions.moveTo(toCol * RoleGrid.Space_Col, toRow * RoleGrid.Space_Row,0.3f, intp), 
					Actions.run(new Runnable() {
				
				@Override
				public void run() {
					FightManager.getInstance().creatItemGrid(_mTempRow,_mTempcol,_mTempId);
					_mFlyGrid.remove();
					_mTempId = 0;
				}
			})));
		}
	}

	RoleGrid creatGrid(int row, int col, int id)
	{
		// An id of 0 asks randomRid to exclude only 0, which never matches a draw from 1 to 5, so
		// any id can result.
		RoleGrid _mGrid = RoleGridManager.getInstance().createRoleGrid(row, col, id == 0 ? randomRid(0, 0, 0, 0) : id);

		_mBgGame.addActor(_mGrid);

		return _mGrid;
	}

	private int _mCurrRow = 0;

	void gameStart()
	{
		_mCurrRow = 0;
		// The timer name is the key initGridRow later uses to remove this timer.
		TimerManager.getInstance().addTimer("gameStartInitGridRow", initGridRowHandle, 30, 150);
	}

	private int _mTempRow = 0;
	private int _mTempcol = 0;
	private int _mTempId = 0;

	private ITimerTaskHandle initGridRowHandle = new ITimerTaskHandle()
	{

		@Override
		public void onTimerHandle(TaskData data)
		{
			initGridRow();
		}
	};

	private void initGridRow()
	{
		if (_mCurrRow < G_Row)
		{
			// Each call drops one row: grid at row _mCurrRow + 8 moves to _mCurrRow, delayed 0.15
			// plus 0.04 per column, so column 6 waits 0.39. A missing grid returns before
			// _mCurrRow advances, so the row is retried on the next tick.
			for (int col = 0; col < G_Col; ++col)
			{
				RoleGrid g = RoleGridManager.getInstance().getRoleGridByRaC(_mCurrRow + 8, col);

				if (g == null)
					return;
				g.initDrop(_mCurrRow, col, 0.15f + col * 0.04f);
			}
			_mCurrRow++;
		} else
		{
			// After row 6 the row timer is removed and a timer named gameStartInitOver is set to
			// call initOver.
			TimerManager.getInstance().removeTime("gameStartInitGridRow");
			TimerManager.getInstance().addTimer("gameStartInitOver", initOverHandle, 1, 500);
		}

	}

	private ITimerTaskHandle initOverHandle = new ITimerTaskHandle()
	{
		@Override
		public void onTimerHandle(TaskData data)
		{
			initOver();
		}
	};
	
	/**
	 * Starts at 1, so showPayUI(7) fires on the 2nd, 4th and later even-numbered initOver calls,
	 * only while PayMrg.shenHe is not 1.
	 */
	private int payShowCount = 1;
	private void initOver()
	{
		_mInit = true;
		FightManager.mIsGameInit = true;
		if (isFirstNewGuide())
		{
			FightGuide.getInstance().showIndex(0);
		} else
		{
			FightManager.getInstance().continueGame();
			
		}
		
		if (PayMrg.shenHe != 1)
		{
			//show 付款广告
			if (payShowCount % 2 == 0)
				PayMrg.getInstance().showPayUI(7);
			payShowCount++;
		}

	}

	private boolean isFirstNewGuide()
	{
		return GameValue.mIsFirstGame && !FightGuide.getIsPlayed(0);
	}

	/**
	 * Rows 8 and 9 built here are the ones initGridRow drops into rows 0 and 1.
	 */
	private void initGrid()
	{
		for (int row = 0; row < G_Row; ++row)
		{
			for (int col = 0; col < G_Col; ++col)
			{

				creatGrid(row + 8, col, getRoleId(row + 8, col));
			}
		}

		if (isFirstNewGuide())
		{
			// For the first guided game row 8 is set to Type_3 except columns 2 to 4 (Type_2), and
			// row 9 to Type_1 except column 3 (Type_5).
			for (int col = 0; col < G_Col; ++col)
			{
				int type = RoleType.Type_3;
				if (col >= 2 && col < 5)
				{
					type = RoleType.Type_2;
				}
				RoleGridManager.getInstance().restRoleGrid(8, col, type);

				if (col == 3)
					RoleGridManager.getInstance().restRoleGrid(9, col, RoleType.Type_5);
				else
					RoleGridManager.getInstance().restRoleGrid(9, col, RoleType.Type_1);
			}
		}

	}

	/**
	 * A roll from 1 to 100 above the difficulty copies the right, then left, then up neighbour
	 * whose id is 5 or less, else a random 1 to 5; otherwise the id must differ from all three
	 * neighbours and, in happy time, from getBitId. Difficulty 30 gives 70 copy chances in 100.
	 */
	private static int getRoleId(int row, int col)
	{
		int id = 0;
		try
		{
			int difficulty = FightManager.getDifficulty();

			RoleGrid cLeft = RoleGridManager.getInstance().getRoleGridByRaC(row, col - 1);
			RoleGrid cUp = RoleGridManager.getInstance().getRoleGridByRaC(row - 1, col);
			RoleGrid cRight = RoleGridManager.getInstance().getRoleGridByRaC(row, col + 1);

			if (random() > difficulty)
			{

				if (cRight != null && cRight.getId() <= 5)
				{
					id = cRight.getId();

				} else if (cLeft != null && cLeft.getId() <= 5)
				{
					id = cLeft.getId();

				} else if (cUp != null && cUp.getId() <= 5)
				{
					id = cUp.getId();

				} else
				{
					id = MathUtils.random(1, 5);
				}
			} else
			{

				int id1 = cLeft != null ? cLeft.getId() : 0;
				int id2 = cUp != null ? cUp.getId() : 0;
				int id3 = cRight != null ? cRight.getId() : 0;

				int id4 = 0;

				if (FightManager.isHappyTime())
					id4 = FightManager.getBitId();

				id = randomRid(id1, id2, id3, id4);
			}
		} catch (Error e)
		{
			Fun.echoMsg("getRoleId Error...");
			id = MathUtils.random(1, 5);
		}
		return id;
	}

	private static int randomRid(int id1, int id2, int id3, int id4)
	{
		int id = MathUtils.random(1, 5);
		// Draws again until the id equals none of the four; a 0 argument excludes nothing.
		if (id == id1 || id == id2 || id == id3 || id == id4)
			id = randomRid(id1, id2, id3, id4);
		return id;
	}

	private static int random()
	{

		return MathUtils.random(1, 100);
	}

	private boolean _mInit = false;

	private IEventCallBack<TouchEvent> onTouchDown = new IEventCallBack<TouchEvent>()
	{

		@Override
		public void onEventCallBack(TouchEvent e)
		{
			// Adds 38 to undo the board's -38 offset, then divides by cell spacing: y gives the
			// row, x the column.
			int nY = (int) ((e.getTouchY() + 38.0f) / RoleGrid.Space_Row);
			int nX = (int) ((e.getTouchX() + 38.0f) / RoleGrid.Space_Col);
			FightManager.getInstance().checkDie(nY, nX);
		}
	};

	private void addEvent()
	{
		addEventListener("TouchDown", onTouchDown);
	}

	private void removeEvent()
	{
		removeEventListener("TouchDown", onTouchDown);
	}

	@Override
	public void show()
	{
		super.show();
		init();
	}

	@Override
	public void hide()
	{
		super.hide();
		// Clears every grid so the next show rebuilds the board from scratch.
		remove_m();

		removeEvent();

	}

	private void init()
	{
		// Flags stay false until initOver, so FightManager sees the board as not ready while rows
		// drop.
		_mInit = false;
		FightManager.mIsGameInit = false;
		initGrid();
		addEvent();
		setPosition(38, GameContantY);

		setMask(-38, -38, 540, 545);
	}

	private void remove_m()
	{
		RoleGridManager.getInstance().removeAll();
	}
}
