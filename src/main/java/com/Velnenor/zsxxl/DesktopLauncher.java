package com.velnenor.zsxxl;

import com.Velnenor.plugins.UI.UIManager;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** Opens the game in a 540x960 window; Escape is the phone's Back key. */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("zsxxl");
		// The window matches the UI layout size, so the FitViewport scales by exactly 1, with no
		// bars.
		config.setWindowedMode(UIManager.UILayWidth, UIManager.UILayHeight);
		config.setResizable(false);
		new Lwjgl3Application(new phoneGame(), config);
	}
}
