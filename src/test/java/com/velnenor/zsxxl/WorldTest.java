package com.velnenor.zsxxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.gameState.LoginState;
import com.velnenor.zsxxl.gameState.WorldState;
import com.velnenor.zsxxl.ui.exchange.ExchangeWnd;
import com.velnenor.zsxxl.ui.guide.SceneGuide;
import com.velnenor.zsxxl.ui.loginReward.LoginReward;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.VipWnd;
import com.velnenor.zsxxl.ui.phone.ServicePhone;
import com.velnenor.zsxxl.ui.set.SettingWnd;
import com.velnenor.zsxxl.ui.world.AboutWnd;
import com.velnenor.zsxxl.ui.world.MainWnd;
import com.velnenor.zsxxl.ui.world.ProductBrowseWnd;

import org.junit.Test;

public class WorldTest extends GameTest {
	/** Saves values as an earlier run would have, then starts again from the login. */
	private void restartWith(String... keyValues) {
		Preferences p = Gdx.app.getPreferences("zsxxl");
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1].equals("false"))
				p.putBoolean(keyValues[i], false);
			else
				p.putInteger(keyValues[i], Integer.parseInt(keyValues[i + 1]));
		}
		// Flushed before the restart so the login state reads these values.
		p.flush();
		_mGame.setGameState(LoginState.getInstance());
		toWorld();
	}

	/**
	 * Looks only at direct children of the tip layer. It cannot tell an old tip from a new one:
	 * any child with that texture counts.
	 */
	private static boolean tipShown(String path) {
		for (Actor a : UIManager.getInstance().getTipLay().getChildren()) {
			if (a instanceof Sprite_m && path.equals(((Sprite_m) a).getTextureFilePath()))
				return true;
		}
		return false;
	}

	private void redeem(String code) {
		tapActor(find(MainWnd.getInstance(), "ExchangeBnt"));
		frames(400);
		// The code reaches the window only through the clipboard and btnPaste, so it is set after
		// the window opens and before the paste tap.
		Gdx.app.getClipboard().setContents(code);
		tapActor(find(ExchangeWnd.getInstance(), "btnPaste"));
		frames(300);
		tapActor(find(ExchangeWnd.getInstance(), "LingQuBnt"));
		frames(400);
	}

	@Test
	public void aGiftCodeGivesItsGoodsOnce() {
		toWorld();
		redeem("d85008b9e10001ea");
		// A valid code closes the window with no failure tip. The goods are counted only after the
		// wait.
		assertFalse(isOnStage(ExchangeWnd.getInstance()));
		assertFalse(tipShown("wnd/hd_zt_shibai.png"));
		frames(2500);
		assertEquals("code 500: two rainbows", 2, GameValue.getInstance().getItemNumById(1001));
		assertEquals("and five row/column items", 5, GameValue.getInstance().getItemNumById(1003));

		// A second code for a gift already taken must leave the rainbow count at 2 and bring the
		// failure tip.
		redeem("d85008b9e10002ea");
		assertEquals("the same gift a second time: nothing", 2, GameValue.getInstance().getItemNumById(1001));
		assertTrue("the failure tip", tipShown("wnd/hd_zt_shibai.png"));
		frames(2000);
		assertEquals("the same gift a second time: nothing", 2, GameValue.getInstance().getItemNumById(1001));
		redeem("d85108b9e10001ea");
		assertTrue("an unknown gift fails", tipShown("wnd/hd_zt_shibai.png"));
		frames(2000);
		redeem("abc");
		assertTrue("a malformed code fails", tipShown("wnd/hd_zt_shibai.png"));
	}

	@Test
	public void theMusicSliderFollowsTheFinger() {
		toWorld();
		tapActor(find(MainWnd.getInstance(), "SetBnt"));
		frames(400);
		Actor star1 = find(SettingWnd.getInstance(), "star1");
		float x0 = star1.getX();
		com.badlogic.gdx.math.Vector2 p = star1.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(15, 15));
		// The input processor takes y from the top, while stage y runs from the bottom, so p.y is
		// flipped against UILayHeight.
		int sy = (int) (UIManager.UILayHeight - p.y);
		Gdx.input.getInputProcessor().touchDown((int) p.x, sy, 0, 0);
		// Ten drags of 30 px move the finger 300 px left, and touchUp ends at that same x.
		for (int i = 1; i <= 10; i++)
			Gdx.input.getInputProcessor().touchDragged((int) p.x - i * 30, sy, 0);
		Gdx.input.getInputProcessor().touchUp((int) p.x - 300, sy, 0, 0);
		// The slider must follow for more than 200 of the 300 px, yet stop before x 100.
		assertTrue("moved left", star1.getX() < x0 - 200);
		assertTrue("and stops at the left end", star1.getX() > 100);
		assertEquals("the sound slider stays", x0, find(SettingWnd.getInstance(), "star2").getX(), 0.01);
	}

	@Test
	public void theLoginRewardComesOnceADay() {
		toWorld();
		// With isShow saved as false, the reward window comes up after the restart.
		restartWith("isShow", "false");
		frames(700);
		assertTrue(isOnStage(LoginReward.getInstance()));
		tapActor(find(LoginReward.getInstance(), "btnReceive"));
		frames(2000);
		assertEquals("day 1: 100 gold", 100, GameValue.JINBI);
		// No pairs: the restart keeps the values saved just now, so today's reward counts as
		// taken.
		restartWith();
		frames(400);
		assertFalse("not again the same day", isOnStage(LoginReward.getInstance()));
	}

	@Test
	public void functionButtonsOpenTheirWindows() {
		toWorld();
		assertTrue("the hint points at the next level", SceneGuide.getInstance().getChildren().size > 0);
		tapActor(find(MainWnd.getInstance(), "KeFuBnt"));
		frames(400);
		assertTrue(isOnStage(ServicePhone.getInstance()));
		tapActor(find(ServicePhone.getInstance(), "btnClose"));
		frames(400);
		assertFalse(isOnStage(ServicePhone.getInstance()));
		tapActor(find(MainWnd.getInstance(), "PropBnt"));
		frames(900);
		assertTrue(isOnStage(ProductBrowseWnd.getInstance()));
		tapActor(find(ProductBrowseWnd.getInstance(), "btnClose"));
		frames(500);
		assertFalse(isOnStage(ProductBrowseWnd.getInstance()));
		// The about button is found by its texture, not by a name.
		tapActor(findTexture(MainWnd.getInstance(), "wnd/zj_bt_gy2.png"));
		frames(500);
		assertTrue("about", isOnStage(AboutWnd.getInstance()));
	}

	/**
	 * Direct children only. Gives null when none match.
	 */
	private static Actor findTexture(com.badlogic.gdx.scenes.scene2d.Group g, String path) {
		for (Actor a : g.getChildren()) {
			if (a instanceof Sprite_m && path.equals(((Sprite_m) a).getTextureFilePath()))
				return a;
		}
		return null;
	}

	@Test
	public void levelsOpenByBestScoreOrPlayerLevel() {
		toWorld();
		// A best of 3500 on level 1 opens level 2 only: level 3 needs 6000 and level 4 needs
		// player level 3.
		restartWith("guan1", "3500");
		assertEquals(1, GuanDataMgr.getInstance().getLockGuan(2));
		assertEquals("6000 needed", 0, GuanDataMgr.getInstance().getLockGuan(3));
		assertEquals("player level 3 needed", 0, GuanDataMgr.getInstance().getLockGuan(4));
		assertEquals("level 2 open: its pack is no more offered", 1, GameValue.mBuyFlame);
		restartWith("guan1", "6000", "playerLV", "3");
		assertEquals(1, GuanDataMgr.getInstance().getLockGuan(3));
		assertEquals(1, GuanDataMgr.getInstance().getLockGuan(4));
		assertEquals(1, GameValue.mBuyRainbow);
	}

	@Test
	public void staminaComesBackOverTime() {
		toWorld();
		// The recover clock is saved at 2 so that 2600 frames are enough for one point to come
		// back.
		restartWith("TILI", "3", "mTiliRecoverTime", "2");
		assertEquals(3, GameValue.TILI);
		frames(2600);
		assertEquals("one point when the clock runs out", 4, GameValue.TILI);
		// After a point comes back, the clock restarts at the full mRecoverTime.
		assertEquals("then the full wait again", GameValue.mRecoverTime, GameValue.mTiliRecoverTime);
	}

	@Test
	public void theReturnFromAFightOffersVipEveryOtherTime() {
		toWorld();
		// shenHe is static and seen by later tests, so it is put back to 1 at the end.
		PayMrg.shenHe = 0;
		GuanDataMgr.isGameBack = true;
		_mGame.setGameState(WorldState.getInstance());
		frames(700);
		assertTrue(isOnStage(VipWnd.getInstance()));
		VipWnd.getInstance().hide();
		// Set again before the second entry, so both entries are returns from a fight and only the
		// every-other-time rule differs.
		GuanDataMgr.isGameBack = true;
		_mGame.setGameState(WorldState.getInstance());
		frames(700);
		assertFalse("not the second time", isOnStage(VipWnd.getInstance()));
		PayMrg.shenHe = 1;
	}
}
