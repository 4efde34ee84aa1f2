/*
 * Draws text with a distance-field font. Setting the text, wrap, alignment, color or size marks
 * the cached GlyphLayout stale, and onDraw rebuilds the layout on the next frame before drawing it
 * with the distance-field shader. Size is expressed as actor scale relative to the font's base
 * size, and that scale is pushed into the font data only for the length of a layout or draw.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Align;

/**
 * 使用距离场字体绘制的文本，支持字号、颜色、对齐和换行。
 */
public class DisTanceField_M extends DisplayObject {
	/**
	 * One shader is created when the class loads and shared by every instance.
	 */
	private static ShaderProgram _mShader = DistanceFieldFont.createDistanceFieldShader();
	private boolean _mWrap = true;
	private int _mAlign = Align.left;
	private int _mFontIndex;
	private String _mText;
	private boolean _mIsInit;

	private final DistanceFieldFont _mFont;
	private final GlyphLayout _mGlyphLayout;

	public DisTanceField_M(String text) {
		this(text, 1);
	}

	public DisTanceField_M(String text, int index) {
		super();
		_mFontIndex = index;
		_mText = text;
		_mIsInit = false;
		_mFont = TextFieldMag.getInstance().getDistanceFieldFont(index);
		_mGlyphLayout = new GlyphLayout();
		_mFont.setDistanceFieldSmoothing(.5f);
		// This is the default wrap width. init lays text out within getWidth(), so a later width
		// change takes effect only once another setter marks the layout stale.
		setWidth(150);
	}

	@Override
	protected void onDraw(Batch batch, float parentAlpha) {
		if (!_mIsInit) {
			init();
		}
		_mFont.getData().setScale(getScaleX(), getScaleY());
		batch.setShader(_mShader);
		_mFont.draw(batch, _mGlyphLayout, getX(), getY());
		// Font scale is restored to 1 afterwards, so the font data is left at unit scale between
		// uses.
		_mFont.getData().setScale(1);
		batch.setShader(null);
	}

	public void setFontSize(int size) {
		// Example: with a base size of 32, setFontSize(16) gives scale 0.5, which both the layout
		// and the draw apply to the font.
		this.setScale((float) size / TextFieldMag.getInstance().getFontSize(_mFontIndex));
		_mIsInit = false;
	}

	public void setText(String text) {
		_mText = text;
		_mIsInit = false;
	}

	public void append(String text) {
		_mText += text;
		_mIsInit = false;
	}

	public void setWrap(boolean wrap) {
		_mWrap = wrap;
		_mIsInit = false;
	}

	public void setAlign(int align) {
		_mAlign = align;
		_mIsInit = false;
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		_mIsInit = false;
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		_mIsInit = false;
	}

	/**
	 * The layout is rebuilt only when the text, wrap, align, color or font size has changed, and at
	 * the scale current when draw runs.
	 */
	private void init() {
		_mFont.getData().setScale(getScaleX(), getScaleY());
		GlyphLayout layout = _mGlyphLayout;
		UtilMath.ColorTem.set(this.getColor());
		// The color is copied into the shared UtilMath.ColorTem and passed as the layout color, so
		// the tint is baked into the glyph layout rather than read from the batch.
		layout.setText(_mFont, _mText, 0, _mText.length(), UtilMath.ColorTem, getWidth(), _mAlign, _mWrap, null);
		_mFont.getData().setScale(1);
		_mIsInit = true;
	}

	public String getText() {
		return _mText;
	}
}
