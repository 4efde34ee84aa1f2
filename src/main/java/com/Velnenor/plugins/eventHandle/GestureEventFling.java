/*
 * Pooled fling event. getObj takes a pooled instance or makes a new one, sets its type to
 * "GestureEventFling" and keeps only velocityY.
 */
package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.pool.ObjPool;

/**
 * A fling with its vertical speed in pixels per second (y down).
 */
public class GestureEventFling extends Event {
	private float _mVelocityY;

	public static GestureEventFling getObj(float velocityX, float velocityY, int button) {
		GestureEventFling obj = ObjPool.getInstance().getObjFromPool(GestureEventFling.class);
		if (obj == null)
			obj = new GestureEventFling();
		obj.init("GestureEventFling", null);
		obj._mVelocityY = velocityY;
		return obj;
	}

	public float getVelocityY() {
		return _mVelocityY;
	}

	@Override
	public void objClean() {
		super.objClean();
		// Zeroed so that a reused event never carries an old speed.
		_mVelocityY = 0;
	}
}
