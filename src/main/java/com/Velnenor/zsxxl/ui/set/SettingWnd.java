/*
 * A single settings dialog with a close button and two drag sliders, one setting the music volume
 * and one the sound-effect volume through MusicManager. A touch-down on a knob (star1 or star2)
 * raises that knob's flag in onListener, and the window-wide pan listener then moves only the
 * flagged knob, masks its bar up to the knob and passes a 0..1 value on. show() registers the
 * listeners and clears both flags, and hide() removes exactly the listeners show() added, so the
 * two are expected to alternate.
 */
package com.velnenor.zsxxl.ui.set;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.GestureEventPan;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.ui.frame.FrameWnd;

public class SettingWnd extends FrameWnd
{
	/**
	 * Created on the first getInstance() call and reused after that.
	 */
	private static SettingWnd _mInstance;
	
	private Sprite_m btnClose;
	private Sprite_m star1;
	private Sprite_m soundBar;
	private Sprite_m type2;
	private Sprite_m star2;
	private Sprite_m musicBar;
	private Sprite_m type1;
	/**
	 * True while the music knob is held; ICOnPan reads it and show() resets it.
	 */
	private boolean tach = false;
	private boolean tach2 = false;
	/**
	 * Shared by both knobs and the close button, so it branches on the event target; on a knob,
	 * any event type other than "TouchDown" clears that knob's flag.
	 */
	private IEventCallBack<TouchEvent> onListener = new IEventCallBack<TouchEvent>()
	{
		@Override
		public void onEventCallBack(final TouchEvent e)
		{
			if(e.getTarget() == star1)
			{
				if(e.getType() == "TouchDown")tach = true;
				else tach=false;
			}
			else if(e.getTarget() == star2)
			{
				if(e.getType() == "TouchDown")tach2 = true;
				else tach2=false;
			}
			
			else if (e.getTarget() == btnClose)
			{
				((Actor) e.getTarget()).addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable()
				{

					// Runs only after both 0.1 s scale steps finish, so the window hides once the
					// press animation has played.
					@Override
					public void run()
					{
						MusicManager.playSound("audio/click.mp3");
						hide();
					}
				})));
			}

		}
	};
	/**
	 * Registered on the whole window rather than on a knob, so a drag keeps moving the knob after
	 * the finger slides off it; if both flags were set, only the music knob would move.
	 */
	private IEventCallBack<GestureEventPan> ICOnPan = new IEventCallBack<GestureEventPan>()
	{
		@Override
		public void onEventCallBack(final GestureEventPan e)
		{
			if(tach)
			{
				float musicBarxx = star1.getX()+e.getDeltaX();
				// A step that would leave the open range (100, 358) is dropped, not clamped: a
				// knob at 350 dragged by 10 gives 360 and stays at 350.
				if(musicBarxx<=100||musicBarxx>=358)return;
				// At x ≤ 101 the volume computes to 0, and type1 then shows sz_02; at any other x
				// it shows sz_01.
				if(musicBarxx <=101 )
				{
					type1.setTexture("wnd/sz_02.png");
				}
				else
				{
					type1.setTexture("wnd/sz_01.png");	
				}
				// Maps the knob x to a 0..1 volume over 257 pixels, e.g. x=229.5 gives
				// (229.5-101)/257 = 0.5. An x in (100,101) gives 0, not a negative value.
				float aScale = Math.max(0, (musicBarxx-101f)/257f);
				musicBar.setOrigin(0,0);
				// The visible width is the bar width times the scale, truncated toward zero; for
				// example, a 300-pixel bar at 0.5 shows 150 pixels.
				int musicMask = (int)(musicBar.getWidth()*aScale);
				
				// The bar is hidden at zero width, so no sliver of it is drawn.
				if(musicMask<=0)musicBar.setVisible(false);
				else musicBar.setVisible(true);
				musicBar.setMask(0,0,musicMask,50);
				star1.setX(musicBarxx);
				MusicManager.setMusicVolume(aScale);
			}
			else if(tach2){
				// This is the same drag logic as the music branch, but it acts on star2, soundBar
				// and type2 and calls setSoundVolume.
				float soundBarxx = star2.getX()+e.getDeltaX();
				if(soundBarxx<=100||soundBarxx>=358)return;
				if(soundBarxx <=101 )
				{
					type2.setTexture("wnd/sz_02.png");	
				}
				else
				{
					type2.setTexture("wnd/sz_01.png");
				}
				soundBar.setOrigin(0,0);
				float bScale = Math.max(0, (soundBarxx-101f)/257f);
				int soundMask = (int)(soundBar.getWidth()*bScale);
				if(soundMask<=0)soundBar.setVisible(false);
				else soundBar.setVisible(true);
				soundBar.setMask(0,0,soundMask,50);
				star2.setX(soundBarxx);
				MusicManager.setSoundVolume(bScale);
			}
		}
	};
	/**
	 * Builds the "SetWnd" layout on the cap layer at a fixed position and caches the named child
	 * sprites that both listeners compare event targets against.
	 */
	private SettingWnd()
	{
		super(UIManager.getInstance().getCapLay(), "SetWnd", UIShowType.NONE, UILayFixType.Custom, true);
		this.setPosition(48, 225);
		btnClose = (Sprite_m) findActor("btnClose");
		star1 = (Sprite_m) findActor("star1");
		musicBar = (Sprite_m) findActor("musicBar");
		type1 = (Sprite_m) findActor("type1");
		star2 = (Sprite_m) findActor("star2");
		soundBar = (Sprite_m) findActor("soundBar");
		type2 = (Sprite_m) findActor("type2");
	}
	public static SettingWnd getInstance()
	{
		if (_mInstance == null)
		{
			_mInstance = new SettingWnd();
		}
		return _mInstance;
	}
	@Override
	public void show()
	{
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
		// The listeners are attached here rather than in the constructor because hide() removes
		// them again.
		btnClose.addEventListener("TouchDown", onListener);
		addEventListener("GestureEventPan", ICOnPan);
		
		star1.addEventListener("TouchDown", onListener);
		star1.addEventListener("touchUp", onListener);
		star2.addEventListener("TouchDown", onListener);
		star2.addEventListener("touchUp", onListener);
		// Clearing the flags here keeps a knob that was held when the window closed from following
		// later pans.
		tach = false;
		tach2 = false;
		setStar2(31, 33);
		setStar3(414, 33);
		playStar();
		setEdgeAction(3);
	}

	@Override
	public void hide()
	{
		super.hide();
		btnClose.removeEventListener("TouchDown", onListener);
		star1.removeEventListener("TouchDown", onListener);
		star1.removeEventListener("touchUp", onListener);
		star2.removeEventListener("TouchDown", onListener);
		star2.removeEventListener("touchUp", onListener);
		removeEventListener("GestureEventPan",ICOnPan);
	}


}
