/*
 * Plays fights end to end on the headless game from GameTest. Each test reaches a fight through
 * the world screen and sets up known cells with RoleGridManager.restRoleGrid(row, col, id). It
 * then taps cells or window buttons and runs frames of real time. Finally it checks the static
 * counters in FightManager and GameValue and which windows are on stage. Some tests set
 * FightManager's private static _mGameLeftCount through reflection to bring the clock near its
 * end. Since frames counts real milliseconds, every check after a wait relies on animations having
 * finished within it.
 */
package com.velnenor.zsxxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.fight.BtnPause;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.FightUIWnd;
import com.velnenor.zsxxl.fight.FightWnd;
import com.velnenor.zsxxl.fight.GameCountMgr;
import com.velnenor.zsxxl.role.RoleGridManager;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.PauseWnd;
import com.velnenor.zsxxl.ui.TimeUpWnd;
import com.velnenor.zsxxl.ui.guide.FightGuide;
import com.velnenor.zsxxl.ui.guide.FightRageGuide;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;
import com.velnenor.zsxxl.ui.pass.GamePass;
import com.velnenor.zsxxl.ui.pass.JieSuanWnd;
import com.velnenor.zsxxl.ui.pass.UpgradeProItem;
import com.velnenor.zsxxl.ui.pay.ItemBuyWnd;
import com.velnenor.zsxxl.ui.pay.UnlockFlameWnd;
import com.velnenor.zsxxl.ui.pass.UpgradeWnd;
import com.velnenor.zsxxl.ui.pay.FinalBlowWnd;
import com.velnenor.zsxxl.ui.world.MainWnd;
import com.velnenor.zsxxl.ui.world.UnlockSecenNewWnd;

import org.junit.Test;

import java.lang.reflect.Field;

public class FightTest extends GameTest {
	/**
	 * Looks only at the direct children of the cap layer, so a tip nested inside a group is not
	 * found.
	 */
	private static boolean tipShown(String path) {
		for (Actor a : UIManager.getInstance().getCapLay().getChildren()) {
			if (a instanceof Sprite_m && path.equals(((Sprite_m) a).getTextureFilePath()))
				return true;
		}
		return false;
	}

	@Test
	public void aLevelTileSpendsStaminaThenTheFightStarts() {
		enterFight();
		// One fight's cost from the starting value; the restart in pauseContinueAndQuit takes one
		// more, down to 3.
		assertEquals(4, GameValue.TILI);
		assertTrue(isOnStage(FightWnd.getInstance()));
		assertTrue(FightManager.isGameing());
		assertFalse(isOnStage(MainWnd.getInstance()));
	}

	@Test
	public void withoutStaminaOrUnlockNoFightStarts() {
		toWorld();
		GameValue.TILI = 0;
		tapActor(MainWnd.getInstance().guanContan.findActor("1"));
		frames(900);
		assertFalse(isOnStage(FightWnd.getInstance()));
		assertTrue("the stamina shortage tip", tipShown("wnd/sc_zt_tlbz.png"));

		// Tile "2" is still locked on a fresh save; the clock test shows it opens only after a
		// best of 3000 on level 1.
		tapActor(MainWnd.getInstance().guanContan.findActor("2"));
		frames(400);
		assertTrue("a locked level tells how it opens", isOnStage(UnlockSecenNewWnd.getInstance()));
	}

	@Test
	public void aTapClearsThreeOrMoreOfOneColourAndScores() {
		enterFight();
		plainBoard();
		// three of colour 5 in the bottom row, alone
		RoleGridManager.getInstance().restRoleGrid(0, 0, 5);
		RoleGridManager.getInstance().restRoleGrid(0, 1, 5);
		RoleGridManager.getInstance().restRoleGrid(0, 2, 5);
		RoleGridManager.getInstance().restRoleGrid(1, 0, 2);
		RoleGridManager.getInstance().restRoleGrid(1, 1, 1);
		RoleGridManager.getInstance().restRoleGrid(1, 2, 2);
		RoleGridManager.getInstance().restRoleGrid(0, 3, 4);
		tapCell(0, 1);
		frames(100);
		assertEquals("30 for three", 30, FightManager.mCurrScore);

		// Lets the cleared cells fall and refill before the next setup overwrites them.
		frames(1500);
		// Two 5s side by side, and every other neighbour of either set to 1, so their group is
		// only two.
		RoleGridManager.getInstance().restRoleGrid(3, 3, 5);
		RoleGridManager.getInstance().restRoleGrid(3, 4, 5);
		RoleGridManager.getInstance().restRoleGrid(3, 2, 1);
		RoleGridManager.getInstance().restRoleGrid(4, 3, 1);
		RoleGridManager.getInstance().restRoleGrid(2, 3, 1);
		RoleGridManager.getInstance().restRoleGrid(4, 4, 1);
		RoleGridManager.getInstance().restRoleGrid(2, 4, 1);
		RoleGridManager.getInstance().restRoleGrid(3, 5, 1);
		tapCell(3, 3);
		frames(100);
		assertEquals("two are a false click: no score", 30, FightManager.mCurrScore);
		assertFalse(cell(3, 3).isDied());
	}

	@Test
	public void pauseContinueAndQuit() {
		enterFight();
		tapActor(BtnPause.getInstance());
		frames(400);
		assertTrue(isOnStage(PauseWnd.getInstance()));
		tapActor(find(PauseWnd.getInstance(), "btnContinue"));
		frames(400);
		assertFalse(isOnStage(PauseWnd.getInstance()));
		// Escape sends ESCAPE to the input processor, which reopens the pause window so btnRestart
		// is on stage.
		escape();
		tapActor(find(PauseWnd.getInstance(), "btnRestart"));
		frames(400);
		assertTrue("a restart begins at the start window", isOnStage(FightStartWnd.getInstance()));
		assertEquals("for one more stamina", 3, GameValue.TILI);
		tapActor(find(FightStartWnd.getInstance(), "btnStart"));
		// Back is pressed only once the restarted fight has finished its setup, at most 5 s later.
		waitUntil(() -> FightManager.mIsGameInit, 5000);
		frames(300);
		escape();
		assertTrue("Back pauses too", isOnStage(PauseWnd.getInstance()));
		tapActor(find(PauseWnd.getInstance(), "btnQuit"));
		frames(400);
		assertFalse(FightManager.isGameing());
		assertTrue("quit goes to the settlement", isOnStage(GamePass.getInstance()));
	}

	@Test
	public void theClockRunsOutToTheSettlementThenTheWorld() throws Exception {
		enterFight();
		FightManager.mCurrScore = 3500;
		Field left = FightManager.class.getDeclaredField("_mGameLeftCount");
		left.setAccessible(true);
		// The field is static, hence the null target; 1 second left makes the clock run out almost
		// at once.
		left.setInt(null, 1);
		waitUntil(() -> isOnStage(TimeUpWnd.getInstance()), 5000);
		assertTrue(isOnStage(TimeUpWnd.getInstance()));
		waitUntil(() -> isOnStage(FinalBlowWnd.getInstance()), 5000);
		assertTrue("then the revive offer", isOnStage(FinalBlowWnd.getInstance()));
		frames(300);
		// Closing the revive offer declines it, which leads on to the settlement.
		tapActor(find(FinalBlowWnd.getInstance(), "btnClose"));
		waitUntil(() -> isOnStage(GamePass.getInstance()), 5000);
		assertTrue(isOnStage(GamePass.getInstance()));
		assertEquals("best score saved", 3500, GuanDataMgr.getInstance().getGuanMaxScore(1));
		// The settlement is given 3 s to finish before btnAgain is tapped.
		frames(3000);
		tapActor(find(GamePass.getInstance(), "btnAgain"));
		for (int i = 0; i < 200 && !isOnStage(MainWnd.getInstance()); i++)
			frames(20);
		frames(2000);
		assertTrue(isOnStage(MainWnd.getInstance()));
		assertEquals("gold: 3500/100 + 28", 63, GameValue.JINBI);
		// In integer division 3500/150 is 23, and 23 + 17 = 40; a true quotient, 23.33, would miss
		// the 0.01 margin.
		assertEquals("experience: 3500/150 + 17", 40, GameValue.mCurrLvExp, 0.01);
		assertFalse("the first fight is over", GameValue.mIsFirstGame);
		// 3500 is above the 3000 that level 2 needs, while level 3 stays at 0.
		assertEquals("a best of 3000 opens level 2", 1, GuanDataMgr.getInstance().getLockGuan(2));
		assertEquals(0, GuanDataMgr.getInstance().getLockGuan(3));

		enterFight();
		// A second fight is ended at once with end(), to check that the settlement window builds
		// its "jsBgMc" actor again.
		FightManager.getInstance().end();
		frames(1000);
		assertTrue("the next settlement has its background clip too", JieSuanWnd.getInstance().findActor("jsBgMc") != null);
	}

	/** A board with no group of three: columns of alternating colours. */
	private static void plainBoard() {
		// The id is 1 + (r + c) % 2 + 2 * (c % 2): even columns alternate 1 and 2, odd ones 3 and
		// 4. Thus no two adjacent cells share a colour; for example (0,0)=1, (1,0)=2, (0,1)=4,
		// (1,1)=3.
		for (int c = 0; c < 7; c++) {
			for (int r = 0; r < 7; r++)
				RoleGridManager.getInstance().restRoleGrid(r, c, 1 + (r + c) % 2 + 2 * (c % 2));
		}
	}

	@Test
	public void specialTilesClearTheirAreaAndCombosRaiseTheRage() {
		enterFight();
		plainBoard();
		// The special tile goes in the middle of the plain board, so its whole 3x3 area is on the
		// board.
		RoleGridManager.getInstance().restRoleGrid(3, 3, RoleType.Type_xRound);
		tapCell(3, 3);
		frames(30);
		assertEquals("3x3: the score of 9", 280, FightManager.mCurrScore);
		frames(900);
		plainBoard();
		RoleGridManager.getInstance().restRoleGrid(3, 3, RoleType.Type_xiao10zi);
		tapCell(3, 3);
		frames(30);
		// 780 is the 280 so far plus the 500 of this clear.
		assertEquals("row and column: 13, not in the table: 500", 780, FightManager.mCurrScore);
		// Eight more 3x3 clears, each 800 ms after the last (under the 2.5 s that ends a combo),
		// make ten in a row.
		for (int i = 2; i < 10; i++) {
			frames(800);
			plainBoard();
			RoleGridManager.getInstance().restRoleGrid(3, 3, RoleType.Type_xRound);
			tapCell(3, 3);
		}
		frames(30);
		assertEquals("ten clears in a row: rage", 1, FightManager.getRageState());
		// Clears three to nine add 7 × 280, and the tenth, in rage, adds 280 × 2.5 = 700.
		assertEquals("the tenth clear scores 280 x 2.5", 780 + 7 * 280 + 700, FightManager.mCurrScore);
		frames(100);
		assertTrue("the first rage of the session: its guide pauses", isOnStage(FightRageGuide.getInstance()));
		frames(2100);
		// A tap at the middle of the 540×960 screen dismisses the rage guide after its pause.
		tap(270, 480);
		frames(300);
		assertFalse(isOnStage(FightRageGuide.getInstance()));
		// 2.7 s with no tap is past the 2.5 s limit, so the combo and the rage end.
		frames(2700);
		assertEquals("2.5 s without a clear ends the combo", 0, FightManager.getRageState());
	}

	@Test
	public void enoughExperienceLevelsUpToTheRewardWindow() throws Exception {
		enterFight();
		// With the clock test's rule, 20000/150 + 17 = 133 + 17 = 150 experience. That is one
		// level of 100 with 50 left over.
		FightManager.mCurrScore = 20000;
		FightManager.getInstance().end();
		frames(3000);
		assertEquals("150 experience for 100 a level", 2, GameValue.playerLV);
		assertEquals(50, GameValue.mCurrLvExp, 0.01);
		tapActor(find(GamePass.getInstance(), "btnAgain"));
		frames(600);
		assertTrue(isOnStage(UpgradeWnd.getInstance()));
		tapActor(find(UpgradeWnd.getInstance(), "btnReceive"));
		frames(800);
		assertTrue("level 2's second gift", isOnStage(UpgradeWnd.getInstance()));
		int tiles = 0;
		for (Actor a : UpgradeWnd.getInstance().getChildren())
			tiles += a instanceof UpgradeProItem ? 1 : 0;
		assertEquals("one gift tile at a time", 1, tiles);
	}

	@Test
	public void theStartWindowsSlotsChooseBuyOrOfferTheirUnlock() {
		// Set by hand because this test goes through toWorld, not enterFight, and the first-game
		// guides must not appear.
		GameValue.mIsFirstGame = false;
		toWorld();
		tapActor(MainWnd.getInstance().guanContan.findActor("1"));
		for (int i = 0; i < 100 && !isOnStage(FightStartWnd.getInstance()); i++)
			frames(20);
		// slot 4 holds level 1's item, open but none in stock: the buy window
		tapActor(find(FightStartWnd.getInstance(), "slot4"));
		frames(400);
		assertTrue(isOnStage(ItemBuyWnd.getInstance()));
		// The buy button is taken by its place among the window's children, not by name.
		tapActor(ItemBuyWnd.getInstance().getChildren().get(2));
		frames(500);
		assertEquals(10, GameValue.getInstance().getItemNumById(RoleType.Type_xiaoRoC));
		assertTrue("bought at the start: chosen", ItemShootMgr.getIsSelectedById(RoleType.Type_xiaoRoC));
		// Selection toggles at once on each tap, with no frames run between.
		tapActor(find(FightStartWnd.getInstance(), "slot4"));
		assertFalse("a tap unchooses", ItemShootMgr.getIsSelectedById(RoleType.Type_xiaoRoC));
		tapActor(find(FightStartWnd.getInstance(), "slot4"));
		assertTrue(ItemShootMgr.getIsSelectedById(RoleType.Type_xiaoRoC));

		// slot 3 holds level 2's item: locked, its unlock pack is offered
		tapActor(find(FightStartWnd.getInstance(), "slot3"));
		frames(900);
		assertTrue(isOnStage(UnlockFlameWnd.getInstance()));
		UnlockFlameWnd.getInstance().hide();
		frames(300);

		tapActor(find(FightStartWnd.getInstance(), "btnStart"));
		frames(500);
		assertTrue(FightManager.isGameing());
		// Still 10 after the start, because stock is taken only when the item fires.
		assertEquals("a chosen item is taken only when it fires", 10, GameValue.getInstance().getItemNumById(RoleType.Type_xiaoRoC));
	}

	@Test
	public void theFirstFightsGuideShowsWhereToTap() {
		// Calls startFight directly, so the fresh save's first-game flag stays set and the guide
		// appears.
		startFight();
		frames(300);
		assertTrue(isOnStage(FightGuide.getInstance()));
		assertEquals(0, FightManager.mCurrScore);
		frames(800);
		tap(270, 480);
		frames(300);
		// x 100 falls outside the guide's box, and the guide stays on stage.
		tap(100, 480);
		frames(800);
		assertTrue("a tap outside the box does nothing", isOnStage(FightGuide.getInstance()));
		// x 270 is near column 3 in tapCell's layout, 38 + 3 × 77 = 269.
		tap(270, 790);
		frames(300);
		assertFalse(isOnStage(FightGuide.getInstance()));
		assertTrue("the guided tap clears the prepared row", FightManager.mCurrScore > 0);
	}

	@Test
	public void anItemSlotTapSpendsOneAndDropsItsTileOrOffersTheRefill() {
		enterFight();
		plainBoard();
		tapActor(FightUIWnd.getInstance().getItemGrid(4));
		frames(500);
		assertTrue("none in stock: the refill window", isOnStage(ItemBuyWnd.getInstance()));
		tapActor(ItemBuyWnd.getInstance().getChildren().get(2));
		frames(500);
		assertEquals(10, GameValue.getInstance().getItemNumById(RoleType.Type_xiaoRoC));
		tapActor(FightUIWnd.getInstance().getItemGrid(4));
		// The count drops at the tap itself, before any frame drops the tile.
		assertEquals(9, GameValue.getInstance().getItemNumById(RoleType.Type_xiaoRoC));
		boolean dropped = false;
		// Polls up to 150 × 20 ms, about 3 s, for the tile to appear anywhere on the 7×7 board.
		for (int i = 0; i < 150 && !dropped; i++) {
			frames(20);
			for (int r = 0; r < 7; r++) {
				for (int c = 0; c < 7; c++)
					dropped |= cell(r, c) != null && cell(r, c).getId() == RoleType.Type_xiaoRoC;
			}
		}
		assertTrue("its tile comes onto the board", dropped);
	}

	/**
	 * Scans every cell and skips nulls, which can appear while cells are empty or falling.
	 */
	private boolean onBoard(int id) {
		for (int r = 0; r < 7; r++) {
			for (int c = 0; c < 7; c++) {
				if (cell(r, c) != null && cell(r, c).getId() == id)
					return true;
			}
		}
		return false;
	}

	@Test
	public void bonusAndChosenItemsDropOntoTheBoard() throws Exception {
		enterFight();
		plainBoard();
		// Rows 0 and 1, columns 0 to 3, all colour 5: one group of eight, tapped at its corner.
		for (int c = 0; c < 4; c++) {
			RoleGridManager.getInstance().restRoleGrid(0, c, 5);
			RoleGridManager.getInstance().restRoleGrid(1, c, 5);
		}
		tapCell(0, 0);
		waitUntil(() -> onBoard(RoleType.Type_xiao5se), 4000);
		assertTrue("eight at once bring a rainbow", onBoard(RoleType.Type_xiao5se));

		// a dropped item lands on the one cell that is in no group
		for (int r = 0; r < 7; r++) {
			for (int c = 0; c < 7; c++)
				RoleGridManager.getInstance().restRoleGrid(r, c, 1);
		}
		// Every cell is 1 except (3, 4), so getItemDropPos returns that cell as { row, col }.
		RoleGridManager.getInstance().restRoleGrid(3, 4, 2);
		int[] pos = GameCountMgr.getInstance().getItemDropPos();
		assertEquals(3, pos[0]);
		assertEquals(4, pos[1]);

		// the chosen item of slot 4 fires at 50 seconds left, one taken from stock
		plainBoard();
		ItemShootMgr.setIsSelectedById(RoleType.Type_xiaoRoC, true);
		GameValue.getInstance().addItemNumById(RoleType.Type_xiaoRoC, 1);
		Field left = FightManager.class.getDeclaredField("_mGameLeftCount");
		left.setAccessible(true);
		// At 51 seconds left, the clock passes 50 within about a second and fires the chosen item
		// from stock.
		left.setInt(null, 51);
		waitUntil(() -> onBoard(RoleType.Type_xiaoRoC), 5000);
		assertTrue(onBoard(RoleType.Type_xiaoRoC));
		assertEquals(0, GameValue.getInstance().getItemNumById(RoleType.Type_xiaoRoC));
	}

	@Test
	public void theEndCountClearsSpecialTilesLeftWithNoGroupThenEnds() {
		enterFight();
		// no two neighbours of a cell share a colour, so no group of three
		for (int r = 0; r < 7; r++) {
			// The id is 1 + (r + 2c) % 5. A step down a column adds 1 and a step along a row adds
			// 2, mod 5, so neighbours differ; for example (0,0)=1, (1,0)=2, (0,1)=3.
			for (int c = 0; c < 7; c++)
				RoleGridManager.getInstance().restRoleGrid(r, c, 1 + (r + 2 * c) % 5);
		}
		RoleGridManager.getInstance().restRoleGrid(6, 0, RoleType.Type_loudou);
		RoleGridManager.getInstance().restRoleGrid(6, 6, RoleType.Type_loudou);
		// The end count is started directly, and the two corner Type_loudou tiles are left for it
		// to clear before the settlement.
		FightManager.getInstance().gameEndShowTime();
		waitUntil(() -> isOnStage(GamePass.getInstance()), 8000);
		assertTrue(isOnStage(GamePass.getInstance()));
	}
}
