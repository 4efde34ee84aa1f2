package com.velnenor.zsxxl.fight.effect;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.badlogic.gdx.utils.Pools;

/**
 * Pooled one-shot "x10" animation that recycles itself once its clip has played.
 */
public class EffXiao10zi extends DisplayObjectContainer{
	private MovieClip _mMcDhBg;

	EffXiao10zi() {
	}

	public void init() {
		// A new clip is fetched on every init, because clean nulls the old one.
		_mMcDhBg = MovieClipManager.getInstance().getMovieClip("mcEffXiao10zi", false);
		_mMcDhBg.setIsAutoClean(true);
		_mMcDhBg.addEventListener("MC_Played", onMcPlayEnd);
		_mMcDhBg.setX(38);
		addActor(_mMcDhBg);
	}

	// 动画完成
	private IEventCallBack<Event> onMcPlayEnd = new IEventCallBack<Event>() {
		@Override
		public void onEventCallBack(Event e) {
			clean();
		}
	};

	private void clean() {
		_mMcDhBg.remove();
		_mMcDhBg = null;

		// Freed before detaching; init must be called again before the instance is reused.
		Pools.free(this);
		if (getParent() != null)
			getParent().removeActor(this);
	}

}
