/*
 * Fight HUD layer inside FightWnd, holding a time bar with an animated windmill head, a combo bar,
 * a rolling score, the stage title, an item panel and the pause button. The constructor attaches
 * the item panel and score display once. show() runs init, which finds the named bar sprites,
 * resets the bars and score and shows the pause button; hide() detaches the button, the item panel
 * content and the title. FightManager drives the bars and score, and the update methods use
 * sprites found in init, so show must run first.
 */
package com.velnenor.zsxxl.fight;

import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.SeriesSprite;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameUtils;
import com.velnenor.zsxxl.item.ItemGrid;
import com.velnenor.zsxxl.item.ItemShake;
import com.velnenor.zsxxl.item.ItemShoot;

public class FightUIWnd extends UISprite {
    private static FightUIWnd _mInstance = null;

    public static FightUIWnd getInstance() {
        if (_mInstance == null) {
            _mInstance = new FightUIWnd();
        }

        return _mInstance;
    }

    private FightUIWnd() {
        super(FightWnd.getInstance(), "FightUIWnd");
        this.addActor(_mItemDrop);
        _mDisScore = SeriesSprite.getObj();
        _mDisScore.setPosition(160, 194);
        this.addActor(_mDisScore);
        _mSpTitle = Sprite_m.getSprite_m();
    }

    private void init() {
        _mItemDrop.init();

        // TlMax holds the full bar width so that a ratio can be turned into a mask width.
        _mTimeLeftBg = (Sprite_m) this.findActor("mcTimeLeft");// 时间bar
        _mTimeLeftBg.setOriginX(0);

        TlMax = _mTimeLeftBg.getWidth();
        final Sprite_m t = (Sprite_m) this.findActor("mcTimeLeftHead");
        // The layout's static head is hidden. An animated clip, created once and then reused, is
        // placed at its position offset by (9, 28).
        t.setVisible(false);
        if (_mTimeLeftHead == null) {
            _mTimeLeftHead = MovieClipManager.getInstance().getMovieClip("mcFengChe", true);
        }

        _mTimeLeftHead.goToAndPlay(1);
        _mTimeLeftHead.setPosition((t.getX() + 9), (t.getY() + 28));
        this.addActor(_mTimeLeftHead);
        this.updateTimeLeft(1);

        // 连击bar
        _mDoubleHitBg = (Sprite_m) this.findActor("mcBarDouBit");
        _mDoubleHitBg.setOriginX(0);
        AddMax = _mDoubleHitBg.getWidth();
        _mDoubleHitHead = (Sprite_m) this.findActor("mcDouHitHead");
        this.updateDoubleHi(0);

        _mCurrScore = 0;
        _mNewScore = 0;
        this.updateScore();

        // The texture name is built from the stage number, so stage 3 gives wnd/gq_mz03.png; the
        // title is centred at (270, 98).
        _mSpTitle.setTexture("wnd/gq_mz0" + FightManager.mCurrGuan + ".png");
        _mSpTitle.setPosition(270 - _mSpTitle.getWidth() / 2, 98 - _mSpTitle.getHeight() / 2);
        this.addActor(_mSpTitle);

        BtnPause.getInstance().show();
    }

    public ItemShoot getItemShoot(int index) {
        return _mItemDrop.getItemShoot(index);
    }

    public ItemGrid getItemGrid(int index) {
        return _mItemDrop.getItemGrid(index);
    }

    public ItemShake getItemStand(int index) {
        return _mItemDrop.getItemStand(index);
    }

    public void refreshItem() {
        _mItemDrop.refreshItem();
    }

    public void refreshItemDrop() {
        _mItemDrop.refreshItemDrop();
    }

    public void reItemDrop(int index, boolean b) {
        _mItemDrop.reItemDrop(index, b);
    }

    void pause() {
        BtnPause.getInstance().pause();
    }

    void continueGame() {
        BtnPause.getInstance().continueGame();
    }

    private Sprite_m _mTimeLeftBg;
    private static float TlMax = 0;
    private MovieClip _mTimeLeftHead;

    /**
     * 剩余时间比例 0 - 1
     *
     * @param per
     */
    public void updateTimeLeft(float per) {
        // The ratio is kept within 0.03 to 0.98; for example, 0.5 masks half the width.
        per = per <= 0.03 ? 0.03f : (per > 0.98 ? 0.98f : per);
        _mTimeLeftBg.setMask(0, 0, (int) (TlMax * per), (int) _mTimeLeftBg.getHeight());

        MovieClip mc = _mTimeLeftHead;
        // Clearing actions first makes a new move replace one that is still running. The head is
        // centred on the end of the fill, plus 6 px.
        mc.clearActions();
        float tx = (TlMax * per - mc.getWidth() / 2) + 6;
        mc.addAction(Actions.moveTo(tx, mc.getY(), 0.05f));

        if (_mTimeLeftBg.isVisible() && per <= 0) {
            this._mTimeLeftBg.setVisible(false);
        } else if (!_mTimeLeftBg.isVisible() && per > 0) {
            _mTimeLeftBg.setVisible(true);
        }
    }

    public void setBhVisible(boolean b) {
        _mDoubleHitBg.setVisible(b);
        _mDoubleHitHead.setVisible(b);
    }

    private Sprite_m _mDoubleHitBg;
    private static float AddMax = 0;
    private Sprite_m _mDoubleHitHead;

    public void updateDoubleHi(float per) {
        // Clamped to 0 to 1. The bar hides at 0 and reappears above it, and the head sits 40 px
        // past the end of the fill.
        per = per <= 0 ? 0 : (per > 1 ? 1 : per);
        _mDoubleHitBg.setMask(0, 0, (int) (AddMax * per), (int) _mDoubleHitBg.getHeight());

        Sprite_m mc = _mDoubleHitHead;
        mc.clearActions();
        float tx = (AddMax * per - mc.getWidth() / 2) + 40;
        mc.addAction(Actions.moveTo(tx, mc.getY(), 0.2f));

        if (_mDoubleHitBg.isVisible() && per <= 0) {
            this._mDoubleHitBg.setVisible(false);
        } else if (!_mDoubleHitBg.isVisible() && per > 0) {
            _mDoubleHitBg.setVisible(true);
        }
    }

    private int _mCurrScore = 0;
    private int _mNewScore = 0;

    public void updateScore(int score) {
        // 分数逐步滚动到新值
        _mNewScore = score;
        // Starts the 20 ms roll timer, up to 999 ticks, under the name the roll removes when it
        // finishes.
        TimerManager.getInstance().addTimer("timeUpdateScore", _mOnTimeUpdate, 999, 20);
    }

    private ITimerTaskHandle _mOnTimeUpdate = new ITimerTaskHandle() {
        public void onTimerHandle(TaskData p) {
            updateScore();
        }
    };

    private void updateScore() {
        // Each tick adds a tenth of the gap, rounded up: rolling from 0 toward 280 goes 28, 54 and
        // so on. A lower target, such as 280 to 0, is passed in one step and snaps to 0.
        int add = (int) Math.ceil((_mNewScore - _mCurrScore) * 0.1f);
        _mCurrScore += add;
        if (_mCurrScore >= _mNewScore) {
            TimerManager.getInstance().removeTime("timeUpdateScore");
            _mCurrScore = _mNewScore;
        }
        _mDisScore.setDisplay(GameUtils.getAssetUrl(3, _mCurrScore), -5);
        // Re-centred at (430, 710) using the width of the new display.
        _mDisScore.setPosition(430 - _mDisScore.getWidth() / 2, 710 - _mDisScore.getHeight() / 2);
    }

    private SeriesSprite _mDisScore;

    @Override
    public void show() {
        super.show();
        this.init();
    }

    @Override
    public void hide() {
        super.hide();
        this.removeAll();
    }

    private void removeAll() {
        BtnPause.getInstance().hide();
        _mItemDrop.removeAll();
        _mSpTitle.remove();
    }

    private Sprite_m _mSpTitle;
    private ItemDropModules _mItemDrop = ItemDropModules.getInstance();
}
