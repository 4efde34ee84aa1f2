package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.UI.GestureMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listener lists by event type for one actor. It also turns libGDX touches on the actor into
 * "TouchDown" and "touchUp" events, and hands gesture listeners to the GestureMultiplexer.
 */
public class EventDispatcher implements IEventDispatcher {
	private static final String TouchDown = "TouchDown";
	/**
	 * The case differs from "TouchDown"; listeners must use exactly these strings.
	 */
	private static final String TouchUp = "touchUp";
	private static final String GesturePrefix = "GestureEvent";

	private final Actor _mOwner;
	private final HashMap<String, ArrayList<IEventCallBack>> _mListenerMap = new HashMap<String, ArrayList<IEventCallBack>>();

	/**
	 * One listener per dispatcher, so contains() can tell whether it is attached.
	 */
	private final InputListener _mInputListener = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			dispatchTouch(TouchDown, event, x, y);
			// true keeps the touch focus, so that touchUp reaches this actor too
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			dispatchTouch(TouchUp, event, x, y);
		}
	};

	public EventDispatcher(Actor owner) {
		_mOwner = owner;
	}

	private void dispatchTouch(String type, InputEvent event, float x, float y) {
		// No event is made when no one listens, and the touch goes on unstopped.
		if (!hasEventListener(type))
			return;
		// A new event each touch: listeners may still read it after their call returns.
		TouchEvent e = TouchEvent.getObj(type, _mOwner, event.getListenerActor(), x, y);
		// A stop by a listener also stops the libGDX event, so actors underneath do not get it.
		if (dispatchEvent(e))
			event.stop();
	}

	@Override
	public void addEventListener(String type, IEventCallBack listener) {
		// A null listener is ignored for every type.
		if (listener == null)
			return;
		// Gesture listeners are also kept in the map below, so clean() can take them off the
		// multiplexer.
		if (type.startsWith(GesturePrefix)) {
			GestureMultiplexer.getInstance().addListener(listener, type);
		} else if ((TouchDown.equals(type) || TouchUp.equals(type))
				&& !_mOwner.getListeners().contains(_mInputListener, true)) {
			// objClean() clears the actor's listeners, so this is checked on every add.
			_mOwner.addListener(_mInputListener);
		}
		ArrayList<IEventCallBack> list = _mListenerMap.get(type);
		if (list == null) {
			list = new ArrayList<IEventCallBack>();
			_mListenerMap.put(type, list);
		}
		// Adding the same listener twice has no effect.
		if (!list.contains(listener))
			list.add(listener);
	}

	@Override
	public Boolean hasEventListener(String type) {
		ArrayList<IEventCallBack> list = _mListenerMap.get(type);
		return list != null && list.size() > 0;
	}

	@Override
	public void removeEventListener(String type, IEventCallBack listener) {
		// Removing a listener that was never added does nothing.
		if (type.startsWith(GesturePrefix))
			GestureMultiplexer.getInstance().removeListener(listener, type);
		ArrayList<IEventCallBack> list = _mListenerMap.get(type);
		if (list != null)
			list.remove(listener);
	}

	/**
	 * Calls the listeners of e's type in the order they were added, until one stops the event.
	 * Returns whether it was stopped.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean dispatchEvent(Event e) {
		ArrayList<IEventCallBack> list = _mListenerMap.get(e.getType());
		if (list == null || list.size() == 0)
			return false;
		// Any target the caller set is replaced by the owner.
		e.setTarget(_mOwner);
		// A copy, since listeners add and remove listeners while they are called.
		for (IEventCallBack listener : new ArrayList<IEventCallBack>(list)) {
			listener.onEventCallBack(e);
			if (e.isStopPropagation())
				break;
		}
		return e.isStopPropagation();
	}

	/**
	 * Gesture listeners leave the multiplexer before the map is cleared. Then touches on the owner
	 * stop reaching the listeners.
	 */
	public void clean() {
		for (String type : _mListenerMap.keySet()) {
			if (type.startsWith(GesturePrefix)) {
				for (IEventCallBack listener : _mListenerMap.get(type))
					GestureMultiplexer.getInstance().removeListener(listener, type);
			}
		}
		_mListenerMap.clear();
		_mOwner.removeListener(_mInputListener);
	}
}
