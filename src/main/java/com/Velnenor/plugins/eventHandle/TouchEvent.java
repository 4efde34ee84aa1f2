package com.Velnenor.plugins.eventHandle;

import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A touch on an actor: "TouchDown" or "touchUp", with the point in the listening actor's space.
 */
public class TouchEvent extends Event {
	private Actor _mListenerTarget;
	private float _mTouchX;
	private float _mTouchY;

	/**
	 * target is the dispatcher's owner. listenerTarget is the libGDX listener actor.
	 */
	public static TouchEvent getObj(String type, Object target, Actor listenerTarget, float x, float y) {
		TouchEvent obj = ObjPool.getInstance().getObjFromPool(TouchEvent.class);
		if (obj == null)
			obj = new TouchEvent();
		obj.init(type, null);
		obj.setTarget(target);
		obj._mListenerTarget = listenerTarget;
		obj._mTouchX = x;
		obj._mTouchY = y;
		return obj;
	}

	/** A pooled copy of src, kept past the dispatch that carried src. */
	public static TouchEvent getObj(TouchEvent src) {
		return getObj(src.getType(), src.getTarget(), src._mListenerTarget, src._mTouchX, src._mTouchY);
	}

	/**
	 * This takes any Event: it cleans and pools it, so e must not be used afterwards.
	 */
	public static void delObj(Event e) {
		ObjPool.getInstance().addPool(e);
	}

	public Actor getListenerTarget() {
		return _mListenerTarget;
	}

	public String getListenerTargetName() {
		return _mListenerTarget != null ? _mListenerTarget.getName() : null;
	}

	public float getTouchX() {
		return _mTouchX;
	}

	public float getTouchY() {
		return _mTouchY;
	}

	@Override
	public void objClean() {
		super.objClean();
		_mListenerTarget = null;
		_mTouchX = 0;
		_mTouchY = 0;
	}
}
