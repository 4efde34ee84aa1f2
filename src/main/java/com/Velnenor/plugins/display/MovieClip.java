package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.IOnGameEnterFrame;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays a flash/<name>.flash clip from MovieClipManager, one frame each MCFrameInterval ms, frames
 * from 1. A frame with an event string sends it to the callback as "MC_PlayingEvent"; the end of a
 * play that does not loop sends "MC_Played" to the callback and to the "MC_Played" listeners.
 */
public class MovieClip extends DisplayObjectContainer implements IOnGameEnterFrame {
	/**
	 * The frame loop checks this on every step, so a callback that pauses or restarts the clip
	 * takes effect at once.
	 */
	boolean mIsRuning = false;
	/**
	 * This class never sets it. playEnd reads it so that a clip already pooled is not pooled
	 * again.
	 */
	boolean mIsInPool = false;

	private MovieClipData _mData;
	private IEventCallBack<Event> _mCallBack;
	private boolean _mIsLoop;
	private boolean _mIsAutoClean = false;
	private int _mStartFrame;
	private int _mEndFrame;
	private int _mCurrFrame;
	private int _mTime;
	private final ArrayList<Sprite_m> _mChildArr = new ArrayList<Sprite_m>();
	private final HashMap<String, Sprite_m> _mSwapMap = new HashMap<String, Sprite_m>();

	MovieClip() {
	}

	/**
	 * With no data for mcName the clip has 0 frames and draws nothing. goToAndPlay(1) then plays
	 * 1..0, so a clip that does not loop ends after one interval.
	 */
	public void init(String mcName, Boolean isLoop, IEventCallBack<Event> cb) {
		_mData = MovieClipManager.getInstance().getMCXmlData(mcName);
		_mIsLoop = isLoop;
		_mCallBack = cb;
		setName(mcName);
		// A clip is a picture over windows and buttons; it takes touches only once a touch
		// listener is added (DisplayObjectContainer enables it then).
		setTouchable(Touchable.disabled);
		if (_mData != null) {
			setBlendName(_mData.mBlendMode);
			setColor(_mData.mR, _mData.mG, _mData.mB, _mData.mA);
		}
		goToAndPlay(1);
	}

	public int getTotalFrame() {
		// The frame count is the map size, so frames must run 1..n with no gaps.
		return _mData == null ? 0 : _mData.mData.size();
	}

	public void goToAndPlay(int frame) {
		goToAndPlay(frame, getTotalFrame());
	}

	public void goToAndPlay(int start, int end) {
		goToAndPlay(start, end, _mIsLoop);
	}

	/**
	 * start and end are both included. For example, (3, 5) shows 3, 4 and 5, then goes back to 3
	 * or ends one interval later.
	 */
	public void goToAndPlay(int start, int end, boolean loop) {
		_mStartFrame = start;
		_mEndFrame = end;
		_mIsLoop = loop;
		// The time is reset so the start frame stays up for a whole interval.
		_mTime = 0;
		mIsRuning = true;
		showFrame(start);
	}

	/** Holds the current frame. */
	public void pause() {
		mIsRuning = false;
	}

	public void setIsLoop(boolean isLoop) {
		_mIsLoop = isLoop;
	}

	/** When set, the clip goes back to the pool at the end of a play that does not loop. */
	public void setIsAutoClean(boolean isAutoClean) {
		_mIsAutoClean = isAutoClean;
	}

	/** Draws sp in place of the part named childName, with that part's transform. */
	public void swapMcByName(String childName, Sprite_m sp) {
		_mSwapMap.put(childName, sp);
		// The current frame is redrawn so the swap shows at once. Before init, frame 0 has no data
		// and nothing changes.
		showFrame(_mCurrFrame);
	}

	@Override
	public void onGameEnterFrame(int IT) {
		if (!mIsRuning)
			return;
		// The time left over carries to the next call. With an interval of 50 and IT of 120, two
		// frames advance and 20 ms carry over.
		_mTime += IT;
		while (mIsRuning && _mTime >= MovieClipManager.MCFrameInterval) {
			_mTime -= MovieClipManager.MCFrameInterval;
			if (_mCurrFrame < _mEndFrame)
				showFrame(_mCurrFrame + 1);
			else if (_mIsLoop)
				showFrame(_mStartFrame);
			else
				playEnd();
		}
	}

	/**
	 * mIsRuning is cleared before the events go out, so a listener can restart the clip, and the
	 * clip is then not auto-cleaned.
	 */
	private void playEnd() {
		mIsRuning = false;
		sendEvent("MC_Played", null);
		Event e = Event.getObj("MC_Played", null);
		dispatchEvent(e);
		// The event is pooled right after the dispatch, so listeners must copy any data they keep.
		ObjPool.getInstance().addPool(e);
		// A listener may have started it again or pooled it already.
		if (_mIsAutoClean && !mIsRuning && !mIsInPool) {
			// The clip is taken off its parent before it goes back to the pool.
			remove();
			MovieClipManager.getInstance().delMovie2Pool(this);
		}
	}

	private void sendEvent(String type, Object data) {
		if (_mCallBack != null) {
			Event e = Event.getObj(type, data);
			// The callback sees this clip as the target. The event is cleaned once the call
			// returns.
			e.setTarget(this);
			_mCallBack.onEventCallBack(e);
			ObjPool.getInstance().addPool(e);
		}
	}

	/**
	 * Parts are reused by index across frames. The list only grows until objClean, and extra parts
	 * are hidden.
	 */
	private void showFrame(int frame) {
		_mCurrFrame = frame;
		MovieClipFrameData data = _mData == null ? null : _mData.mData.get(frame);
		// A missing frame keeps the last one on screen.
		if (data == null)
			return;
		int count = data.mChildData.size();
		// Every swap is hidden first; only the swaps named in this frame are shown again.
		for (Sprite_m sp : _mSwapMap.values())
			sp.setVisible(false);
		for (int i = 0; i < count; i++) {
			MovieClipChildData child = data.mChildData.get(i);
			// A new part is added only when this frame has more parts than any frame before it.
			if (_mChildArr.size() <= i) {
				_mChildArr.add(Sprite_m.getSprite_m());
				addActor(_mChildArr.get(i));
			}
			Sprite_m part = _mChildArr.get(i);
			Sprite_m swap = _mSwapMap.get(child.mName);
			// The part under a swap is hidden rather than removed, so the part indexes stay the
			// same.
			part.setVisible(swap == null);
			if (swap != null) {
				if (swap.getParent() != this)
					addActor(swap);
				swap.setVisible(true);
				part = swap;
			} else if (!child.mFileName.equals(part.getTextureFilePath())) {
				part.setTexture(child.mFileName);
			}
			showPart(part, child);
		}
		for (int i = count; i < _mChildArr.size(); i++)
			_mChildArr.get(i).setVisible(false);
		// mEventStr must not be null. The event fires on every showing of the frame, including the
		// start frame and each loop.
		if (!data.mEventStr.equals(""))
			sendEvent("MC_PlayingEvent", data.mEventStr);
	}

	/** Sets a part as UISprite sets a layout's clip part. */
	private static void showPart(Sprite_m sprite, MovieClipChildData data) {
		sprite.setColor(data.mRed, data.mGreen, data.mBlue, data.mAlpha);
		sprite.setColorOffset(data.mRedOffset, data.mGreenOffset, data.mBlueOffset);
		if (data.mPointV == null) {
			sprite.setPosition(data.mX, data.mY);
			sprite.setRotation(data.mRotation);
			sprite.setScale(data.mscaleX, data.mscaleY);
			sprite.setOrigin(data.mOx, data.mOy);
		} else {
			// The points are the part's place in the clip, so a reused part goes back to 0, 0.
			sprite.setPosition(0, 0);
			sprite.setVerticesArr(data.mPointV);
			sprite.setOrigin(data.mOx, data.mOy);
		}
		sprite.setBlendName(data.mBlendName);
	}

	@Override
	public void objClean() {
		super.objClean();
		for (Sprite_m sp : _mChildArr)
			ObjPool.getInstance().addPool(sp);
		_mChildArr.clear();
		for (Sprite_m sp : _mSwapMap.values())
			sp.remove();
		_mSwapMap.clear();
		_mData = null;
		_mCallBack = null;
		_mIsLoop = false;
		_mIsAutoClean = false;
		_mCurrFrame = 0;
		_mTime = 0;
		mIsRuning = false;
	}
}
