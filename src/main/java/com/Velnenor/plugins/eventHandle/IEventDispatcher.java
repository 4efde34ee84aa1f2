/*
 * Listener registry by event type; dispatchEvent returns whether a listener stopped the event.
 */
package com.Velnenor.plugins.eventHandle;

public interface IEventDispatcher {
	void addEventListener(String type, IEventCallBack listener);

	Boolean hasEventListener(String type);

	void removeEventListener(String type, IEventCallBack listener);

	boolean dispatchEvent(Event e);
}
