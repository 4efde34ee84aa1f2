/*
 * Plays an item's firing sequence. init lazily creates three clips, attaches them and resets them:
 * the base clip is paused on frame 1, and the burst and end clips are hidden. play runs the base
 * clip once, and after a 200 delay it starts the burst and hides the matching ItemGrid in the
 * fight UI. When the burst clip ends, its callback hides the burst and base clips and plays the
 * end clip.
 */
package com.velnenor.zsxxl.item;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.velnenor.zsxxl.fight.FightUIWnd;

public class ItemShoot extends DisplayObjectContainer {

	private int _mItemId = 0;

	private MovieClip _mMcBg;

	private MovieClip _mMcShootEff;

	private MovieClip _mMcShootEnd;

	public ItemShoot() {
		setScale(0.8f);
	}

	private IEventCallBack<Event> onShootEffEnd = new IEventCallBack<Event>() {

		@Override
		public void onEventCallBack(Event e) {

			_mMcShootEff.setVisible(false);

			_mMcShootEnd.setVisible(true);
			_mMcShootEnd.goToAndPlay(1);
			
			_mMcBg.setVisible(false);
		}
	};

	private ITimerTaskHandle onDelayTime = new ITimerTaskHandle() {

		@Override
		public void onTimerHandle(TaskData data) {
			
			_mMcShootEff.goToAndPlay(1);
			_mMcShootEff.setIsLoop(false);
			_mMcShootEff.setVisible(true);
			
			if(FightUIWnd.getInstance().getParent() != null){
				// Looks up the grid by the item's slot index. Nothing is hidden when the fight UI
				// is not attached or the slot has no grid.
				ItemGrid grid = FightUIWnd.getInstance().getItemGrid(ItemShootMgr.getIndexById(_mItemId));
				if(grid != null){
					grid.setVisible(false);
				}
			}
		}
	};

	public void init(int id) {
		_mItemId = id;

		if (_mMcBg == null) {
			_mMcBg = MovieClipManager.getInstance().getMovieClip(
					"mcItemShoot", false);
			_mMcBg.setIsAutoClean(false);
		}

		if (_mMcShootEff == null) {
			_mMcShootEff = MovieClipManager.getInstance().getMovieClip(
					"mcItemBoom", false, onShootEffEnd);
			_mMcShootEff.setIsAutoClean(false);
		}

		if (_mMcShootEnd == null) {
			_mMcShootEnd = MovieClipManager.getInstance().getMovieClip(
					"mcItemStandB", true);

			addActor(_mMcShootEnd);
		}
		_mMcShootEnd.setIsLoop(false);
		_mMcShootEnd.setVisible(false);

		// Rechecked on each init because removeAll detaches all three clips but keeps the objects
		// for reuse.
		if (_mMcShootEnd.getParent() == null) {
			addActor(_mMcShootEnd);
		}
		
		if(_mMcBg.getParent() == null){
			addActor(_mMcBg);
		}
		
		if(_mMcShootEff.getParent() == null){
			addActor(_mMcShootEff);
		}
		
		_mMcBg.goToAndPlay(1);
		_mMcBg.pause();
		_mMcBg.setVisible(true);
		_mMcShootEff.pause();
		_mMcShootEff.setVisible(false);
		_mMcShootEff.setY(-78);
	}

	public void play() {
		_mMcBg.goToAndPlay(1);
		_mMcBg.setIsLoop(false);
		_mMcBg.setIsAutoClean(false);

		// The timer name is fixed and shared by every ItemShoot, unlike ItemShake's per-id names.
		TimerManager.getInstance().addTimer("onShootEffDelayTime",
				onDelayTime, 1, 200);
	}

	public void removeAll() {
		_mMcBg.remove();
		_mMcShootEff.remove();
		_mMcShootEnd.remove();

		remove();
	}
}
