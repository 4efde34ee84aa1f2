/*
 * Shows the VIP pay window for product 1010 and applies the VIP grant once the purchase completes.
 * show returns at once if VIP level 1 is already held or the product may not be shown. Otherwise
 * it pauses the fight, suspends gestures on an open rank window, styles the shared "payInfoWnd"
 * layout and attaches listeners. hide reverses each of these steps. buyCallBack records VIP level
 * 1, grants the product and refreshes the open screens before it closes.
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
import com.velnenor.zsxxl.fight.FightUIWnd;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.ui.fStart.FightStartWnd;
import com.velnenor.zsxxl.ui.frame.FrameWnd;
import com.velnenor.zsxxl.ui.rank.RankWnd;
import com.velnenor.zsxxl.ui.world.MainWnd;

public class VipWnd extends FrameWnd {
    /**
     * Single shared window, so clips and listeners set on one show are still held when the next
     * show starts.
     */
    private static VipWnd mInstance;
    private Sprite_m mBtnClose;
    private Sprite_m mContext;
    private Sprite_m mBtnBuy;
    private Sprite_m mTitle;
    private Sprite_m mTitle2;
    private Sprite_m mTipText;
    private MovieClip fingerMc;

    private Sprite_m mBtnGou;

    /**
     * The product id used for the visibility check, the price image and the purchase; the touch
     * handler and setChannel pass 1010 directly.
     */
    private static final int payId = 1010;
    public static VipWnd getInstance() {
        if (mInstance == null) {
            mInstance = new VipWnd();
        }
        return mInstance;
    }

    public VipWnd() {
        super(UIManager.getInstance().getCapLay(), "payInfoWnd", UIShowType.NONE, UILayFixType.Custom, true);
        // Centred horizontally on the cap layer at y = 210; for example, a 720-wide layer and a
        // 540-wide window give x = 90.
        setPosition((UIManager.UILayWidth - getWidth()) * 0.5f, 210);
        mBtnClose = (Sprite_m) findActor("btnClose");
        mBtnBuy = (Sprite_m) findActor("btnBuy");
        mContext = (Sprite_m) findActor("payContext");
        mTitle = (Sprite_m) findActor("TitleText");
        mTipText = (Sprite_m) findActor("tipText");
        gou();
    }
    private void gou(){
        mBtnGou = Sprite_m.getSprite_m("wnd/js_gou.png");
        addActor(mBtnGou);
        mBtnGou.setPosition(45,375);
    }
    private IEventCallBack<TouchEvent> OnListener = new IEventCallBack<TouchEvent>() {
        @Override
        public void onEventCallBack(final TouchEvent e) {
            // The touched sprite shrinks to 0.9 and grows back over 0.2 s in total before the
            // sound and the action run.
            e.getListenerTarget().addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    MusicManager.playSound("audio/click.mp3");
                    if (e.getListenerTarget() == mBtnClose) {
                        phoneGame.getInstance().getHandle(1010,1);
                        hide();
                    } else if (e.getListenerTarget() == mBtnBuy) {
                        phoneGame.getInstance().getHandle(1010,2);

                        phoneGame.getInstance().buyItem(payId);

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
        // Once buyCallBack sets mVipLv to 1, every later show, including one from the showWnd
        // timer, returns here.
        if (GameValue.mVipLv == 1||!PayMrg.getInstance().IsShowUi(payId))return;
        super.show();
        MusicManager.playSound("audio/dialog.mp3");
        // Gestures on an open rank window are turned off while this window is up; hide turns them
        // back on.
        if (RankWnd.getInstance().getParent() != null) {
            RankWnd.getInstance().removeGestureEvent();
        }
        mContext.setTexture("wnd/ff_vip.jpg");
        mTitle.setTexture("wnd/ff_zt_viplb2.png");
        mTipText.setTexture(PayPrice.getInstance().initPrice(payId));
        // Listeners added here are removed in hide, so show and hide must be paired.
        addEvent();
        // Balanced by continueGame in hide.
        FightManager.getInstance().pause();
        setStar2(77, 44);
        setStar3(459, 45);
        playStar();
        swapStarLayTo(mBtnBuy);
        // Runs after the star layer is swapped, and sets the button texture, tip text and finger
        // clip.
        setBtnBuy();
        playBtnMc();
        setEdgeAction(3);
        setEdgePos1(52, 220);
        setEdgePos2(273, 20);
        setEdgePos3(485, 230);

    }

    private MovieClip mBtnBuyMc;
    private void playBtnMc() {
        mBtnBuyMc = MovieClipManager.getInstance().getMovieClip("buyBtnMc");
        mBtnBuyMc.setPosition(270, 45);
        addActor(mBtnBuyMc);
    }


    private ITimerTaskHandle iTimer = new ITimerTaskHandle() {
        @Override
        public void onTimerHandle(TaskData data) {
            // Skips the show if the window is already on stage.
            if (VipWnd.this.getParent() == null) {
                VipWnd.this.show();
            }
        }
    };

    public void showWnd() {
        // Defers show through the "mVip" timer, which hide cancels.
        TimerManager.getInstance().addTimer("mVip", iTimer, 1, 300);
    }

    private void initMc() {
        fingerMc = MovieClipManager.getInstance().getMovieClip("fingerMc");

        fingerMc.setPosition(270, 45);
        addActor(fingerMc);

    }

    private void setBtnBuy() {
        mTipText.setTexture(PayPrice.getInstance().initPrice(payId));
        // shenHe 1 hides mBtnGou and the finger clip. Values 2 and 0 show mBtnGou and a fresh
        // finger clip. Any other value leaves both unchanged.
        if (PayMrg.shenHe == 1) {

            mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
            mBtnGou.setVisible(false);
            if (fingerMc != null) {
                delMc(fingerMc);
            }


        } else if (PayMrg.shenHe == 2) {

            mBtnBuy.setTexture("wnd/ff_bt_goumai.png");
            mBtnGou.setVisible(true);
            if (fingerMc != null) {
                delMc(fingerMc);
            }

            initMc();

        } else if (PayMrg.shenHe == 0) {

            if (fingerMc != null) {
                delMc(fingerMc);
            }
            mBtnBuy.setTexture("wnd/ff_bt_lq.png");
            mBtnGou.setVisible(true);
            initMc();

        }
        setChannel();
        // Overwrites the texture chosen above in both branches, so PayMrg.bnt alone decides the
        // final button image.
        btnType();
    }
    private void btnType(){
        if (PayMrg.bnt == 1) {
            mBtnBuy.setTexture("wnd/ff_bt_goumai.png");

        } else {
            mBtnBuy.setTexture("wnd/ff_bt_lq.png");
        }
    }

    //文本位置
    private void setChannel(){
        mTipText.setTexture(PayPrice.getInstance().initPrice(1010));

        if (PayMrg.definition == 2){
            mTipText.setPosition(223,-100);
        }else if (PayMrg.definition == 3){
            mTipText.setPosition(0,-210);
        }else if (PayMrg.definition == 4){
            mTipText.setPosition(155,515);
        }else {
            // Default position for definition values other than 2, 3 and 4; it sits 10 units right
            // of the rainbow window's default.
            mTipText.setPosition(126,91);
        }
    }


    @Override
    public void hide() {
        super.hide();
        TimerManager.getInstance().removeTime("mVip");
        if (RankWnd.getInstance().getParent() != null) {
            RankWnd.getInstance().addGestureEvent();
        }
        if (fingerMc != null) {
            // Detached, released and nulled, so setBtnBuy's null check skips a clip that was
            // already released.
            fingerMc.remove();
            delMc(fingerMc);

            fingerMc = null;
        }
        if (mBtnBuyMc != null) {
            mBtnBuyMc.remove();
            delMc(mBtnBuyMc);

            mBtnBuyMc = null;
        }
        removeEvent();
        FightManager.getInstance().continueGame();

        PayMrg.getInstance().setSceneState();



    }

    public void buyCallBack() {
        // Setting level 1 before the save persists it and makes later show calls return at once.
        GameValue.mVipLv = 1;
        GameValue.getInstance().savePreferencesData();
        PayMrg.getInstance().grantProduct(payId);
        if (MainWnd.getInstance().getParent() != null) {
            MainWnd.getInstance().removeVip();
        }
        // Marks the first shoot item as selected before the open fight windows redraw their items.
        ItemShootMgr.setIsSelectedById(ItemShootMgr.getItemIdByIndex(0), true);
        if (FightStartWnd.getInstance().getParent() != null) {
            FightStartWnd.getInstance().refreshItem();
        }
        if (FightUIWnd.getInstance().getParent() != null) {

            FightUIWnd.getInstance().refreshItem();
            FightUIWnd.getInstance().refreshItemDrop();
        }
        // Closes last, which resumes the fight and restores the rank window's gestures.
        hide();
    }
}
