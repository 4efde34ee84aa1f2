/*
 * Tests the rank window against a RankServer started once for the class. The server publishes its
 * port as the system property zsxxl.rank.port before GameTest's @Before builds each game. The
 * first test plays a rank fight and waits for the server's list to come back with its score. The
 * second drives last week's reward through changeBnt.
 */
package com.velnenor.zsxxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.phone.rank.RankServer;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.FightWnd;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;
import com.velnenor.zsxxl.ui.pass.GamePass;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.rank.GuizeWnd;
import com.velnenor.zsxxl.ui.rank.RankWnd;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class RankTest extends GameTest {
	private static RankServer _mServer;

	@BeforeClass
	public static void startServer() throws Exception {
		_mServer = new RankServer();
		// Port 0 is passed, and getPort then gives the port it actually bound.
		_mServer.start(0);
		System.setProperty("zsxxl.rank.port", String.valueOf(_mServer.getPort()));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		_mServer.stop();
	}

	private void waitRank(int size) {
		// Waits up to 300 × 20 ms, about 6 s, for the list to reach the size; it returns quietly,
		// leaving the failure to the asserts after it.
		for (int i = 0; i < 300 && RankWnd.getInstance().rankList.size() != size; i++)
			frames(20);
	}

	@Test
	public void aRankFightsBestComesBackInTheRankList() {
		GameValue.mIsFirstGame = false;
		toWorld();
		// the place the player had before
		GameValue.rankOrder = 3;
		// the platform's switch for the rank; its world icon stays hidden as written
		PayMrg.isSepTime = true;
		RankWnd.getInstance().show();
		frames(500);
		tapActor(find(RankWnd.getInstance(), "guizeBnt"));
		frames(400);
		assertTrue("the rules", isOnStage(GuizeWnd.getInstance()));
		GuizeWnd.getInstance().hide();
		assertEquals("nobody ranked yet", 0, RankWnd.getInstance().rankList.size());

		tapActor(find(RankWnd.getInstance(), "beginBnt"));
		for (int i = 0; i < 100 && !isOnStage(FightStartWnd.getInstance()); i++)
			frames(20);
		// The rank's begin button opens a fight of level 5, and the fight costs one from the fresh
		// save's value.
		assertEquals(5, FightManager.mCurrGuan);
		assertTrue(isOnStage(FightWnd.getInstance()));
		assertEquals(4, GameValue.TILI);
		tapActor(find(FightStartWnd.getInstance(), "btnStart"));
		frames(1500);
		FightManager.mCurrScore = 4321;
		FightManager.getInstance().end();
		frames(3000);
		tapActor(find(GamePass.getInstance(), "btnAgain"));
		frames(500);
		assertTrue("back to the rank window", isOnStage(RankWnd.getInstance()));
		waitRank(1);
		assertEquals(1, RankWnd.getInstance().rankList.size());
		// The one entry is this player's, matched by GameValue.EMEI against its IMEI field.
		assertEquals(4321, RankWnd.getInstance().rankList.get(0).fen);
		assertEquals(GameValue.EMEI, RankWnd.getInstance().rankList.get(0).IMEI);
		assertEquals(1, RankWnd.getInstance().oneselfRank);
		assertTrue("from 3rd to 1st: the arrow up", RankWnd.getInstance().findActor("RankUpMc") != null);
	}

	@Test
	public void lastWeeksTopTwentyRewardIsGivenOnce() {
		toWorld();
		// 86,400,000 ms is one day, so lastWeekTime lies in the past.
		GameValue.lastWeekTime = System.currentTimeMillis() - 86400000L;
		RankWnd wnd = RankWnd.getInstance();
		wnd.show();
		frames(300);
		// as the server tells it: last week's first place
		wnd.oneselfRankLast = 1;
		wnd.changeBnt();
		frames(1500);
		assertEquals("50 diamonds for the first", 50, GameValue.ZUANSHI);
		assertEquals(1, GameValue.receive);
		// A second call finds receive already 1 and adds nothing.
		wnd.changeBnt();
		frames(1500);
		assertEquals("once", 50, GameValue.ZUANSHI);
	}
}
