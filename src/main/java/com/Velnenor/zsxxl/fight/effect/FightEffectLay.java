/*
 * A lazily created, touch-disabled layer on the top UI layer that places battle effects. Per-cell
 * effects come from EffecrMgr's pools, are positioned from row and column using RoleGrid spacing
 * plus GameFight.GameContantY, and remove themselves when done, so each field only refers to the
 * latest one. The two rage clips are instead kept, toggled by flags, and switched off by hide
 * through removeAll.
 */
package com.velnenor.zsxxl.fight.effect;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.UISprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.GameFight;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.ui.guide.FightRageGuide;

// 战斗特效相关
public class FightEffectLay extends UISprite {

	private static FightEffectLay _mInstance;

	private EffScoreUproll _mEffScUproll;
	private EffItemFly _mEffItemFly;
	private EffAdd10s _mMcEffAdd10s;
	private EffXiao10zi _mMcEffXiao10zi;
	private EffXiaoRorC _mMcEffxr;
	private EffXiaoRorC _mMcEffxc;

	private MovieClip _mMcDh10;
	private MovieClip _mMcDh30Bg;

	private boolean _mIsPlayDh10 = false;
	private boolean _mIsPlayDh30 = false;
	/**
	 * These are launch x positions by item slot; playItemFly indexes this array by
	 * ItemShootMgr.getIndexById, so that index must be 0 to 4.
	 */
	private int[] _mPoint = { 35, 127, 219, 311, 403 };

	public static FightEffectLay getInstance() {
		if (_mInstance == null) {
			_mInstance = new FightEffectLay();
		}
		return _mInstance;
	}

	private FightEffectLay() {
		super(UIManager.getInstance().getTopLay());
		this.setTouchable(Touchable.disabled);
	}

	/**
	 * Rage state alone decides what plays: state 1 shows the first clip and guide 0, state 2 adds
	 * the glow clip and guide 1, and any other state does nothing.
	 */
	public void playDoubleHit(int dhNums) {
		int lvRage = FightManager.getRageState();
		if (lvRage == 1) {
			playDoubleHit10(true);
			FightRageGuide.getInstance().showGuide(0);
		} else if (lvRage == 2) {
			playDoubleHit30(true);
			FightRageGuide.getInstance().showGuide(1);
		}
	}

	private void playDoubleHit10(boolean isPlay) {
		// The flag makes repeat calls with the current state do nothing, so a looping clip is not
		// restarted; the clip is created hidden on first use.
		if (_mIsPlayDh10 != isPlay) {
			if (_mMcDh10 == null) {
				_mMcDh10 = MovieClipManager.getInstance().getMovieClip("mcEffRage10",false);
				_mMcDh10.setPosition(275, 453);
				_mMcDh10.setIsLoop(false);
				_mMcDh10.setVisible(false);
				addActor(_mMcDh10);
			}
			_mIsPlayDh10 = isPlay;
			_mMcDh10.setIsLoop(_mIsPlayDh10);
			_mMcDh10.setVisible(_mIsPlayDh10);
		}
	}

	private void playDoubleHit30(boolean isPlay) {
		if (_mIsPlayDh30 != isPlay) {
			initDH30();
			_mIsPlayDh30 = isPlay;
			_mMcDh30Bg.setIsLoop(_mIsPlayDh30);
			_mMcDh30Bg.setVisible(_mIsPlayDh30);
			// State 2 also drives the first clip and relies on _mMcDh10 already existing, which
			// only playDoubleHit10 creates.
			_mMcDh10.setIsLoop(_mIsPlayDh30);
			_mMcDh10.setVisible(_mIsPlayDh30);
		}
	}

	public void removeDoubleHit() {
		// Switching off 10 first and then 30 hides both clips; each call does nothing if its clip
		// was not playing.
		playDoubleHit10(false);
		playDoubleHit30(false);
	}

	private void initDH30() {
		if (_mMcDh30Bg == null) {
			_mMcDh30Bg = MovieClipManager.getInstance().getMovieClip("mcEffRageGuang", false);
			_mMcDh30Bg.setPosition(0, 1920 / 2);
			_mMcDh30Bg.setIsLoop(false);
			_mMcDh30Bg.setVisible(false);
			addActor(_mMcDh30Bg);
			// Swapping the two actors puts the newly added glow where the first clip was in the
			// child order, so it draws beneath that clip.
			swapActor(_mMcDh10, _mMcDh30Bg);
		}
	}

	// ×10
	public void playXiao10zi(int row, int col) {
		_mMcEffXiao10zi = EffecrMgr.getInstance().creatEffXiao10zi();
		_mMcEffXiao10zi.setPosition(col * RoleGrid.Space_Col, row * RoleGrid.Space_Row + GameFight.GameContantY);
		addActor(_mMcEffXiao10zi);
	}
	
	// +10s
	public void playAdd10s(int row, int col) {
		_mMcEffAdd10s = EffecrMgr.getInstance().creatEffAdd10s();
		_mMcEffAdd10s.setPosition(col * RoleGrid.Space_Col, row * RoleGrid.Space_Row + GameFight.GameContantY);
		addActor(_mMcEffAdd10s);
	}

	// 行
	public void playEffRow(int row) {
		_mMcEffxr = EffecrMgr.getInstance().creatEffXiaoRorC();
		_mMcEffxr.setRotation(90);
		// The row effect is turned 90° and placed at a fixed x of 231, with y 15 units below the
		// row's grid line.
		_mMcEffxr.setPosition(231, row * RoleGrid.Space_Row + GameFight.GameContantY - 15);
		addActor(_mMcEffxr);
	}

	// 列
	public void playEffCol(int col) { 
		_mMcEffxc = EffecrMgr.getInstance().creatEffXiaoRorC();
		_mMcEffxc.setRotation(0);
		// The column effect keeps its default rotation and uses the column's x with a fixed y of
		// 401.
		_mMcEffxc.setPosition(col * RoleGrid.Space_Col, 401);

		addActor(_mMcEffxc);
	}

	// 分数动画
	public void playScoreUproll(int row, int col, int num) {
		_mEffScUproll = EffecrMgr.getInstance().creatScoreUproll();
		_mEffScUproll.setPosition(col * RoleGrid.Space_Col, row * RoleGrid.Space_Row + GameFight.GameContantY);
		_mEffScUproll.showNum(num);
		addActor(_mEffScUproll);
	}

	// 道具射击
	public void playItemFly(int itemId, int row, int col) {
		_mEffItemFly = EffecrMgr.getInstance().creatEffItemFly();
		int index = ItemShootMgr.getIndexById(itemId);
		// Items launch from their slot's x at a fixed y of 835 and fly to the target cell.
		_mEffItemFly.fly(_mPoint[index], 835, row, col, itemId);
		addActor(_mEffItemFly);
	}

	private void init() {
	}

	public void removeAll() {
		removeDoubleHit();
	}

	@Override
	public void show() {
		super.show();
		init();
	}

	@Override
	public void hide() {
		super.hide();
		removeAll();
	}

}
