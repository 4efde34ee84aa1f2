package com.Velnenor.plugins.display;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * SpriteBatch_m 用于绘制的 SpriteBatch 自定义 - 主要开放出可自定义的color 用于实现一些绘制工作
 */
public class SpriteBatch_m extends SpriteBatch {

	/**
	 * 用于判断是否使用 颜色属性
	 */
	public boolean isUserBatchColor = false;
	
	/**
	 * 用于替代batch中的color属性
	 */
	public final Color UserBatchColor = new Color();
	
}
