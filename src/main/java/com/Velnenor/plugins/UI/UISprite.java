/*
 * Base class for UI panels that attach to a parent Group and animate in and out. show places the
 * sprite with autoFix according to its UILayFixType, adds it to the layer and plays the entrance
 * chosen by UIShowType; hide plays the matching exit and removes it. Both refuse to run while
 * mActioning is set. Each animation clears that flag in its final Runnable before calling onShow
 * or onHide, so subclasses get the hook only after the motion ends.
 */
package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * 功能：UI层基类
 */
@Deprecated
public abstract class UISprite extends DisplayObjectContainer
{
	/**
	 * Padding is used only by autoFix, measured inward from the layer edge named by the fix type.
	 */
	protected int mPaddingLeft = 0;
	protected int mPaddingRight = 0;
	protected int mPaddingTop = 0;
	protected int mPaddingBottom = 0;
	/**
	 * This is true from the start of a show or hide animation until its final Runnable runs; while
	 * it is set, both show and hide return at once.
	 */
	protected boolean mActioning = false;
	protected Group mParentLay;
	private UIShowType mShowType;
	private UILayFixType mLayFixType;
	
	/** 子控件是否可以触摸  默认true */
	protected boolean mChildTouchable;
	
	/**
	 * UI构造 必须指定父Layer层 没有父Layer将不会显示
	 * @param pLay
	 */
	protected UISprite(Group pLay, UILayFixType fixType, UIShowType showType)
	{
		mIsCountRec = true;
		mParentLay = pLay;
		mShowType = showType;
		mLayFixType = fixType;
		mChildTouchable = true;
	}
	
	/**
	 * The shorter constructors default to no layer, UIShowType.NONE and UILayFixType.Custom, which
	 * leaves the position untouched.
	 */
	protected UISprite()
	{
		this(null);
	}
	
	protected UISprite(Group pLay)
	{
		this(pLay, UIShowType.NONE);
	}
	
	protected UISprite(Group pLay, UIShowType showType)
	{
		this(pLay, UILayFixType.Custom, showType);
	}
	
	protected UISprite(Group pLay, UILayFixType fixType)
	{
		this(pLay, fixType, UIShowType.NONE);
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable)
	{
		// With mChildTouchable false the sprite claims every point inside its own width-by-height
		// bounds from the local origin, so children never become the hit target; with width 200,
		// x=199 hits and x=200 misses.
		if(touchable && this.getTouchable() == Touchable.disabled)
		{
			return null;
		}
		if(!mChildTouchable)
		{
			return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
		}
		return super.hit(x, y, touchable);
	}
	
	@Override
	public void setX(float x)
	{
		// Rounding keeps the sprite on whole coordinates: 10.5 becomes 11 and 10.4 becomes 10.
		super.setX(Math.round(x));
	}
	
	@Override
	public void setY(float y)
	{
		super.setY(Math.round(y));
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(Math.round(x), Math.round(y));
	}
	
	public void show(Group lay)
	{
		mParentLay = lay;
		show();
	}
	
	public void show()
	{
		if(mActioning)
		{
			return;
		}
		// If the sprite is already a child of the target layer, the call ends here without
		// replaying an animation. autoFix runs before addActor, so the sprite is positioned before
		// it joins the layer.
		if(mParentLay == null || getParent() != mParentLay)
		{
			if(mParentLay != null)
			{
				autoFix();
				mParentLay.addActor(this);
			}
		}
		else
		{
			return;
		}
		switch(mShowType)
		{
			case SCALE:
				mActioning = true;
				setOrigin(Align.center);
				// The sprite starts at one tenth size and overshoots to 1.2 before settling at 1,
				// taking 0.24 seconds in total.
				setScale(0.1f, 0.1f);
				this.addAction(Actions.sequence(
										Actions.scaleTo(1.2f, 1.2f, 0.2f),
										Actions.scaleTo(1.05f, 1.05f, 0.02f),
										Actions.scaleTo(1, 1, 0.02f),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						mActioning = false;
						onShow();
					}
				})));
			break;
			case ALPHA:
				mActioning = true;
				// Alpha starts at 0.1 and fadeIn raises it to 1 over 0.3 seconds.
				getColor().a = 0.1f;
				this.addAction(Actions.sequence(
													Actions.fadeIn(0.3f, Interpolation.linear),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						mActioning = false;
						onShow();
					}
				})));
			break;
			case SHAKE:
				mActioning = true;
				setOrigin(Align.center);
				// From 0.7 the scale returns to 1 and then wobbles, stretching taller than wide,
				// for 0.79 seconds in all.
				setScale(0.7f, 0.7f);
				this.addAction(Actions.sequence(
								Actions.scaleTo(1, 1, 0.08f),
								Actions.scaleTo(1.1f, 1.15f, 0.12f),
								Actions.scaleTo(1, 1.15f, 0.12f),
								Actions.scaleTo(1, 1, 0.15f),
											Actions.scaleTo(1, 1.1f, 0.12f),
											Actions.scaleTo(1, 1, 0.2f),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						mActioning = false;
						onShow();
					}
				})));
			break;
			case DROP:
				mActioning = true;
				// The target y is captured before the jump. The sprite then starts one height
				// above the layer top and falls to 16 below the target, then 1 below, then onto
				// it, taking 0.5 seconds in all; getX is read once, when the actions are built.
				float oldy = getY();
				setY(UIManager.UILayHeight + getHeight());
				this.addAction(Actions.sequence(
												  Actions.moveTo(getX(), oldy - 16, 0.3f),
												  Actions.moveTo(getX(), oldy - 1, 0.1f),
												  Actions.moveTo(getX(), oldy, 0.1f),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						mActioning = false;
						onShow();
					}
				})));
			break;
			case NONE:
			default:
				onShow();
			break;
		}
	}
	
	public void hide()
	{
		if(mActioning)
		{
			return;
		}
		if(this.getParent() == null)
		{
			return;
		}
		switch(mShowType)
		{
			// SHAKE exits with the same 0.2-second fade as ALPHA. Alpha must be reset after
			// removal because SHAKE's show never sets alpha and would otherwise start at 0.
			case ALPHA:
			case SHAKE:
				mActioning = true;
				getColor().a = 1;
				this.addAction(Actions.sequence(
													Actions.fadeOut(0.2f, Interpolation.linear),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						mActioning = false;
						remove();
						onHide();
						// 复位ALPHA操作
						getColor().a = 1;
					}
				})));
			break;
			case SCALE:
				// The sprite shrinks to 0.1 in 0.1 seconds. The scale is left there, since SCALE's
				// show sets 0.1 again before growing.
				mActioning = true;
				setOrigin(Align.center);
				this.addAction(Actions.sequence(
										Actions.scaleTo(0.1f, 0.1f, 0.1f),
				Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						mActioning = false;
						remove();
						onHide();
					}
				})));
			break;
			// DROP has no exit animation and falls through to here, so the sprite is removed at
			// once.
			case NONE:
			default:
				remove();
				onHide();
			break;
		}
	}
	
	/**
	 * Positions are measured from the layer's bottom-left with y growing upward. For LeftTop on a
	 * 720-high layer, a 100-high sprite with mPaddingTop 10 gets y = 720 - (100 + 10) = 610.
	 * Center changes only x and Middle only y; Custom leaves both as they are. Width and height
	 * are read here, so they must be final before show.
	 */
	protected void autoFix()
	{
		switch(mLayFixType)
		{
			case Custom:
			default:
				break;
			case LeftTop:
				setPosition(mPaddingLeft, UIManager.UILayHeight - (getHeight() + mPaddingTop));
				break;
			case RightTop:
				setPosition(UIManager.UILayWidth - (getWidth() + mPaddingRight), UIManager.UILayHeight - (getHeight() + mPaddingTop));
				break;
			case RightBottom:
				setPosition(UIManager.UILayWidth - (getWidth() + mPaddingRight), mPaddingBottom);
				break;
			case LeftBottom:
				setPosition(mPaddingLeft, mPaddingBottom);
				break;
			case CenterMiddle:
				setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, (UIManager.UILayHeight - getHeight()) * 0.5f);
				break;
			case Center:
				setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, getY());
				break;
			case Middle:
				setPosition(getX(), (UIManager.UILayHeight - getHeight()) * 0.5f);
				break;
		}
	}
	
	/**
	 * name must not be null because equals is called on it, and only DisplayObject children are
	 * searched.
	 */
	public DisplayObject getChildByName(String name)
	{
		for(Actor cobj:getChildren())
		{
			if(cobj instanceof DisplayObject)
			{
				// A child with no name is skipped; only the first match is returned.
				if(name.equals(cobj.getName()))
				{
					return (DisplayObject)cobj;
				}
			}
		}
		return null;
	}
	
	/** 外部显示时调用 */
	protected void onShow(){}
	
	/** 外部隐藏时调用 */
	protected void onHide(){}
}
