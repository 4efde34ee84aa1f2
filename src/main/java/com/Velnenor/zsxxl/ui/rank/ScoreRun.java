/*
 * Counts a displayed number from begin toward end on a repeating TimerManager task, passing each
 * step to a ScoreRunInterface callback. Each tick covers a fraction (sc, 0.2 by default) of the
 * remaining gap, so the count slows as it nears the target. beginRun replaces any running timer
 * with the same name.
 */
package com.velnenor.zsxxl.ui.rank;

import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;

public class ScoreRun implements IPool
{
	public static ScoreRun getObj()
	{
		ScoreRun obj = ObjPool.getInstance().getObjFromPool(ScoreRun.class);
		if (obj == null)
		{
			obj = new ScoreRun();
		}
		return obj;
	}


	private ScoreRunInterface _mScoreRunInterface;
	private String TimeName = "";
	private int begin = 0;
	private int end = 0;
	/**
	 * Default step fraction; the five-argument beginRun overwrites it, so later short calls on
	 * this object reuse the last value passed.
	 */
	private float sc=0.2f;

	public void beginRun(int begin, int end, String timeName, ScoreRunInterface _mScoreRunInterface)
	{
		beginRun(begin, end, timeName, _mScoreRunInterface, sc);
	}

	public void beginRun(int begin, int end, String timeName, ScoreRunInterface _mScoreRunInterface, float sc)
	{
		this.begin = begin;
		this.end = end;
		TimeName = timeName;
		this._mScoreRunInterface = _mScoreRunInterface;
		this.sc = sc;
		scoreRun();
	}

	private ITimerTaskHandle iItemHandle = new ITimerTaskHandle()
	{
		@Override
		public void onTimerHandle(TaskData data)
		{
				if (end>begin) 
				{
					if (end == begin||end==0)
					{
						TimerManager.getInstance().removeTime(TimeName);
						return;
					}
					// Rounding up makes each step at least 1: going from 0 to 100 gives 20, 36, 49
					// and so on, down to steps of 1.
					int add=(int) Math.ceil((end-begin)*sc);
					if (add==0) 
					{
						begin=end;
					}
					begin += add;
				
				}
				else
				{
					if (end == begin)
					{
						TimerManager.getInstance().removeTime(TimeName);
						return;
					}
					// Counting down, ceil rounds toward zero: from 4 to 3, -0.2 becomes 0, so
					// begin jumps straight to end.
					int add=(int) Math.ceil(((end-begin)*sc));
					if (add==0) 
					{
						begin=end;
					}
					begin += add;
				}
			_mScoreRunInterface.freshNum(begin);

		}};

	private void scoreRun()
	{

		// A negative target never starts a timer, so the callback is never called.
		if (end>=0) 
		{
			TimerManager.getInstance().removeTime(TimeName);
			TimerManager.getInstance().addTimer(TimeName, iItemHandle, 9999, 1);
		}
		
		
	}


	@Override
	public void objClean()
	{
	

	}

}
