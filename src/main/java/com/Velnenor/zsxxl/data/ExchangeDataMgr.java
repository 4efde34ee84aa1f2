/*
 * Loads exchange rows from a JSON array into a map keyed by exchange id, and parses each row's
 * prop string into id/count pairs. initData must run before getExchangeData, which returns null
 * for unknown ids.
 */
package com.velnenor.zsxxl.data;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeDataMgr {
	private static ExchangeDataMgr _mInstance;
	private HashMap<Integer, ExchangeData> _mExchangeMap;

	public static ExchangeDataMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new ExchangeDataMgr();
		}
		return _mInstance;
	}

	public void initData(JsonValue sdata) {
		_mExchangeMap = new HashMap<Integer, ExchangeData>();

		int len = sdata.size;
		for (int i = 0; i < len; i++) {
			ExchangeData data = new ExchangeData();
			JsonValue obj = sdata.get(i);

			data.exchangeId = obj.getInt(0);
			data.propList=getList(obj.getString(1));

			_mExchangeMap.put(data.exchangeId, data);
		}
	}
	public List<int[]> getList(String arrt) {
		List<int[]> list=new ArrayList<int[]>();
		String[] arr = arrt.split("#");
		// The loop stops at once when the first segment is empty, so "" gives an empty list;
		// "1001;2#1002;1" gives [1001,2] and [1002,1].
		for (int i = 0; !arr[0].isEmpty() && i < arr.length; i++) {
			String[] arrt1 = arr[i].split(";");
			if (!arrt1[0].isEmpty()) {
				int[] in = new int[2];
				in[0] = Integer.parseInt(arrt1[0]);
				in[1] = Integer.parseInt(arrt1[1]);

				list.add(in);
			}
		}

		return list;
	}


	public ExchangeData getExchangeData(int id) {
		return _mExchangeMap.containsKey(id) == true ? _mExchangeMap.get(id) : null;
	}
}
