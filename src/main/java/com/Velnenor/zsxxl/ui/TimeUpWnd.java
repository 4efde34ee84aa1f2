/*
 * Shows the time-up picture centred on the caption layer, then starts a timer named mTimeUp whose
 * handler hides the window and moves on. It goes to the final-blow window when the pay manager
 * allows the PAY_Last UI, and to the fight's end screen otherwise. show does nothing while the
 * window already has a parent, so a second call neither replays the sound nor adds a second timer.
 */
package com.velnenor.zsxxl.ui;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.ui.pay.FinalBlowWnd;
import com.velnenor.zsxxl.ui.pay.PayConstant;
import com.velnenor.zsxxl.ui.pay.PayMrg;

/**
 * "Time up" when the fight's clock runs out; then the revive offer, or the end of the fight.
 */
public class TimeUpWnd extends UISprite {
	private static TimeUpWnd _mInstance;

	public static TimeUpWnd getInstance() {
		if (_mInstance == null)
			_mInstance = new TimeUpWnd();
		return _mInstance;
	}

	private TimeUpWnd() {
		super(UIManager.getInstance().getCapLay(), "", UIShowType.NONE, UILayFixType.Custom, true);
		Sprite_m text = Sprite_m.getSprite_m("wnd/timeup.png");
		addActor(text);
		// The window holds only this picture, so it is centred by the picture's size: a 540-wide
		// layer and a 300-wide picture give x = 120.
		setPosition((UIManager.UILayWidth - text.getWidth()) * 0.5f, (UIManager.UILayHeight - text.getHeight()) * 0.5f);
	}

	private ITimerTaskHandle onTimeUp = new ITimerTaskHandle() {
		@Override
		public void onTimerHandle(TaskData data) {
			// Hiding first also removes the mTimeUp timer before the next window is chosen.
			hide();
			if (PayMrg.getInstance().IsShowUi(PayConstant.PAY_Last))
				FinalBlowWnd.getInstance().show();
			else
				FightManager.getInstance().gameEndShowTime();
		}
	};

	@Override
	public void show() {
		if (getParent() != null)
			return;
		super.show();
		// The first fight has run to its end: the first-game guides are done.
		GameValue.mIsFirstGame = false;
		MusicManager.playSound("audio/dialog.mp3");
		// The name lets hide remove this timer, whether or not it has already fired.
		TimerManager.getInstance().addTimer("mTimeUp", onTimeUp, 1, 1200);
	}

	@Override
	public void hide() {
		super.hide();
		TimerManager.getInstance().removeTime("mTimeUp");
	}
}
