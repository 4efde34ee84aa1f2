/*
 * An actor that draws one texture or region through a Sprite_strengthen that copies its transform.
 * Every setter for position, size, origin, scale or rotation calls super, copies the result into
 * the sprite and marks the cached bounding rectangle dirty. setX, setY and the two-argument
 * setPosition round to whole numbers; moveBy and the alignment form of setPosition do not.
 * Instances come from getSprite_m, which takes one from ObjPool or builds one, and objClean clears
 * one for reuse.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.resource.ResourceManager;
import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class Sprite_m extends DisplayObject {

	/**
	 * _mRec caches the sprite's bounding rectangle and is recomputed only while _mDirty is set.
	 * _mInit turns true once a texture is applied, and onDraw draws nothing until then.
	 */
	private Rectangle _mRec;
	private String _mTextureFilePath;
	private boolean _mDirty = true;
	private Sprite_strengthen _mSprite;
	private boolean _mInit = false;
	
	public static Sprite_m getSprite_m()
	{
		Sprite_m obj = ObjPool.getInstance().getObjFromPool(Sprite_m.class);
		if(obj == null)
			obj = new Sprite_m();
		return obj;
	}
	
	public static Sprite_m getSprite_m(Texture t)
	{
		Sprite_m obj = getSprite_m();
		obj.setTexture(t);
		return obj;
	}
	
	/**
	 * 获取一个Sprite_m实例
	 * @param textureFilePath - 贴图资源路径
	 * @return
	 */
	public static Sprite_m getSprite_m(String textureFilePath)
	{
		Sprite_m obj = getSprite_m();
		obj.setTexture(textureFilePath);
		return obj;
	}
	
	protected Sprite_m()
	{
		_mSprite = new Sprite_strengthen();
	}
	
	/**
	 * Drops any custom vertices in the sprite and returns the transform to unit scale, zero
	 * position, rotation and origin.
	 */
	public void reset()
	{
		_mSprite.reset();
		_mDirty = true;
		setScale(1, 1);
		setPosition(0, 0);
		setRotation(0);
		setOrigin(0, 0);
	}
	
	/**
	 * Detaches first, then clears base state, blanks the path and sets _mInit to false so nothing
	 * draws until a new texture is set.
	 */
	@Override
	public void objClean()
	{
		remove();
		super.objClean();
		super.clear();
		_mTextureFilePath = "";
		reset();
		_mInit = false;
		setTouchable(Touchable.enabled);
	}
	
	/**
	 * 设置贴图
	 * @param textureFilePath - 贴图资源路径
	 */
	public final void setTexture(String textureFilePath)
	{
		_mTextureFilePath = textureFilePath;
		
		// If no region or no region texture comes back, only the path changes and the size and
		// _mInit keep their old values.
		TextureRegion tr = ResourceManager.getInstance().getTextureRegion(textureFilePath);
		if(tr != null && tr.getTexture() != null )
		{
			_mSprite.setRegion(tr);
			setWidth(tr.getRegionWidth());
			setHeight(tr.getRegionHeight());
			// Centers the pivot for rotation and scale; a 64x32 region gets origin (32, 16).
			setOrigin(getWidth() * 0.5F , getHeight() * 0.5F);
			updateRectangle();
			
			_mInit = true;
		}
	}
	
	/**
	 * 设置贴图
	 * @param pTexture
	 */
	public final void setTexture(Texture pTexture)
	{
		if(pTexture != null)
		{
			_mSprite.setRegion(pTexture);
			setWidth(pTexture.getWidth());
			setHeight(pTexture.getHeight());
			setOrigin(getWidth() * 0.5F, getHeight() * 0.5F);
			updateRectangle();
			
			_mInit = true;
		}
	}
	
	@Override
	public Actor hit (float x, float y, boolean touchable)
	{
		// Checks run in order: not touchable, fully transparent, then the polygon test if custom
		// vertices exist, else the base rectangle test.
		if (touchable && getTouchable() != Touchable.enabled) 
			return null;
		
		if(getColor().a <= 0)
		{
			return null;
		}
		
		if(_mSprite.isSetVertices())
		{
			return _mSprite.hit(x, y) ? this : null;
		}
		return super.hit(x, y, touchable);
	}

	@Override
	protected void onDraw(Batch batch, float parentAlpha) {
		if(!_mInit || _mSprite == null || _mSprite.getTexture() == null)
			return ;
		// Custom vertices, rotation or scale go through the sprite, which carries its own color.
		// The actor color is saved in UtilMath.ColorTem, swapped for the batch's UserBatchColor
		// when the flag is set (or _mDrawTemp otherwise), and restored after the draw.
		if(_mSprite.isSetVertices() || getRotation() != 0 || getScaleX() != 1 || getScaleY() != 1)
		{
			UtilMath.ColorTem.set(getColor());
			if(batch instanceof SpriteBatch_m && ((SpriteBatch_m) batch).isUserBatchColor)
				setColor(((SpriteBatch_m) batch).UserBatchColor);
			else
				setColor(_mDrawTemp);
			_mSprite.draw(batch);
			setColor(UtilMath.ColorTem);
		}
		else
		{
			// This path draws at the region's own size with the batch color, so the actor's width,
			// height and color are not applied here.
			batch.draw(_mSprite, getX(), getY());
		}
	}
	
	/**
	 * 如果要释用不规则顶点数据，请在设置完顶点数据后设置一次此属性不然会导致无法正确识别位置
	 * @param arr - 顶点数据  - 1,2,3,4,5,6,7,8 按照x,y x,y 四个顶点的坐标数据  顶点应该为顺时针或逆时针顺序
	 */
	public void setVerticesArr(float[] arr)
	{
		// Exactly 8 floats are required: four x,y points.
		if(arr == null || arr.length != 8)
			throw new GdxRuntimeException("Sprite_m 设置顶点数据 数据数组为空或者长度不为8");
		_mSprite.setVerticesPoint(arr);
		setDirty(true);
	}

	@Override
	public void updateRectangle()
	{
		_mDirty = true;
		// When mIsCountRec is set, the change is passed up to a DisplayObjectBase parent.
		if(mIsCountRec)
		{
			if(getParent() instanceof DisplayObjectBase)
				((DisplayObjectBase)getParent()).updateRectangle();
		}
	}
	
	@Override
	public Rectangle getRectangle() {
		// The returned rectangle is the sprite's own bounds object, so its contents change on the
		// next recompute.
		if(_mDirty)
			_mRec = _mSprite.getBoundingRectangle();
		_mDirty = false;
		return _mRec;
	}

	@Override
	public void setX(float x)
	{
		// Math.round on a float: 10.5 becomes 11 and -10.5 becomes -10.
		float roundedX = Math.round(x);
		super.setX(roundedX);
		_mSprite.setX(roundedX);
		setDirty(true);
	}
	
	@Override
	public void setY(float y)
	{
		float roundedY = Math.round(y);
		super.setY(roundedY);
		_mSprite.setY(roundedY);
		setDirty(true);
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		float roundedX = Math.round(x);
		float roundedY = Math.round(y);
		super.setPosition(roundedX, roundedY);
		_mSprite.setPosition(roundedX, roundedY);
		setDirty(true);
	}
	
	@Override
	public void setPosition(float x, float y, int alignment)
	{
		// Super resolves the alignment, and the aligned result is read back and copied unrounded.
		super.setPosition(x, y, alignment);
		x = super.getX();
		y = super.getY();
		_mSprite.setPosition(x, y);
		setDirty(true);
	}
	
	
	@Override
	public void moveBy(float x, float y)
	{
		super.moveBy(x, y);
		// The moved position is copied without rounding.
		_mSprite.setPosition(super.getX(), super.getY());
		setDirty(true);
	}
	
	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		// The sprite takes only a combined size, so both current values are passed;
		// Sprite_strengthen ignores an unchanged size.
		_mSprite.setSize(super.getWidth(), super.getHeight());
		setDirty(true);
	}
	
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		_mSprite.setSize(super.getWidth(), super.getHeight());
		setDirty(true);
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		_mSprite.setSize(super.getWidth(), super.getHeight());
		setDirty(true);
	}
	
	@Override
	public void sizeBy(float size) {
		super.sizeBy(size);
		_mSprite.setSize(super.getWidth(), super.getHeight());
		setDirty(true);
	}
	
	@Override
	public void sizeBy(float width, float height)
	{
		super.sizeBy(width, height);
		_mSprite.setSize(super.getWidth(), super.getHeight());
		setDirty(true);
	}
	
	@Override
	public void setOriginX(float originX) {
		super.setOriginX(originX);
		_mSprite.setOrigin(super.getOriginX(), super.getOriginY());
		setDirty(true);
	}
	
	@Override
	public void setOriginY(float originY) {
		super.setOriginY(originY);
		_mSprite.setOrigin(super.getOriginX(), super.getOriginY());
		setDirty(true);
	}
	
	@Override
	public void setOrigin(float originX, float originY) 
	{
		super.setOrigin(originX, originY);
		_mSprite.setOrigin(super.getOriginX(), super.getOriginY());
		setDirty(true);
	}
	
	@Override
	public void setOrigin(int alignment) 
	{
		super.setOrigin(alignment);
		_mSprite.setOrigin(super.getOriginX(), super.getOriginY());
		setDirty(true);
	}
	
	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		_mSprite.setScale(super.getScaleX(), super.getScaleY());
		setDirty(true);
	}
	
	@Override
	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		_mSprite.setScale(super.getScaleX(), super.getScaleY());
		setDirty(true);
	}
	
	@Override
	public void setScale(float scaleXY) 
	{
		super.setScale(scaleXY);
		_mSprite.setScale(super.getScaleX(), super.getScaleY());
		setDirty(true);
	}
	
	@Override
	public void setScale(float scaleX, float scaleY) 
	{
		super.setScale(scaleX, scaleY);
		_mSprite.setScale(super.getScaleX(), super.getScaleY());
		setDirty(true);
	}
	
	@Override
	public void scaleBy(float scale)
	{
		super.scaleBy(scale);
		_mSprite.setScale(super.getScaleX(), super.getScaleY());
		setDirty(true);
	}

	@Override
	public void scaleBy(float scaleX, float scaleY)
	{
		super.scaleBy(scaleX, scaleY);
		_mSprite.setScale(super.getScaleX(), super.getScaleY());
		setDirty(true);
	}
	
	@Override
	public void setRotation(float degrees)
	{
		super.setRotation(degrees);
		_mSprite.setRotation(degrees);
		setDirty(true);
	}
	
	@Override
	public void rotateBy(float amountInDegrees)
	{
		super.rotateBy(amountInDegrees);
		// Passes the delta, so the sprite's angle matches the actor's only if the two matched
		// before.
		_mSprite.rotate(amountInDegrees);
		setDirty(true);
	}
	
	@Override
	public void setColor(Color color)
	{
		// Color does not affect bounds, so the rectangle stays clean.
		super.setColor(color);
		_mSprite.setColor(color);
	}
	
	@Override
	public void setColor(float r, float g, float b, float a)
	{
		super.setColor(r, g, b, a);
		_mSprite.setColor(r, g, b, a);
	}
	
	private void setDirty(boolean dirty)
	{
		// Whatever the argument, _mDirty ends true because updateRectangle sets it; the call also
		// notifies the parent.
		_mDirty = dirty;
		updateRectangle();
	}

	public String getTextureFilePath() {
		return _mTextureFilePath;
	}

	public Texture getTexture()
	{
		return _mSprite.getTexture();
	}

}
