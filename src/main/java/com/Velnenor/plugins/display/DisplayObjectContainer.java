/*
 * Group counterpart of DisplayObject. It caches a bounding rectangle of its display-object
 * children, offset by its own position; the cache is marked stale and recomputed whenever children
 * or position change, and reported up through parent containers, and getWidth and getHeight read
 * from it. drawChildren applies the same blend, shader and mask state as DisplayObject and
 * publishes a multiplied color that children read while they draw. Hit testing searches only
 * children, and objClean resets the group for pool reuse.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.EventDispatcher;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.IEventDispatcher;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.utils.UtilMath;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

public class DisplayObjectContainer extends Group implements DisplayObjectBase, IEventDispatcher, IPool

{
	private Rectangle _mMask;
	private ShaderProgram _mShader;
	private String _mBlendName = "normal";
	protected Boolean mIsCountRec = true;

	private int _mHasInterimFilter = 0;
	private boolean _mDirty = true;
	/**
	 * Container color multiplied down the parent chain, RGB only. It is refreshed in drawChildren
	 * before the children draw, so they read this frame's value.
	 */
	private Color _mMulColor = new Color();

	public Color getMulColor() {
		return _mMulColor;
	}

	public void setIsCountRec(boolean isCount) {
		mIsCountRec = isCount;
	}

	public DisplayObjectContainer() {
		super();
	}

	@Override
	public void objClean() {
		_mBlueOffset = 0;
		_mGreenOffset = 0;
		_mRedOffset = 0;
		this.remove();
		this.setColor(1, 1, 1, 1);
		setName("");
		setVisible(true);
		setSize(0, 0);
		setScale(1, 1);
		setPosition(0f, 0f);
		setRotation(0);
		setOrigin(0, 0);
		clearActions();
		mIsCountRec = true;

		_mBlendName = "normal";
		_mShader = null;
		_mHasInterimFilter = 0;

		this.removeMask();
		Array<EventListener> temp = this.getListeners();
		if (temp.size > 0) {
			// Clears scene2d listeners as well as the owned dispatcher, so a pooled container
			// carries no handlers into its next use.
			temp.removeRange(0, temp.size - 1);
		}
		temp = this.getCaptureListeners();
		if (temp.size > 0) {
			temp.removeRange(0, temp.size - 1);
		}
		_mEventDispatcher.clean();
		_mDirty = true;
		// The cached bounds are zeroed and the dirty flag set, so the next read recomputes them.
		_mRec.set(0, 0, 0, 0);
		if (_mMask != null) {
			_mMask.set(0, 0, 0, 0);
		}
	}

	/**
	 * Returns the clip to the movie pool and clears the field that held it.
	 * 
	 * @param mc
	 */
	protected void delMc(MovieClip mc) {
		// Returns the clip to the MovieClipManager pool. It then scans the fields declared by the
		// runtime class (not its superclasses) from last to first and sets to null the first one
		// holding this same instance; fields that cannot be read are logged and skipped.
		if (mc != null) {
			MovieClipManager.getInstance().delMovie2Pool(mc);
			Field[] f = this.getClass().getDeclaredFields();

			AccessibleObject.setAccessible(f, true);
			for (int i = f.length - 1; i >= 0; i--) {
				Field temp = f[i];
				try {
					Object v = temp.get(this);
					if (v != null && v == mc) {
						temp.set(this, null);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		}
	}

	/**
	 * 计算子对象的坐标矩形
	 */
	@Override
	public void updateRectangle() {
		// Recomputes at once and then asks the parent to do the same, so a change at any depth
		// refreshes the bounds of each DisplayObjectBase ancestor.
		_mDirty = true;
		this.getRectangle();
		if (this.getParent() instanceof DisplayObjectBase) {
			((DisplayObjectBase) getParent()).updateRectangle();
		}
	}

	private Rectangle _mRec = new Rectangle();

	@Override
	public Rectangle getRectangle() {
		// Recomputation happens only when the cache is dirty and counting is enabled; otherwise
		// the cached rectangle is returned as is.
		if (_mDirty && mIsCountRec) {
			SnapshotArray<Actor> arr = this.getChildren();

			boolean isset = false;
			// With no display-object child the bounds are empty, at this container's position.
			_mRec.set(0, 0, 0, 0);
			int l = arr.size;
			for (int i = 0; i < l; i++) {
				Actor tempA = arr.get(i);
				if (tempA instanceof DisplayObjectBase) {
					DisplayObjectBase temp = (DisplayObjectBase) tempA;
					// Children returning null, such as DisplayObject instances, add nothing.
					Rectangle tempR = temp.getRectangle();
					if (tempR != null) {
						if (!isset) {
							_mRec.set(tempR);
							isset = true;
						} else {
							// Example: child bounds (10,10,20,20) and (40,0,10,10) merge to
							// (10,0,40,30); with the container at (100,50) the result is
							// (110,50,40,30) and the size becomes 40 by 30.
							_mRec.merge(tempR);
						}
					}
				}
			}
			_mRec.setPosition(_mRec.x + this.getX(), _mRec.y + this.getY());
			this.setSize(_mRec.width, _mRec.height);
		}
		// Cleared even when counting is off, so later reads return the cached rectangle until
		// updateRectangle marks it dirty again.
		_mDirty = false;
		return _mRec;
	}

	@Override
	public float getWidth() {
		return getRectangle().getWidth();
	}

	@Override
	public float getHeight() {
		return getRectangle().getHeight();
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (_mDirty) {
			getRectangle();
		}
		if (touchable && this.getTouchable() == Touchable.disabled)
			return null;

		Vector2 point = UtilMath.Vector2Tem;
		Actor[] childrenArray = this.getChildren().items;

		// Children are tested from last to first, so the one drawn on top wins. The shared point
		// is reset from x and y on each pass because parentToLocalCoordinates converts it in
		// place.
		for (int i = this.getChildren().size - 1; i >= 0; i--) {
			Actor child = childrenArray[i];
			if (!child.isVisible()) {
				continue;
			}
			child.parentToLocalCoordinates(point.set(x, y));
			Actor hit = child.hit(point.x, point.y, touchable);
			if (hit != null)
				return hit;
		}
		// The container's own area is not tested, so a touch on empty space inside it returns
		// null.
		return null;
	}

	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		boolean isBlend = false;
		int src = 0;
		int dst = 0;
		if (!_mBlendName.equals("normal") || _mHasInterimFilter > 0) {
			src = batch.getBlendSrcFunc();
			dst = batch.getBlendDstFunc();
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			isBlend = true;
			// The interim counter stops at zero here.
			if (_mHasInterimFilter > 0) {
				_mHasInterimFilter--;
			}
		}
		ShaderProgram sp = null;
		if (_mShader != null) {
			sp = _mShader;
		} else if (_mRedOffset != 0 || _mGreenOffset != 0 || _mBlueOffset != 0) {
			sp = UtilRes.shaderLight;
			batch.setShader(sp);
			sp.setUniformf("f_redOffset", _mRedOffset);
			sp.setUniformf("f_greenOffset", _mGreenOffset);
			sp.setUniformf("f_blueOffset", _mBlueOffset);
		}
		if (sp != null) {
			batch.setShader(sp);
		}
		boolean hasMask = false;
		if (_mMask != null) {
			// The mask rectangle is passed as stored, without adding the container's position as
			// DisplayObject does.
			hasMask = clipBegin(_mMask.x, _mMask.y, _mMask.width, _mMask.height);
		}
		// Must be set before super.drawChildren, since child DisplayObjects and nested containers
		// multiply by this value while drawing. Example: r=0.5 inside a container whose mul color
		// has r=0.5 gives 0.25 for the children.
		_mMulColor.set(this.getColor());
		Group parent = getParent();
		if (parent != null) {

			if (parent instanceof DisplayObjectContainer) {
				Color tempColor = ((DisplayObjectContainer) parent).getMulColor();
				_mMulColor.r *= tempColor.r;
				_mMulColor.g *= tempColor.g;
				_mMulColor.b *= tempColor.b;
			}
		}
		super.drawChildren(batch, parentAlpha);
		if (isBlend) {
			batch.setBlendFunction(src, dst);
		}
		if (sp != null) {
			batch.setShader(null);
		}

		if (hasMask) {
			batch.flush();
			clipEnd();
		}
	}

	public void clearChildrenRange(int startIndex, int endIndex) {
		SnapshotArray<Actor> childs = this.getChildren();
		int l = childs.size - 1;
		// Indices must satisfy 0 <= startIndex <= endIndex <= size-1; otherwise nothing happens.
		if (startIndex < 0 || l < startIndex || l < endIndex || endIndex < startIndex)
			return;
		// The snapshot from begin keeps the removed actors readable after removeRange so their
		// parent and stage can be cleared; end releases it.
		Actor[] arr = childs.begin();

		childs.removeRange(startIndex, endIndex);

		for (int i = startIndex; i <= endIndex; i++) {
			Actor child = arr[i];

			if (child instanceof DisplayObject) {
				((DisplayObjectBase) child).clearParentAndStage();
			}
		}
		childs.end();

		// Triggers the bounds refresh through the override below.
		this.childrenChanged();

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
	public ShaderProgram getShader() {
		return _mShader;
	}

	@Override
	public void setShader(ShaderProgram _mShader) {
		this._mShader = _mShader;
	}

	private float _mRedOffset = 0;
	private float _mGreenOffset = 0;

	@Override
	public void setColorOffset(float red, float green, float blue) {
	}

	private float _mBlueOffset = 0;

	@Override
	public String getBlendName() {
		return _mBlendName;
	}

	@Override
	public void setBlendName(String _mBlendName) {
		this._mBlendName = _mBlendName;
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
	public void setInterimFilter() {
		// Three frames of additive blending, counted down in drawChildren.
		_mHasInterimFilter = 3;
	}

	@Override
	public void clearParentAndStage() {
		this.setParent(null);
		this.setStage(null);
	}

	@Override
	protected void childrenChanged() {
		super.childrenChanged();
		// Any add or removal of children marks the bounds stale and propagates the change upward.
		updateRectangle();
	}

	@Override
	protected void positionChanged() {
		super.positionChanged();
		// The bounds include the container's position, so moving it changes them.
		updateRectangle();
	}

	private EventDispatcher _mEventDispatcher = new EventDispatcher(this);

	@Override
	public void addEventListener(String type, IEventCallBack listener) {
		// Registering a touch listener also makes the container touchable.
		if ("TouchDown".equals(type) || "touchUp".equals(type)) {
			this.setTouchable(Touchable.enabled);
		}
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
		_mIsDraggedStop = IsStop;
	}
}
