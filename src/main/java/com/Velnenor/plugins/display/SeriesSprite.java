package com.Velnenor.plugins.display;

import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A row of images, such as the digits of a number, laid left to right.
 */
public class SeriesSprite extends DisplayObjectContainer {

	public static SeriesSprite getObj() {
		// The pool matches the exact class, so only SeriesSprite objects come back here.
		SeriesSprite obj = ObjPool.getInstance().getObjFromPool(SeriesSprite.class);
		if (obj == null)
			obj = new SeriesSprite();
		return obj;
	}

	public void setDisplay(String[] urls) {
		setDisplay(urls, 0);
	}

	/**
	 * @param spacing - space between two images; negative to overlap them
	 */
	public void setDisplay(String[] urls, int spacing) {
		// The old images go back to the pool before the new row is built.
		clearSprites();
		float x = 0;
		for (String url : urls) {
			Sprite_m sp = Sprite_m.getSprite_m(url);
			sp.setPosition(x, 0);
			addActor(sp);
			// Example: two images 20 wide with spacing -4 sit at x 0 and x 16.
			x += sp.getWidth() + spacing;
		}
	}

	private void clearSprites() {
		// Children are taken from the end. Only Sprite_m children are pooled; any other child is
		// just removed.
		while (getChildren().size > 0) {
			Actor child = getChildren().peek();
			child.remove();
			if (child instanceof Sprite_m)
				ObjPool.getInstance().addPool((Sprite_m) child);
		}
	}

	@Override
	public void objClean() {
		super.objClean();
		clearSprites();
	}
}
