/*
 * Loads VIP rows from JSON keyed by row index; getVipData only ever reads row 0.
 */
package com.velnenor.zsxxl.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class VipDataMgr {
	private static VipDataMgr mInstance;

	public static VipDataMgr getInstance() {
		if (mInstance == null) {
			mInstance = new VipDataMgr();
		}
		return mInstance;
	}

	Map<Integer, VipData> mRankMap;

	public void initData(JsonValue json) {
		mRankMap = new HashMap<Integer, VipData>();
		for (int i = 0; i < json.size; i++) {
			VipData data = new VipData();
			data.id = i;
			// Column order differs from field order: exp, coins, prop id, then tgReward.
			data.tgExpReward = json.get(i).getInt(0);
			data.tgJinBiReward = json.get(i).getInt(1);
			data.propId = json.get(i).getInt(2);
			data.tgReward = json.get(i).getInt(3);
			mRankMap.put(data.id, data);
		}
	}

	public VipData getVipData() {
		// Returns null when the table had no rows.
		return mRankMap.get(0);
	}
}
