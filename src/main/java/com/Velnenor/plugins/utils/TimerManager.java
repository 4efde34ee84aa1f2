package com.Velnenor.plugins.utils;

import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

/**
 *定时器管理器
 */
public class TimerManager {

    private static TimerManager _mInstance;

    /** 两次更新之间的间隔时间 */
    private int _mInterval;

    private long _mLastTime;

    private long _mServerTime;

    private long _mServerRegisterTime;

    /**
     * Tasks keyed by name; adding a name that already exists only resets the existing task.
     */
    private ArrayMap<String, TaskData> _mTaskMap;

    /** The tasks of the update under way. */
    private final Array<TaskData> _mUpdateTasks = new Array<TaskData>();

    public static TimerManager getInstance() {
        if (_mInstance == null) {
            _mInstance = new TimerManager();
        }
        return _mInstance;
    }

    private TimerManager() {
        _mTaskMap = new ArrayMap<String, TaskData>();
        _mLastTime = System.currentTimeMillis();
    }

    /**
     * @param target
     *            调度器关联的对象
     * @param repeatCount
     *            重复次数
     * @param interval
     *            执行间隔
     */
    public void addTimer(String taskName, ITimerTaskHandle target, int repeatCount, int interval) {
        addTimer(taskName, target, repeatCount, interval, null);
    }

    /**
     * For an existing name, the new target, interval, repeat count and obj are all ignored; only
     * reset() is applied.
     */
    public void addTimer(String taskName, ITimerTaskHandle target, int repeatCount, int interval, Object obj) {
        final TaskData task = _mTaskMap.get(taskName);
        if (task != null) {
            task.reset();
        } else {
            TaskData newTask = new TaskData();
            newTask.initData(interval, repeatCount, taskName, target, obj);
            _mTaskMap.put(taskName, newTask);
        }
    }

    /**
     * Removed tasks go back to the object pool, so no reference to a removed TaskData may be kept.
     */
    public void removeTime(String mKey) {
        //remove会return掉原来的,com.badlogic.gdx.utils.ArrayMap.removeKey(Object)
        TaskData task = _mTaskMap.removeKey(mKey);
        if (task != null) {
            ObjPool.getInstance().addPool(task);
        }
    }

    public int update() {
        long t = System.currentTimeMillis();
        // Elapsed ms since the last update is cast to int; the first call measures from
        // construction.
        _mInterval = (int) (t - _mLastTime);
        _mLastTime = t;

        // The tasks are walked over a copy, so a removeTime inside this loop moves no task past
        // the walk; a task removed earlier in this update is skipped. The copy's array is kept
        // from update to update, so a frame makes no garbage.
        _mUpdateTasks.clear();
        for (int i = 0; i < _mTaskMap.size; i++)
            _mUpdateTasks.add(_mTaskMap.getValueAt(i));
        for (int i = 0; i < _mUpdateTasks.size; i++) {
            final TaskData next = _mUpdateTasks.get(i);
            if (_mTaskMap.getKey(next, true) == null)
                continue;
            if (next.onUpdate(_mInterval)) {
                if (next.onTimer()) {
                    // onTimer() returning true means the task is finished and is removed by name.
                    removeTime(next.getName());
                }
            }
        }
        return _mInterval;
    }

    public long getCurrentMS() {
        return _mLastTime;
    }

    /**
     * Records the local clock at the moment the server time is received, so later reads can add
     * the local time passed since then.
     */
    public void setServerTime(long serverTime) {
        _mServerRegisterTime = System.currentTimeMillis();
        this._mServerTime = serverTime;
    }

    public long getServerTime() {
        // Advances only when update() runs, because it uses _mLastTime; between updates it does
        // not move, and before the first update after setServerTime it is the time that was set.
        return _mServerTime + Math.max(0, _mLastTime - _mServerRegisterTime);
    }
}
