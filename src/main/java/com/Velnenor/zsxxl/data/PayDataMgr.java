/*
 * Loads payment products from JSON into a map keyed by pay id and turns each prop string into a
 * prop-id-to-count map. getPayData returns null for unknown ids.
 */
package com.velnenor.zsxxl.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class PayDataMgr {
	private static PayDataMgr _mInstance;
	private HashMap<Integer, PayData> _mPayDataMap;

	public static PayDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new PayDataMgr();
		}
		return _mInstance;
	}

	public void initData(JsonValue sdata) {
		_mPayDataMap = new HashMap<Integer, PayData>();

		int len = sdata.size;
		for (int i = 0; i < len; i++) {
			PayData data = new PayData();
			JsonValue obj = sdata.get(i);

			data.payId = obj.getInt(0);
			data.propList = getMap(obj.getString(1));
			data.payPrice = obj.getInt(2);
			data.payName = obj.getString(3);

			_mPayDataMap.put(data.payId, data);
		}
	}

	/**
	 * Splits on ";" and then on "#", so "1001#2;1002#5" gives {1001=2, 1002=5}. An empty string
	 * returns null rather than an empty map, and a repeated id keeps its last count.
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

	public PayData getPayData(int payId) {
		return _mPayDataMap.containsKey(payId) == true ? _mPayDataMap.get(payId) : null;
	}
}
