/*
 * Validates gift codes against a fixed table of ids, each mapped to an inclusive serial range, and
 * tracks which exact codes have been used.
 */
package com.velnenor.zsxxl.ui.exchange;

import java.util.HashMap;

public class GiftCode {
	private static GiftCode _mInstance;
	private final HashMap<String, Integer> _aReceived = new HashMap<String, Integer>();
	private final HashMap<Integer, giftInterval> _aGiftConfig = new HashMap<Integer, giftInterval>();

	public static GiftCode getInstance() {
		if (_mInstance == null) {
			_mInstance = new GiftCode();
		}
		return _mInstance;
	}

	private GiftCode() {
		// id => 序列号有效范围
		_aGiftConfig.put(500, new giftInterval(10001, 20000));
		_aGiftConfig.put(501, new giftInterval(10001, 20000));
		_aGiftConfig.put(502, new giftInterval(10001, 20000));
		_aGiftConfig.put(503, new giftInterval(10001, 20000));
		_aGiftConfig.put(504, new giftInterval(10001, 20000));
		_aGiftConfig.put(505, new giftInterval(10001, 20000));
		_aGiftConfig.put(506, new giftInterval(10001, 20000));
		_aGiftConfig.put(507, new giftInterval(10001, 20000));
		_aGiftConfig.put(508, new giftInterval(10001, 20000));
		_aGiftConfig.put(509, new giftInterval(10001, 20000));
	}

	/**
	 * Returns the id for a well-formed code whose serial is in range, else -1; it does not mark
	 * the code used, so onReceive must follow a successful claim. Codes under 16 characters make
	 * substring throw.
	 */
	public int Receive(String code) {
		//code长度 16：前2位固定为"d8"
		//接下来3位为id
		//接下来4位固定为"8b9e"
		//接下来5位为序列号
		//最后2位固定为"ea"
		
		if(_aReceived.containsKey(code))
			return -1;
		if(code.substring(0, 2).equals("d8") && code.substring(5, 9).equals("8b9e") && code.substring(14, 16).equals("ea"))
		{
			// Integer.decode turns "500" into 500; ids or serials outside the table or range fall
			// through to -1.
			int id = (int)Integer.decode(code.substring(2, 5));
			int num = (int)Integer.decode(code.substring(9, 14));
			giftInterval obj = _aGiftConfig.get(id);
			if(obj == null)
				return -1;	//没有此id的配置
			if(num < obj.start || num > obj.end)
				return -1;	//超出此id范围的配置
			return id;
		}
		else
			return -1;
	}
	
	public void onReceive(String code)
	{
		_aReceived.put(code, 1);
	}
}
