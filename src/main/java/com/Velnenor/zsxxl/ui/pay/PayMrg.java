/*
 * Routes pay ids to purchase popups and grants bought items. A caller passes an id to showPayUI,
 * which stores it in _mPoint and schedules a timer. The timer handler maps that id through
 * getPopByPayId and opens the matching window. When a window closes, setSceneState reads the same
 * _mPoint to decide what follows. grantProduct animates each item of a PayData, refreshes
 * whichever windows are on stage and unlocks a shoot item for some ids. DefPayData must run before
 * IsShowUi, since payOpenList starts empty and every id reads as closed until it is filled.
 */
package com.velnenor.zsxxl.ui.pay;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.PayData;
import com.velnenor.zsxxl.data.PayDataMgr;
import com.velnenor.zsxxl.data.RankDataMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.gameState.WorldState;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.exchange.FlyGoods;
import com.velnenor.zsxxl.ui.fStart.FightStartMgr;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;
import com.velnenor.zsxxl.ui.pass.UpgradeWnd;
import com.velnenor.zsxxl.ui.rank.RankWnd;
import com.velnenor.zsxxl.ui.world.MainTopUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PayMrg {
	private static PayMrg _mInstance;
	
	/**
	 * Selects the asset set in PayPrice.initPrice and the tip position in ProductWnd.setChannel;
	 * 2, 3 and 4 have their own branches, and any other value uses the default set.
	 */
	public static int definition = 1;//渠道ID
	/**
	 * Read by ProductWnd.setBtnBuy, where 1, 2 and 0 choose the button layout, and by the timer
	 * handler, where 1 suppresses the 1015 popup.
	 */
	public static int shenHe = 1;//审核标志
	/**
	 * Applied last in ProductWnd.setBtnBuy through btnType, so it overrides the button texture
	 * chosen from shenHe.
	 */
	public static int bnt = 1;//领取还是购买图标 1为购买图标 2为领取图标
	public static int libaoIcon = 1;//礼包ICON显示 1为购买 2为领取
	
	public static boolean isSepTime = false;//是否是分时间触发
	public static boolean isSceneStage = false;
	public static boolean isInit = false;
	
	
	/**
	 * Entries here take priority over the fixed mapping in getPopByPayId.
	 */
	public Map<Integer,Integer> poplistMap = new HashMap<Integer,Integer>();//触发代码 对应 弹框ID
	/**
	 * getRankCode yields 0 for any key absent from this map.
	 */
	public Map<Integer,Integer> rankCodeMap = new HashMap<Integer,Integer>();//排行榜触发代码 
	public Map<Integer,Integer> payOpenList = new HashMap<Integer,Integer>();
	/**
	 * Last id passed to showPayUI; the timer handler and setSceneState both read it, and some of
	 * their branches reset it to 0 so the follow-up runs once.
	 */
	private int _mPoint = 0;
	
	public static PayMrg getInstance(){
		if (_mInstance == null) {
			_mInstance = new PayMrg();
		}
		return _mInstance;
	}
	
	private PayMrg(){
	}
	
	
	public void addPopMap(int code,int id){
		poplistMap.put(code,id);
	}
	
	/**
	 * Map entries win; otherwise a fixed table applies, and a code matching neither falls back to
	 * 1003. Example: code 14 is not in the map, hits the 3/4/14 branch and returns 1010, which the
	 * timer handler opens as VipWnd.
	 */
	public int getPopByPayId(int code){
		int num = 1003;
		if (poplistMap.containsKey(code)) {
			num = poplistMap.get(code);
		}else if (code == 6) {
			num = 1013;
		}else if (code == 2) {
			num = 1011;
		}else if(code == 3 || code == 4 || code == 14){
			num = 1010;
		}else if (code == 5 || code == 15) {
			num = 1015;
		}else if(code == 7){
			num = 1012;
		}else if (code == 8 || code == 11) {
			num = 1003;
		}else if (code == 9|| code == 12) {
			num = 1004;
		}else if (code == 10 || code == 13) {
			num = 1005;
		}
		return num;
	}
	
	public int getRankCode(int key){
		if (rankCodeMap.containsKey(key)) {
			return rankCodeMap.get(key);
		}
		return 0;
	}
	
	public int getPoint(){
		return _mPoint;
	}

	/**
	 * Runs when the showPayUI timer fires and opens the window for getPopByPayId(_mPoint); a popup
	 * id with no branch here opens nothing.
	 */
	private ITimerTaskHandle mHandle = new ITimerTaskHandle() {
		public void onTimerHandle(TaskData arg0) {
			if (getPopByPayId(_mPoint) == 1003) {
				UnlockBombWnd.getInstance().showWnd();
			}else if (getPopByPayId(_mPoint) == 1004) {
				UnlockFlameWnd.getInstance().showWnd();
			}else if (getPopByPayId(_mPoint) == 1005) {
				UnlockRainbowWnd.getInstance().showWnd();
			}else if (getPopByPayId(_mPoint) == 1006) {
				FinalBlowWnd.getInstance().show();
			}else if (getPopByPayId(_mPoint) == 1007) {
				FinalBlowWnd.getInstance().show();
			}else if(getPopByPayId(_mPoint) == 1008){
				TiliWnd.getInstance().showWnd();
			}else if(getPopByPayId(_mPoint) == 1009){
				JinBiWnd.getInstance().showWnd();
			}else if(getPopByPayId(_mPoint) == 1014){
				ZuanShiWnd.getInstance().showWnd();
			}else if (getPopByPayId(_mPoint) == 1010) {
				VipWnd.getInstance().showWnd();
			}else if (getPopByPayId(_mPoint) == 1016) {
				LoginPackWnd.getInstance().showLogin(1016);
			}else if (getPopByPayId(_mPoint) == 1012) {
				ProductWnd.getInstance().showWnd();
			}else if (getPopByPayId(_mPoint) == 1013) {
				TongGuanWnd.getInstance().showWnd();
			}else if (getPopByPayId(_mPoint) == 1015) {
				// With shenHe at 1 the 1015 popup is skipped and _mPoint is cleared, so a later
				// setSceneState takes none of its branches.
				if (PayMrg.shenHe != 1) {
					LoginPackWnd.getInstance().showLogin(1015);
				}else {
					_mPoint = 0;
				}
			}
		}
	};
	
	public void showPayUI(int payId){
		_mPoint = payId;
		// The window is chosen from _mPoint when the timer fires, not from payId at scheduling
		// time.
		TimerManager.getInstance().addTimer("showUiTimer",mHandle,1,300);
	}
	
	/**
	 * Called from ProductWnd.hide after the window closes. Point 6 returns to WorldState, sets
	 * GuanDataMgr.isGameBack and also shows RankWnd in game mode 2. Point 2 with isGameBack set
	 * chains to showPayUI(3), whose popup is 1010 (VipWnd) unless poplistMap overrides code 3.
	 */
	public void setSceneState(){
		if (_mPoint == 6) {
			_mPoint = 0;
			GuanDataMgr.isGameBack = true;
			phoneGame.getInstance().setGameState(WorldState.getInstance());
			if (FightManager.gameMode == 2) {
				RankWnd.getInstance().show();
			}
		}else if (_mPoint == 2&&GuanDataMgr.isGameBack) {
			_mPoint = 0;
			showPayUI(3);
			GuanDataMgr.isGameBack = false;
		}
		else if (_mPoint == 5) {
			// The level list must be non-empty here, since remove(0) on an empty ArrayList throws
			// IndexOutOfBoundsException.
			UpgradeWnd.getInstance().setRewardLv(getLvArr().remove(0));
			UpgradeWnd.getInstance().show();
		}
	}
	
	private ArrayList<Integer> getLvArr(){
		return RankDataMgr.getInstance().getLvArr();
	}
	
	
	/**
	 * 购买成功后发放
	 */
	public void grantProduct(int payId) {
		
		PayData pData = PayDataMgr.getInstance().getPayData(payId);
		Iterator it = pData.propList.entrySet().iterator();
		// Each item's fly delay is 0.3 times its position, so three items start at 0.3, 0.6 and
		// 0.9 seconds, in propList's iteration order.
		int playSec = 0;
		while (it.hasNext()) {
			Map.Entry<Integer, Integer> entry = (Entry<Integer, Integer>) it.next();
			playSec++;
			int shootId = entry.getKey();//道具id
			int n = entry.getValue();//道具数量
			FlyGoods.getObj().playFly3(shootId, n, UIManager.getInstance().getCapLay(), 350f, 0.3f*playSec);
		}
		
		// Runs straight after the animations are scheduled, not after they end.
		updateItemNums();
		
		//解锁枪械
		unLockShoot(payId);
	}
	
	/**
	 * Reloads the temporary money totals, then refreshes each window only if it is attached
	 * (getParent non-null); for ProductWnd the level unlock goes through GuanDataMgr rather than
	 * the window.
	 */
	public void updateItemNums(){
		FightStartMgr.initTempMoney();
		if (FightStartWnd.getInstance().getParent()!= null) {
			FightStartWnd.getInstance().refreshItem();
		}
		if (MainTopUI.getInstance().getParent() != null) {
			MainTopUI.getInstance().updateNums();
		}
		if (UnlockBombWnd.getInstance().getParent() != null) {
			UnlockBombWnd.getInstance().unLockGuan();
		}
		if (UnlockFlameWnd.getInstance().getParent() != null) {
			UnlockFlameWnd.getInstance().unLockGuan();
		}
		if (UnlockRainbowWnd.getInstance().getParent() != null) {
			UnlockRainbowWnd.getInstance().unLockGuan();
		}
		if (ProductWnd.getInstance().getParent() != null) {
			GuanDataMgr.getInstance().unLockGuan();
		}
	}
	
	/**
	 * Only 1003, 1004, 1005 and 1010 unlock a shoot item; other ids grant just their props.
	 */
	private void unLockShoot(int payId){
		if (payId == 1003) {
			FightManager.getInstance().lockShootItem(RoleType.Type_xRound);
		}else if (payId == 1004) {
			FightManager.getInstance().lockShootItem(RoleType.Type_xiao10zi);
		}else if (payId == 1005) {
			FightManager.getInstance().lockShootItem(RoleType.Type_xiao5se);
		}else if (payId == 1010) {
			FightManager.getInstance().lockShootItem(RoleType.Type_loudou);
		}
	}
	
	/**
	 * Parses jsonStr and fills payOpenList from entries shaped id&flag. An id already present
	 * keeps its first flag, so calling this again adds nothing, and a non-numeric part makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public void DefPayData(){
		JsonReader json = new JsonReader();
		JsonValue root = json.parse(jsonStr());
		if (root != null) {
			JsonValue array = root.get("openPayList");
			if (array != null) {
				for (int i = 0; i < array.size; i++) {
					String infoStr = array.getString(i);
					String [] tmpStr = infoStr.split("&");
					if (!payOpenList.containsKey(Integer.valueOf(tmpStr[0]))) {
						payOpenList.put(Integer.valueOf(tmpStr[0]), Integer.valueOf(tmpStr[1]));
					}
				}
			}
		}
	}
	
	/**
	 * Missing ids count as closed, and only flag 1 opens; before DefPayData runs, every id returns
	 * false.
	 */
	public boolean IsShowUi(int payId){
		
		int isShow = 0;//0为关闭
		
		if (payOpenList.containsKey(payId)) {
			isShow = payOpenList.get(payId);
		}
		
		return isShow == 1?true:false;
	}
	
	private String jsonStr(){
		//0为关闭 1为打开 控制弹框是否弹出
		String str =  "{openPayList:[" +
				"1003&1," + //1圈 
				"1004&1," + //火焰子弹 
				"1005&1," + //超级子弹 
				"1006&1," + //小喇叭
				"1007&1," + //超级小喇叭 
				"1008&1," + //购买体力 
				"1009&1," + //购买金币 
				"1010&1," + //vip 
				"1011&1," + //签到
				"1012&1," +
				"1013&1," + //过关礼卷 
				"1014&1," + //zuanshi
				"1015&1," + //等级礼包
				"]," +
				"}";
		return str;
	}
}
