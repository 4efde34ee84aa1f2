/*
 * Loads rank rewards from JSON into a map keyed by reward code. The private constructor leaves
 * getInstance as the only way to get an instance.
 */
package com.velnenor.zsxxl.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class RankReceiveMgr {
	private static RankReceiveMgr mInstance;

	public static RankReceiveMgr getInstance() {
		if (mInstance == null) {
			mInstance = new RankReceiveMgr();
		}
		return mInstance;
	}

	private HashMap<Integer, RankReceiveData> _mRankDataMap;

	private RankReceiveMgr() {
	}

	public void initData(JsonValue sdata) {
		_mRankDataMap = new HashMap<Integer, RankReceiveData>();

		int len = sdata.size;
		for (int i = 0; i < len; i++) {
			RankReceiveData data = new RankReceiveData();
			JsonValue obj = sdata.get(i);

			data.code = obj.getInt(0);
			data.propList = getMap(obj.getString(1));

			_mRankDataMap.put(data.code, data);
		}
	}

	/**
	 * Parses "id#count;id#count" into a map, so "5#3" gives {5=3}; an empty string returns null.
	 */
	public Map<Integer, Integer> getMap(String str) {
		Map<Integer, Integer> map = null;
		if (str.isEmpty()) {

		} else {
			map = new HashMap<Integer, Integer>();
			String[] arrt1 = str.split(";");
			for (int i = 0; !arrt1[0].isEmpty() && i < arrt1.length; i++) {
				String[] arrt2 = arrt1[i].split("#");

				// 道具ID:数量
				map.put(Integer.parseInt(arrt2[0]), Integer.parseInt(arrt2[1]));
			}
		}
		return map;
	}

	public RankReceiveData getPayData(int payId) {
		// Looks up by reward code and returns null when the code is absent.
		return _mRankDataMap.containsKey(payId) == true ? _mRankDataMap.get(payId) : null;
	}
}
