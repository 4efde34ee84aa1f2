/*
 * A single lazily created rules window on the tip layer, scaled to 0.95, with its own close sprite
 * at (480, 820). The close listener is attached once in the constructor and never removed. show
 * plays the dialog sound and removes RankWnd's gesture event, and hide adds it back, so gestures
 * on the ranking window are off while this window is open.
 */
package com.velnenor.zsxxl.ui.rank;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.audio.MusicManager;

public class GuizeWnd extends UISprite {
	private static GuizeWnd _mInstance;
	
	public static GuizeWnd getInstance() {
		if (_mInstance == null) {
			_mInstance = new GuizeWnd();
		}
		return _mInstance;
	}

	
	private GuizeWnd() {
		super(UIManager.getInstance().getTipLay(), "guizeWnd", UIShowType.NONE, UILayFixType.Custom, true);
		setScale(0.95f);
		setPosition(12, 2);
		// btnClose and onTouchDown are field initialisers, so Java sets them before this body runs
		// even though they are declared below.
		addActor(btnClose);
		btnClose.setPosition(480, 820);
		btnClose.addEventListener("TouchDown", onTouchDown);
	}  
	
	
	private Sprite_m btnClose = Sprite_m.getSprite_m("wnd/js_x.png");
	private IEventCallBack<TouchEvent> onTouchDown = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(TouchEvent e) {
			// The bounce of 0.9 and back takes 0.2 seconds before the window hides.
			if (e.getTarget() == btnClose) {
				btnClose.addAction(
						Actions.sequence(
								Actions.scaleTo(0.9f, 0.9f, 0.1f), 
								Actions.scaleTo(1f, 1f, 0.1f), 
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										MusicManager.playSound("audio/click.mp3");
										GuizeWnd.this.hide();
									}
								})));
			}
		}
	};
	@Override
	public void show() {
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
		RankWnd.getInstance().removeGestureEvent();
	}
	@Override
	public void hide() {
		super.hide();
		RankWnd.getInstance().addGestureEvent();
	}
}
