/*
 * Loads login rewards from JSON into a map keyed by day number, and maps prop ids to window icon
 * paths. getLoginData needs initData to have run first and returns null for days not in the table.
 */
package com.velnenor.zsxxl.data;

import com.badlogic.gdx.utils.JsonValue;
import com.velnenor.zsxxl.role.RoleType;

import java.util.HashMap;

public class LoginDataMgr {
	private static LoginDataMgr mInstance;

	public static LoginDataMgr getInstance() {
		if (mInstance == null) {
			mInstance = new LoginDataMgr();
		}
		return mInstance;
	}

	/**
	 * Replaced rather than merged on each initData call.
	 */
	private HashMap<Integer, LoginData> mLoginMap;

	public void initData(JsonValue json) {
		mLoginMap = new HashMap<Integer, LoginData>();
		for (int i = 0; i < json.size; i++) {
			LoginData data = new LoginData();
			data.dayNam = json.get(i).getInt(0);
			// Kept as the raw string; nothing here parses it.
			data.payData = json.get(i).getString(1);
			mLoginMap.put(data.dayNam, data);
		}
	}

	public LoginData getLoginData(int dayNum) {
		return mLoginMap.containsKey(dayNum) == true ? mLoginMap.get(dayNum) : null;
	}

	/**
	 * An id that matches none of the branches gives an empty path.
	 */
	public String getIconURL(int propId) {
		String arr = "";
		if (propId == RoleType.tili) {
			arr = "wnd/ff_dj_tl.png";
		} else if (propId == RoleType.jinbi) {
			arr = "wnd/ff_dj_jb.png";
		} else if (propId == RoleType.zuanshi) {
			arr = "wnd/ff_dj_zs.png";
		} else if (propId == RoleType.Type_xiao10zi) {
			arr = "wnd/ff_dj_hy.png";
		} else if (propId == RoleType.Type_xiaoRoC) {
			arr = "wnd/ff_dj_sd.png";
		} else if (propId == RoleType.Type_xRound) {
			arr = "wnd/ff_dj_zd.png";
		} else if (propId == RoleType.Type_xiao5se) {
			arr = "wnd/ff_dj_ch.png";
		} else if (propId == RoleType.Type_loudou) {
			arr = "wnd/ff_dj_sl.png";
		}
		return arr;
	}
}
