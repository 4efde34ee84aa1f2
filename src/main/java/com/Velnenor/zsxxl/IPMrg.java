package com.velnenor.zsxxl;

/**
 * The province of the player's city, as the number of its badge image wnd/ph_sf_<n>.png.
 */
public class IPMrg {
	private static IPMrg _mInstance;

	public static IPMrg getInstance() {
		if (_mInstance == null)
			_mInstance = new IPMrg();
		return _mInstance;
	}

	/**
	 * The index plus one is the badge number, so the order must stay as it is: 北京 gives "1", 澳门
	 * gives "34".
	 */
	private static final String[] Provinces = { "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏",
			"浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西",
			"甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门" };

	private IPMrg() {
	}

	/** "1".."34" for a city that starts with a province name, "0" for any other. */
	public String getIPName(String city) {
		for (int i = 0; i < Provinces.length; i++) {
			// A null city matches nothing and gives "0".
			if (city != null && city.startsWith(Provinces[i]))
				return String.valueOf(i + 1);
		}
		return "0";
	}
}
