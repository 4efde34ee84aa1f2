/*
 * Contract shared by DisplayObject and DisplayObjectContainer for parenting, shader, blend, mask
 * and color-offset state, bounds, temporary additive blending and a dragged-stop flag.
 */
package com.Velnenor.plugins.display;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

public interface DisplayObjectBase {

	/**
	 * 设置显示对象的父级
	 * 
	 * @param parent
	 *            父级容器
	 */
	public void setMParent(Group parent);

	public void setMStage(Stage stage);

	public void clearParentAndStage();

	public void setColorOffset(float red, float green,
			float blue);

	public ShaderProgram getShader();

	public void setShader(ShaderProgram _shader);

	public String getBlendName();

	public void setBlendName(String blendName);

	public void removeMask();

	public void setMask(int x, int y, int width, int height);

	/**
	 * DisplayObjectContainer recomputes its bounds here and passes the call up its parents;
	 * DisplayObject leaves it empty.
	 */
	public void updateRectangle();

	/**
	 * 返回此显示对象的矩形区域，可能为null
	 * 
	 * @return
	 */
	public Rectangle getRectangle();

	/**
	 * 在接下来的几帧内临时使用叠加混合
	 */
	public void setInterimFilter();

	public boolean isDraggedStop();

	public void setDraggedStop(boolean mIsDraggedStop);
}
