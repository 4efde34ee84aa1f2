/*
 * Plays a frame sequence on a sprite. init looks up sequence data by ID, and setState reads a
 * state's frame count and per-frame delay. On each game frame the delay counts down by the elapsed
 * value, then the frame index steps, the texture is swapped and finished passes are counted.
 * Instances come from the shared object pool, and objClean resets the playback fields before
 * reuse.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.IOnGameEnterFrame;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.resource.ResourceManager;

/**
 * 序列帧动画
 * 
 */
public class ImageMovieClip extends Sprite_m implements IOnGameEnterFrame {

	public static ImageMovieClip getImageMovieClip() {
		ImageMovieClip obj = ObjPool.getInstance().getObjFromPool(ImageMovieClip.class);
		if (obj == null) {
			obj = new ImageMovieClip();
		}
		return obj;
	}

	private ImageMovieClip() {

	}

	@Override
	public void objClean() {
		super.objClean();
		_mSpeed = 0;
		_mFrameNum = 0;
		_mUpdateSpeed = 0;
		_mCurrentIndex = 0;
		_mCurrentState = "";
		_mLastFileURL = "";
		_mLoopTime = _mLoopCount = -1;
		_mIsInit = false;
		_mIsLoop = true;
		_mIsEnd = false;
		_mData = null;
	}

	private String _mCurrentState;
	private String _mLastFileURL;
	private int _mSpeed;

	private int _mFrameNum;

	private int _mUpdateSpeed;

	private int _mCurrentIndex;

	private int _mLoopTime = -1;

	/** The pass count last given to setLoopTime; each start of play counts down from it again. */
	private int _mLoopCount = -1;

	private boolean _mIsInit = false;

	public ImageMovieClip init(int id) {
		_mData = SequenceManager.getInstance().getDataByID(id);
		return this;
	}

	private boolean _mIsLoop = true;
	private boolean _mIsEnd = false;

	public void setState(String stateStr) {
		if (_mData != null && _mData.hasState(stateStr)) {
			_mCurrentState = stateStr;
			_mUpdateSpeed = _mSpeed = _mData.getSpeedByState(_mCurrentState);
			// Stored as the last valid index: a state with 4 frames gives 3, so the index runs 0
			// to 3 and then wraps.
			_mFrameNum = _mData.getFrameNumByState(_mCurrentState) - 1;
			resset();
			updateTexture();
			_mIsInit = true;
		}
	}

	public void setLoopTime(int loopTime) {
		// Zero is treated as one pass. A negative count such as -1 from setLoop(true) is
		// decremented past zero and so never ends play.
		_mLoopCount = loopTime == 0 ? 1 : loopTime;
		_mIsLoop = true;
		resset();
	}

	private void resset() {
		_mCurrentIndex = 0;
		_mLoopTime = _mLoopCount;
		_mIsEnd = false;
	}

	public ImageMovieClip init(int id, String stateStr) {
		init(id);
		setState(stateStr);
		return this;
	}

	@Override
	public void onGameEnterFrame(int IT) {
		if (!_mIsInit)
			return;

		if (_mIsEnd)
			return;

		// With speed 100 and IT 30 the counter goes 70, 40, 10, -20, so the frame steps on the
		// fourth call. The counter then restarts at the full speed and the overshoot is dropped.
		_mUpdateSpeed -= IT;
		if (_mUpdateSpeed <= 0) {
			_mCurrentIndex = (_mCurrentIndex >= _mFrameNum) ? 0 : ++_mCurrentIndex;
			updateTexture();
			_mUpdateSpeed = _mSpeed;
			// Wrapping back to index 0 marks a finished pass. When the countdown reaches zero, the
			// clip ends showing frame 0, whose texture was set just above.
			if (_mCurrentIndex == 0) {
				if (_mIsLoop) {
					_mLoopTime--;
					if (_mLoopTime == 0) {
						_mIsEnd = true;
					}
				} else {
					_mIsEnd = true;
				}
			}
		}
	}

	private void updateTexture() {
		String fileUrl = _mData.getFileUrlByStateAndIndex(_mCurrentState, _mCurrentIndex);
		// A texture is fetched only when the URL differs from the last one, so consecutive frames
		// sharing an image keep the current texture.
		if (!fileUrl.equals(_mLastFileURL)) {
			setTexture(ResourceManager.getInstance().getTexture(fileUrl));
			_mLastFileURL = fileUrl;
		}
	}

	@Override
	public void setPosition(float XV, float YV) {
		// Positions are shifted by the sequence's base offset. Without data loaded by init, the
		// call does nothing, so init must come first.
		if (_mData != null)
			super.setPosition(XV + _mData.getBaseX() * -1, YV + _mData.getBaseY() * -1);
	}

	@Override
	public void setX(float XV) {
		if (_mData != null)
			super.setX(XV + _mData.getBaseX() * -1);
	}

	@Override
	public void setY(float YV) {
		if (_mData != null)
			super.setY(YV + _mData.getBaseY() * -1);
	}

	private SequenceData _mData;

	public void setLoop(boolean isLoop) {
		setLoopTime(isLoop ? -1 : 1);
	}

	/**
	 * 判断是否播完
	 */
	public boolean isEnd() {
		return _mIsEnd;
	}
}
