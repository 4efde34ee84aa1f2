/*
 * Keeps the level table loaded from JSON, along with per-level best scores and unlock flags that
 * are written to and read from Preferences. initData fills the level map and sets the fifth row
 * aside as rankData; getData sizes its Preferences read by that map, so initData must come first.
 * Unlock flags and best scores live in string-keyed maps ("lockGuan"+id, "guan"+id) that saveData
 * stores as they are. The coin and experience formulas read the current level and score from
 * FightManager, and use rankData when the current level is 5.
 */
package com.velnenor.zsxxl.data;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.FightUIWnd;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;
import com.velnenor.zsxxl.ui.world.MainWnd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GuanDataMgr {
	private static GuanDataMgr _mInstance;
	public static boolean isGameBack = false;
	private HashMap<Integer, GuanData> _mGuanMap;
	public static int mCurrMax = 1;
	private GuanData rankData;
	/**
	 * Best score per level, keyed "guan"+id; a missing key reads as 0.
	 */
	private Map<String, Integer> GuanMaxScoreMap = new HashMap<String, Integer>();
	/**
	 * Unlock flags keyed "lockGuan"+id; 1 means unlocked and a missing key reads as 0.
	 */
	private Map<String, Integer> lockGuanMap = new HashMap<String, Integer>();
	/**
	 * Buffer reused by getUnlockItems; each call clears and refills this same list.
	 */
	private ArrayList<Integer> _mUnlockItemId = new ArrayList<Integer>();

	public static GuanDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new GuanDataMgr();
		}
		return _mInstance;
	}

	public void initData(JsonValue sdata) {
		_mGuanMap = new HashMap<Integer, GuanData>();

		int len = sdata.size;
		for (int i = 0; i < len; i++) {
			GuanData data = new GuanData();
			JsonValue obj = sdata.get(i);

			data.guanId = obj.getInt(0);

			// Column 1 is "type#count"; an empty first part leaves both unlock fields at 0.
			String[] arrt = obj.getString(1).split("#");
			if (!arrt[0].isEmpty()) {
				data.unLockType = Integer.parseInt(arrt[0]);
				data.unLockNum = Integer.parseInt(arrt[1]);
			}

			data.rewardPropId = obj.getInt(2);
			// Stored one lower than the table value, so a table value of 1 becomes 0.
			data.arrayId = obj.getInt(3) - 1;
			data.guanPlus = obj.getInt(4);
			data.jinBiNum = obj.getInt(5);
			data.experienNum = obj.getInt(6);
			// The fifth row (index 4) goes only to rankData and is kept out of the level map.
			if (i == 4) {
				rankData = data;
			} else {
				_mGuanMap.put(data.guanId, data);
			}
		}
	}

	public GuanData getRankData() {
		return rankData != null ? rankData : null;
	}

	public HashMap<Integer, GuanData> getGuanMap() {
		return _mGuanMap;
	}

	public GuanData getGuanData(int guanId) {
		return _mGuanMap.containsKey(guanId) == true ? _mGuanMap.get(guanId) : null;
	}

	public GuanData getGuanDataByPropId(int propId) {
		Iterator<GuanData> iterator = _mGuanMap.values().iterator();

		while (iterator.hasNext()) {
			GuanData data = iterator.next();

			if (data.rewardPropId == propId) {
				return data;
			}
		}

		return null;
	}

	/**
	 * Each of the three props must be the reward of some level, because the found level's guanId
	 * is used directly. After saving, the main window plays the unlock animation if it is on
	 * stage; otherwise the reward items are marked selected and any fight windows on stage
	 * refresh.
	 */
	public void unLockGuan() {
		GuanData guanData1 = GuanDataMgr.getInstance().getGuanDataByPropId(RoleType.Type_xiao10zi);
		GuanData guanData2 = GuanDataMgr.getInstance().getGuanDataByPropId(RoleType.Type_xRound);
		GuanData guanData3 = GuanDataMgr.getInstance().getGuanDataByPropId(RoleType.Type_xiao5se);

		GuanDataMgr.getInstance().setLockGuan(guanData1.guanId);
		GuanDataMgr.getInstance().setLockGuan(guanData2.guanId);
		GuanDataMgr.getInstance().setLockGuan(guanData3.guanId);
		GameValue.getInstance().savePreferencesData();

		if (MainWnd.getInstance().getParent() != null) {
			MainWnd.getInstance().playLock();
			MainWnd.getInstance().addGuan();
		} else {
			ItemShootMgr.setIsSelectedById(guanData1.rewardPropId, true);
			ItemShootMgr.setIsSelectedById(guanData2.rewardPropId, true);
			ItemShootMgr.setIsSelectedById(guanData3.rewardPropId, true);

			if (FightStartWnd.getInstance().getParent() != null) {
				FightStartWnd.getInstance().refreshItem();
			}

			if (FightUIWnd.getInstance().getParent() != null) {
				FightUIWnd.getInstance().refreshItem();
				FightUIWnd.getInstance().refreshItemDrop();
			}
		}

	}

	public GuanData getGuanDataByArrtId(int arrtId) {
		Iterator<GuanData> iterator = _mGuanMap.values().iterator();

		while (iterator.hasNext()) {
			GuanData data = iterator.next();

			if (data.arrayId == arrtId) {
				return data;
			}
		}

		return null;
	}

	public void setLockGuan(int guanId) {
		lockGuanMap.put("lockGuan" + guanId, 1);
	}

	public int getLockGuan(int guanId) {
		return lockGuanMap.containsKey("lockGuan" + guanId) == true ? lockGuanMap.get("lockGuan" + guanId) : 0;
	}

	public void setGuanMaxScore(int guanId, int score) {
		// Keeps only a higher score, but preferences are saved on every call.
		if (score > getGuanMaxScore(guanId)) {
			GuanMaxScoreMap.put("guan" + guanId, score);
		}

		GameValue.getInstance().savePreferencesData();
	}

	public int getMaxScore() {
		int max = 0;
		for (int i = 1; i < 5; i++) {
			if (max < getGuanMaxScore(i)) {
				max = getGuanMaxScore(i);
			}
		}
		return max;
	}

	public int getCodeMax() {
		int guan = 1;
		// Returns the highest unlocked level among 4 down to 1, so levels 1 and 3 unlocked gives
		// 3; with none unlocked the result stays 1.
		for (int i = 4; i > 0; i--) {
			if (GuanDataMgr.getInstance().getLockGuan(i) == 1) {
				guan = i;
				break;
			}
		}
		return guan;
	}

	public int getGuanMaxScore(int guanId) {
		return GuanMaxScoreMap.containsKey("guan" + guanId) == true ? GuanMaxScoreMap.get("guan" + guanId) : 0;
	}

	public void saveData(Preferences _mSaver) {
		// Each map entry is written under its own key, the same keys getData reads back.
		_mSaver.put(GuanMaxScoreMap);
		_mSaver.put(lockGuanMap);
	}

	public void getData(Preferences _mSaver) {
		// When no saved value exists, level 1 defaults to unlocked (1) and every other level to 0.
		for (int i = 1; i <= _mGuanMap.size(); i++) {
			GuanMaxScoreMap.put("guan" + i, _mSaver.getInteger("guan" + i, 0));
			if (i == 1) {
				lockGuanMap.put("lockGuan" + i, _mSaver.getInteger("lockGuan" + i, 1));
			} else {
				lockGuanMap.put("lockGuan" + i, _mSaver.getInteger("lockGuan" + i, 0));
			}
		}
	}

	public ArrayList<Integer> getUnlockItems() {
		_mUnlockItemId.clear();
		for (int g = 1; g <= 4; g++) {
			if (GuanDataMgr.getInstance().getLockGuan(g) > 0) {
				_mUnlockItemId.add(GuanDataMgr.getInstance().getGuanData(g).rewardPropId);
			}
		}
		
		// Any VIP level appends this prop after the level rewards, whatever the loop already
		// added.
		if (GameValue.mVipLv > 0) {
			_mUnlockItemId.add(RoleType.Type_xRound);
		}

		return _mUnlockItemId;
	}

	public int getJinBiAdd() {
		int mJbNum;
		if (FightManager.mCurrGuan == 5) {
			// Integer division plus a flat 28: score 1000 with jinBiNum 50 gives 1000/50+28 = 48.
			// A jinBiNum of 0 throws ArithmeticException.
			mJbNum = FightManager.mCurrScore / rankData.jinBiNum + 28;
		} else {
			mJbNum = FightManager.mCurrScore / getGuanData(FightManager.mCurrGuan).jinBiNum + 28;
		}
		return mJbNum;
	}

	public int getExpAdd() {
		int mExpNum;
		if (FightManager.mCurrGuan == 5) {
			// Same shape with a flat 17: score 1000 with experienNum 100 gives 10+17 = 27.
			mExpNum = FightManager.mCurrScore / rankData.experienNum + 17;
		} else {
			mExpNum = FightManager.mCurrScore / getGuanData(FightManager.mCurrGuan).experienNum + 17;
		}

		return mExpNum;
	}
}
