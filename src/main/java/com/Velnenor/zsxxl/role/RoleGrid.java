/*
 * A pooled board cell that draws one role or item texture at grid position (col*77, row*77). It
 * also handles the reminder, item-reminder and gray effects, plus the move and drop animations. On
 * death it plays an effect on the fight layer and unregisters from RoleGridManager at once. When
 * that effect's MC_Played event fires, cleanAll resets the cell and returns it to ObjPool. Effects
 * on the fight layer are not children of the cell, so they are placed from the cell's own x/y.
 */
package com.velnenor.zsxxl.role;

import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.Event;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.pool.IPool;
import com.Velnenor.plugins.pool.ObjPool;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.FightWnd;
import com.velnenor.zsxxl.fight.effect.FightEffectLay;

public class RoleGrid extends DisplayObjectContainer implements IPool{
	
	/**
	 * Pixel spacing between cells; for example, the cell at row 2, col 3 sits at x=231, y=154.
	 */
	public static final int Space_Col = 77;
	public static final int Space_Row = 77;
	
	private int _mRow = 0;
	private int _mCol = 0;
	private int _mId;
	private boolean _mIsDied = false;
	private boolean _mIsPlayEff = false;
	private boolean _mIsPlayEffItem = false;
	private boolean _mIsGray = false;
	
	private MovieClip _mMcEffRemindPop;
	private MovieClip _mMcEffRemindItem;
	private MovieClip _mMcDieEff;
	private MovieClip _mMcEffAppear;
	
	private Sprite_m _mRend;

	/**
	 * The sprite is created once per instance and reused across pool cycles, and the cell itself
	 * ignores touch.
	 */
	public RoleGrid() {
		_mRend = Sprite_m.getSprite_m();
		this.setTouchable(Touchable.disabled);
	}

	/**
	 * Must be called each time the cell comes from the pool. It clears the died flag and re-adds
	 * the sprite that playDieEff or cleanAll removed.
	 */
	public void init(int row,int col,int id) {
		_mId = id;
		_mRow = row;
		_mCol = col;
		_mIsDied = false;
		_mRend.setTexture(getColorParth(_mId));
		if(_mRend.getParent() == null)
			this.addActor(_mRend);
		// Centres the texture on the cell position; ids above 1000 (the item types in RoleType)
		// shift a further (-7, -10), to (-45, -48).
		_mRend.setPosition(-38, -38);	
		if(_mId > 1000)
			_mRend.setPosition(_mRend.getX() - 7,_mRend.getY() - 10);	
		
		this.setPosition(col * Space_Col, row * Space_Row);
		// A negative y origin of half the texture height sets the pivot for the scale steps in
		// moveTo.
		this.setOrigin(0, -_mRend.getHeight() / 2);
	}
	
	/**
	 * Swaps the id and texture without moving the cell, and drops any reminder or gray tint.
	 */
	public void restColor(int id){
		_mId = id;
		_mRend.setTexture(getColorParth(_mId));
		this.setOrigin(0, -_mRend.getHeight() / 2);
		_mRend.setPosition(-38, -38);
		if(_mId > 1000)
			_mRend.setPosition(_mRend.getX() - 7,_mRend.getY() - 10);	
		
		removeRemind();
		removeGrayEff();
	}

	public void update(int it) {
	}

	public void palyRemindItem(){
		// After this call the flag is false, so every call restarts the clip from frame 1.
		removeRemindItem();
		if(!_mIsPlayEffItem){
			_mIsPlayEffItem = true;
			if(_mMcEffRemindItem == null){
				// Created on first use and kept for later reminders.
				_mMcEffRemindItem = MovieClipManager.getInstance().getMovieClip("mcEffItemRemind",true);
			}
			_mMcEffRemindItem.goToAndPlay(1);
			_mMcEffRemindItem.setPosition(0, 1.8f);
			this.addActor(_mMcEffRemindItem);
		}
	}
	
	public void removeRemindItem() {
		if(!_mIsPlayEffItem || _mMcEffRemindItem == null)return;
		_mIsPlayEffItem = false;
		_mMcEffRemindItem.remove();
	}
	
	public void palyRemind() {
		if (!_mIsPlayEff) {
			_mIsPlayEff = true;
			if(_mMcEffRemindPop == null)
				_mMcEffRemindPop = MovieClipManager.getInstance().getMovieClip("mcRoleRemind",true);
			_mMcEffRemindPop.goToAndPlay(1);
			// The clip goes on the fight layer, so it is offset from the cell's coordinates by
			// half its own size plus a few pixels.
			_mMcEffRemindPop.setPosition(getX() + _mMcEffRemindPop.getWidth() / 2 + 4,getY() + _mMcEffRemindPop.getHeight() / 2 + 2);
			getEffLayer().addActor(_mMcEffRemindPop);
		}
	}

	/**
	 * Does nothing when the reminder is not showing.
	 */
	public void removeRemind() {
		if (_mIsPlayEff) {
			_mIsPlayEff = false;
			_mMcEffRemindPop.remove();
		}
	}

	public void playGragEff() {
		removeGrayEff();
		_mIsGray = true;
		// Graying tints the whole actor; removeGrayEff restores WHITE.
		this.setColor(Color.DARK_GRAY);
	}

	public void removeGrayEff() {
		if(_mIsGray){
			this.setColor(Color.WHITE);
			_mIsGray = false;
		}
	}

	/**
	 * Row and column change at once, while the animation takes 0.3s: a 0.1s move, then four 0.05s
	 * vertical squash steps. clearActions drops any move still running.
	 */
	public void moveTo(int newRow,int newCol){
		_mRow = newRow;
		_mCol = newCol;
		this.clearActions();
		this.addAction(Actions.sequence(
				Actions.moveTo(newCol * Space_Col,newRow * Space_Row,0.1f,Interpolation.circle),
						Actions.scaleTo(1, 0.86f,0.05f),
						Actions.scaleTo(1, 1.06f,0.05f),
						Actions.scaleTo(1, 0.93f,0.05f),
						Actions.scaleTo(1, 1,0.05f)));
	}
	
	/**
	 * Plain move over deley seconds, with no squash.
	 */
	public void initDrop(int newRow,int newCol,float deley){
		_mRow = newRow;
		_mCol = newCol;
		this.clearActions();
		this.addAction(Actions.moveTo(newCol * Space_Col,newRow * Space_Row,deley,Interpolation.circle));
	}
	
	public void appear(){
		// When the boom clip ends, onEffAppearEnd calls removeAppear, which also asks the manager
		// to show item reminders on every item cell.
		_mMcEffAppear = MovieClipManager.getInstance().getMovieClip("mcItemBoom",false,onEffAppearEnd);
		_mMcEffAppear.setIsAutoClean(true);
		_mMcEffAppear.setPosition(this.getX(), this.getY());
		getEffLayer().addActor(_mMcEffAppear);
	}
	
	private void removeAppear(){
		if(_mMcEffAppear != null){
			_mMcEffAppear.remove();
		}
		
		RoleGridManager.getInstance().addItemRemind();
	}
	
	public int getId() {
		return _mId;
	}

	public int getRow() {
		return _mRow;
	}

	public int getCol() {
		return _mCol;
	}

	public boolean isDied() {
		return _mIsDied;
	}

	public void died() {
		playDieEff();
		addSpeEff();
	}
	
	/**
	 * Only Type_loudou cells add game time and play the +10s effect at their cell.
	 */
	private void addSpeEff(){
		if(_mId == RoleType.Type_loudou){
			FightManager.addGameLeftTime();
			FightEffectLay.getInstance().playAdd10s(_mRow,_mCol);
		}
	}

	private void playDieEff() {
		// The died flag is set and the cell unregistered at once, so board queries skip it while
		// the death clip plays. The actor itself stays until MC_Played calls cleanAll.
		_mIsDied = true;
		removeRemind();
		removeRemindItem();
		_mMcDieEff = MovieClipManager.getInstance().getMovieClip("mcDiedEff",false);
		_mMcDieEff.setIsAutoClean(true);
		_mMcDieEff.addEventListener("MC_Played", onMcPlayEnd);
		_mMcDieEff.setPosition(this.getX(), this.getY());
		getEffLayer().addActor(_mMcDieEff);
		
		RoleGridManager.getInstance().removeRoleGrid(this);
		// The texture goes away now, so only the death clip stays visible.
		_mRend.remove();
	}

	/**
	 * Reached when the death clip ends or from RoleGridManager.removeAll. It zeroes the state,
	 * detaches the cell and its clips, then hands the cell back to the pool for reuse by
	 * createRoleGrid.
	 */
	public void cleanAll() {
		_mIsDied = true;
		removeRemind();
		_mIsPlayEff = false;
		_mRow = 0;
		_mCol = 0;
		_mId = 0;
		_mRend.remove();
		this.clearActions();
		removeGrayEff();
		removeRemindItem();
		this.remove();
		
		if(_mMcDieEff != null)
			_mMcDieEff.remove();
		ObjPool.getInstance().addPool(this);
	}
	

	@Override
	public void objClean() {
		super.objClean();
	}
	
	private IEventCallBack<Event> onEffAppearEnd = new IEventCallBack<Event>() {
		@Override
		public void onEventCallBack(Event e) {
			removeAppear();
		}
	};

	private IEventCallBack<Event> onMcPlayEnd = new IEventCallBack<Event>() {
		@Override
		public void onEventCallBack(Event e) {
			cleanAll();
		}
	};
	
	/**
	 * 获取当前图片层级
	 * 
	 * @return
	 */
	private Group getEffLayer() {
		return FightWnd.gameFightLayer();
	}
	
	/**
	 * Any id not listed below, including Type_1, uses a01.png.
	 */
	public static String getColorParth(int id) {
		String picPath = "roles/a01.png";
		if (id == RoleType.Type_2) {
			picPath = "roles/a02.png";
		} else if (id == RoleType.Type_3) {
			picPath = "roles/a03.png";
		} else if (id == RoleType.Type_4) {
			picPath = "roles/a04.png";
		} else if (id == RoleType.Type_5) {
			picPath = "roles/a05.png";
		} else if (id == RoleType.Type_xiao10zi) {
			picPath = "roles/zd_dj_1004.png";
		} else if (id == RoleType.Type_xiaoRoC) {
			picPath = "roles/zd_dj_1003.png";
		} else if (id == RoleType.Type_xRound) {
			picPath = "roles/zd_dj_1002.png";
		}  else if (id == RoleType.Type_xiao5se) {
			picPath = "roles/zd_dj_1001.png";
		}  else if (id == RoleType.Type_loudou) {
			picPath = "roles/zd_dj_1005.png";
		}  else if (id == RoleType.Type_hongBao) {
			picPath = "roles/zd_dj_1006.png";
		}
		return picPath;
	}

	
}
