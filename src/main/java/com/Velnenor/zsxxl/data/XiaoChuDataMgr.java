/*
 * Loads a table of clear count to score from JSON and answers score lookups by count.
 */
package com.velnenor.zsxxl.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public class XiaoChuDataMgr {
	private static XiaoChuDataMgr _mInstance;
	private HashMap<Integer, XiaoChuData> _mXiaoChuMap;

	public static XiaoChuDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new XiaoChuDataMgr();
		}
		return _mInstance;
	}

	public void initData(JsonValue sdata) {
		_mXiaoChuMap = new HashMap<Integer, XiaoChuData>();

		int len = sdata.size;
		for (int i = 0; i < len; i++) {
			XiaoChuData data = new XiaoChuData();
			JsonValue obj = sdata.get(i);

			data.num = obj.getInt(0);
			data.fen = obj.getInt(1);

			_mXiaoChuMap.put(data.num, data);
		}
	}

	public int getFen(int num) {
		// Counts missing from the table fall back to a flat 500 rather than null or 0.
		return _mXiaoChuMap.containsKey(num) == true ? _mXiaoChuMap.get(num).fen : 500;
	}
}
