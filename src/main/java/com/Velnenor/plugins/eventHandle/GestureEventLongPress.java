package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.pool.ObjPool;

/**
 * A long press. No listener reads its values, so it carries only its type.
 */
public class GestureEventLongPress extends Event {
	/**
	 * The pool matches the exact class, so this never comes back as a plain Event.
	 */
	public static GestureEventLongPress getObj(float x, float y) {
		GestureEventLongPress obj = ObjPool.getInstance().getObjFromPool(GestureEventLongPress.class);
		if (obj == null)
			obj = new GestureEventLongPress();
		obj.init("GestureEventLongPress", null);
		return obj;
	}
}
