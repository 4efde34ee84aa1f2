/*
 * Fans libGDX GestureDetector callbacks out to per-gesture lists of IEventCallBack listeners, all
 * held by one shared instance. Code registers a callback with addListener under an event-name
 * string. Each gesture method that has listeners fetches an event through that event class's
 * getObj, calls listeners in registration order until one sets stop-propagation, then hands the
 * event to ObjPool.addPool. Zoom and pinch have no lists and are always reported as unhandled.
 */
package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.eventHandle.GestureEventFling;
import com.Velnenor.plugins.eventHandle.GestureEventLongPress;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.GestureEventPanStop;
import com.Velnenor.plugins.eventHandle.GestureEventTap;
import com.Velnenor.plugins.eventHandle.GestureEventTouchDown;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class GestureMultiplexer implements GestureDetector.GestureListener
{
	/**
	 * There is one list per supported gesture, and list order is call order. Each list holds a
	 * given listener at most once, because addListener checks contains first.
	 */
	private ArrayList<IEventCallBack> _mTapListenerArr;
	private ArrayList<IEventCallBack> _mLongPressListenerArr;
	private ArrayList<IEventCallBack> _mPanListenerArr;
	private ArrayList<IEventCallBack> _mPanStopListenerArr;
	private ArrayList<IEventCallBack> _mFlingListenerArr;
	private ArrayList<IEventCallBack> _mTouchDownListenerArr;
	private static GestureMultiplexer _mInstance;
	/**
	 * The instance is created lazily on the first call and shared afterwards; the constructor is
	 * private, so this is the only way to get one.
	 */
	public static GestureMultiplexer getInstance()
	{
		if(_mInstance == null)
		{
			_mInstance = new GestureMultiplexer(); 
		}
		return _mInstance;
	}
	private GestureMultiplexer()
	{
		_mTapListenerArr = new ArrayList<IEventCallBack>();
		_mLongPressListenerArr = new ArrayList<IEventCallBack>();
		_mPanListenerArr = new ArrayList<IEventCallBack>();
		_mPanStopListenerArr = new ArrayList<IEventCallBack>();
		_mFlingListenerArr = new ArrayList<IEventCallBack>();
		_mTouchDownListenerArr = new ArrayList<IEventCallBack>();
	}
	/**
	 * The list is picked by an exact, case-sensitive match against six event-class names. An
	 * unrecognised name or a null callback is ignored without error, and eventName must not be
	 * null because equals is called on it. A callback already in the list (by equals) is not added
	 * again, so it is invoked at most once per gesture.
	 */
	public void addListener(IEventCallBack iccb, String eventName)
	{
		if(iccb != null)
		{
			if(eventName.equals("GestureEventLongPress"))
			{
				if(_mLongPressListenerArr.contains(iccb) == false)
					_mLongPressListenerArr.add(iccb);
			}
			else if(eventName.equals("GestureEventPan"))
			{
				if(_mPanListenerArr.contains(iccb) == false)
					_mPanListenerArr.add(iccb);
			}
			else if(eventName.equals("GestureEventPanStop"))
			{
				if(_mPanStopListenerArr.contains(iccb) == false)
					_mPanStopListenerArr.add(iccb);
			}
			else if(eventName.equals("GestureEventTap"))
			{
				if(_mTapListenerArr.contains(iccb) == false)
					_mTapListenerArr.add(iccb);
			}
			else if(eventName.equals("GestureEventFling"))
			{
				if(_mFlingListenerArr.contains(iccb) == false)
					_mFlingListenerArr.add(iccb);
			}
			else if(eventName.equals("GestureEventTouchDown"))
			{
				if(_mTouchDownListenerArr.contains(iccb) == false)
					_mTouchDownListenerArr.add(iccb);
			}
		}
	}
	
	/**
	 * This uses the same name matching as addListener; removing a callback that is not registered
	 * leaves the list unchanged.
	 */
	public void removeListener(IEventCallBack iccb, String eventName)
	{
		if(iccb != null)
		{
			if(eventName.equals("GestureEventLongPress") && _mLongPressListenerArr != null)
				_mLongPressListenerArr.remove(iccb);
			else if(eventName.equals("GestureEventPan") && _mPanListenerArr != null)
				_mPanListenerArr.remove(iccb);
			else if(eventName.equals("GestureEventPanStop") && _mPanStopListenerArr != null)
				_mPanStopListenerArr.remove(iccb);
			else if(eventName.equals("GestureEventTap") && _mTapListenerArr != null)
				_mTapListenerArr.remove(iccb);
			else if(eventName.equals("GestureEventFling") && _mFlingListenerArr != null)
				_mFlingListenerArr.remove(iccb);
			else if(eventName.equals("GestureEventTouchDown") && _mTouchDownListenerArr != null)
				_mTouchDownListenerArr.remove(iccb);
		}
	}

	@Override
	public boolean tap(float x, float y, int count, int button)
	{
		// The count is taken before dispatch, so a callback that adds a listener during dispatch
		// is not called this time; the list's own size also bounds the loop, so one that removes
		// a listener cannot make get(i) go out of range.
		int needHandle = _mTapListenerArr.size();
		if(needHandle > 0)
		{
			GestureEventTap event = GestureEventTap.getObj(x, y, count, button);
			for(int i=0;i<needHandle && i<_mTapListenerArr.size();i++)
			{
				_mTapListenerArr.get(i).onEventCallBack(event);
				// Stop-propagation is checked after each call, so the listener that sets it still
				// finishes and only the ones after it are skipped; with three listeners where the
				// second stops, the third is never called.
				if(event.isStopPropagation() == true)
				{
					break;
				}
			}
			// Once dispatch ends the event goes to ObjPool.addPool, so a listener that keeps the
			// reference past its own callback holds an object this class has already given away.
			ObjPool.getInstance().addPool(event);
			// True is reported whenever at least one listener was registered, whether or not any
			// listener stopped propagation; false is returned only when the list is empty.
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean longPress(float x, float y)
	{
		// This is the same snapshot-and-bound loop as tap, so listeners added during dispatch wait
		// for the next long press.
		int needHandle = _mLongPressListenerArr.size();
		if(needHandle > 0)
		{
			GestureEventLongPress event = GestureEventLongPress.getObj(x, y);
			for(int i=0;i<needHandle && i<_mLongPressListenerArr.size();i++)
			{
				_mLongPressListenerArr.get(i).onEventCallBack(event);
				if(event.isStopPropagation() == true)
				{
					break;
				}
			}
			ObjPool.getInstance().addPool(event);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button)
	{
		// velocityX and velocityY are passed into the event unchanged; no threshold or scaling is
		// applied here.
		int needHandle = _mFlingListenerArr.size();
		if(needHandle > 0)
		{
			GestureEventFling event = GestureEventFling.getObj(velocityX, velocityY, button);
			for(int i=0;i<needHandle && i<_mFlingListenerArr.size();i++)
			{
				_mFlingListenerArr.get(i).onEventCallBack(event);
				if(event.isStopPropagation() == true)
				{
					break;
				}
			}
			ObjPool.getInstance().addPool(event);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY)
	{
		// GestureDetector calls pan for each movement step, so while listeners exist one event is
		// fetched and handed back per call.
		int needHandle = _mPanListenerArr.size();
		if(needHandle > 0)
		{
			GestureEventPan event = GestureEventPan.getObj(x, y, deltaX, deltaY);
			for(int i=0;i<needHandle && i<_mPanListenerArr.size();i++)
			{
				_mPanListenerArr.get(i).onEventCallBack(event);
				if(event.isStopPropagation() == true)
				{
					break;
				}
			}
			ObjPool.getInstance().addPool(event);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button)
	{
		// The pointer and button of the ending pan are carried into the event, matching the
		// touchDown event's fields.
		int needHandle = _mPanStopListenerArr.size();
		if(needHandle > 0)
		{
			GestureEventPanStop event = GestureEventPanStop.getObj(x, y, pointer, button);
			for(int i=0;i<needHandle && i<_mPanStopListenerArr.size();i++)
			{
				_mPanStopListenerArr.get(i).onEventCallBack(event);
				if(event.isStopPropagation() == true)
				{
					break;
				}
			}
			ObjPool.getInstance().addPool(event);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean zoom(float initialDistance, float distance)
	{
		// No zoom listener list exists, so this always reports the gesture as not handled.
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
	{
		return false;
	}

	public void pinchStop()
	{
		
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button)
	{
		// When any touch-down listener exists the true result goes back through GestureDetector as
		// its own result for the touch.
		int needHandle = _mTouchDownListenerArr.size();
		if(needHandle > 0)
		{
			GestureEventTouchDown event = GestureEventTouchDown.getObj(x, y, pointer, button);
			for(int i=0;i<needHandle && i<_mTouchDownListenerArr.size();i++)
			{
				_mTouchDownListenerArr.get(i).onEventCallBack(event);
				if(event.isStopPropagation() == true)
				{
					break;
				}
			}
			ObjPool.getInstance().addPool(event);
			return true;
		}
		else
		{
			return false;
		}
	}
}
