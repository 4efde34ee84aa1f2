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
		Gdx.app.getPreferences("zsxxl").clear();
		Gdx.app.getPreferences("zsxxl").flush();
		// A game of an earlier test in this class: its state is left, its windows closed.
		if (phoneGame.getInstance() != null) {
			phoneGame.getInstance().setGameState(LoginState.getInstance());
			UIManager.getInstance().getTopLay().clearChildren();
			UIManager.getInstance().getCapLay().clearChildren();
			UIManager.getInstance().getTipLay().clearChildren();
		}
		_mGame = new phoneGame();
		_mGame.create();
		_mGame.resize(540, 960);
	}

	/** Runs frames for about ms milliseconds of real time. */
	protected void frames(int ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			_mGame.render();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs frames until the world screen is entered. */
	protected void toWorld() {
		for (int i = 0; i < 200 && !isOnStage(com.velnenor.zsxxl.ui.world.MainWnd.getInstance()); i++)
			frames(16);
	}

	protected static boolean isOnStage(Actor a) {
		return a.getStage() != null;
	}

	/** Taps the middle of an actor, as a finger on the screen. */
	protected void tapActor(Actor a) {
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() * 0.5f, a.getHeight() * 0.5f));
		tap(p.x, UIManager.UILayHeight - p.y);
	}

	protected static void escape() {
		Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.ESCAPE);
	}

	protected static Actor find(Group g, String name) {
		return g.findActor(name);
	}
}
