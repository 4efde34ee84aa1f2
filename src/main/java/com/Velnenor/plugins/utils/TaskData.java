package com.Velnenor.plugins.utils;

import com.Velnenor.plugins.pool.IPool;

/**
 * One named timer of TimerManager: fires after each interval, until it has fired repeatCount times.
 */
public class TaskData implements IPool {
	private int _mInterval;
	private int _mRepeatCount;
	private String _mName;
	private ITimerTaskHandle _mTarget;
	private int _mElapsed;
	private int _mCount;

	public void initData(int interval, int repeatCount, String name, ITimerTaskHandle target, Object obj) {
		_mInterval = interval;
		_mRepeatCount = repeatCount;
		_mName = name;
		_mTarget = target;
		reset();
	}

	/** Starts again from zero. */
	public void reset() {
		_mElapsed = 0;
		_mCount = 0;
	}

	/** Adds the elapsed ms; true when an interval has passed. */
	public boolean onUpdate(int IT) {
		_mElapsed += IT;
		if (_mElapsed < _mInterval)
			return false;
		// Only one interval is taken off and the remainder is kept, so the timing does not drift.
		// With interval 100, a 130 ms frame fires once and leaves 30.
		_mElapsed -= _mInterval;
		return true;
	}

	/** Calls the handler; true when the task has fired its last time. */
	public boolean onTimer() {
		// With a repeatCount of 0 or less the task still fires once, then ends, because the count
		// is already 1.
		_mCount++;
		if (_mTarget != null)
			_mTarget.onTimerHandle(this);
		// The handler may have removed this task, which cleans it (no name): it has ended already.
		return _mName != null && _mCount >= _mRepeatCount;
	}

	public String getName() {
		return _mName;
	}

	@Override
	public void objClean() {
		_mTarget = null;
		_mName = null;
		_mInterval = 0;
		_mRepeatCount = 0;
		reset();
	}
}
