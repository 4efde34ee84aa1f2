/*
 * Base drawable actor for the display list. Its final draw wraps the subclass's onDraw with
 * per-object render state: it tints the batch with the actor color multiplied by the parent
 * container's accumulated color, optionally switches to additive blending, clips to a mask, and
 * selects a custom or color-offset shader, then restores the batch. Events go to an owned
 * EventDispatcher, and objClean resets everything so the object can be reused from a pool.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.EventDispatcher;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.IEventDispatcher;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class DisplayObject extends Actor implements DisplayObjectBase, IEventDispatcher, IPool

{
	/**
	 * Reused every frame as the draw color, so drawing allocates no Color.
	 */
	protected Color _mDrawTemp = new Color();
	protected Boolean mIsCountRec = true;
	private String _mBlendName = "normal";
	private float _mRedOffset = 0;
	private float _mGreenOffset = 0;
	private float _mBlueOffset = 0;

	private Rectangle _mMask;

	// 混合遮罩,延迟3帧
	private int _mHasInterimFilter = 0;
	private ShaderProgram _mShader;

	protected DisplayObject() {
	}

	@Override
	public void objClean() {
		// Detaches from the parent first, then restores default actor state and clears listeners
		// in both the scene2d actor and the owned dispatcher.
		remove();
		this.setColor(1, 1, 1, 1);
		setName("");
		setVisible(true);
		setSize(0, 0);
		setScale(1, 1);
		setPosition(0f, 0f);
		setRotation(0);
		setOrigin(0, 0);

		_mBlendName = "normal";
		_mShader = null;
		_mHasInterimFilter = 0;
		mIsCountRec = true;
		this.removeMask();
		getListeners().clear();
		_mEventDispatcher.clean();
		this.clearListeners();

		_mBlueOffset = 0;
		_mGreenOffset = 0;
		_mRedOffset = 0;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		// Blend functions are saved only when they are changed, so they can be restored after
		// onDraw.
		boolean IsBlend = false;
		int Src = 0;
		int Dst = 0;
		float oldColor = batch.getPackedColor();
		_mDrawTemp.set(this.getColor());
		Group parent = this.getParent();
		if (parent != null) {

			if (parent instanceof DisplayObjectContainer) {
				Color tempColor = ((DisplayObjectContainer) parent).getMulColor();
				// Only RGB is multiplied by the container's color; alpha comes from parentAlpha.
				// Example: r=1 under a container whose mul color has r=0.5 draws with r=0.5.
				_mDrawTemp.r *= tempColor.r;
				_mDrawTemp.g *= tempColor.g;
				_mDrawTemp.b *= tempColor.b;
			}
		}
		_mDrawTemp.a *= parentAlpha;
		batch.setColor(_mDrawTemp);

		// A blend name other than "normal", or remaining interim-filter frames, switches to
		// additive blending (source alpha, one); the counter is decremented each frame drawn this
		// way.
		if (!_mBlendName.equals("normal") || _mHasInterimFilter > 0) {
			Src = batch.getBlendSrcFunc();
			Dst = batch.getBlendDstFunc();
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			IsBlend = true;
			_mHasInterimFilter--;
		}
		boolean hasMask = false;
		if (_mMask != null) {
			// Flushing before the scissor starts keeps sprites already batched from being clipped
			// by this mask.
			batch.flush();
			// The mask is stored relative to the object, so its position is added. Example: mask
			// (5,5,10,10) on an actor at (100,50) clips at (105,55).
			hasMask = clipBegin(_mMask.x + this.getX(), _mMask.y + getY(), _mMask.width, _mMask.height);
		}

		ShaderProgram sp = null;
		if (_mShader != null) {
			sp = _mShader;
			batch.setShader(sp);
		} else if (_mRedOffset != 0 || _mGreenOffset != 0 || _mBlueOffset != 0) {
			sp = UtilRes.shaderLight;
			batch.setShader(sp);
			sp.setUniformf("f_redOffset", _mRedOffset);
			sp.setUniformf("f_greenOffset", _mGreenOffset);
			sp.setUniformf("f_blueOffset", _mBlueOffset);
		}
		this.onDraw(batch, parentAlpha);
		batch.setPackedColor(oldColor);
		if (IsBlend) {
			batch.setBlendFunction(Src, Dst);
		}

		if (sp != null) {
			batch.setShader(null);
		}
		if (hasMask) {
			// This flush sends the masked sprites to the GPU while the scissor is still active.
			batch.flush();
			clipEnd();
		}
	}

	@Override
	public void clearParentAndStage() {
		this.setParent(null);
		this.setStage(null);
	}

	protected void onDraw(Batch batch, float parentAlpha) {
	}

	@Override
	public void setColorOffset(float red, float green, float blue) {
		_mRedOffset = red;
		_mGreenOffset = green;
		_mBlueOffset = blue;
	}

	@Override
	public void setMParent(Group parent) {
		this.setParent(parent);

	}

	@Override
	public void setMStage(Stage stage) {
		this.setStage(stage);
	}

	@Override
	public String getBlendName() {
		return _mBlendName;
	}

	@Override
	public void setBlendName(String _mBlendName) {
		this._mBlendName = _mBlendName;
	}

	@Override
	public ShaderProgram getShader() {
		return _mShader;
	}

	@Override
	public void setShader(ShaderProgram _mShader) {
		this._mShader = _mShader;
	}

	@Override
	public void removeMask() {
		if (_mMask != null) {
			_mMask = null;
		}
	}

	@Override
	public void setMask(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			if (_mMask == null) {
				_mMask = new Rectangle();
			}
			_mMask.set(x, y, width, height);
		} else {
			this.removeMask();
		}
	}

	@Override
	public void updateRectangle() {

	}

	@Override
	public Rectangle getRectangle() {
		return null;
	}

	@Override
	public void setInterimFilter() {
		// Gives three frames of additive blending, counted down in draw.
		_mHasInterimFilter = 3;

	}

	public void setIsCountRec(boolean isCount) {
		mIsCountRec = isCount;
	}

	private final EventDispatcher _mEventDispatcher = new EventDispatcher(this);

	@Override
	public void addEventListener(String type, IEventCallBack listener) {
		_mEventDispatcher.addEventListener(type, listener);
	}

	@Override
	public final Boolean hasEventListener(String type) {
		return _mEventDispatcher.hasEventListener(type);
	}

	@Override
	public final void removeEventListener(String type, IEventCallBack listener) {
		_mEventDispatcher.removeEventListener(type, listener);
	}

	@Override
	public final boolean dispatchEvent(Event e) {
		return _mEventDispatcher.dispatchEvent(e);
	}

	private boolean _mIsDraggedStop = true;

	@Override
	public boolean isDraggedStop() {
		return _mIsDraggedStop;
	}

	@Override
	public void setDraggedStop(boolean IsStop) {
		this._mIsDraggedStop = IsStop;
	}

}
