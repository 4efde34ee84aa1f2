/*
 * A singleton pause dialog for a fight, centred on the capture layer. show pauses the fight
 * through FightManager and hide resumes it; the static isShow flag mirrors whether the dialog is
 * shown, so other code can check it without creating the window. Each button press shrinks and
 * restores the touched button, then plays a click and acts: continue hides, restart resets the
 * fight before hiding, and quit ends the fight.
 */
package com.velnenor.zsxxl.ui;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.fight.FightManager;

/**
 * The pause window of a fight: continue, restart (one stamina) or quit to the settlement.
 */
public class PauseWnd extends UISprite {
	private static PauseWnd _mInstance;
	/**
	 * Static, so getIsShow works even before the window has been created.
	 */
	private static boolean isShow = false;

	public static PauseWnd getInstance() {
		if (_mInstance == null)
			_mInstance = new PauseWnd();
		return _mInstance;
	}

	public static boolean getIsShow() {
		return isShow;
	}

	private final Sprite_m btnContinue;
	private final Sprite_m btnRestart;
	private final Sprite_m btnQuit;

	private PauseWnd() {
		super(UIManager.getInstance().getCapLay(), "PauseWnd", UIShowType.NONE, UILayFixType.Custom, true);
		setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, (UIManager.UILayHeight - getHeight()) * 0.5f);
		btnContinue = (Sprite_m) findActor("btnContinue");
		btnRestart = (Sprite_m) findActor("btnRestart");
		btnQuit = (Sprite_m) findActor("btnQuit");
		btnContinue.addEventListener("TouchDown", onListener);
		btnRestart.addEventListener("TouchDown", onListener);
		btnQuit.addEventListener("TouchDown", onListener);
	}

	@Override
	public void show() {
		// Having a parent means the dialog is already shown; a second show would pause again and
		// replay the sound.
		if (getParent() != null)
			return;
		isShow = true;
		FightManager.getInstance().pause();
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
	}

	@Override
	public void hide() {
		// Hiding a dialog that is not shown does nothing, so continueGame runs only after a pause
		// made here.
		if (getParent() == null)
			return;
		super.hide();
		isShow = false;
		FightManager.getInstance().continueGame();
	}

	private IEventCallBack<TouchEvent> onListener = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(final TouchEvent e) {
			// The press scales to 0.9 and back over 0.2 s in total; the button's action runs only
			// after that animation.
			e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f),
					Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
						@Override
						public void run() {
							MusicManager.playSound("audio/click.mp3");
							// The touched actor tells which of the three buttons was pressed.
							if (e.getListenerTarget() == btnContinue) {
								hide();
							} else if (e.getListenerTarget() == btnRestart) {
								// Restarted first, so the hide does not resume the old fight.
								FightManager.getInstance().restStart();
								hide();
							} else if (e.getListenerTarget() == btnQuit) {
								FightManager.getInstance().end();
							}
						}
					})));
		}
	};
}
