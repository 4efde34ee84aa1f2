/*
 * A single about dialog on the cap layer, centred on the UI layer, that plays the dialog sound
 * when shown. Its close button runs a short press animation, plays a click sound and then hides
 * the window.
 */
package com.velnenor.zsxxl.ui.world;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.audio.MusicManager;

public class AboutWnd extends UISprite
{
	private static AboutWnd mInstance; 
	public static AboutWnd getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new AboutWnd();
		}
		return mInstance;
	}

	@Override
	public void show()
	{
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
	}

	public AboutWnd()
	{
		super(UIManager.getInstance().getCapLay(), "AboutWnd", UIShowType.SCALE, UILayFixType.Custom, true);
		// Centres the window using the size that the super constructor's layout produced; for
		// example, a 720-wide layer and a 600-wide window give x = 60.
		this.setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, (UIManager.UILayHeight - getHeight()) * 0.5f);
		((Sprite_m) findActor("btnClose")).addEventListener("TouchDown", OnListener);

	}
	/**
	 * Field initializers run before the constructor body, so this listener is already set when the
	 * constructor attaches it, even though it is declared below. It is attached only once, so it
	 * stays on across show and hide.
	 */
	private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>()
	{
		@Override
		public void onEventCallBack(final TouchEvent e)
		{
			e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable()
			{

				@Override
				public void run()
				{
					MusicManager.playSound("audio/click.mp3");
					hide();
				}
			})));
		}
	};


}
