package com.velnenor.zsxxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnenor.zsxxl.gameState.LoginState;
import com.velnenor.zsxxl.ui.LoadingWnd;
import com.velnenor.zsxxl.ui.set.SettingWnd;
import com.velnenor.zsxxl.ui.world.MainTopUI;
import com.velnenor.zsxxl.ui.world.MainWnd;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void startLoadsThenShowsTheWorld() {
		// Checked before toWorld(): right after start the loading window is on stage, and it is
		// gone once the world is reached.
		assertTrue("loading first", isOnStage(LoadingWnd.getInstance()));
		toWorld();
		assertTrue(isOnStage(MainWnd.getInstance()));
		assertTrue(isOnStage(MainTopUI.getInstance()));
		assertFalse(isOnStage(LoadingWnd.getInstance()));
		assertEquals(5, GameValue.TILI);
		assertEquals("four level tiles", 4, MainWnd.getInstance().guanContan.getChildren().size);
	}

	@Test
	public void savedValuesSurviveARestart() {
		toWorld();
		GameValue.JINBI = 1234;
		GameValue.getInstance().savePreferencesData();
		// Cleared in memory so the check below can pass only if the login state reads the saved
		// 1234 back.
		GameValue.JINBI = 0;
		// started again: the login state reads the saved values
		_mGame.setGameState(LoginState.getInstance());
		toWorld();
		assertEquals(1234, GameValue.JINBI);
	}

	@Test
	public void backClosesTheOpenWindowFirst() {
		toWorld();
		tapActor(find(MainWnd.getInstance(), "SetBnt"));
		frames(400);
		assertTrue(isOnStage(SettingWnd.getInstance()));
		// The first back press only closes the open window. A second one, with nothing open, sets
		// isExit.
		escape();
		frames(100);
		assertFalse(isOnStage(SettingWnd.getInstance()));
		assertTrue("still in the world", isOnStage(MainWnd.getInstance()));
		assertFalse(GameValue.isExit);
		escape();
		assertTrue("nothing open: the game exits", GameValue.isExit);
	}
}
