package com.velnenor.zsxxl.ui.fStart;

import com.velnenor.zsxxl.GameValue;

/**
 * The gold and diamonds that the fight start window shows, taken again after each change.
 */
public class FightStartMgr {
	static int mTempJinBi = 0;
	static int mTempZuanShi = 0;

	/**
	 * Called on each show, so the shown amounts follow GameValue's current totals.
	 */
	public static void initTempMoney() {
		mTempJinBi = GameValue.JINBI;
		mTempZuanShi = GameValue.ZUANSHI;
	}
}
