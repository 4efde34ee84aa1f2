/*
 * A singleton that puts the welcome background picture on the background layer; it adds no
 * listeners and no show logic of its own.
 */
package com.velnenor.zsxxl.ui;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;

/**
 * The splash picture under the loading bar.
 */
public class WelcomeWnd extends UISprite {
	private static WelcomeWnd _mInstance;

	public static WelcomeWnd getInstance() {
		if (_mInstance == null)
			_mInstance = new WelcomeWnd();
		return _mInstance;
	}

	private WelcomeWnd() {
		super(UIManager.getInstance().getBgLay());
		addActor(Sprite_m.getSprite_m("wnd/welcome_bg.jpg"));
	}
}
