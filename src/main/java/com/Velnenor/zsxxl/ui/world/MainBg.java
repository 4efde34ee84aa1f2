/*
 * A single background layer on the bg layer. Each show rebuilds the background sprite and three
 * cloud movie clips at fixed positions, and hide releases the clips through delMc. A touch on the
 * layer calls ActivityMenu.hideOrShow only while isOpenPack() is true.
 */
package com.velnenor.zsxxl.ui.world;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.velnenor.zsxxl.ui.pay.menu.ActivityMenu;

public class MainBg extends UISprite
{
	private static MainBg mInstance;
	private MovieClip mYun1;
	private MovieClip mYun2;
	private MovieClip mYun3;
	private Sprite_m _mBg;
	public static MainBg getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new MainBg();
		}
		return mInstance;
	}	
	
	public MainBg()
	{
		super(UIManager.getInstance().getBgLay());
	}
	private IEventCallBack<TouchEvent> mOnClickListener = new IEventCallBack<TouchEvent>()
	{
		
		@Override
		public void onEventCallBack(TouchEvent e)
		{
			if(ActivityMenu.isOpenPack())
				ActivityMenu.getInstance().hideOrShow();
		}
	};

	/**
	 * Runs on every show, so the background sprite of an earlier show is removed first.
	 */
	private void init()
	{
		if(_mBg != null)
			_mBg.remove();
		_mBg = Sprite_m.getSprite_m("hu_bg.png");
		this.addActor(_mBg);
		
		// Clips from an earlier show are passed to delMc before new ones are taken from
		// MovieClipManager.
		if(mYun1 != null)
			delMc(mYun1);
		if(mYun2 != null)
			delMc(mYun2);
		if(mYun3 != null)
			delMc(mYun3);
		
		mYun1 = MovieClipManager.getInstance().getMovieClip("yun1");
		mYun2 = MovieClipManager.getInstance().getMovieClip("yun2");
		mYun3 = MovieClipManager.getInstance().getMovieClip("yun3");
		
		addActor(mYun1);
		addActor(mYun2);
		addActor(mYun3);

		mYun1.setPosition(794, 875);
		mYun2.setPosition(648, 600);
		mYun3.setPosition(253, 224);
		
		// This listener is added on each show, and hide() does not remove it.
		addEventListener("TouchDown", mOnClickListener);
	}

	@Override
	public void show()
	{
		super.show();
		// init() runs after super.show(), so each show gets a freshly built set of actors.
		init();
	}



	@Override
	public void hide()
	{
		super.hide();
		delMc(mYun1);
		delMc(mYun2);
		delMc(mYun3);
	}

}
