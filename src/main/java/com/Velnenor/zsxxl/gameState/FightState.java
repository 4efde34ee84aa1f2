/*
 * Runs the battle screen as one game state. Entering shows the fight window and clears
 * PayMrg.isSceneStage. Each tick advances the fight window, role grid, settlement window and fight
 * manager in that order. Leaving ends the fight and hides its windows. The back key walks a
 * priority chain of overlay windows and closes the first open one, and otherwise toggles the pause
 * window.
 */
package com.velnenor.zsxxl.gameState;

import com.Velnenor.plugins.gameState.IGameState;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.FightWnd;
import com.velnenor.zsxxl.role.RoleGridManager;
import com.velnenor.zsxxl.ui.PauseWnd;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;
import com.velnenor.zsxxl.ui.pass.GamePass;
import com.velnenor.zsxxl.ui.pass.JieSuanWnd;
import com.velnenor.zsxxl.ui.pass.UpgradeWnd;
import com.velnenor.zsxxl.ui.pay.FinalBlowWnd;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.ProductWnd;
import com.velnenor.zsxxl.ui.pay.TongGuanWnd;
import com.velnenor.zsxxl.ui.pay.UnlockBombWnd;
import com.velnenor.zsxxl.ui.pay.UnlockFlameWnd;
import com.velnenor.zsxxl.ui.pay.UnlockRainbowWnd;
import com.velnenor.zsxxl.ui.pay.VipWnd;

public class FightState implements IGameState {

	private static FightState _mInstance;

	public static FightState getInstance() {
		if (_mInstance == null) {
			_mInstance = new FightState();
		}

		return _mInstance;
	}

	private FightState() {

	}

	@Override
	public void gameStateEnter() {
		FightWnd.getInstance().show();
		PayMrg.isSceneStage =false;
	}

	@Override
	public void gameStateUpdate(int IT) {
		FightWnd.getInstance().update();
		// Only the role grid and the settlement window receive the tick value IT.
		RoleGridManager.getInstance().update(IT);
		JieSuanWnd.getInstance().updata(IT);
		FightManager.getInstance().update();
	}

	@Override
	public void gameStateExit() {
		// The fight is ended before its window is hidden, and GamePass is hidden only when
		// attached.
		FightManager.getInstance().end();
		FightWnd.getInstance().hide();
		if(GamePass.getInstance().getParent() != null){
			GamePass.getInstance().hide();
		}
	}

	@Override
	public void gameStateEsc() {
    
		// While the fight start or upgrade window is attached, the back key does nothing.
		// Otherwise the first open window in this order wins: with both VipWnd and UnlockBombWnd
		// open, one press closes only VipWnd.
		if(FightStartWnd.getInstance().getParent() == null && UpgradeWnd.getInstance().getParent() == null){
			if(FinalBlowWnd.getInstance().getParent() != null){
				FightManager.getInstance().end();
				FinalBlowWnd.getInstance().hide();
			}else if(GamePass.getInstance().getParent() != null){
				if(TongGuanWnd.getInstance().getParent() != null){
					TongGuanWnd.getInstance().hide();
					return;
				}
				// With the pass screen open and no clearance window over it, back acts like the
				// settlement window's again action.
				JieSuanWnd.getInstance().OnAgain();
			}else if(ProductWnd.getInstance().getParent() != null){
				ProductWnd.getInstance().hide();
			}else if(VipWnd.getInstance().getParent() != null){
				VipWnd.getInstance().hide();
			}else if(UnlockRainbowWnd.getInstance().getParent() != null){
				UnlockRainbowWnd.getInstance().hide();
			}else if(UnlockBombWnd.getInstance().getParent() != null){
				UnlockBombWnd.getInstance().hide();
			}else if(UnlockFlameWnd.getInstance().getParent() != null){
				UnlockFlameWnd.getInstance().hide();
			}else if(PauseWnd.getInstance().getParent() == null){
				PauseWnd.getInstance().show();
			}else{
			  PauseWnd.getInstance().hide();
			  FightManager.getInstance().continueGame();
			}
		}
		
	}
	

}
