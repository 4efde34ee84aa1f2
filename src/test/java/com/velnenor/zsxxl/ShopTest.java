/*
 * Exercises payments and packs on the headless game. PlatformSdk.setPaid decides whether a payment
 * the game asks for succeeds, and PlatformSdk.getLog records each request. Tests open windows by
 * tapping named buttons or icon textures, then check GameValue counters, saved preferences and
 * which window is on stage. The @After resets the paid switch and PayMrg.shenHe, static values
 * that later tests would otherwise inherit.
 */
package com.velnenor.zsxxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.phone.sdk.PlatformSdk;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.ui.mall.MallWnd;
import com.velnenor.zsxxl.ui.pay.FinalBlowWnd;
import com.velnenor.zsxxl.ui.pay.JinBiWnd;
import com.velnenor.zsxxl.ui.pay.LoginPackWnd;
import com.velnenor.zsxxl.ui.pay.NewUserWnd;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.ProductWnd;
import com.velnenor.zsxxl.ui.pay.TiliWnd;
import com.velnenor.zsxxl.ui.pay.TongGuanWnd;
import com.velnenor.zsxxl.ui.pass.UpgradeProItem;
import com.velnenor.zsxxl.ui.pay.UnlockBombWnd;
import com.velnenor.zsxxl.ui.pay.VipWnd;
import com.velnenor.zsxxl.ui.pay.ZuanShiWnd;
import com.velnenor.zsxxl.ui.world.MainTopUI;
import com.velnenor.zsxxl.ui.world.MainWnd;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;

public class ShopTest extends GameTest {
	@After
	public void unpaid() {
		PlatformSdk.setPaid(false);
		PayMrg.shenHe = 1;
	}

	/**
	 * Depth-first search for a Sprite_m by texture path. A match inside a group is found by one
	 * recursive call and then searched again to return it; null if absent.
	 */
	private static Sprite_m findTexture(Group g, String path) {
		for (Actor a : g.getChildren()) {
			if (a instanceof Sprite_m && path.equals(((Sprite_m) a).getTextureFilePath()))
				return (Sprite_m) a;
			if (a instanceof Group && findTexture((Group) a, path) != null)
				return findTexture((Group) a, path);
		}
		return null;
	}

	/** Opens the activity menu and taps the gift icon of a pack. */
	private void tapGift(String icon) {
		// The activity menu's icons are Sprite_m actors placed under the tip layer, so they are
		// searched there.
		tapActor(find(MainWnd.getInstance(), "RankingBnt"));
		frames(400);
		tapActor(findTexture(UIManager.getInstance().getTipLay(), icon));
		frames(900);
	}

	@Test
	public void unpaidGrantsNothingAndTheWindowStays() {
		toWorld();
		tapActor(find(MainTopUI.getInstance(), "ZuanShiBnt"));
		frames(600);
		assertTrue(isOnStage(ZuanShiWnd.getInstance()));
		tapActor(find(ZuanShiWnd.getInstance(), "btnBuy"));
		frames(1500);
		// The log line shows the request went out and came back unpaid.
		assertTrue(PlatformSdk.getLog().contains("pay 1014 20 p1014 unpaid"));
		assertEquals(0, GameValue.ZUANSHI);
		assertTrue(isOnStage(ZuanShiWnd.getInstance()));
		tapActor(find(ZuanShiWnd.getInstance(), "btnClose"));
		frames(400);
		assertFalse("closed by its close button", isOnStage(ZuanShiWnd.getInstance()));
	}

	@Test
	public void aPaidPackIsAddedAndSaved() {
		toWorld();
		PlatformSdk.setPaid(true);
		tapActor(find(MainTopUI.getInstance(), "ZuanShiBnt"));
		frames(600);
		tapActor(find(ZuanShiWnd.getInstance(), "btnBuy"));
		frames(600);
		assertEquals(200, GameValue.ZUANSHI);
		// The preferences already hold the new value after the purchase, with no save step in the
		// test.
		assertEquals("saved", 200, Gdx.app.getPreferences("zsxxl").getInteger("ZUANSHI"));
		assertFalse(isOnStage(ZuanShiWnd.getInstance()));
	}

	@Test
	public void unlockPacksOpenTheirLevel() {
		toWorld();
		PlatformSdk.setPaid(true);
		tapGift("wnd/zj_tb_jszd.png");
		assertTrue(isOnStage(UnlockBombWnd.getInstance()));
		tapActor(find(UnlockBombWnd.getInstance(), "btnBuy"));
		frames(600);
		// Buying opens level 3 and adds five of item 1002.
		assertEquals("level 3 (its reward is the bomb) is open", 1, GuanDataMgr.getInstance().getLockGuan(3));
		assertEquals(5, GameValue.getInstance().getItemNumById(1002));
		assertFalse(isOnStage(UnlockBombWnd.getInstance()));

		tapGift("wnd/zj_tb_djlb.png");
		assertTrue(isOnStage(ProductWnd.getInstance()));
		tapActor(find(ProductWnd.getInstance(), "btnBuy"));
		frames(600);
		assertEquals("the item pack opens the item levels", 1, GuanDataMgr.getInstance().getLockGuan(2));
		assertEquals(1, GuanDataMgr.getInstance().getLockGuan(4));
	}

	@Test
	public void vipIsBoughtOnce() {
		toWorld();
		PlatformSdk.setPaid(true);
		tapActor(findTexture(MainWnd.getInstance(), "wnd/tb_vip2.png"));
		frames(400);
		assertTrue(isOnStage(VipWnd.getInstance()));
		tapActor(find(VipWnd.getInstance(), "btnBuy"));
		frames(600);
		assertEquals(1, GameValue.mVipLv);
		assertFalse(isOnStage(VipWnd.getInstance()));
		// Once bought, show() does not put the window on stage again.
		VipWnd.getInstance().show();
		assertFalse("no second offer", isOnStage(VipWnd.getInstance()));
	}

	@Test
	public void giftPacksOfTheActivityMenu() {
		toWorld();
		PlatformSdk.setPaid(true);
		tapGift("wnd/zj_tb_tglb.png");
		assertTrue(isOnStage(TongGuanWnd.getInstance()));
		tapActor(find(TongGuanWnd.getInstance(), "btnReceive"));
		frames(600);
		assertEquals("the clear pack", 5, GameValue.getInstance().getItemNumById(1001));

		tapGift("wnd/newUserPack.png");
		assertTrue(isOnStage(NewUserWnd.getInstance()));
		// its buy button: the fourth child of the window it builds
		tapActor(NewUserWnd.getInstance().getChildren().get(3));
		frames(600);
		assertEquals("the new-user pack", 1, GameValue.isBuyNewPack);
		assertEquals(3, GameValue.getInstance().getItemNumById(1003));
		tapActor(NewUserWnd.getInstance().getChildren().get(2));
		frames(400);

		tapGift("wnd/zj_tb_jmhl.png");
		assertTrue(isOnStage(LoginPackWnd.getInstance()));
		tapActor(find(LoginPackWnd.getInstance(), "btnBuy"));
		frames(1200);
		assertEquals("the level gift, granted when its clip ends", 1, GameValue.isBuyHaoli);
		// The 5 is a fresh save's starting value, matching FightTest's 4 after one fight; the pack
		// adds 10.
		assertEquals(10 + 5, GameValue.TILI);
		assertFalse(isOnStage(LoginPackWnd.getInstance()));

		tapGift("wnd/zj_tb_tglb.png");
		int items = 0;
		for (Actor a : TongGuanWnd.getInstance().getChildren())
			items += a instanceof UpgradeProItem ? 1 : 0;
		// Reopening the clear pack after its purchase shows its three UpgradeProItem tiles, not a
		// second set.
		assertEquals("shown again: its three items, once", 3, items);
	}

	@Test
	public void outOfStaminaOrGoldOffersTheirPacks() {
		toWorld();
		// With PayMrg.shenHe at 0, the same tap that shows a tip in FightTest opens TiliWnd
		// instead.
		PayMrg.shenHe = 0;
		GameValue.TILI = 0;
		tapActor(MainWnd.getInstance().guanContan.findActor("1"));
		frames(700);
		assertTrue(isOnStage(TiliWnd.getInstance()));
		TiliWnd.getInstance().hide();
		tapActor(find(MainTopUI.getInstance(), "JinBiBnt"));
		frames(400);
		// With no diamonds, this mall item opens the diamond pack.
		tapActor(find(MallWnd.getInstance(), "btnBuy2"));
		frames(800);
		assertTrue("diamonds short", isOnStage(ZuanShiWnd.getInstance()));
		ZuanShiWnd.getInstance().hide();
		// Switches the mall to type 1, where btnBuy0 costs gold the save does not have.
		MallWnd.getInstance().showType(1);
		frames(300);
		tapActor(find(MallWnd.getInstance(), "btnBuy0"));
		frames(800);
		assertTrue("gold short", isOnStage(JinBiWnd.getInstance()));
		JinBiWnd.getInstance().hide();
		MallWnd.getInstance().hide();
		escape();
		frames(600);
		assertTrue("Back with nothing open: the diamond pack before leaving", isOnStage(ZuanShiWnd.getInstance()));
		// GameValue.isExit is reset after Back, because the statics carry over to later tests.
		GameValue.isExit = false;
	}

	@Test
	public void theMallSellsStaminaForGoldAndRefusesWhenShort() {
		toWorld();
		GameValue.JINBI = 300;
		GameValue.TILI = 2;
		tapActor(find(MainTopUI.getInstance(), "TiLiBnt"));
		frames(400);
		assertTrue(isOnStage(MallWnd.getInstance()));
		tapActor(find(MallWnd.getInstance(), "btnBuy0"));
		frames(2000);
		// 300 − 100 = 200 gold for one more, 2 + 1 = 3.
		assertEquals("100 gold", 200, GameValue.JINBI);
		assertEquals("for 1 stamina", 3, GameValue.TILI);
		tapActor(find(MallWnd.getInstance(), "btnBuy2"));
		frames(400);
		assertEquals("no diamonds: nothing bought", 3, GameValue.TILI);
		assertTrue("the shortage tip", findTexture(UIManager.getInstance().getCapLay(), "wnd/sc_zt_zsbz.png") != null);
	}

	@Test
	public void aBoughtReviveGivesTenSeconds() throws Exception {
		enterFight();
		PlatformSdk.setPaid(true);
		Field left = FightManager.class.getDeclaredField("_mGameLeftCount");
		left.setAccessible(true);
		// One second left sends the fight to the revive offer within the 6 s wait.
		left.setInt(null, 1);
		waitUntil(() -> isOnStage(FinalBlowWnd.getInstance()), 6000);
		frames(300);
		assertTrue(isOnStage(FinalBlowWnd.getInstance()));
		tapActor(find(FinalBlowWnd.getInstance(), "btnBuy"));
		frames(600);
		assertFalse(isOnStage(FinalBlowWnd.getInstance()));
		assertTrue("the fight goes on", FightManager.isGameing());
		// Ten bought seconds, less the roughly 0.9 s of frames run since, leave at least 8.
		assertTrue(FightManager.getCurrGameLeft() >= 8);
	}

	@Test
	public void theLevelGiftOfARedPacketIsFreeInAFight() {
		enterFight();
		PayMrg.shenHe = 0;
		// what every second red packet cleared asks for
		PayMrg.getInstance().showPayUI(15);
		frames(1000);
		assertTrue(isOnStage(LoginPackWnd.getInstance()));
		tapActor(find(LoginPackWnd.getInstance(), "btnBuy"));
		frames(1200);
		// The log has no request for pack 15, so the window granted it without a payment.
		assertFalse("nothing was paid", PlatformSdk.getLog().toString().contains("pay 1015"));
		assertEquals(1, GameValue.isBuyHaoli);
		// Starts from 4 after the fight's cost, then the pack's 10 are added.
		assertEquals("its goods: 10 stamina", 4 + 10, GameValue.TILI);
	}
}
