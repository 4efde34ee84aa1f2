/*
 * A pooled card inside MainWnd's guanContan that displays one GuanData entry. showData shows the
 * best score and condition art when getLockGuan is 1, shows the suo, zz and dj overlays otherwise,
 * and then makes the card visible. RollScore counts the number up through ScoreRun on the
 * "timerScore" timer; each tick redraws it, and once the count reaches the stored score
 * MainWnd.delMaxScoreMc is called. hide stops that timer by name.
 */
package com.velnenor.zsxxl.ui.world;

import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.pool.ObjPool;
import com.Velnenor.plugins.utils.TimerManager;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanData;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.ui.rank.ScoreRun;
import com.velnenor.zsxxl.ui.rank.ScoreRunInterface;

public class GuanUI extends UISprite
{
	
	

	/**
	 * Reuses a pooled instance when ObjPool has one and constructs a new card only when the pool
	 * returns null.
	 */
	public static GuanUI getGuanUI()
	{
		GuanUI obj = ObjPool.getInstance().getObjFromPool(GuanUI.class);
		if (obj == null)
		{
			obj = new GuanUI();
		}
		return obj;
	}

	private GuanUI()
	{
		super(MainWnd.getInstance().guanContan, "GuanUI");
		// _mMaxScoreNum is a field initializer, so it already exists when the constructor body
		// adds it.
		this.addActor(_mMaxScoreNum);
	}
	
	  
	@Override
	public void show()
	{
		super.show();
	}
	
	public void showData(GuanData guanData)
	{
		// With null data the card is left unchanged and is not shown.
		if(null == guanData)
			return;

		((Sprite_m)findActor("bg")).setTexture("wnd/zj_0" + guanData.guanId + ".png");
		if( GuanDataMgr.getInstance().getLockGuan(guanData.guanId) == 1 )
		{
			this.findActor("suo").setVisible(false);
			this.findActor("zz").setVisible(false);
			this.findActor("dj").setVisible(false);
			this._mMaxScoreNum.setVisible(true);
			score = GuanDataMgr.getInstance().getGuanMaxScore(guanData.guanId) ;
			freshMaxScore(score);
			
			((Sprite_m)this.findActor("condition")).setTexture("wnd/zj_zg.png");
			this.findActor("condition").setVisible(true);
			this.findActor("conditionBg").setVisible(true);
			// After a series of showData calls, mCurrMax holds the guanId of the last card that
			// took this branch.
			GuanDataMgr.mCurrMax = guanData.guanId;
			
		}
		else
		{
			this.findActor("suo").setVisible(true);
			this.findActor("zz").setVisible(true);
			this.findActor("dj").setVisible(true);
			this._mMaxScoreNum.setVisible(false);
			// On this branch, score holds unLockNum; it is still drawn into _mMaxScoreNum, but
			// that sprite stays hidden.
			score = guanData.unLockNum;
			freshMaxScore(score);
			
			
			
			this.findActor("condition").setVisible(false);
			this.findActor("conditionBg").setVisible(false);
		}
		
		// The origin is centred on dj and its position is set again on each call, whichever branch
		// ran.
		this.findActor("dj").setOrigin(this.findActor("dj").getWidth() * 0.5f, this.findActor("dj").getHeight() * 0.5f);
		((Sprite_m)this.findActor("dj")).setTexture( RoleGrid.getColorParth( guanData.rewardPropId ));
		this.findActor("dj").setPosition(230, 43);
		
		show();
	}

	
	private void freshMaxScore(int num)
	{
		_mMaxScoreNum.setDisplay(GameUtils.getAssetUrl(1,num), -3);
		_mMaxScoreNum.setPosition(297,53);
	}
	private SeriesSprite _mMaxScoreNum = SeriesSprite.getObj();
	/**
	 * This is the target value that freshNum compares each rolled number against.
	 */
	int score ;
	public void RollScore(int num)
	{
		// The timer is named "timerScore", the same name hide() removes, so hiding the card stops
		// a roll in progress.
		ScoreRun.getObj().beginRun(1, num, "timerScore", mScoreInter, 0.15f);
	}
	private ScoreRunInterface mScoreInter = new ScoreRunInterface()
	{
		
		@Override
		public void freshNum(int num)
		{
			MusicManager.playSound("audio/magic.mp3");
			_mMaxScoreNum.setDisplay(GameUtils.getAssetUrl(1,num), -3);
			_mMaxScoreNum.setPosition(297,53);
			
			// The check is >=, so delMaxScoreMc runs on the tick that reaches score and on any
			// later tick.
			if( num >= score)
			MainWnd.getInstance().delMaxScoreMc();
		}
	};
	@Override
	public void hide()
	{
		super.hide();
		TimerManager.getInstance().removeTime("aa");
		TimerManager.getInstance().removeTime("timerScore");
	}
	@Override
	public void clear()
	{
		super.clear();
	}

}
