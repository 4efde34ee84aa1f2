package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.pool.ObjPool;

/**
 * The end of a drag. No listener reads its values, so it carries only its type.
 */
public class GestureEventPanStop extends Event {
	/**
	 * The arguments are not kept; only the type is set.
	 */
	public static GestureEventPanStop getObj(float x, float y, int pointer, int button) {
		GestureEventPanStop obj = ObjPool.getInstance().getObjFromPool(GestureEventPanStop.class);
		if (obj == null)
			obj = new GestureEventPanStop();
		obj.init("GestureEventPanStop", null);
		return obj;
	}
}
