/*
 * Full-screen fight window, kept as one shared instance on the UI background layer. Showing it
 * sets a background chosen by the current level, starts the fight music, and opens the board,
 * fight UI, effect layer and start window. Hiding it closes them all, stops the fight music and
 * the two KBao sounds, and removes the window's time-left timer. Per-frame updates, game start,
 * grid creation and item fly effects are passed straight to GameFight.
 */
package com.velnenor.zsxxl.fight;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.display.UISprite;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.fight.effect.FightEffectLay;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;
import com.velnenor.zsxxl.ui.guide.FightGuide;
import com.velnenor.zsxxl.ui.guide.FightRageGuide;

/**
 * 战斗界面窗口
 *
 */
public class FightWnd extends UISprite {
    private static FightWnd _mInstance;
    /**
     * One sprite is reused across shows: it is removed on hide, then given a new texture and added
     * again on show.
     */
    private Sprite_m _mBg = Sprite_m.getSprite_m();

    public static FightWnd getInstance() {
        if (_mInstance == null) {
            _mInstance = new FightWnd();
        }
        return _mInstance;
    }

    private FightWnd() {
        super(UIManager.getInstance().getBgLay());
    }

    public void update() {
        GameFight.getInstance().update();
    }

    public void start() {
        GameFight.getInstance().gameStart();
    }

    public void addItemFlyEff(int fRow, int fCol, int toRow, int toCol, int id, int type) {
        // During the first game, until guide step 5 has played, a five-colour item always flies to
        // row 4, column 3, and FightManager is paused.
        if (GameValue.mIsFirstGame && !FightGuide.getIsPlayed(5)) {
            if (id == RoleType.Type_xiao5se) {
                toRow = 4;
                toCol = 3;
                FightManager.getInstance().pause();
            }
        }
        GameFight.getInstance().addItemFlyEff(fRow, fCol, toRow, toCol, id, type);

    }

    public RoleGrid creatGrid(int row, int col, int id) {
        return GameFight.getInstance().creatGrid(row, col, id);
    }

    @Override
    public void show() {
        super.show();
        init();
    }

    @Override
    public void hide() {
        super.hide();
        remove_m();
    }

    private void init() {
        // The texture name is built from the level number; for example, mCurrGuan 2 gives
        // "zd_bg02.jpg".
        _mBg.setTexture("zd_bg0" + FightManager.mCurrGuan + ".jpg");
        addActor(_mBg);
        MusicManager.playFightBgMusic();
        GameFight.getInstance().show();
        FightUIWnd.getInstance().show();
        FightEffectLay.getInstance().show();
        FightStartWnd.getInstance().show();
    }

    private void remove_m() {
        _mBg.remove();
        GameFight.getInstance().hide();
        FightUIWnd.getInstance().hide();
        FightEffectLay.getInstance().hide();
        FightStartWnd.getInstance().hide();
        FightRageGuide.getInstance().hide();
        MusicManager.stopFightBgMusic();
        MusicManager.stopKBao10();
        MusicManager.stopKBao30();

        // Removed here so this named timer does not outlive the window.
        TimerManager.getInstance().removeTime("onFigWndGameTimeLeft");
    }

    /**
     * Gives other code the board group directly, as a plain Group.
     */
    public static final Group gameFightLayer() {
        return GameFight.getInstance();
    }

}
