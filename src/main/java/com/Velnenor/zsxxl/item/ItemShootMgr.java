/*
 * Plays the shoot animation for an item slot in the fight window, queues the item id, and after a
 * timer delay makes each queued item fly onto the board at a drop position. It also keeps static
 * per-slot "shot" and "selected" flags. Item ids are turned into slot indexes through
 * getIndexById, which looks the id up in the level data (GuanDataMgr) and falls back to slot 0.
 */
package com.velnenor.zsxxl.item;

import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.data.GuanData;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.VipDataMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.FightUIWnd;
import com.velnenor.zsxxl.fight.GameCountMgr;
import com.velnenor.zsxxl.fight.effect.FightEffectLay;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.guide.FightGuide;

import java.util.ArrayList;

public class ItemShootMgr {

	private static ItemShootMgr _mInstance;
	/**
	 * Indexed by the slot index from getIndexById, so that index must lie between 0 and 4.
	 */
	private static boolean[] _mArrIsShoot = new boolean[5];
	private static boolean[] _mArrIsSeletced= new boolean[5];
	
	/**
	 * Timer callback that drains the queued item ids through creatItems.
	 */
	private ITimerTaskHandle onShootUseItems = new ITimerTaskHandle() {
		@Override
		public void onTimerHandle(TaskData data) {
			creatItems();
		}
	};
	
	public static ItemShootMgr getInstance(){
		if(_mInstance == null){
			_mInstance = new ItemShootMgr();
		}
		return _mInstance;
	}
	
	private ItemShootMgr(){}
	
	/**
	 * 射击道具
	 * @param id
	 */
	public void shootItemById(int id){
		// When the fight window is not attached, nothing is played or queued and the slot is not
		// reset.
		if(FightUIWnd.getInstance().getParent() == null)return;
		
		// An id with no matching level data maps to slot 0.
		int index = getIndexById(id);
		ItemShoot shoot = FightUIWnd.getInstance().getItemShoot(index);
		if(shoot != null){
			shoot.play();
			addUsedItem(id);
		}
		// The slot is reset even when no ItemShoot exists at that index.
		FightUIWnd.getInstance().reItemDrop(index,false);
	}
	
	/**
	 * Item ids waiting for the timer; creatItems handles every id queued so far in one pass.
	 */
	private ArrayList<Integer> _mArrIdList = new ArrayList<Integer>();
	private void addUsedItem(int id){
		_mArrIdList.add(id);
		TimerManager.getInstance().addTimer("onShootUseItems", onShootUseItems,1, 400);
	}
	
	
	private void creatItems() {
		for(int i=0;i<_mArrIdList.size();i++){
			int itemId = _mArrIdList.get(i);
			// Each queued item asks for its own drop position.
			int[] pos = GameCountMgr.getInstance().getItemDropPos();
			int row = pos[0];
			int col = pos[1];
			// In the first game, before guide step 5 has played, a Type_xiao5se item always lands
			// at row 4, col 3, and the fight is paused for the guide.
			if(GameValue.mIsFirstGame && !FightGuide.getIsPlayed(5) && itemId == RoleType.Type_xiao5se){
				row = 4;
				col = 3;
				FightManager.getInstance().pause();
			}
			FightEffectLay.getInstance().playItemFly(itemId, row, col);
			FightUIWnd.getInstance().refreshItem();
		}
		// Cleared after the loop so each queued id flies only once.
		_mArrIdList.clear();
	}



	/**
	 * Only the shot flags are reset; the selected flags keep their values.
	 */
	public static void initIsShoot(){
		for(int i=0;i<5;i++)
			_mArrIsShoot[i] = false;
	}
	
	public static boolean getIsShootById(int id){
		return _mArrIsShoot[getIndexById(id)];
	}
	
	public static void setIsShootById(int id,boolean b){
		_mArrIsShoot[getIndexById(id)] = b;
	}
	
	
	public static boolean getIsSelectedById(int id){
		return _mArrIsSeletced[getIndexById(id)];
	}
	public static void setIsSelectedById(int id,boolean b){
		_mArrIsSeletced[getIndexById(id)] = b;
	}
	
	
	public static int getIndexById(int itemId){
		GuanData data = GuanDataMgr.getInstance().getGuanDataByPropId(itemId);
		return (data!=null)?data.arrayId:0;
	}
	
	/**
	 * This is the reverse of getIndexById; when no level data has that array index, the item id
	 * comes from the VIP data instead.
	 */
	public static int getItemIdByIndex(int index){
		GuanData data = GuanDataMgr.getInstance().getGuanDataByArrtId(index);
		return (data!=null)?data.rewardPropId:VipDataMgr.getInstance().getVipData().propId;
	}
}
