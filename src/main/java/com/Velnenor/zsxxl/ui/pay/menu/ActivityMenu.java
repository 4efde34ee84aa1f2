/*
 * Builds a pop-out menu of gift-pack buttons anchored at the tip layer's right edge. hideOrShow
 * toggles it. Showing attaches the menu, grows the background from zero scale, filters the static
 * pay-id-to-icon map by purchase flags and lays out pooled ActBtn objects five per column. Hiding
 * shrinks the background and detaches the buttons. One touch callback opens the window for the
 * pressed button's id and then hides the menu. The open flag and the icon map are static, so every
 * instance shares them.
 */
package com.velnenor.zsxxl.ui.pay.menu;

import com.Velnenor.plugins.UI.UIManager;
import com.Velnenor.plugins.display.DisplayObjectContainer;
import com.Velnenor.plugins.display.Sprite_m;
import com.Velnenor.plugins.eventHandle.IEventCallBack;
import com.Velnenor.plugins.eventHandle.TouchEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.ui.pay.JinBiWnd;
import com.velnenor.zsxxl.ui.pay.LoginPackWnd;
import com.velnenor.zsxxl.ui.pay.NewUserWnd;
import com.velnenor.zsxxl.ui.pay.ProductWnd;
import com.velnenor.zsxxl.ui.pay.TiliWnd;
import com.velnenor.zsxxl.ui.pay.TongGuanWnd;
import com.velnenor.zsxxl.ui.pay.UnlockBombWnd;
import com.velnenor.zsxxl.ui.pay.UnlockFlameWnd;
import com.velnenor.zsxxl.ui.pay.UnlockRainbowWnd;
import com.velnenor.zsxxl.ui.pay.ZuanShiWnd;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @discription 活动菜单
 *
 */
public class ActivityMenu extends DisplayObjectContainer {
    // 背景
    private Sprite_m _mBg;
    // 礼包集合
    private ArrayList<ActBtn> _mBtnArr;
    // 显示的礼包id
    private ArrayList<Integer> _mShowGiftArr;
    /**
     * Maps pay id to icon texture and is read by ActBtn.setBtn; an id missing here leaves that
     * sprite's previous texture in place.
     */
    public static HashMap<Integer, String> mGiftMap;
    // 排行榜按钮
    private Sprite_m mBtnPack;
    // 是否已打开
    private static boolean _mIsOpen = false;

    private static ActivityMenu mInstance = null;

    public static ActivityMenu getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityMenu();
        }
        return mInstance;
    }

    public ActivityMenu() {
        _mBg = Sprite_m.getSprite_m("wnd/db_zjmlb.png");
        addActor(_mBg);
        // Puts the background's right and bottom edges 309 and 220 units left of and below the
        // menu origin; the origin 30, 30 is the pivot for the scale-in and scale-out actions.
        _mBg.setPosition(-_mBg.getWidth() - 309, -_mBg.getHeight() - 220);
        _mBg.setOrigin(30, 30);

        _mBg.setTouchable(Touchable.enabled);

        // 排行榜按钮
        mBtnPack = Sprite_m.getSprite_m("wnd/tb_phb.png");

        // Each construction replaces the static map with the full set, which undoes removals made
        // by updateShowList and showMenu.
        mGiftMap = new HashMap<>();
        mGiftMap.put(1012, "wnd/zj_tb_djlb.png");
        mGiftMap.put(1015, "wnd/zj_tb_jmhl.png");
        mGiftMap.put(1004, "wnd/zj_tb_jshy.png");
        mGiftMap.put(1005, "wnd/zj_tb_jssd.png");
        mGiftMap.put(1003, "wnd/zj_tb_jszd.png");
        mGiftMap.put(1014, "wnd/zj_tb_zslb.png");
        mGiftMap.put(1013, "wnd/zj_tb_tglb.png");
        mGiftMap.put(1016, "wnd/zjm_hongbaodali.png");
        //新手礼包
        mGiftMap.put(1017, "wnd/newUserPack.png");

        _mShowGiftArr = new ArrayList<>();
        _mBtnArr = new ArrayList<>();
    }

    private void updateShowList() {
        // A removal lasts as long as the map does, so a bought item stays hidden even if its flag
        // later changes.
        if (GameValue.mBuyFlame == 1) {
            mGiftMap.remove(1004);
        }
        if (GameValue.mBuyBomb == 1) {
            mGiftMap.remove(1003);
        }
        if (GameValue.mBuyRainbow == 1) {
            mGiftMap.remove(1005);
        }

        if (GameValue.isBuyHaoli == 1) {
            mGiftMap.remove(1015);
        }

        // The list follows HashMap key order, not the order of the puts, so a button's slot is not
        // tied to that order.
        _mShowGiftArr.clear();
        for (int payId : mGiftMap.keySet()) {
            _mShowGiftArr.add(payId);
        }
    }

    private void showMenu() {
        if (GameValue.isBuyNewPack == 1) {//新手礼包已经购买 新手礼包入口删除
            mGiftMap.remove(1017);
        }
        _mBg.addAction(Actions.scaleTo(1, 1, 0.1f));
        updateShowList();

        // Detaches every pooled button first; buttons beyond the new list size stay out of the
        // menu but remain in the pool.
        for (ActBtn mBtn : _mBtnArr) {
            mBtn.remove();
        }

        for (int i = 0; i < _mShowGiftArr.size(); i++) {
            // The pool only grows, and a listener is attached only when a button is created, so a
            // reused button never gets a second one.
            if (i >= _mBtnArr.size()) {
                ActBtn mBtn = new ActBtn();
                _mBtnArr.add(mBtn);
                mBtn.addEventListener("TouchDown", onTouch);
            }
            _mBtnArr.get(i).setBtn(_mShowGiftArr.get(i));
            // Five buttons per column: column i / 5 steps 110 right from -433, and row i % 5 steps
            // 105 down from -235. For i = 7 that gives x = -323, y = -445.
            _mBtnArr.get(i).setPosition(i / 5 * 110 - 433, -235 - i % 5 * 105);
            addActor(_mBtnArr.get(i));
        }
        _mIsOpen = true;

        // 排行榜
        addActor(mBtnPack);
        mBtnPack.setPosition(-525, -836);
        mBtnPack.addEventListener("TouchDown", onTouch);

    }

    /**
     * 隐藏菜单
     */
    public void hideMenu() {
        // The background shrinks to zero over 0.1 s while the buttons are removed at once.
        _mBg.addAction(Actions.scaleTo(0, 0, 0.1f));
        for (ActBtn mBtn : _mBtnArr) {
            mBtn.remove();
        }
        mBtnPack.remove();
        _mIsOpen = false;
    }

    private IEventCallBack<TouchEvent> onTouch = new IEventCallBack<TouchEvent>() {

        @Override
        public void onEventCallBack(final TouchEvent e) {
            // Keeps the touch from propagating further, so actors under the menu do not react to
            // it.
            e.stopImmediatePropagation();
            if (e.getListenerTarget() instanceof ActBtn) {
                final ActBtn btn = (ActBtn) e.getListenerTarget();
                btn.setOrigin(0 - btn.getWidth() * 0.5f, 0 - btn.getHeight() * 0.5f);
                btn.addAction(Actions.sequence(
                        Actions.scaleTo(0.8f, 0.8f, 0.1f),
                        Actions.scaleTo(1, 1, 0.1f),
                        Actions.run(new Runnable() {

                            @Override
                            public void run() {
                                if (btn.mId == 1012) {
                                    ProductWnd.getInstance().showWnd();
                                } else if (btn.mId == 1016) {
                                    LoginPackWnd.getInstance().showLogin(1016);
                                } else if (btn.mId == 1009) {
                                    JinBiWnd.getInstance().showWnd();
                                } else if (btn.mId == 1015) {
                                    LoginPackWnd.getInstance().showLogin(1015);
                                } else if (btn.mId == 1004) {
                                    // 购买特效
                                    UnlockFlameWnd.getInstance().showWnd();
                                } else if (btn.mId == 1005) {
                                    // 购买特效
                                    UnlockRainbowWnd.getInstance().showWnd();
                                } else if (btn.mId == 1003) {
                                    // 购买特效
                                    UnlockBombWnd.getInstance().showWnd();
                                } else if (btn.mId == 1008) {
                                    // 购买体力
                                    TiliWnd.getInstance().showWnd();
                                } else if (btn.mId == 1014) {
                                    // 购买钻石
                                    ZuanShiWnd.getInstance().showWnd();
                                } else if (btn.mId == 1013) {
                                    // 购买通关卡
                                    TongGuanWnd.getInstance().showWnd();
                                } else if (btn.mId == 1017) {//新手礼包
                                    NewUserWnd.getInstance().show();
                                }
                                // Runs for every id, including one with no matching branch, so any
                                // icon press closes the menu.
                                hideMenu();
                            }
                        })));
            } else if (e.getListenerTarget() == mBtnPack) {
                ((Actor) e.getTarget()).addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f),
                        Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        // The pack button only plays its press animation and closes the menu.
                        hideMenu();
                    }
                })));
            }
        }
    };

    /**
     * 显示或隐藏
     */
    public void hideOrShow() {
        if (_mIsOpen) {
            _mIsOpen = false;
            hideMenu();
        } else {
            // Inserted at child index 9 of the tip layer at its right edge, y 843. Children sit at
            // negative offsets, so the menu extends left and down from there.
            UIManager.getInstance().getTipLay().addActorAt(9, this);
            setPosition(UIManager.UILayWidth, 843);
            _mIsOpen = true;
            // Starting from zero scale lets the scaleTo in showMenu grow the background in.
            _mBg.setScale(0);
            showMenu();
        }
    }

    public void hide() {
        // Detaches the menu from its layer, then hideMenu removes its children and clears the open
        // flag.
        remove();
        hideMenu();
    }

    public static boolean isOpenPack() {
        return _mIsOpen;
    }

}
