/*
 * Turns a textured sprite into a pressable button. A "TouchDown" listener is not registered
 * directly: an internal handler wraps it, plays a short shrink-and-restore scale animation, and
 * then calls the listener with a pooled copy of the touch event. Other event types go straight to
 * the base dispatcher.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Button_m extends Sprite_m {
	public Button_m(String textureFilePath) {
		setTexture(textureFilePath);
	}

	private IEventCallBack _mCallBackFun;
	private boolean _mIsStop;

	/**
	 * Defaults isStop to true, so touches on a button stop further propagation unless the
	 * three-argument overload is used.
	 */
	@Override
	public void addEventListener(String type, IEventCallBack listener) {
		this.addEventListener(type, listener, true);
	}

	private Event _mTempEvent;

	private IEventCallBack<TouchEvent> ICOnClick = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(final TouchEvent e) {
			// The event is copied from the pool because the original may be recycled before the
			// animation ends; each touch's copy is returned in its own run action.
			final Event temp = _mTempEvent = TouchEvent.getObj(e);
			if (_mIsStop) {
				e.stopImmediatePropagation();
			}
			// The callback runs after 0.1 s down to 80% scale and 0.1 s back, so the listener
			// fires about 0.2 s after the touch.
			addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							if (temp != null && _mCallBackFun != null) {
								_mCallBackFun.onEventCallBack(temp);
							}
							TouchEvent.delObj(temp);
							_mTempEvent = null;
						}
					})));
		}
	};

	public void addEventListener(String type, IEventCallBack listener, Boolean isStop) {
		if (type.equals("TouchDown")) {
			// Only one TouchDown listener is kept; a later call replaces the stored callback that
			// the wrapper invokes.
			_mCallBackFun = listener;
			super.addEventListener(type, ICOnClick);
		} else {
			super.addEventListener(type, listener);
		}

		if (type.equals("TouchDown") || type.equals("touchUp")) {
			_mIsStop = isStop;
		}
	}
}
