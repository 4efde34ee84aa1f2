package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;

/**
 * 增强类用于实现不规则绘制 不规则碰撞检测
 */
class Sprite_strengthen extends Sprite{

	private float[] _mPointArr;
	private boolean _mIsSetVertices = false;
	private boolean _mDirty = true;
	
	private final float[] _mVertices;
	
	private Polygon _mPolygon = new Polygon();
	
	Sprite_strengthen()
	{
		super();
		// Keeps the base vertex array so custom points can overwrite it in place.
		_mVertices = getVertices();
	}
	
	Sprite_strengthen(Texture texture)
	{
		super(texture , 0 , 0 , texture.getWidth() , texture.getHeight());
		_mVertices = getVertices();
	}
	
	Sprite_strengthen(TextureRegion region)
	{
		super(region);
		_mVertices = getVertices();
	}
	
	void reset()
	{
		_mDirty = true;
		_mIsSetVertices = false;
		// Marks the base vertices dirty too, so the rectangle replaces the custom points they hold.
		super.setOrigin(getOriginX(), getOriginY());
	}
	
	/**
	 * 设置顶点数据 输入一个顺时针的 或者 逆时针 的顶点数据 传入0 - y1
	 * [x, y, x, y, x, y, x, y] 
	 * 数据必须为顺时针或者逆时针连接  否则会以一条线段阻断  本应失去效果
	 * @param arr
	 */
	void setVerticesPoint(float[] arr)
	{
		_mPolygon.setVertices(arr);
		_mIsSetVertices = true;
		_mDirty = true;
	}
	
	/**
	 * Refreshes the transformed points first, since _mPointArr is only rebuilt inside getVertices.
	 * The point is local to the sprite and the points are placed at its position, so the position
	 * is added to it.
	 */
	boolean hit(float tx , float ty)
	{
		if(_mDirty)
		{
			// 刷新变换后的顶点
			getVertices();
		}
		return UtilMath.verticesIntersectPoint(_mPointArr, tx + getX(), ty + getY());
	}
	
	@Override 
	public float[] getVertices()
	{
		if(!_mIsSetVertices)
		{
			return super.getVertices();
		}
		else
		{
			// Polygon transform is recomputed only after position, origin, scale or rotation change.
			if(_mDirty)
			{
				_mDirty = false;
				_mPolygon.setPosition(getX(), getY());
				_mPolygon.setOrigin(getOriginX(), getOriginY());
				_mPolygon.setScale(getScaleX(), getScaleY());
				_mPolygon.setRotation(getRotation());
				_mPointArr = _mPolygon.getTransformedVertices();
			}
			_mVertices[SpriteBatch.X1] = _mPointArr[0];
			_mVertices[SpriteBatch.Y1] = _mPointArr[1];
			
			_mVertices[SpriteBatch.X2] = _mPointArr[2];
			_mVertices[SpriteBatch.Y2] = _mPointArr[3];
			
			_mVertices[SpriteBatch.X3] = _mPointArr[4];
			_mVertices[SpriteBatch.Y3] = _mPointArr[5];
			
			_mVertices[SpriteBatch.X4] = _mPointArr[6];
			_mVertices[SpriteBatch.Y4] = _mPointArr[7];
			return _mVertices;
		}
	}
	
	/**
	 * 是否存在主动设置的边界顶点 
	 * @return
	 */
	boolean isSetVertices()
	{
		return _mIsSetVertices;
	}
	
	/**
	 * Setters skip unchanged values so they avoid needless vertex recalculation and dirty marking.
	 */
	@Override
	public void setSize(float width, float height)
	{
		if(width == getWidth() && height == getHeight())
			return ;
		super.setSize(width, height);
	}

	@Override
	public void setPosition(float x, float y)
	{
		if(x == getX() && y == getY())
			return ;
		_mDirty = true;
		super.setPosition(x, y);
	}
	
	@Override
	public void setX(float x)
	{
		if(x == getX())
			return ;
		_mDirty = true;
		super.setX(x);
	}
	
	@Override
	public void setY(float y)
	{
		if(y == getY())
			return ;
		_mDirty = true;
		super.setY(y);
	}
	
	@Override
	public void setOrigin(float originX, float originY)
	{
		if(originX == getOriginX() && originY == getOriginY())
			return ;
		_mDirty = true;
		super.setOrigin(originX, originY);
	}
	
	@Override
	public void setRotation(float degrees)
	{
		if(degrees == getRotation())
			return ;
		_mDirty = true;
		super.setRotation(degrees);
	}
	
	@Override
	public void setScale(float scaleXY) 
	{
		if(scaleXY == getScaleX() && scaleXY == getScaleY())
			return ;
		_mDirty = true;
		super.setScale(scaleXY);
	}
	
	@Override
	public void setScale(float scaleX, float scaleY) 
	{
		if(scaleX == getScaleX() && scaleY == getScaleY())
			return ;
		_mDirty = true;
		super.setScale(scaleX, scaleY);
	}
	
}
