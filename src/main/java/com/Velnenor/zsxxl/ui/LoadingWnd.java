/*
 * Shows the loading bar and reads one world-screen layout or clip for each update call: first the
 * 10 layouts, then the 7 clips. After each step the bar's mask widens in proportion, and the last
 * step switches the game state to WorldState. show resets the step count, so each showing loads
 * everything again.
 */
package com.velnenor.zsxxl.ui;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.display.UISpriteManager;
import com.velnenor.zsxxl.gameState.WorldState;
import com.velnenor.zsxxl.phoneGame;

/**
 * The loading bar: reads the world screen's layouts and clips, one a frame, then enters the world.
 */
public class LoadingWnd extends UISprite {
	private static LoadingWnd _mInstance;

	public static LoadingWnd getInstance() {
		if (_mInstance == null)
			_mInstance = new LoadingWnd();
		return _mInstance;
	}

	private static final String[] Layouts = { "MainWnd", "MainFunUI", "MainTopUI", "GuanUI", "payInfoWnd", "SetWnd",
			"ExchangeWnd", "serviceUI", "productBrowseWnd", "MallWnd" };
	private static final String[] Clips = { "yun1", "yun2", "yun3", "upMc", "packIconMc", "fingerMc", "buyBtnMc" };

	private final Sprite_m _mBar;
	private int _mStep;

	private LoadingWnd() {
		super(UIManager.getInstance().getCapLay(), "LoadingWnd");
		setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, 150);
		_mBar = (Sprite_m) findActor("bar");
	}

	@Override
	public void show() {
		super.show();
		_mStep = 0;
		// The bar stays hidden until the first update has set its mask.
		_mBar.setVisible(false);
	}

	public void update() {
		// 10 layouts plus 7 clips make 17 steps.
		int total = Layouts.length + Clips.length;
		if (_mStep < Layouts.length)
			UISpriteManager.getInstance().getUISpriteData(Layouts[_mStep]);
		else
			MovieClipManager.getInstance().getMCXmlData(Clips[_mStep - Layouts.length]);
		_mStep++;
		_mBar.setVisible(true);
		// Example: a 340-wide bar after step 5 shows 340 * 5 / 17 = 100 pixels.
		_mBar.setMask(0, 0, (int) (_mBar.getWidth() * _mStep / total), (int) _mBar.getHeight());
		// The last step leaves this screen; update must not run again until show resets _mStep.
		if (_mStep >= total)
			phoneGame.getInstance().setGameState(WorldState.getInstance());
	}
}
