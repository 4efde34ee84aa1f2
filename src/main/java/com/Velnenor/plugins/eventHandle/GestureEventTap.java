package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.pool.ObjPool;

/**
 * A tap. No listener reads its values, so it carries only its type.
 */
public class GestureEventTap extends Event {
	/**
	 * The arguments are not kept, so count and button cannot be read back.
	 */
	public static GestureEventTap getObj(float x, float y, int count, int button) {
		GestureEventTap obj = ObjPool.getInstance().getObjFromPool(GestureEventTap.class);
		if (obj == null)
			obj = new GestureEventTap();
		obj.init("GestureEventTap", null);
		return obj;
	}
}
