/*
 * Shows a pay window for product 1005 that unlocks a level, and unlocks that level once the
 * purchase completes. show checks that the product may be shown and that a level exists for the
 * rainbow prop. It then pauses the fight, styles the shared "payInfoWnd" layout and attaches touch
 * listeners. A touch on close or buy plays a press animation before it acts. hide undoes what show
 * set up and resumes the fight, and unLockGuan reuses the level that show stored.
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
import com.Velnenor.plugins.utils.Fun;
import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanData;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.fight.FightManager;
import com.velnenor.zsxxl.fight.FightUIWnd;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;
import com.velnenor.zsxxl.ui.frame.FrameWnd;
import com.velnenor.zsxxl.ui.world.MainWnd;

public class UnlockRainbowWnd extends FrameWnd {
    /**
     * Single shared window, so its fields, clips and listeners carry over from one show to the
     * next.
     */
    private static UnlockRainbowWnd mInstance;
    private Sprite_m mBtnClose;
    private Sprite_m mBtnBuy;
    private Sprite_m mContext;
    private Sprite_m mTitle;
    private Sprite_m mTipText;
    private Sprite_m mMianFei;
    private Sprite_m mBtnGou;
   private GuanData guanData;
    private MovieClip fingerMc;
    public static UnlockRainbowWnd getInstance() {
        if (mInstance == null) {
            mInstance = new UnlockRainbowWnd();
        }
        return mInstance;
    }

    public UnlockRainbowWnd() {
        super(UIManager.getInstance().getCapLay(), "payInfoWnd", UIShowType.NONE, UILayFixType.Custom, true);
        // Centres the window horizontally on the cap layer at a fixed y of 210; for example, a
        // 720-wide layer and a 540-wide window give x = 90.
        setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, 210);
        mBtnClose = (Sprite_m) findActor("btnClose");
        mBtnBuy = (Sprite_m) findActor("btnBuy");
        mContext = (Sprite_m) findActor("payContext");
        mTitle = (Sprite_m) findActor("TitleText");
        mTipText = (Sprite_m) findActor("tipText");
        // Built once here but only added to the window by addTuiGuang; setBtnBuy and hide take it
        // off again.
        mMianFei = Sprite_m.getSprite_m("wnd/ff_zt_mianf.png");
        gou();
    }

    private void gou(){
        mBtnGou = Sprite_m.getSprite_m("wnd/js_gou.png");
        addActor(mBtnGou);
        // Added to the window at construction time; only its visibility changes afterwards, in
        // setBtnBuy.
        mBtnGou.setPosition(45,375);
    }

    private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>() {

        @Override
        public void onEventCallBack(final TouchEvent e) {
            // The target scales to 0.9 and back over 0.1 s each way, so the sound and the action
            // run about 0.2 s after the touch.
            e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    MusicManager.playSound("audio/click.mp3");
                    if (e.getListenerTarget() == mBtnClose) {
                        phoneGame.getInstance().getHandle(1005,1);
                        hide();
                    } else {
                        phoneGame.getInstance().getHandle(1005,2);
                        phoneGame.getInstance().buyItem(1005);
                    }

                }
            })));


        }
    };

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


    @Override
    public void show() {

        //判断支付商品显示状态
        if(!PayMrg.getInstance().IsShowUi(1005))return;

        // Stored for unLockGuan, which reads its guanId and rewardPropId after the purchase.
        guanData = GuanDataMgr.getInstance().getGuanDataByPropId(RoleType.Type_xiao5se);
        // Without its level the window is not shown at all.
        if (guanData == null){
            Fun.echoMsg("对应资源不存在");
            return;
        }
        // Reached only after both checks pass, so a rejected show leaves the fight running and
        // adds no listeners.
        super.show();
        MusicManager.playSound("audio/dialog.mp3");
        // Balanced by continueGame in hide.
        FightManager.getInstance().pause();
        mContext.setTexture("wnd/ff_jsch.jpg");
        mTitle.setTexture("wnd/ff_zt_jsch.png");

        // Listeners added on every show are removed in hide, so each show should be followed by a
        // hide.
        addEvent();
        setBtnBuy();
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

    private MovieClip mBtnBuyMc;


    private void playBtnMc() {
        // A new clip is fetched on every show; hide removes and releases it and clears this field.
        mBtnBuyMc = MovieClipManager.getInstance().getMovieClip("buyBtnMc");
        mBtnBuyMc.setPosition(270, 45);
        addActor(mBtnBuyMc);
    }


    private ITimerTaskHandle iTimer = new ITimerTaskHandle() {
        @Override
        public void onTimerHandle(TaskData data) {
            // Shows the window only when it is not already on stage, so a timer that fires while
            // it is open does nothing.
            if (UnlockRainbowWnd.this.getParent() == null) {
                UnlockRainbowWnd.this.show();
            }
        }
    };

    public void showWnd() {
        // Defers show through a timer keyed "mRainbow"; hide removes that key, so a pending
        // deferred show is dropped.
        TimerManager.getInstance().addTimer("mRainbow", iTimer, 1, 300);
    }

    private void initMc() {
        fingerMc = MovieClipManager.getInstance().getMovieClip("fingerMc");
        fingerMc.setPosition(270, 45);
        addActor(fingerMc);

    }

    private void addTuiGuang(){
        mMianFei.setPosition(291,288);
        addActor(mMianFei);
    }


    /**
     * Picks the layout from PayMrg.shenHe. Value 1 hides mBtnGou and drops the finger clip and
     * mMianFei. Value 2 swaps in a fresh finger clip. Value 0 also adds mMianFei. Any other value
     * changes none of these.
     */
    private void setBtnBuy() {
        if (PayMrg.shenHe == 1) {
            mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
            mBtnGou.setVisible(false);
            if (fingerMc != null) {
                // Releases the previous finger clip before initMc fetches a new one.
                delMc(fingerMc);
            }
            if (mMianFei != null){
                removeActor(mMianFei);
            }
        } else if (PayMrg.shenHe == 2) {
            mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
            mBtnGou.setVisible(true);
            if (fingerMc != null) {
                delMc(fingerMc);
            }
            if (mMianFei != null){
                removeActor(mMianFei);
            }
            initMc();
        } else if (PayMrg.shenHe == 0) {
            mBtnBuy.setTexture("wnd/ff_bt_qdjs.png");
            mBtnGou.setVisible(true);
            if (fingerMc != null) {
                delMc(fingerMc);
            }
            initMc();
            addTuiGuang();
        }
        setChannel();

        // Runs last and sets the buy texture in both of its branches, so PayMrg.bnt decides the
        // final image; for example, shenHe 0 with bnt 1 ends on ff_bt_goumai.
        btnType();

    }

    private void btnType(){
        if (PayMrg.bnt == 1) {
            mBtnBuy.setTexture("wnd/ff_bt_goumai.png");

        } else {
            mBtnBuy.setTexture("wnd/ff_bt_qdjs.png");
        }
    }

    //文本位置

    private void setChannel(){
        // The tip image comes from the price lookup for product 1005 before it is placed.
        mTipText.setTexture(PayPrice.getInstance().initPrice(1005));

        if (PayMrg.definition == 2){
            mTipText.setPosition(223,-100);
        }else if (PayMrg.definition == 3){
            mTipText.setPosition(0,-210);
        }else if (PayMrg.definition == 4){
            mTipText.setPosition(155,515);
        }else {
            // Any definition value other than 2, 3 or 4 uses this default spot.
            mTipText.setPosition(116,91);
        }
    }
    //关闭按钮延迟显示
    private void clearChange() {
        // Hides close for 2500 ms and then shows it again, except when shenHe is 1. The old timer
        // is removed first, so repeated calls leave only one pending.
        if (PayMrg.shenHe != 1) {
            mBtnClose.setVisible(false);
            TimerManager.getInstance().removeTime("UnlockRainbowWnd");
            TimerManager.getInstance().addTimer("UnlockRainbowWnd", new ITimerTaskHandle() {
                @Override
                public void onTimerHandle(TaskData data) {
                    mBtnClose.setVisible(true);
                }
            }, 1, 2500);
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Cancels a deferred show from showWnd that has not fired yet.
        TimerManager.getInstance().removeTime("mRainbow");
        if (fingerMc != null) {
            delMc(fingerMc);
        }
        if (mMianFei != null){
            removeActor(mMianFei);
        }

        if (mBtnBuyMc != null) {
            // The clip is detached, released and nulled, so the next show starts from a clean
            // field.
            mBtnBuyMc.remove();
            delMc(mBtnBuyMc);
            removeActor(mBtnBuyMc);
            mBtnBuyMc = null;
        }

        // Resumes the fight paused in show.
        FightManager.getInstance().continueGame();
        removeEvent();
        PayMrg.getInstance().setSceneState();
    }

    public void unLockGuan() {
        // Needs a non-null guanData, which only a show that passed its checks sets.
        GuanDataMgr.getInstance().setLockGuan(guanData.guanId);
        GameValue.getInstance().savePreferencesData();
        // With the main window on stage, the map is refreshed. Otherwise the level's reward prop
        // is marked selected and any open fight window redraws its items.
        if (MainWnd.getInstance().getParent() != null) {
            MainWnd.getInstance().playLock();
            MainWnd.getInstance().addGuan();
        } else {
            ItemShootMgr.setIsSelectedById(guanData.rewardPropId, true);
            if (FightStartWnd.getInstance().getParent() != null) {
                FightStartWnd.getInstance().refreshItem();
            }
            if (FightUIWnd.getInstance().getParent() != null) {
                FightUIWnd.getInstance().refreshItem();
                FightUIWnd.getInstance().refreshItemDrop();
            }
        }


        // Closes last, so the resume and listener removal in hide follow the unlock.
        hide();
    }
}
