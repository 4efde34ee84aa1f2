/*
 * A text actor that draws a BitmapFont string through a cached GlyphLayout. The constructor looks
 * up the font and its metadata by index from TextFieldMag and throws GameError if either is
 * missing. Setters that change the layout (text, wrap, align, colour, size) only clear `_mIsInit`.
 * The next `onDraw` or `getTextWidth` then calls `init`, which rebuilds the layout using the
 * actor's scale, colour, width, alignment, wrap and markup settings. Font scale and markup are
 * changed only for the duration of `init` or a draw, then reset to scale 1 and markup off.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.GameError;
import com.Velnenor.plugins.utils.UtilMath;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Align;

// 文本框
public class TextField_M extends DisplayObject
{
    /**
     * Markup is switched on for the font only while `init` builds the layout.
     */
    private boolean _mWrap = true, _mMarkupEnabled = true;
    private int _mAlign = Align.left;
    /**
     * -1 means "no outline". `onDraw` uses the outline shader only when none of the four
     * components is -1.
     */
    private float _mOLR = -1, _mOLG = -1, _mOLB = -1, _mOLA = -1;
    private int _mFontIndex;
    private String _mText;
    private boolean _mIsInit;

    private final BitmapFont _mFont;
    private final TextFieldMag.fontObj _mFontObj;
    private final GlyphLayout _mGlyphLayout;

    public TextField_M(String text)
    {
        // Font index 1 is the default font configuration.
        this(text, 1);
    }

    public TextField_M(String text, int index)
    {
        this._mFontIndex = index;
        this._mText = text;
        this._mIsInit = false;

        this._mFont = TextFieldMag.getInstance().getBitmapFont(index);
        this._mFontObj = TextFieldMag.getInstance().getFontObj(index);

        if (_mFont == null || _mFontObj == null)
            throw new GameError("不存在" + "Index为" + index + "的字体配置文件!");

        this._mGlyphLayout = new GlyphLayout();

        // Width 150 is the default wrap width that `init` passes to the layout.
        setWidth(150);
    }
    //______________________________________________________________________________________________________________________________

    @Override protected void onDraw(Batch batch, float parentAlpha)
    {
        // Layout is rebuilt lazily on the first draw after text, wrap, align, colour or size changes.
        if (!_mIsInit)
            init();

        // `sp` records whether the batch shader was swapped, so the default can be restored after
        // drawing.
        ShaderProgram sp = null;
        if (_mOLA != -1 && _mOLR != -1 && _mOLG != -1 && _mOLB != -1)
        {
            sp = UtilRes.shaderOutLine;
            batch.setShader(sp);

            // The outline shader reads the outline colour and the font texture's pixel size. Both
            // are passed through shared scratch objects from UtilMath.
            UtilMath.ColorTem.set(_mOLR, _mOLG, _mOLB, _mOLA);
            sp.setUniformf("outlineColor", UtilMath.ColorTem);
            UtilMath.Vector2Tem.set(_mFontObj.textureW, _mFontObj.textureH);
            sp.setUniformf("textureSize", UtilMath.Vector2Tem);
        }

        // The scale is applied only around this draw call and then reset to 1, so other users of
        // the font data start from scale 1.
        _mFont.getData().setScale(getScaleX(), getScaleY());
        _mFont.draw(batch, _mGlyphLayout, getX(), getY());
        _mFont.getData().setScale(1);

        if (sp != null)
            batch.setShader(null);
    }

    //_________________________________________________________PUBLIC_FUNC_________________________________________________________
    public void setFontSize(int size)
    {
        // The scale is the requested size over the configured size: configured 24 and requested 36
        // gives a scale of 1.5. `init` reads the scale, so the layout is marked stale.
        float originSize = TextFieldMag.getInstance().getFontSize(_mFontIndex);
        float rate = size / originSize;
        setScale(rate);
        _mIsInit = false;
    }

    public void setText(String text)
    {
        this._mText = text;
        _mIsInit = false;
    }

    // 设置描边
    public void setOutLineColor(float r, float g, float b, float a)
    {
        // Not marked stale, because the outline is applied by the shader at draw time, not baked
        // into the layout.
        _mOLR = r;
        _mOLG = g;
        _mOLB = b;
        _mOLA = a;
    }

    // 清除描边
    public void clearOutLine()
    {
        _mOLR = _mOLG = _mOLB = _mOLA = -1;
    }

    // 添加字符串到文本框末尾
    public void append(String text)
    {
        _mText += text;
        _mIsInit = false;
    }

    // 设置换行
    public void setWrap(boolean wrap)
    {
        this._mWrap = wrap;
        _mIsInit = false;
    }

    // 设置对齐
    public void setAlign(int lign)
    {
        // `lign` takes an Align constant such as `Align.left`, `Align.center` or `Align.right`.
        this._mAlign = lign;
        _mIsInit = false;
    }

    @Override public void setColor(Color color)
    {
        // The actor colour is baked into the glyph layout as its base colour, so a change needs a
        // relayout.
        super.setColor(color);
        _mIsInit = false;
    }

    @Override public void setColor(float r, float g, float b, float a)
    {
        super.setColor(r, g, b, a);
        _mIsInit = false;
    }

    //____________________________________________________________PRIVATE_FUNC____________________________________________________________
    private void init()
    {
        // Markup colour tags in the text are parsed only while this flag is set on the font data.
        _mFont.getData().markupEnabled = _mMarkupEnabled;
        _mFont.getData().setScale(getScaleX(), getScaleY());
        GlyphLayout layout = this._mGlyphLayout;

        UtilMath.ColorTem.set(getColor());

        // The wrap width is the actor's width. Glyph positions and the measured width come out
        // already scaled by the actor scale set just above.
        layout.setText(_mFont, _mText, 0, _mText.length(), UtilMath.ColorTem, getWidth(), _mAlign, _mWrap, null);
        // The markup flag and scale are restored so that later users of the font data see markup
        // off and scale 1.
        _mFont.getData().markupEnabled = false;
        _mFont.getData().setScale(1);
        _mIsInit = true;
    }

    public boolean mMarkupEnabled()
    {
        return _mMarkupEnabled;
    }

    /**
     * The new value takes effect the next time `init` runs.
     */
    public void mMarkupEnabled(boolean _mMarkupEnabled)
    {
        this._mMarkupEnabled = _mMarkupEnabled;
    }

    public String getText() {
        return this._mText;
    }

    /**
     * Measuring builds the layout right away when it is stale, except for empty text, which
     * measures 0.
     */
    public float getTextWidth()
    {
        if (_mGlyphLayout == null)
            return 0;

        // Empty text skips `init` and reports 0, so width is measured only for non-empty text.
        if (!_mText.equals("") && !_mIsInit)
            init();

        return _mText.equals("") ? 0 : _mGlyphLayout.width;
    }
}
