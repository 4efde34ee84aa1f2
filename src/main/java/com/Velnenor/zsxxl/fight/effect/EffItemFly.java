/*
 * Moves a pooled projectile clip from a launch point to a grid cell, then has FightManager create
 * the item in that cell. fly stores the row, column and id for clean and creates the clip only on
 * an instance's first use. It then starts a 0.1 s linear move; when the move finishes, clean
 * creates the item, frees the object to the pool and hides the clip so a reused instance can show
 * it again.
 */
package com.velnenor.zsxxl.fight.effect;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.utils.UtilMath;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.GameFight;
import com.velnenor.zsxxl.role.RoleGrid;

public class EffItemFly extends DisplayObjectContainer {
	private MovieClip _mMcDhBg;

	EffItemFly() {

	}

	public void fly(float x, float y, int row, int col, int id) {
		setPosition(x, y);
		_mTempRow = row;
		_mTempcol = col;
		_mTempId = id;
		if (_mMcDhBg == null) {
			_mMcDhBg = MovieClipManager.getInstance().getMovieClip("mcItemShootFly", true);
			addActor(_mMcDhBg);
			setOrigin(getWidth() / 2, getHeight() / 2);
		}
		// The target is the cell's corner in layer coordinates, offset by 5 units in x and 30 in
		// y, which matches the 0.1 s flight end point.
		float tx = col * RoleGrid.Space_Col + 5;
		float ty = row * RoleGrid.Space_Row + GameFight.GameContantY + 30;

		addAction(Actions.sequence(Actions.moveTo(tx, ty, 0.1f, Interpolation.linear), Actions.run(new Runnable() {
			public void run() {
				clean();
			}
		})));

		_mMcDhBg.setX(38);
		_mMcDhBg.setVisible(true);

		// UtilMath.getAngle's result is converted from radians to degrees and shifted by -90 to
		// turn the container toward the target.
		setRotation((float) Math.toDegrees(UtilMath.getAngle(x, y, tx, ty)) - 90);

	}

	private int _mTempRow = 0;
	private int _mTempcol = 0;
	private int _mTempId = 0;

	private void clean() {
		FightManager.getInstance().creatItemGrid(_mTempRow, _mTempcol, _mTempId);
		Pools.free(this);
		_mMcDhBg.setVisible(false);
		if (getParent() != null)
			getParent().removeActor(this);
	}

}
