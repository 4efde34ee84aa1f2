package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.pool.ObjPool;

/**
 * An event with a type, a payload and the dispatcher it was sent from.
 */
public class Event implements IPool {
	private String _mType;
	private Object _mData;
	private Object _mTarget;
	private boolean _mIsStop = false;

	/**
	 * Events should come from here: init resets type, data and stop flag. A pooled event's target
	 * was already cleared by objClean.
	 */
	public static Event getObj(String type, Object data) {
		Event obj = ObjPool.getInstance().getObjFromPool(Event.class);
		if (obj == null)
			obj = new Event();
		return obj.init(type, data);
	}

	/**
	 * The target is left alone; the dispatcher or sender sets it.
	 */
	public Event init(String type, Object data) {
		_mType = type;
		_mData = data;
		_mIsStop = false;
		return this;
	}

	public String getType() {
		return _mType;
	}

	public Object getData() {
		return _mData;
	}

	public Object getTarget() {
		return _mTarget;
	}

	public void setTarget(Object target) {
		_mTarget = target;
	}

	/** Stops the remaining listeners, and a touch from reaching the actors under this one. */
	public void stopImmediatePropagation() {
		// The flag stays set until init or objClean, so a reused event must go through init.
		_mIsStop = true;
	}

	public boolean isStopPropagation() {
		return _mIsStop;
	}

	@Override
	public void objClean() {
		_mType = null;
		_mData = null;
		_mTarget = null;
		_mIsStop = false;
	}
}
