/*
 * A single lazily created window on the cap layer, placed at (48, 276), that shows an image
 * centred horizontally at y 190 and a close button found by name. show plays the dialog sound,
 * attaches the close listener, places three star effects and starts them, then calls
 * setEdgeAction(4). hide detaches that same listener, so each show is matched by one hide and
 * listeners do not pile up. A touch on the close button shrinks it to 0.8 and back over 0.2
 * seconds, then plays a click and hides the window.
 */
package com.velnenor.zsxxl.ui.phone;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.ui.frame.FrameWnd;

public class ServicePhone extends FrameWnd {
	private static ServicePhone _mInstance;
	public static ServicePhone getInstance() {
		if (_mInstance == null) {
			_mInstance = new ServicePhone();
		}
		return _mInstance;
	}
	
	
	private ServicePhone() {
		super(UIManager.getInstance().getCapLay(), "serviceUI", UIShowType.NONE, UILayFixType.Custom, true);
		setPosition(48, 276);
		
		btnClose = (Sprite_m) findActor("btnClose");
		mKefu = Sprite_m.getSprite_m("wnd/kfdh.png");
		// Half the width difference centres the image; a 300-wide image in a 500-wide window lands
		// at x 100.
		mKefu.setPosition((getWidth() - mKefu.getWidth())*0.5f, 190);
		addActor(mKefu);
	}
	
	private Sprite_m mKefu;
	private Sprite_m btnClose;
	
	@Override
	public void show() {
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
		btnClose.addEventListener("TouchDown", onListener);
		setStar1(28, 378);
		setStar2(28, 31);
		setStar3(413, 31);
		playStar();
		setEdgeAction(4);
	}
	@Override
	public void hide() {
		super.hide();
		btnClose.removeEventListener("TouchDown", onListener);
	}
	
	
	private IEventCallBack<TouchEvent> onListener = new IEventCallBack<TouchEvent>() {
		@Override
		public void onEventCallBack(final TouchEvent e) {
			((Actor)e.getTarget()).addAction(
					Actions.sequence(
							Actions.scaleTo(0.8f, 0.8f, 0.1f), 
							Actions.scaleTo(1f, 1f, 0.1f), 
							Actions.run(new Runnable() {
						
						@Override
						public void run() {
							// The target is checked again once the bounce ends, so only the close
							// button can hide the window.
							if (e.getTarget() == ServicePhone.this.btnClose) {
								MusicManager.playSound("audio/click.mp3");
								hide();
							}
						}
					})));
		}
	};
	
}
