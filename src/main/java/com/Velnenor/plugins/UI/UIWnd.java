/*
 * Builds a window from a JSON layout file, with an optional full-layer backdrop behind it. The
 * constructor turns layout entries into buttons or sprites and wires the close button to hide.
 * show and hide add and remove the window's UIWndBGMask alongside the inherited animations. The
 * other methods find children by name to change their visibility or alpha.
 */
package com.Velnenor.plugins.UI;

import com.Velnenor.plugins.display.Button_m;
import com.Velnenor.plugins.display.DisplayObject;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.UtilRes;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 功能：窗口基类
 */
@Deprecated
public class UIWnd extends UISprite
{
	/** 关闭按钮 名称 */
	public static final String BTN_CLOSE = "btnClose";
	
	/**
	 * This prefix is joined to each image path read in init. It must be set before a window is
	 * constructed, because children are created in the constructor.
	 */
	public static String mUIImageBasePath = "";
	
	private IEventCallBack<TouchEvent> ICOnClickClose = 
	new IEventCallBack<TouchEvent>()
	{
		@Override
		public void onEventCallBack(TouchEvent e)
		{
			hide();
		}
	};
	
	private boolean _mIsShowMask;		// 显示时是否显示背景
	private UIWndBGMask _mMaskBg;
	
	public UIWnd(Group pLay, String wndName)
	{
		this(pLay, wndName, true);
	}
	
	/**
	 * This defaults to the DROP entrance and centred placement; the other short constructors also
	 * enable the mask.
	 */
	public UIWnd(Group pLay, String wndName, boolean isShowMask)
	{
		this(pLay, wndName, UIShowType.DROP, UILayFixType.CenterMiddle, isShowMask);
	}
	
	public UIWnd(Group pLay, String wndName, UILayFixType fixType)
	{
		this(pLay, wndName, UIShowType.DROP, fixType, true);
	}
	
	public UIWnd(Group pLay, String wndName, UIShowType showType)
	{
		this(pLay, wndName, showType, UILayFixType.CenterMiddle, true);
	}
	
	/**
	 * init runs before initMaskBg, so the children exist before the mask is created; the mask
	 * never becomes a child of the window itself.
	 */
	public UIWnd(Group pLay, String wndName, UIShowType showType, UILayFixType fixType, boolean isShowMask)
	{
		super(pLay, fixType, showType);
		_mIsShowMask = isShowMask;
		init(wndName);
		initMaskBg();
	}
	
	private void initMaskBg()
	{
		if(_mIsShowMask)
		{
			_mMaskBg = new UIWndBGMask(this);
		}
	}
	
	private void init(String wndName)
	{
		if(wndName != null && !wndName.isEmpty())
		{
			setName(wndName);
			// This reads "wnd/<name>.ui", where uiConfig.numchild sets how many list entries are
			// read, so it must not exceed list's length. Entries are added in file order, so later
			// ones draw above earlier ones. Names starting with btn become Button_m, and btnClose
			// also hides the window on touch down.
			JsonValue root = UtilRes.loadJsonByteFile("wnd/" + wndName + ".ui");
			int numchild = root.get("uiConfig").getInt("numchild");
			JsonValue mcList = root.get("list");
			Sprite_m child;
			for(int i=0;i<numchild;i++)
			{
				JsonValue mc = mcList.get(i);
				String filePath = mUIImageBasePath + mc.getString("image");
				String childName = mc.getString("name");
				if(childName.startsWith("btn"))
				{
					child = new Button_m(filePath);
					if(childName.equals(BTN_CLOSE))
					{
						child.addEventListener("TouchDown", ICOnClickClose);
					}
				}
				else
				{
					child = Sprite_m.getSprite_m(filePath);
				}
				child.setName(childName);
				child.setPosition(mc.getFloat("x"), mc.getFloat("y"));
				this.addActor(child);
			}
		}
	}

	public boolean equalsTouchName(InputEvent event, String objName)
	{
		if(event.getTarget().getName() != null)
		{
			return event.getTarget().getName().equals(objName);
		}
		return false;
	}
	
	@Override
	public void show()
	{
		if(mActioning)
		{
			return;
		}
		// The mask is added to the parent layer before super.show adds the window, so it sits
		// beneath the window. A mask that already has a parent is not added twice.
		if(_mIsShowMask && mParentLay != null && _mMaskBg.getParent() == null)
		{
			mParentLay.addActor(_mMaskBg);
		}
		super.show();
	}
	
	@Override
	public void hide()
	{
		if(mActioning)
		{
			return;
		}
		// The mask is removed at once, before any exit animation of the window has finished.
		if(_mIsShowMask)
		{
			_mMaskBg.remove();
		}
		super.hide();
	}
	
	/**
	 * Every matching DisplayObject child is hidden, not only the first. Each such child needs a
	 * non-null name, since equals is called on it.
	 */
	public void addObjHide(String mcID)
	{
		for(Actor cobj:getChildren())
		{
			if(cobj instanceof DisplayObject)
			{
				if(cobj.getName().equals(mcID))
				{
					cobj.setVisible(false);
				}
			}
		}
	}
	
	public void removeObjHide(String mcID)
	{
		for(Actor cobj:getChildren())
		{
			if(cobj instanceof DisplayObject)
			{
				if(cobj.getName().equals(mcID))
				{
					cobj.setVisible(true);
				}
			}
		}
	}
	
	public void setObjAlpha(String mcID, Float alpha)
	{
		for(Actor cobj:getChildren())
		{
			if(cobj instanceof DisplayObject)
			{
				if(cobj.getName().equals(mcID))
				{
					cobj.getColor().a = alpha;
				}
			}
		}
	}
	
	public MovieClip addChild(MovieClip mc)
	{
		this.addActor(mc);
		return mc;
	}
	
	public MovieClip addChildAt(MovieClip mc, int index)
	{
		this.addActorAt(index, mc);
		return mc;
	}
	
	/**
	 * This returns true for any non-null argument; what removal does is left to delMc.
	 */
	public boolean removeChild(MovieClip mc)
	{
		if(mc == null)
			return false;
		delMc(mc);
		return true;
	}
	
	/**
	 * This does nothing for a window built without a mask.
	 */
	public void setMaskAlpha(float alpha)
	{
		if(_mMaskBg != null)
		{
			_mMaskBg.setBgAlpha(alpha);
		}
	}
}
