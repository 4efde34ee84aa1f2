/*
 * A listener that EventDispatcher calls with each event of its registered type.
 */
package com.Velnenor.plugins.eventHandle;

public interface IEventCallBack<T extends Event> {
	void onEventCallBack(T e);
}
