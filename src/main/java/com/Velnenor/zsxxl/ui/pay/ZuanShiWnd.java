/*
 * Shows the diamond gift-pack window for pay id 1014. showWnd schedules a timer whose handler
 * opens the window only while it has no parent, and show builds it only if PayMrg allows that id.
 * While the window is shown the fight is paused and the close, buy and check-mark sprites share
 * one touch callback. hide undoes this, so show and hide must stay paired. Button textures, the
 * finger and song overlays and the tip-text position come from static PayMrg flags, read again on
 * each show.
 */
package com.velnenor.zsxxl.ui.pay;

import com.Velnenor.plugins.UI.UILayFixType;
import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.UI.UIShowType;
import com.Velnenor.plugins.display.MovieClip;
import com.Velnenor.plugins.display.MovieClipManager;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.ui.frame.FrameWnd;

/**
 * @discription 钻石礼包界面
 *
 */
public class ZuanShiWnd extends FrameWnd {

    private Sprite_m mBtnClose;
    /**
     * Created lazily by getInstance, but the constructor is public, so only callers that go
     * through getInstance share this object.
     */
    private static ZuanShiWnd mInstance;
    private Sprite_m mBtnBuy, mContext, mTitle, mTipText;
    private Sprite_m mSong;
    private MovieClip fingerMc,mBtnBuyMc;
    private Sprite_m mBtnGou;

    public static ZuanShiWnd getInstance() {
        if (mInstance == null) {
            mInstance = new ZuanShiWnd();
        }
        return mInstance;
    }

    public ZuanShiWnd() {

        super(UIManager.getInstance().getCapLay(), "payInfoWnd",
                UIShowType.NONE, UILayFixType.Custom, true);
        // Centres the window across the UI layer width at y 210, using the width the super
        // constructor has already laid out.
        setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, 210);

        mBtnClose = (Sprite_m) findActor("btnClose");
        mBtnBuy = (Sprite_m) findActor("btnBuy");
        mContext = (Sprite_m) findActor("payContext");
        mTitle = (Sprite_m) findActor("TitleText");
        mTipText = (Sprite_m) findActor("tipText");//提示文字
        // Loaded once here, but added to the window only by addTuiGuang, when PayMrg.shenHe is 0.
        mSong = Sprite_m.getSprite_m("wnd/ff_zt_song.png");
        gou();
    }

    /**
     * @discription 选中状态按钮
     */
    private void gou() {
        mBtnGou = Sprite_m.getSprite_m("wnd/js_gou.png");
        addActor(mBtnGou);
        mBtnGou.setPosition(45, 375);
    }

    private void addEvent() {
        mBtnClose.addEventListener("TouchDown", OnListener);
        mBtnBuy.addEventListener("TouchDown", OnListener);
        mBtnGou.addEventListener("TouchDown", OnListener);
    }

    private void removeEvent() {
        mBtnClose.removeEventListener("TouchDown", OnListener);
        mBtnBuy.removeEventListener("TouchDown", OnListener);
        mBtnGou.removeEventListener("TouchDown", OnListener);
    }

    private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>() {

        @Override
        public void onEventCallBack(final TouchEvent e) {
            // Each press scales the touched sprite to 0.9 and back, 0.1 s each way, and runs the
            // handler only after that, so the sound and action come about 0.2 s after touch down.
            e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

                @Override
                public void run() {
                    MusicManager.playSound("audio/click.mp3");
                    if (e.getListenerTarget() == mBtnClose) {
                        phoneGame.getInstance().getHandle(1014, 1);
                        hide();
                    } else {
                        phoneGame.getInstance().getHandle(1014, 2);
                        phoneGame.getInstance().buyItem(1014);
                    }
                }
            })));
        }
    };

    @Override
    public void show() {
        // When PayMrg refuses id 1014 nothing below runs, so no listeners are added and the fight
        // is not paused.
        if (PayMrg.getInstance().IsShowUi(1014)) {
            super.show();
            MusicManager.playSound("audio/dialog.mp3");
            mContext.setTexture("wnd/ff_zslb.jpg");
            mTitle.setTexture("wnd/ff_zt_szlb.png");
            // Paired with removeEvent in hide; the parent check in the timer handler keeps show
            // from running again while the window is attached.
            addEvent();
            setBtnBuy();
            FightManager.getInstance().pause();
            setStar2(77, 44);
            setStar3(459, 45);
            playStar();
            swapStarLayTo(mBtnBuy);

            playBtnMc();
            setEdgeAction(3);
            setEdgePos1(52, 220);
            setEdgePos2(273, 20);
            setEdgePos3(485, 230);
        }

    }

    private void playBtnMc() {
        // A new clip is fetched on every show; hide detaches it, releases it with delMc and clears
        // the field.
        mBtnBuyMc = MovieClipManager.getInstance().getMovieClip("buyBtnMc");
        mBtnBuyMc.setPosition(270, 45);
        addActor(mBtnBuyMc);
    }

    public void showWnd() {
        // The handler calls show only when the window has no parent, so a firing while it is
        // attached does nothing; hide cancels the timer by the same name.
        TimerManager.getInstance().addTimer("mZuanShi", iTimer, 1, 300);
    }

    private ITimerTaskHandle iTimer = new ITimerTaskHandle() {

        @Override
        public void onTimerHandle(TaskData data) {
            if (getParent() == null) {
                show();
            }
        }
    };

    private void initMc() {
        fingerMc = MovieClipManager.getInstance().getMovieClip("fingerMc");
        fingerMc.setPosition(270, 45);
        addActor(fingerMc);
    }

    private void addTuiGuang() {
        mSong.setPosition(331, 287);
        addActor(mSong);
    }

    private void setBtnBuy() {
        // PayMrg.shenHe 1 hides the check mark and drops the finger and song; 2 shows the check
        // mark with a new finger clip; 0 also adds the song sprite; any other value leaves them as
        // they were.
        if (PayMrg.shenHe == 1) {
            mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
            mBtnGou.setVisible(false);
            if (fingerMc != null) {
                delMc(fingerMc);
            }
            if (mSong != null) {
                removeActor(mSong);
            }
        } else if (PayMrg.shenHe == 2) {
            mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
            mBtnGou.setVisible(true);
            if (fingerMc != null) {
                delMc(fingerMc);
            }
            if (mSong != null) {
                removeActor(mSong);
            }
            initMc();
        } else if (PayMrg.shenHe == 0) {
            if (fingerMc != null) {
                delMc(fingerMc);
            }
            mBtnBuy.setTexture("wnd/ff_bt_lq.png");
            mBtnGou.setVisible(true);
            initMc();
            addTuiGuang();
        }
        // btnType runs after the branches above, so the buy texture finally shown depends on
        // PayMrg.bnt, not on shenHe.
        setChannel();
        btnType();
    }

    /**
     * @discription 购买状态
     */
    private void btnType() {
        if (PayMrg.bnt == 1) {
            mBtnBuy.setTexture("wnd/ff_bt_goumai.png");//购买
        } else {
            mBtnBuy.setTexture("wnd/ff_bt_lq.png");//领取
        }
    }

    /**
     * @discription 渠道
     */
    private void setChannel() {
        // The texture path comes from PayPrice for id 1014; PayMrg.definition 2, 3 or 4 selects a
        // fixed offset, and any other value uses 126, 91.
        mTipText.setTexture(PayPrice.getInstance().initPrice(1014));
        if (PayMrg.definition == 2) {
            mTipText.setPosition(223, -100);
        } else if (PayMrg.definition == 3) {
            mTipText.setPosition(0, -210);
        } else if (PayMrg.definition == 4) {
            mTipText.setPosition(155, 515);
        } else {
            mTipText.setPosition(126, 91);
        }
    }

    @Override
    public void hide() {
        super.hide();
        // With GameValue.isExit set the game exits right after hiding, and none of the cleanup
        // below runs.
        if (GameValue.isExit) {
            phoneGame.getInstance().exit();
        } else {
            TimerManager.getInstance().removeTime("mZuanShi");
            if (fingerMc != null) {
                delMc(fingerMc);
            }
            if (mSong != null) {
                removeActor(mSong);
            }
            if (mBtnBuyMc != null) {
                mBtnBuyMc.remove();
                delMc(mBtnBuyMc);
                // Clearing the field stops a later hide from releasing the same clip again.
                mBtnBuyMc = null;
            }
            FightManager.getInstance().continueGame();
            removeEvent();
            PayMrg.getInstance().setSceneState();
        }
    }
}
