/*
 * Puts up the result screen, a background image on the top UI layer. On the first show() after
 * each hide() it plays the success sound, attaches the JieSuanWnd singleton and has it refresh its
 * numbers. hide() resets that flag, stops the sound and hides JieSuanWnd.
 */
package com.velnenor.zsxxl.ui.pass;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.resource.ResourceManager;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.ui.pay.LoginPackWnd;
import com.velnenor.zsxxl.ui.pay.PayMrg;

public class GamePass extends UISprite {
	private static GamePass mInstance;
	private Sprite_m _mBg;
	private boolean isPlaySound = false;
	public static boolean freeHong = false;
	private boolean count = false;
	public static GamePass getInstance() {
		if (mInstance == null) {
			mInstance = new GamePass();
		}
		return mInstance;
	}

	public GamePass() {
		super(UIManager.getInstance().getTopLay());
		_mBg = Sprite_m.getSprite_m("js_bg.jpg");
		addActor(_mBg);
	}

	@Override
	public void show() {
		super.show();
		if (!isPlaySound) {
			MusicManager.playSound("audio/Success.mp3");
			addActor(JieSuanWnd.getInstance());
			JieSuanWnd.getInstance().updataNum();
			isPlaySound = true;
			// When PayMrg.shenHe is not 1, every settlement raises hongbaoCount, and freeHong
			// turns true from the third one on. The count flag alternates, so
			// LoginPackWnd.showLogin runs on every second such settlement. The values are then
			// saved.
			if(PayMrg.shenHe != 1){
				GameValue.hongbaoCount++;
				if(GameValue.hongbaoCount > 2) freeHong = true;
				if(!count) count = true;
				else{ 
					LoginPackWnd.getInstance().showLogin(1016);
					count = false;
				}
			GameValue.getInstance().savePreferencesData();
			}
		}
	}

	@Override
	public void hide() {
		super.hide();
		isPlaySound = false;
		ResourceManager.getAudioM().getSoundFromAssets("audio/Success.mp3")
				.stop();
		JieSuanWnd.getInstance().hide();
	}

}
