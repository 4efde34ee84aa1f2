/*
 * Idle wobble for an item picture. init fetches a looping stand clip once, pauses it and swaps its
 * mcItem child for the item's texture. It then schedules a timer that restarts the clip from frame
 * 1.
 */
package com.velnenor.zsxxl.item;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.velnenor.zsxxl.role.RoleGrid;

public class ItemShake extends DisplayObjectContainer{

	private int _mId = 0;
	
	private MovieClip _mRend;
	
	public ItemShake(){
		setScale(0.8f);
	}
	
	private ITimerTaskHandle onItemStandGo = new ITimerTaskHandle() {
		
		@Override
		public void onTimerHandle(TaskData t) {
			_mRend.goToAndPlay(1);
		}
	};
	
	private Sprite_m _mSwaItem = Sprite_m.getSprite_m();
	
	public void init(int id){
		_mId = id;
		
		if(_mRend == null){
			_mRend = MovieClipManager.getInstance().getMovieClip("mcEffItemStand", true);
		}
		
		_mRend.setVisible(true);
		_mRend.pause();
		
		
		_mSwaItem.setTexture(RoleGrid.getColorParth(_mId));
		_mRend.swapMcByName("mcItem", _mSwaItem);
		
		
		// The timer below fires after (4 - slot index) * 380, so slot 1 gives 1140 and slot 3
		// gives 380. Its name includes the id, so each item keeps its own timer.
		addActor(_mRend);
		
		// start delay depends on the item's slot index
		TimerManager.getInstance().addTimer("itemStandGo" + _mId, onItemStandGo, 1, (4 - ItemShootMgr.getIndexById(_mId) ) * 380);
	}
	
	
	/**
	 * Hides the clip and stops its looping before detaching, and keeps the clip object for the
	 * next init.
	 */
	public void removeAll(){
		_mRend.setVisible(false);
		_mRend.setIsLoop(false);
		remove();
	}
}
