/*
 * Plays a pooled, one-shot movie clip. init fetches a fresh clip, shifts it 38 units right and
 * listens for its "MC_Played" end event. When that event fires, clean removes the clip, nulls it,
 * frees the container to the Pools pool and detaches it from its parent. Because clean drops the
 * clip, init must run again after every obtain.
 */
package com.velnenor.zsxxl.fight.effect;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.badlogic.gdx.utils.Pools;

public class EffAdd10s extends DisplayObjectContainer{
	private MovieClip _mMcDhBg;

	EffAdd10s() {
	}

	public void init() {
		_mMcDhBg = MovieClipManager.getInstance().getMovieClip("mcEffAdd10s", false);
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

		Pools.free(this);
		if (getParent() != null)
			getParent().removeActor(this);
	}

}
