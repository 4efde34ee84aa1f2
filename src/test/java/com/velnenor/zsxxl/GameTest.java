package com.velnenor.zsxxl;

import com.Velnenor.plugins.GdxTest;
import com.Velnenor.plugins.UI.UIManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.math.Vector2;
import com.velnenor.zsxxl.gameState.LoginState;

import org.junit.Before;

/**
 * Runs the real game headless from a fresh save: start, then frames and touches as a player gives them.
 */
public abstract class GameTest extends GdxTest {
	protected phoneGame _mGame;

	@Before
	public void startGame() {
		// A game of an earlier test in this class: its state is left, its windows closed.
		if (phoneGame.getInstance() != null) {
			// Putting the old game back to the login state lets it leave its current state before
			// a new game is made.
			phoneGame.getInstance().setGameState(LoginState.getInstance());
			UIManager.getInstance().getTopLay().clearChildren();
			UIManager.getInstance().getCapLay().clearChildren();
			UIManager.getInstance().getTipLay().clearChildren();
		}
		// A fresh save, but today's login reward is taken: its window would cover the world screen.
		Gdx.app.getPreferences("zsxxl").clear();
		Gdx.app.getPreferences("zsxxl").putBoolean("isShow", true);
		// Today's date as an epoch day, the value the save keeps for the last login.
		Gdx.app.getPreferences("zsxxl").putLong("loginDate", java.time.LocalDate.now().toEpochDay());
		Gdx.app.getPreferences("zsxxl").flush();
		_mGame = new phoneGame();
		_mGame.create();
		// 540 by 960 is the size that the tap coordinates in these tests assume.
		_mGame.resize(540, 960);
	}

	/** Runs frames for about ms milliseconds of real time. */
	protected void frames(int ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			try {
				// About 60 frames a second. The do-while renders at least once, even for 0 ms.
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			_mGame.render();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs frames until the condition holds, for at most ms milliseconds. */
	protected void waitUntil(java.util.function.BooleanSupplier condition, int ms) {
		long end = System.currentTimeMillis() + ms;
		// On timeout this returns without failing, so callers assert afterwards.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			frames(20);
	}

	/** Runs frames until the world screen is entered. */
	protected void toWorld() {
		// This gives up quietly after about 200 x 16 ms.
		for (int i = 0; i < 200 && !isOnStage(com.velnenor.zsxxl.ui.world.MainWnd.getInstance()); i++)
			frames(16);
	}

	protected static boolean isOnStage(Actor a) {
		return a.getStage() != null;
	}

	/** Taps the middle of an actor, as a finger on the screen. */
	protected void tapActor(Actor a) {
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() * 0.5f, a.getHeight() * 0.5f));
		// Stage y grows upward and touch y grows downward, so y is flipped against the layer
		// height.
		tap(p.x, UIManager.UILayHeight - p.y);
	}

	/** From the world screen into a fight of level 1, its board settled, the first-game guides passed. */
	protected void enterFight() {
		// Not the first game, so the first-fight guide stays away.
		GameValue.mIsFirstGame = false;
		startFight();
	}

	protected void startFight() {
		toWorld();
		tapActor(com.velnenor.zsxxl.ui.world.MainWnd.getInstance().guanContan.findActor("1"));
		for (int i = 0; i < 100 && !isOnStage(com.velnenor.zsxxl.ui.fStart.FightStartWnd.getInstance()); i++)
			frames(20);
		tapActor(find(com.velnenor.zsxxl.ui.fStart.FightStartWnd.getInstance(), "btnStart"));
		for (int i = 0; i < 200 && !com.velnenor.zsxxl.fight.FightManager.mIsGameInit; i++)
			frames(20);
	}

	/** Taps the board cell of row (from the bottom) and col. */
	protected static void tapCell(int row, int col) {
		// Cells are 77 px apart. Column 0's centre is at x 38 and row 0's centre is 170 above the
		// bottom. For example, (3,3) is tapped at x 269, 401 above the bottom.
		tap(38 + col * 77, UIManager.UILayHeight - (170 + row * 77));
	}

	protected static com.velnenor.zsxxl.role.RoleGrid cell(int row, int col) {
		return com.velnenor.zsxxl.role.RoleGridManager.getInstance().getRoleGridByRaC(row, col);
	}

	protected static void escape() {
		Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.ESCAPE);
	}

	protected static Actor find(Group g, String name) {
		return g.findActor(name);
	}
}
