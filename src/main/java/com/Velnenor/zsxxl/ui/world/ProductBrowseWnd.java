/*
 * Shows a shared framed window on the UI cap layer. Its close button's TouchDown plays a click
 * sound and hides it. Each show() plays the dialog sound, places and animates the frame stars, and
 * opens ProductWnd only when PayMrg.shenHe is not 1.
 */
package com.velnenor.zsxxl.ui.world;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.ui.frame.FrameWnd;
import com.velnenor.zsxxl.ui.pay.PayMrg;
import com.velnenor.zsxxl.ui.pay.ProductWnd;

//产品列表
public class ProductBrowseWnd extends FrameWnd{


	/**
	 * Created on the first getInstance call; the constructor is public, so other instances can
	 * also be made.
	 */
	private static ProductBrowseWnd mInstance = null;
	
	public static ProductBrowseWnd getInstance()
	{
		if(mInstance == null)
			mInstance = new ProductBrowseWnd();
		return mInstance;
	}
	
	private Sprite_m btnClose;
	private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>() {
		
		@Override
		public void onEventCallBack(TouchEvent e)
		{
			MusicManager.playSound("audio/click.mp3");
			hide();
		}
	};
	public ProductBrowseWnd()
	{
		super(UIManager.getInstance().getCapLay(), "productBrowseWnd", UIShowType.SCALE,UILayFixType.Custom,true);
		// Centered using the size loaded by the super constructor: x = (UILayWidth - width) / 2,
		// and y likewise.
		setPosition((UIManager.UILayWidth - getWidth())*0.5f, (UIManager.UILayHeight - getHeight()) *0.5f);
		
		btnClose = (Sprite_m)findActor("btnClose");
		btnClose.addEventListener("TouchDown", OnListener);
	}

	@Override
	public void show()
	{
		super.show();
		MusicManager.playSound("audio/dialog.mp3");
		setStar2(28, 34);
		setStar3(513, 34);
		
		playStar();
		
		if (PayMrg.shenHe != 1) {
			ProductWnd.getInstance().showWnd();
		}
		
	}

	@Override
	public void hide() 
	{
		super.hide();
	}
}
