package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.pool.ObjPool;

/**
 * A finger down seen by the gesture detector. No listener reads its values, so it carries only its type.
 */
public class GestureEventTouchDown extends Event {
	/**
	 * The arguments are not kept; only the type comes through, by exact class.
	 */
	public static GestureEventTouchDown getObj(float x, float y, int pointer, int button) {
		GestureEventTouchDown obj = ObjPool.getInstance().getObjFromPool(GestureEventTouchDown.class);
		if (obj == null)
			obj = new GestureEventTouchDown();
		obj.init("GestureEventTouchDown", null);
		return obj;
	}
}
