/*
 * Startup loading state. On first entry it reads one JSON resource and hands each named section to
 * its table manager. On every entry it then reloads saved preferences and shows the welcome and
 * loading windows. Each tick advances the loading window only while it is attached, and the back
 * key exits the game.
 */
package com.velnenor.zsxxl.gameState;

import com.Velnenor.plugins.gameState.IGameState;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.utils.JsonValue;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.data.ExchangeDataMgr;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.LoginDataMgr;
import com.velnenor.zsxxl.data.MallDataMgr;
import com.velnenor.zsxxl.data.PayDataMgr;
import com.velnenor.zsxxl.data.RankDataMgr;
import com.velnenor.zsxxl.data.RankReceiveMgr;
import com.velnenor.zsxxl.data.VipDataMgr;
import com.velnenor.zsxxl.data.XiaoChuDataMgr;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.ui.LoadingWnd;
import com.velnenor.zsxxl.ui.WelcomeWnd;

public class LoginState implements IGameState {

	private static LoginState _mInstance;

	

	/**
	 * Guards the table load so re-entering this state does not parse and re-initialise the data
	 * managers again; nothing here resets it.
	 */
	private boolean _mIsFirst = true;
	
	public static LoginState getInstance() {
		if (_mInstance == null) {
			_mInstance = new LoginState();
		}

		return _mInstance;
	}

	private LoginState() {
		
	}

	/**
	 * Each manager gets json.get of its own key, and with libGDX JsonValue a missing key passes
	 * null to that manager's initData.
	 */
	private void handleData(JsonValue json){
		//过关表
		GuanDataMgr.getInstance().initData(json.get("guanData"));
		//排行榜
		RankDataMgr.getInstance().initData(json.get("rankData"));
		//VIP礼包
		VipDataMgr.getInstance().initData(json.get("vipData"));
		//商城表
		MallDataMgr.getInstance().initData(json.get("mallData"));
		//兑换表
		ExchangeDataMgr.getInstance().initData(json.get("exchangeData"));
		//消除表
		XiaoChuDataMgr.getInstance().initData(json.get("xiaochuData"));
		//付费表
		PayDataMgr.getInstance().initData(json.get("payData"));
		//登录奖励数据表
		LoginDataMgr.getInstance().initData(json.get("loginData"));
		//排行榜领取数据表
		RankReceiveMgr.getInstance().initData(json.get("rankReceiveData"));
	}
	
	@Override
	public void gameStateEnter() {
		if (_mIsFirst) {
			_mIsFirst = false;
			JsonValue jData = UtilRes.loadJsonByteFile("fy.fz");
			handleData(jData);
		}
		
		
		// Unlike the tables, preferences are read on every entry, so returning to this state
		// refreshes the saved values.
		GameValue.getInstance().getPreferencesData();
		WelcomeWnd.getInstance().show();
		LoadingWnd.getInstance().show();
	}

	@Override
	public void gameStateUpdate(int IT) {
		if(LoadingWnd.getInstance().getParent() != null){
			LoadingWnd.getInstance().update();
		}
	}

	@Override
	public void gameStateExit() {
		if(WelcomeWnd.getInstance().getParent() != null){
			WelcomeWnd.getInstance().hide();
		}
		// WelcomeWnd is hidden only if attached, but LoadingWnd is hidden unconditionally.
		LoadingWnd.getInstance().hide();
	}

	@Override
	public void gameStateEsc() {
		phoneGame.getInstance().exit();
	}

}
