/*
 * Main menu state. Entering shows the background and main window and sets PayMrg.isSceneStage.
 * Each tick advances the rank window only while it is attached, and leaving hides the menu windows
 * and stops the world music. The back key closes the first attached window from a fixed priority
 * list. When none is attached, it marks the game as exiting and either shows ZuanShiWnd or exits,
 * depending on PayMrg.shenHe.
 */
package com.velnenor.zsxxl.gameState;

import com.Velnenor.plugins.gameState.IGameState;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.ui.exchange.ExchangeWnd;
import com.velnenor.zsxxl.ui.mall.MallWnd;
import com.velnenor.zsxxl.ui.pay.FinalBlowWnd;
import com.velnenor.zsxxl.ui.pay.JinBiWnd;
import com.velnenor.zsxxl.ui.pay.LoginPackWnd;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.ProductWnd;
import com.velnenor.zsxxl.ui.pay.TiliWnd;
import com.velnenor.zsxxl.ui.pay.TongGuanWnd;
import com.velnenor.zsxxl.ui.pay.UnlockBombWnd;
import com.velnenor.zsxxl.ui.pay.UnlockFlameWnd;
import com.velnenor.zsxxl.ui.pay.UnlockRainbowWnd;
import com.velnenor.zsxxl.ui.pay.VipWnd;
import com.velnenor.zsxxl.ui.pay.ZuanShiWnd;
import com.velnenor.zsxxl.ui.phone.ServicePhone;
import com.velnenor.zsxxl.ui.rank.RankWnd;
import com.velnenor.zsxxl.ui.set.SettingWnd;
import com.velnenor.zsxxl.ui.world.MainBg;
import com.velnenor.zsxxl.ui.world.MainWnd;
import com.velnenor.zsxxl.ui.world.ProductBrowseWnd;
import com.velnenor.zsxxl.ui.world.UnlockSecenNewWnd;

public class WorldState implements IGameState {

	private static WorldState _mInstance;

	public static WorldState getInstance() {
		if (_mInstance == null) {
			_mInstance = new WorldState();
		}

		return _mInstance;
	}

	private WorldState() {

	}

	@Override
	public void gameStateEnter() {
		MainBg.getInstance().show();
		MainWnd.getInstance().show();
		// FightState's entry sets this back to false.
		PayMrg.isSceneStage =true;
	}

	@Override
	public void gameStateUpdate(int IT) {
		if(RankWnd.getInstance().getParent() != null){
			RankWnd.getInstance().update(IT);
		}
		
	}

	@Override
	public void gameStateExit() {

		MainBg.getInstance().hide();
		MainWnd.getInstance().hide();
		// RankWnd is hidden here even when not attached, unlike the guarded checks in
		// gameStateEsc.
		RankWnd.getInstance().hide();
		MusicManager.stopWorldBgMusic();
	}

	@Override
	public void gameStateEsc() {
		// Only the first attached window in this chain closes per press. With MallWnd and VipWnd
		// both open, the first press closes MallWnd and the second closes VipWnd.
		if (MallWnd.getInstance().getParent() != null) {
			MallWnd.getInstance().hide();
		} else if (SettingWnd.getInstance().getParent() != null) {
			SettingWnd.getInstance().hide();
		} else if (RankWnd.getInstance().getParent() != null) {
			RankWnd.getInstance().hide();
		} else if (ServicePhone.getInstance().getParent() != null) {
			ServicePhone.getInstance().hide();
		} else if (ExchangeWnd.getInstance().getParent() != null) {
			ExchangeWnd.getInstance().hide();
		} else if (UnlockSecenNewWnd.getInstance().getParent() != null) {
			UnlockSecenNewWnd.getInstance().hide();
		} else if (VipWnd.getInstance().getParent() != null) {
			VipWnd.getInstance().hide();
		} else if (FinalBlowWnd.getInstance().getParent() != null) {
			FinalBlowWnd.getInstance().hide();
		} else if (LoginPackWnd.getInstance().getParent() != null) {
			LoginPackWnd.getInstance().hide();
		} else if (TiliWnd.getInstance().getParent() != null) {
			TiliWnd.getInstance().hide();
		} else if (JinBiWnd.getInstance().getParent() != null) {
			JinBiWnd.getInstance().hide();
		} else if (ZuanShiWnd.getInstance().getParent() != null
				&& GameValue.isExit == false) {
			ZuanShiWnd.getInstance().hide();
		} else if (ProductWnd.getInstance().getParent() != null) {
			ProductWnd.getInstance().hide();
		} else if (TongGuanWnd.getInstance().getParent() != null) {
			TongGuanWnd.getInstance().hide();
		}else if(UnlockBombWnd.getInstance().getParent() != null){
			UnlockBombWnd.getInstance().hide();
		}else if(UnlockFlameWnd.getInstance().getParent() != null){
			UnlockFlameWnd.getInstance().hide();
		}else if(UnlockRainbowWnd.getInstance().getParent() != null){
			UnlockRainbowWnd.getInstance().hide();
		}else if(ProductBrowseWnd.getInstance().getParent() != null){
			ProductBrowseWnd.getInstance().hide();
		} else {
			// no window open: show the offer window before exiting, or exit directly
			GameValue.isExit = true;
			if (PayMrg.shenHe == 0) {
				ZuanShiWnd.getInstance().showWnd();
			} else {
				phoneGame.getInstance().exit();
			}
		}
	}

}
