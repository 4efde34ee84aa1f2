/*
 * Loads fonts and stores them under an integer index. Each entry holds a BitmapFont and a
 * DistanceFieldFont built from the same .fnt file and texture, plus a size and the texture's
 * dimensions. The shorter init overloads default the size to -1, meaning computed, and the index
 * to 1. Initializing an index again replaces its entry, and the getters give null or 0 for an
 * index never initialized.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.resource.ResourceManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public class TextFieldMag {

	/**
	 * textureW and textureH are the font texture's pixel dimensions at load time.
	 */
	static class fontObj
	{
		BitmapFont bitmapFont;
		DistanceFieldFont distanceFieldFont;
		int size;
		int textureW;
		int textureH;
		
		fontObj(BitmapFont font , DistanceFieldFont dfont , int size , int w , int h)
		{
			bitmapFont = font;
			distanceFieldFont = dfont;
			this.size = size;
			textureW = w;
			textureH = h;
		}
	}
	
	private static TextFieldMag _mInstance = null;
	private final HashMap<Integer, fontObj> _mFontArr = new HashMap<Integer, fontObj>();
	
	public static TextFieldMag getInstance() 
	{
		if(_mInstance == null)
			_mInstance = new TextFieldMag();
		return _mInstance;
	}
	
	private TextFieldMag()
	{
	}
	
	/**
	 * 初始化一个字体set
	 * @param fntUrl - fnt路径
	 * @param fntPngUrl - 字体贴图路径
	 */
	public void init(String fntUrl , String fntPngUrl)
	{
		init(fntUrl , fntPngUrl , -1);
	}

	/**
	 * 初始化一份字体
	 * @param fntUrl - fnt路径
	 * @param fntPngUrl - 字体贴图路径
	 * @param fontsize - 此b字体的 字体大小 自动通过公式计算  font.getData().ascent*2.0F + font.getData().capHeight 其中最低行 - 最低的高度位置等同于 < fontsize
	 */
	public void init(String fntUrl , String fntPngUrl , int fontsize)
	{
		init(fntUrl , fntPngUrl , fontsize , 1);
	}
	
	/**
	 * 初始化一份字体句柄
	 * @param fntUrl - fnt路径
	 * @param fntPngUrl - 字体贴图路径
	 * @param fontsize - 此b字体的 字体大小 自动通过公式计算  font.getData().ascent*2.0F + font.getData().capHeight 其中最低行 - 最低的高度位置等同于 < fontsize
	 * @param index - 字体句柄种类
	 */
	public void init(String fntUrl , String fntPngUrl , int fontsize , int index)
	{
		initTexture(fntUrl , fntPngUrl , fontsize , index);
	}
	
	/**
	 * 初始化字体
	 */
	private void initTexture(String fntUrl , String fntPngUrl , int size , int index)
	{
		Texture tt = ResourceManager.getInstance().getTexture(fntPngUrl);
		// Sets linear min and mag filtering on the texture object returned by ResourceManager
		// before either font wraps it.
		tt.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Each font gets its own TextureRegion over the same texture.
		BitmapFont font = new BitmapFont(Gdx.files.internal(fntUrl) , new TextureRegion(tt));
		DistanceFieldFont dfont = new DistanceFieldFont(Gdx.files.internal(fntUrl) , new TextureRegion(tt));
		// Only -1 triggers the computed size, ascent*2 + capHeight truncated to int; ascent 3 and
		// capHeight 20 give 26. Any other value, including 0, is stored as given.
		int fontSize = size == -1 ? (int)(font.getData().ascent*2.0F + font.getData().capHeight) : size;
		// put overwrites any earlier font stored under the same index.
		_mFontArr.put(index, new fontObj(font , dfont , fontSize , tt.getWidth() , tt.getHeight()));
	}

	fontObj getFontObj(int index)
	{
		return _mFontArr.get(index);
	}
	
	public BitmapFont getBitmapFont(int index)
	{
		fontObj obj = _mFontArr.get(index);
		return obj != null ? obj.bitmapFont : null;
	}
	
	DistanceFieldFont getDistanceFieldFont(int index)
	{
		fontObj obj = _mFontArr.get(index);
		return obj != null ? obj.distanceFieldFont : null;
	}
	
	/**
	 * A missing index yields 0 rather than an error.
	 */
	int getFontSize(int index)
	{
		fontObj obj = _mFontArr.get(index);
		return obj != null ? obj.size : 0;
	}
	
}
