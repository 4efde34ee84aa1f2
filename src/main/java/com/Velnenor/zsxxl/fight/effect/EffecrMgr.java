/*
 * A lazily created singleton that hands out effect objects from libGDX Pools. The three clip
 * effects get init before being returned, because their clip is discarded on every clean. The
 * score and flying-item effects are returned as obtained and are set up by their own showNum or
 * fly call.
 */
package com.velnenor.zsxxl.fight.effect;

import com.badlogic.gdx.utils.Pools;

public class EffecrMgr {
	private static EffecrMgr _mInstance;

	public static EffecrMgr getInstance() {
		if (_mInstance == null) {
			_mInstance = new EffecrMgr();
		}
		return _mInstance;
	}

	private EffecrMgr() {

	}

	EffAdd10s creatEffAdd10s() {
		EffAdd10s temp = Pools.obtain(EffAdd10s.class);
		temp.init();
		return temp;
	}
	
	EffXiao10zi creatEffXiao10zi() {
		EffXiao10zi temp = Pools.obtain(EffXiao10zi.class);
		temp.init();
		return temp;
	}
	
	EffXiaoRorC creatEffXiaoRorC() {
		EffXiaoRorC temp = Pools.obtain(EffXiaoRorC.class);
		temp.init();
		return temp;
	}

	EffScoreUproll creatScoreUproll() {
		return Pools.obtain(EffScoreUproll.class);
	}
	
	EffItemFly creatEffItemFly() {
		return Pools.obtain(EffItemFly.class);
	}

}
