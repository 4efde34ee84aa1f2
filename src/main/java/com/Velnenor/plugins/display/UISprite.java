/*
 * A UI window container that can fill itself from a named layout loaded by UISpriteManager, then
 * attaches to a parent layer group with anchoring and an entry animation. Every constructor chains
 * into the five-argument one, which sets the layer, the show style, the anchor type and the mask
 * flag. `show()` adds the optional background mask, then anchors the window with `autoFix` and
 * adds it to the layer. It then runs the animation chosen by UIShowType and calls `onShow` when
 * that animation finishes. `hide()` removes the mask, runs any exit animation, then detaches the
 * window and calls `onHide`. `mActioning` makes both `show` and `hide` return early while an
 * animation is running. The window size used for anchoring and pivots is captured once, when the
 * layout data is loaded.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.UI.UIWndBGMask;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

// UI容器
public class UISprite extends DisplayObjectContainer
{
    // 边距
    private int mPaddingLeft = 0;
    /**
     * The padding offsets from the layer edges are used only by `autoFix`.
     */
    private int mPaddingRight = 0;
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;
    /**
     * True from the start of a show or hide animation until its final run action. Both `show` and
     * `hide` return early while it is set.
     */
    protected boolean mActioning = false;

    /**
     * The window size is captured at the end of `init` after the children are added. It stays 0
     * for a window built without layout data.
     */
    private float UI_Width = 0;
    private float UI_Height = 0;

    private Group mParentLay;
    private UIShowType mShowType;
    private UILayFixType mLayFixType;
    private boolean _mIsShowMask;
    private UIWndBGMask _mMaskBg;

    //______________________________________________________________________________________________PUBLIC_FUNCTION
    public UISprite(Group pLay, String wndName, UIShowType showType, UILayFixType fixType, boolean isShowMask)
    {
        // Set before `init`, so children built from vertex data inherit this counting flag.
        mIsCountRec = true;
        mParentLay = pLay;
        mShowType = showType;
        mLayFixType = fixType;
        _mIsShowMask = isShowMask;

        // An empty name builds a blank container with no children.
        if (!wndName.equals(""))
            init(UISpriteManager.getInstance().getUISpriteData(wndName));

        // The mask exists only when requested. `show` and `hide` touch it only when the flag is
        // true.
        if (_mIsShowMask)
            _mMaskBg = new UIWndBGMask(this);
    }

    public UISprite()
    {
        // With no layer, `show()` does nothing until `show(Group)` supplies one.
        this(null, "");
    }

    public UISprite(String wndName)
    {
        this(null, wndName);
    }

    public UISprite(Group pLay)
    {
        this(pLay, "");
    }

    public UISprite(Group pLay, String wndName)
    {
        this(pLay, wndName, false);
    }
    public UISprite(Group pLay, String wndName, boolean isShowMask)
    {
        // Defaults to no animation and the Custom anchor. Custom matches no case in `autoFix`, so
        // the current position is kept.
        this(pLay, wndName, UIShowType.NONE, UILayFixType.Custom, isShowMask);
    }
    public UISprite(Group pLay, String wndName, UILayFixType fixType)
    {
        this(pLay, wndName, UIShowType.NONE, fixType, false);
    }
    public UISprite(Group pLay, String wndName, UIShowType showType)
    {
        this(pLay, wndName, showType, UILayFixType.Custom, false);
    }

    public void show(Group lay)
    {
        this.mParentLay = lay;
        this.show();
    }

    public void show()
    {
        // A call during an animation is ignored, as is a call with no layer to attach to.
        if (mActioning || mParentLay == null)
            return;

        // 遮罩
        if (_mIsShowMask && mParentLay != null && _mMaskBg.getParent() == null)
            mParentLay.addActor(_mMaskBg);

        // A window already in this layer is neither re-anchored nor re-animated. The mask step
        // above still runs first.
        if (mParentLay != null && getParent() == mParentLay)
            return;

        if (mParentLay != null)
        {
            // The window is anchored before it is attached, so it never appears at its old
            // position.
            autoFix();
            mParentLay.addActor(this);
        }

        switch (this.mShowType)
        {
            case DROP:
                mActioning = true;
                // DROP starts the window one window-height above the layer's top. It then drops to
                // 16 px below its target (0.3 s), to 1 px below (0.1 s), and onto the target (0.1
                // s).
                float oldy = getY();
                setY(UIManager.UILayHeight + UI_Height);
                addAction(Actions.sequence(
                        Actions.moveTo(getX(), oldy - 16, .3f),
                        Actions.moveTo(getX(), oldy - 1, .1f),
                        Actions.moveTo(getX(), oldy, .1f),
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mActioning = false;
                                onShow();
                            }
                        })
                ));
                break;
            case SCALE:
                mActioning = true;

                // The window is scaled about its centre from 0.1 to 1.2 over 0.2 s, then settles
                // to 1.05 and then 1 over 0.02 s each.
                setOrigin(UI_Width * 0.5f, UI_Height * 0.5f);
                setScale(0.1f, 0.1f);
                addAction(Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, .2f),
                        Actions.scaleTo(1.05f, 1.05f, 0.02f),
                        Actions.scaleTo(1f, 1f, 0.02f),
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mActioning = false;
                                onShow();
                            }
                        })
                ));
                break;
            case ALPHA:
                mActioning = true;
                // The window starts almost transparent and fades to full alpha over 0.3 s.
                getColor().a = 0.1f;
                addAction(Actions.sequence(
                        Actions.fadeIn(.3f, Interpolation.linear),
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mActioning = false;
                                onShow();
                            }
                        })
                ));
                break;
            case SHAKE:
                mActioning = true;

                // SHAKE starts at 0.7 scale and runs six scale steps, squashing and stretching the
                // Y scale about the centre, over 0.79 s in total.
                setOrigin(UI_Width * 0.5f, UI_Height * 0.5f);
                setScale(0.7f, 0.7f);
                addAction(Actions.sequence(
                        Actions.scaleTo(1f, 1f, .08f),
                        Actions.scaleTo(1.1f, 1.15f, 0.12f),
                        Actions.scaleTo(1f, 1.15f, 0.12f),
                        Actions.scaleTo(1f, 1f, 0.15f),
                        Actions.scaleTo(1f, 1.1f, 0.12f),
                        Actions.scaleTo(1f, 1f, 0.2f),
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mActioning = false;
                                onShow();
                            }
                        })
                ));
                break;
            default:
                // With no animation, `onShow` runs at once and `mActioning` is never set.
                onShow();
                break;
        }
    }

    public void hide()
    {
        // Hiding a window that is not attached, or that is mid-animation, does nothing.
        if (mActioning || getParent() == null)
            return;

        // The mask goes away immediately, before any exit animation runs.
        if (_mIsShowMask)
            _mMaskBg.remove();

        switch (mShowType)
        {
            case SCALE:
                mActioning = true;
                setOrigin(UI_Width * 0.5f, UI_Height * 0.5f);
                addAction(Actions.sequence(
                        Actions.scaleTo(0.1f, 0.1f, .1f),
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mActioning = false;
                                // The window is detached before `onHide`, so overrides see it
                                // already removed.
                                remove();
                                onHide();
                            }
                        })
                ));
                break;
            case ALPHA:
            case SHAKE:
                mActioning = true;
                // The alpha is restored to 1 after removal because the SHAKE show animation never
                // resets alpha, and a window shown again would otherwise stay faded out.
                getColor().a = 1;
                addAction(Actions.sequence(
                        Actions.fadeOut(.2f, Interpolation.linear),
                        Actions.run(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mActioning = false;
                                remove();
                                onHide();
                                getColor().a = 1;
                            }
                        })
                ));
                break;
            default:
                // DROP has no exit animation and is removed immediately, like NONE.
                remove();
                onHide();
                break;
        }
    }

    //____________________________________________________________________________PRIVATE_FUNCTION____________________________________________________________________________
    protected void autoFix()
    {
        // Position is set as the window's bottom-left corner in layer coordinates, with y
        // increasing upward. For example, with a 1280x720 layer, a 400x300 window and zero
        // padding, RightTop gives (880, 420) and CenterMiddle gives (440, 210). Middle centres
        // only vertically and Center only horizontally. Custom keeps the position.
        switch (mLayFixType)
        {
            case LeftTop:
                setPosition(mPaddingLeft, UIManager.UILayHeight - (UI_Height + mPaddingTop));
                break;
            case RightTop:
                setPosition(UIManager.UILayWidth - (UI_Width + mPaddingRight), UIManager.UILayHeight - (UI_Height + mPaddingTop));
                break;
            case LeftBottom:
                setPosition(mPaddingLeft, mPaddingBottom);
                break;
            case RightBottom:
                setPosition(UIManager.UILayWidth - (UI_Width + mPaddingRight), mPaddingBottom);
                break;
            case CenterMiddle:
                setPosition((UIManager.UILayWidth - UI_Width) * 0.5f, (UIManager.UILayHeight - UI_Height) * 0.5f);
                break;
            case Middle:
                setPosition(this.getX(), (UIManager.UILayHeight - UI_Height) * 0.5f);
                break;
            case Center:
                setPosition((UIManager.UILayWidth - UI_Width) * 0.5f, this.getY());
                break;
        }
    }

    /**
     * Hooks for subclasses. `onShow` runs after the entry animation ends; `onHide` runs after the
     * window is detached.
     */
    protected void onShow() { }
    protected void onHide() { }

    public void setMaskAlpha(float alpha)
    {
        // Does nothing for windows created without a mask.
        if (_mMaskBg != null)
            _mMaskBg.setBgAlpha(alpha);
    }

    //____________________________________________________________PRIVATE_FUNC_INIT____________________________________________________________
    void init(Object[] data)
    {
        // Slots are added in array order, which is also the drawing order. Null slots fail every
        // `instanceof` test and are skipped.
        int length = data.length;
        for (int i = 0; i < length; i++)
        {
            if (data[i] instanceof UISpriteManager.UISprite_Tf)
                addTextField((UISpriteManager.UISprite_Tf) data[i]);
            else if (data[i] instanceof UISpriteManager.UISprite_Img)
                addImage((UISpriteManager.UISprite_Img) data[i]);
            else if (data[i] instanceof MovieClipChildData)
                addMovieClipData((MovieClipChildData)data[i]);
        }

        // The size is taken once, after all children are added. Later child changes do not update
        // it.
        UI_Width = getWidth();
        UI_Height = getHeight();
    }

    private void addTextField(UISpriteManager.UISprite_Tf obj)
    {
        // Uses font index 1. Every setter below only marks the layout stale, so the layout is
        // built once on the first draw.
        TextField_M tf = new TextField_M(obj.text);
        tf.setAlign(obj.align);
        tf.setWidth(obj.width);
        tf.setHeight(obj.height);
        tf.setFontSize(obj.fontSize);
        tf.setPosition(obj.x, obj.y);
        tf.setColor(obj.color);
        tf.setName(obj.name);
        addActor(tf);
    }
    private void addImage(UISpriteManager.UISprite_Img obj)
    {
        // 按钮
        Sprite_m sprite;
        // An image whose name starts with `btn_` becomes a Button_m. Any other image comes from
        // the `getSprite_m` factory.
        if (obj.name.indexOf("btn_") == 0)
            sprite = new Button_m(UISpriteManager.UISpriteImageBasePath + obj.image);
        // 普通
        else
            sprite = Sprite_m.getSprite_m(UISpriteManager.UISpriteImageBasePath + obj.image);
        sprite.setPosition(obj.x, obj.y);
        sprite.setName(obj.name);
        addActor(sprite);
    }

    private void addMovieClipData(MovieClipChildData data)
    {
        // 按钮
        Sprite_m sprite;
        if (data.mName.indexOf("btn_") == 0)
            sprite = new Button_m(UISpriteManager.UISpriteImageBasePath + data.mFileName);
        // 普通
        else
            sprite = Sprite_m.getSprite_m(UISpriteManager.UISpriteImageBasePath + data.mFileName);

        sprite.setName(data.mName);
        sprite.setColor(data.mRed, data.mGreen, data.mBlue, data.mAlpha);
        // The colour offset is applied only when at least one channel offset is non-zero.
        if (data.mRedOffset != 0 || data.mGreenOffset != 0 || data.mBlueOffset != 0)
            sprite.setColorOffset(data.mRedOffset, data.mGreenOffset, data.mBlueOffset);

        // Without vertex data the sprite gets position, rotation, scale and origin. With vertex
        // data the vertices define its shape and only the origin is set.
        if (data.mPointV == null)
        {
            sprite.setPosition(data.mX, data.mY);
            sprite.setRotation(data.mRotation);
            sprite.setScale(data.mscaleX, data.mscaleY);
            sprite.setOrigin(data.mOx, data.mOy);
        }
        else
        {
            sprite.setIsCountRec(mIsCountRec);
            sprite.setVerticesArr(data.mPointV);
            sprite.setOrigin(data.mOx, data.mOy);
        }

        sprite.setBlendName(data.mBlendName);
        addActor(sprite);
    }
}
