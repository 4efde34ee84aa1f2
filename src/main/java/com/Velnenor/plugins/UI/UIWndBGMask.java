/*
 * Backdrop that UIWnd places under a window: a dimmed sprite stretched over the layer that
 * receives touch-down events. Its click callback only prints a message when no owning container
 * was given.
 */
package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.Fun;

public class UIWndBGMask extends DisplayObjectContainer
{
	private Sprite_m _mBg;
	private DisplayObjectContainer _mCurrUI;
	private IEventCallBack<TouchEvent> ICOnClick = new IEventCallBack<TouchEvent>()
	{
		@Override
		public void onEventCallBack(TouchEvent e)
		{
			if(_mCurrUI == null)
			{
				Fun.echoMsg("这里应该阻止单击事件向下传递");
			}
		}
	};
	
	public UIWndBGMask(DisplayObjectContainer uisprite)
	{
		_mCurrUI = uisprite;
		setName("UIWndMaskBGSprite");
		initMaskBg();
	}
	
	private void initMaskBg()
	{
		if(_mBg == null)
		{
			_mBg = Sprite_m.getSprite_m(); 
		}
		_mBg.setTexture("backBG.png");
		_mBg.setName("UIWndMaskBG");
		// Origin 0,0 makes the scale stretch from the bottom-left corner by the layer width and
		// height; alpha 0.5 is the starting dimness.
		_mBg.setOrigin(0, 0);
		_mBg.setScale(UIManager.UILayWidth, UIManager.UILayHeight);
		_mBg.setColor(1, 1, 1, 0.5f);
		addActor(_mBg);
		addEventListener("TouchDown", ICOnClick);
	}
	
	public void setBgAlpha(float alpha)
	{
		if(_mBg != null)
		{
			// The colour stays white; only the alpha changes.
			_mBg.setColor(1, 1, 1, alpha);
		}
	}
}
