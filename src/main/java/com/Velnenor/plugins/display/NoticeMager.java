/*
 * Queues short centered text notices and shows no more than three at a time, stacked above the
 * middle of the area given to init. addNotice appends a message to a pending queue and calls next,
 * which takes the oldest message, puts it into a pooled notice box, bumps the index of boxes
 * already shown and animates every shown box to its slot. The timer registered in the constructor
 * frees boxes older than 4000 ms into a spare list and then calls next, so waiting messages appear
 * as slots open. init must run before any addNotice.
 */
package com.Velnenor.plugins.display;

import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class NoticeMager {
	
	private static NoticeMager _mInstance = null;
	private static final int _mTextFieldYOffset = 60;
	private static final int _mTextFieldWidth = 600;
	
	private int _mW;
	private int _mH;
	private Group _mParent;
	
	/**
	 * 计时器
	 */
	private ITimerTaskHandle _mOnTimer = new ITimerTaskHandle()
	{
		public void onTimerHandle(TaskData data) 
		{
			long ct = TimerManager.getInstance().getCurrentMS();
			// Walks backward because freeTextField removes from _mUseList inside the loop; walking
			// forward would skip the entry after each removal.
			for(int i = (_mUseList.size()-1) ; i >= 0 ; i--)
			{
				notice obj = _mUseList.get(i);
				// Age is measured from startTime, which getNoticeObj sets when the box is taken.
				if(ct - obj.startTime > 4000)
				{
					freeTextField(obj);
				}
			}
			// Refills any slots just freed from the pending queue.
			next();
		}
	};
	
	/**
	 * Boxes on screen, oldest first. A freed box is moved to _mTempList and reused by
	 * getNoticeObj. _mMsgList holds pending messages in arrival order.
	 */
	private final ArrayList<notice> _mUseList = new ArrayList<notice>();
	private final ArrayList<notice> _mTempList = new ArrayList<notice>();
	private final ArrayList<msgObj> _mMsgList = new ArrayList<msgObj>();
	
	public static NoticeMager getInstance()
	{
		if(_mInstance == null )
			_mInstance = new NoticeMager();
		return _mInstance;
	}
	private NoticeMager()
	{
		TimerManager.getInstance().addTimer("NoticeMagerUpdate", _mOnTimer, 999999999, 500);
	}
	
	/**
	 * 初始化 中心消息队列
	 * @param w
	 * @param h
	 * @param parent
	 */
	public void init(int w , int h , Group parent)
	{
		_mW = w;
		_mH = h;
		_mParent = parent;
	}
	
	/**
	 * 添加一条中心提示 - 默认为黄色 就是1f, 0.843f, 0f, 1f 的淡黄
	 * @param msg - 提示消息
	 */
	public void addNotice(String msg)
	{
		addNotice(msg, 1f, 0.843f, 0f, 1f);
	}
	
	/**
	 * 添加一条中心提示
	 * @param msg - 提示消息
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void addNotice(String msg, float r , float g , float b , float a)
	{
		// init must run first, since notices are attached to _mParent and positioned from _mW and
		// _mH.
		if(_mParent == null)
			throw new RuntimeException("添加中心提示信息前,必须先初始化组件");
		
		msgObj obj = new msgObj(msg, r, g, b, a);
		_mMsgList.add(obj);
		next();
	}
	
	/**
	 * 下一条消息
	 */
	private void next()
	{
		// Leaves the message queued when three boxes are shown or nothing is waiting; the timer's
		// later call to next picks it up.
		if(_mUseList.size() >= 3 || _mMsgList.size() <= 0)
		{
			return ;
		}
		
		//将所有序号++
		for(notice obj : _mUseList)
		{
			++obj.index;
		}
		
		msgObj msg = _mMsgList.remove(0);
		notice obj = getNoticeObj();
		System.out.println("显示了内容:" + msg.msg);
		obj.tf.setText(msg.msg);
		obj.tf.setColor(msg.r, msg.g, msg.b, msg.a);
		
		// The box starts at center plus 60 and is then animated by update. With two boxes at index
		// 1 and 2, they become 2 and 3 and the new one is index 1, so with _mH = 720 their targets
		// are y = 445, 470 and 495.
		obj.show((int)(_mW*0.5), (int)(_mH*0.5) + _mTextFieldYOffset , _mParent);
		_mUseList.add(obj);
		update();
	}
	
	private void update()
	{
		for(notice obj : _mUseList)
		{
			// Target y is _mH/2 + 60 + 25*index, reached over 0.17 seconds, so a higher index sits
			// higher.
			obj.box.addAction(Actions.moveTo((int)(_mW*0.5), (int)(_mH*0.5) + _mTextFieldYOffset + 25*obj.index , 0.17F));
		}
	}
	
	/**
	 * Reuses the last spare box if there is one, else builds a new one; index and start time are
	 * reset either way.
	 */
	private notice getNoticeObj()
	{
		notice obj;
		if(_mTempList.size() > 0)
		{
			obj = _mTempList.remove(_mTempList.size() - 1);
		}
		else
		{
			obj = new notice();
		}
		obj.index = 1;
		obj.startTime = TimerManager.getInstance().getCurrentMS();
		return obj;
	}
	
	/**
	 * 释放一个 TextField
	 * @param obj
	 */
	private void freeTextField(notice obj)
	{
		// Takes the box off the shown list, detaches it from its parent and keeps it for reuse.
		if(obj != null)
		{
			_mUseList.remove(obj);
			obj.hide();
			_mTempList.add(obj);
		}
	}
	

	/**
	 * 消息信息
	 */
	private class msgObj
	{
		String msg;
		float r,g,b,a;
		msgObj(String msg , float r, float g, float b, float a)
		{
			this.msg = msg;
			this.r = r;
			this.g = g;
			this.b = b;
			this.a = a;
		}
	}

	/**
	 * A group holding a half-transparent background sprite under a 600-wide centered text field.
	 * The field sits at x = -300, so the text is centered on the group's position.
	 */
	private class notice
	{
		int index;//序号
		long startTime;
		TextField_M tf;
		Group box = new Group();
		Sprite_m bg;
		notice ()
		{
			bg = Sprite_m.getSprite_m("backBG.png");
			bg.setY(-7);
			bg.getColor().a = 0.5f;
			box.addActor(bg);
			tf = new TextField_M("");
			tf.setWidth(_mTextFieldWidth);
			tf.setAlign(Align.center);
			tf.setTouchable(Touchable.disabled);
			tf.setX(-_mTextFieldWidth*0.5f);
			box.addActor(tf);
		}
		
		/**
		 * 显示
		 * @param x
		 * @param y
		 * @param group
		 */
		void show( int x , int y , Group group)
		{
			box.setPosition(x, y);
			// The background is rescaled on every show because the text changes: text width plus
			// 12 horizontally, 22 vertically.
			bg.setScale(tf.getTextWidth() + 12f, 22f);
			group.addActor(box);
		}
		void hide()
		{
			box.remove();
		}
	}
}
