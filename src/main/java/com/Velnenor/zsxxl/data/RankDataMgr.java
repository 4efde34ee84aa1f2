/*
 * Loads rank rows from JSON into a map keyed by rank number, and keeps a separate growing list of
 * levels.
 */
package com.velnenor.zsxxl.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RankDataMgr {
	private static RankDataMgr mInstance;

	public static RankDataMgr getInstance() {
		if (mInstance == null) {
			mInstance = new RankDataMgr();
		}
		return mInstance;
	}

	private Map<Integer, RankData> mRankMap;
	private ArrayList<Integer> mLvArr=new ArrayList<Integer>();

	public void initData(JsonValue json) {
		mRankMap = new HashMap<Integer, RankData>();
		for (int i = 0; i < json.size; i++) {
			RankData data = new RankData();
			data.rankNum = json.get(i).getInt(0);
			data.mProArr = json.get(i).getString(1);
			data.rankExp = json.get(i).getInt(2);
			mRankMap.put(data.rankNum, data);
		}
	}

	public RankData getRankMap(int rankNum) {
		// Returns null for a rank number that is not in the table.
		return mRankMap.get(rankNum);
	}
	public int getMaxLv() {
		// Counts rows, so it equals the top rank only when ranks are numbered 1 to n.
		return mRankMap.size();
	}
	public void addLv(int lv) {
		// Nothing here clears this list, so it grows with each call.
		mLvArr.add(lv);
	}
	
	public ArrayList<Integer> getLvArr() {
		return mLvArr;
	}
}
