/*
 * Pooled drag-step event. getObj takes a pooled instance or a new one, resets the base fields
 * through init, then stores the point and delta. objClean zeroes them when ObjPool takes the event
 * back.
 */
package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.pool.ObjPool;

/**
 * A drag step at a screen point (y down), with the move since the last step.
 */
public class GestureEventPan extends Event {
	private float _mX;
	private float _mY;
	private float _mDeltaX;
	private float _mDeltaY;

	public static GestureEventPan getObj(float x, float y, float deltaX, float deltaY) {
		GestureEventPan obj = ObjPool.getInstance().getObjFromPool(GestureEventPan.class);
		if (obj == null)
			obj = new GestureEventPan();
		// init runs first because it clears the stop flag left by the event's previous use.
		obj.init("GestureEventPan", null);
		obj._mX = x;
		obj._mY = y;
		obj._mDeltaX = deltaX;
		obj._mDeltaY = deltaY;
		return obj;
	}

	public float getX() {
		return _mX;
	}

	public float getY() {
		return _mY;
	}

	public float getDeltaX() {
		return _mDeltaX;
	}

	public float getDeltaY() {
		return _mDeltaY;
	}

	@Override
	public void objClean() {
		super.objClean();
		_mX = 0;
		_mY = 0;
		_mDeltaX = 0;
		_mDeltaY = 0;
	}
}
