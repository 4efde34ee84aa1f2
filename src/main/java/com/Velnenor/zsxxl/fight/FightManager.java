/*
 * Runs one timed fight round and its scoring, keeping all round state in static fields that other
 * classes read through static getters. initData resets the counters and starts a one-second timer.
 * Each tick goes through onTimeLeft, which counts down from 60, starts happy time in the last 20
 * seconds, fires preselected items at ten-second marks, drops a red packet once and opens the
 * time-up window after the count falls below zero. addScore handles each clear by raising the
 * combo, adding a bonus-scaled score and dropping extra items. The paused and in-game flags gate
 * ticks, die checks and reminders.
 */
package com.velnenor.zsxxl.fight;

import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.velnenor.zsxxl.GameValue;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.data.GuanData;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.VipDataMgr;
import com.velnenor.zsxxl.data.XiaoChuDataMgr;
import com.velnenor.zsxxl.fight.effect.DoubleHitEff;
import com.velnenor.zsxxl.fight.effect.FightEffectLay;
import com.velnenor.zsxxl.item.ItemShootMgr;
import com.velnenor.zsxxl.phoneGame;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.role.RoleGridManager;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.PauseWnd;
import com.velnenor.zsxxl.ui.TimeUpWnd;
import com.velnenor.zsxxl.ui.guide.FightGuide;
import com.velnenor.zsxxl.ui.pass.GamePass;
import com.velnenor.zsxxl.ui.pay.FinalBlowWnd;

public class FightManager {
    /**
     * Seconds per round; also the divisor that turns the remaining count into the time-bar ratio.
     */
    public static final int GameTimeLeft = 60;// 游戏总时间--
    private static FightManager _mInstance = null;

    public static FightManager getInstance() {
        if (_mInstance == null) {
            _mInstance = new FightManager();
        }

        return _mInstance;
    }

    private FightManager() {
    }

    /**
     * Indexed by mCurrGuan - 1, so mCurrGuan must be 1 to 5 when a fight log is sent.
     */
    private String[] mSceneName = new String[]{"淘气森林", "热情沙漠", "迷雾高地", "瀑布峡谷", "排行榜"};

    private void initData() {
        ItemShootMgr.initIsShoot();
        // Zero makes getBitId fetch a fresh value for the new round.
        _mBitId = 0;
        mCurrRow = 0;
        mCurrCol = 0;
        _mDoubleHit = 0;
        _mAddUpNums = 0;
        mCurrScore = 0;
        _mGameLeftCount = GameTimeLeft;
        _mIsGameing = true;
        refreshDbHit();
        FightUIWnd.getInstance().updateTimeLeft(_mGameLeftCount / (float) GameTimeLeft);
        FightUIWnd.getInstance().updateScore(mCurrScore);

        FightUIWnd.getInstance().refreshItemDrop();
        FightUIWnd.getInstance().refreshItem();

        // The timer starts last, after the HUD shows a full bar and a zero score; each tick
        // reaches onTimeLeft through the singleton.
        this.addGameTimeLeft();
    }

    public void start() {
        // initData sets the in-game flag; without it continueGame would return without clearing
        // the pause flag.
        this.initData();
        this.continueGame();
        FightWnd.getInstance().start();
        phoneGame.getInstance().getFightLog(1, mCurrGuan, mSceneName[mCurrGuan - 1], 2, GameValue.playerLV);
    }

    public void restStart() {
        FightEffectLay.getInstance().removeAll();
        _mIsGameing = false;
        // Each restart costs one TILI.
        GameValue.TILI -= 1;
        FightWnd.getInstance().hide();
        FightWnd.getInstance().show();
        RoleGridManager.getInstance().restAllGrid();
        FightUIWnd.getInstance().refreshItem();
    }

    public void pause() {
        // Pausing is refused with 2 or fewer seconds left, when already paused, or before the game
        // is initialised. It removes the reminders and the double-hit timer, which continueGame
        // adds back.
        if (_mIsGamePause || _mGameLeftCount <= 2) {
            return;
        }

        if (!mIsGameInit) {
            return;
        }

        _mIsGamePause = true;
        this.removeRemind();
        this.removeDHTime();
        FightUIWnd.getInstance().pause();
    }

    public void continueGame() {
        if (!_mIsGameing) {
            return;
        }

        // While PauseWnd is open the game stays paused, so this call does nothing.
        if (PauseWnd.getIsShow()) {
            return;
        }

        _mIsGamePause = false;
        FightUIWnd.getInstance().continueGame();
        GameCountMgr.getInstance().addSameRemind();
        GameCountMgr.getInstance().addDoubleHit20Time();
    }

    public void revive() {
        // Gives 10 seconds and runs one tick at once, which takes the count to 9 when the round is
        // running and unpaused. It then re-adds the tick timer, which onTimeLeft removed once the
        // count fell below zero.
        _mGameLeftCount = 10;
        GameCountMgr.getInstance().dieAll();
        this.onTimeLeft();
        this.addGameTimeLeft();
    }

    public void end() {
        phoneGame.getInstance().getFightLog(2, mCurrGuan, mSceneName[mCurrGuan - 1], 1, GameValue.playerLV);
        // Stops ticking and reminders, silences the fight and rage music, hides each window that
        // is still attached, then shows the result screen.
        _mIsGameing = false;
        this.removeGameTimeLeft();
        this.removeRemind();
        MusicManager.stopFightBgMusic();
        MusicManager.stopKBao10();
        MusicManager.stopKBao30();

        if (PauseWnd.getInstance().getParent() != null) {
            PauseWnd.getInstance().hide();
        }
        if (FinalBlowWnd.getInstance().getParent() != null) {
            FinalBlowWnd.getInstance().hide();
        }
        if (FightWnd.getInstance().getParent() != null) {
            FightWnd.getInstance().hide();
        }
        GamePass.getInstance().show();

    }

    public void update() {

    }

    /**
     * 游戏正常到底，进入最后时间-显示特效
     */
    public void gameEndShowTime() {
        // Unlike end(), this leaves the music and every window except PauseWnd in place and hands
        // the closing show to GameCountMgr.
        _mIsGameing = false;
        this.removeGameTimeLeft();
        this.removeRemind();
        GameCountMgr.getInstance().gameEndTimeShow();
        if (PauseWnd.getInstance().getParent() != null) {
            PauseWnd.getInstance().hide();
        }
    }

    public static boolean isEndShowTime() {
        return GameCountMgr.isEndShowTime();
    }

    private void addGameTimeLeft() {
        // Fires every 1000 ms, up to 99999 times, under the name removeGameTimeLeft uses to cancel
        // it.
        TimerManager.getInstance().addTimer("onFightGameTimeLeft", _mOnGameTimeLeft, 99999, 1000);
    }

    private void removeGameTimeLeft() {
        TimerManager.getInstance().removeTime("onFightGameTimeLeft");
    }

    private ITimerTaskHandle _mOnGameTimeLeft = new ITimerTaskHandle() {
        @Override
        public void onTimerHandle(TaskData p) {
            FightManager.getInstance().onTimeLeft();
        }
    };

    /// 移除重复提示
    void removeRemind() {
        GameCountMgr.getInstance().removeGridRemind();
        RoleGridManager.getInstance().removeAllRemind();
    }

    public void useSameRemind() {
        if (!_mIsGameing) {
            return;
        }

        GameCountMgr.getInstance().useSameRemind();
    }

    public static final int RageStateVal = 10;
    public static final int RageStateVal2 = 30;
    public static final int AwardItemContion = 8;
    public static final int AddUpNumsMax = 23;// 道具效果值
    public static final int ItemDropMax = 5;// 最大5个道具象限
    public static final int ItemDropSpace = 10;// 间隔N秒 弹出一道具象限
    public static final int HappyTimeLeft = 20;// 剩N秒进入 正向时间

    public static int mCurrRow = 0;// 当前击中 格式的 行列，
    public static int mCurrCol = 0;
    private static int _mGameLeftCount = 0;
    private static int Difficulty = 45;// 游戏难度
    private static int _mDoubleHit = 0;// 连击数
    private static int _mAddUpNums = 0;// 道具提升值 累加:
    public static int mCurrScore = 0;
    private static boolean _mIsGamePause = false;

    public static int mCurrGuan = 1;

    public static float mCurrExp = 0;
    public static int gameMode = 1;// 1=无尽模式 2=章节模式 引导关为2章节模式，其余为1无尽模式

    // ===================================
    // 主要标识
    private static boolean _mIsGameing = false;
    public static boolean mIsGameInit = false;

    private void onTimeLeft() {
        // Ticks are skipped, not queued, while paused or outside a round.
        if (_mIsGamePause || !_mIsGameing) {
            return;
        }

        _mGameLeftCount -= 1;// 时间 计数；

        // 剩20秒 拉开序幕
        if (this.isHappyTime()) {
            RoleGridManager.getInstance().happyTime();
        }

        // The marks at 50, 40, 30, 20 and 10 map to item slots 4 down to 0. For example, at 30 the
        // index is 3 and slot 2 is checked; at 0 the index is 0 and nothing fires.
        int index = _mGameLeftCount / ItemDropSpace;// 道具下标
        if (_mGameLeftCount % ItemDropSpace == 0) {
            if (index >= 1 && index <= ItemDropMax) {
                int id = ItemShootMgr.getItemIdByIndex(index - 1);
                if (!ItemShootMgr.getIsShootById(id)) {
                    this.timeUpDropItem();
                }
            }
        }

        // After the last second the ratio goes negative, for example -1/60, and FightUIWnd clamps
        // it.
        FightUIWnd.getInstance().updateTimeLeft(_mGameLeftCount / (float) GameTimeLeft);

        // The round ends one tick after the count reaches 0, when the count becomes -1.
        if (_mGameLeftCount < 0) {
            this.removeGameTimeLeft();
            this.gameTimeLeftEnd();
        }

        // Called on every tick, but it drops the packet only when the count equals 42.
        this.addHongBao();
    }

    /**
     * 时间用完，显示时间到窗口
     */
    private void gameTimeLeftEnd() {
        TimeUpWnd.getInstance().show();
    }

    private void removeDHTime() {
        GameCountMgr.getInstance().removeDoubleHit20();
    }

    /// 锁定道具--并不立刻执行，等终点倒数进入时 自动 释放道具
    public void lockShootItem(int id) {
        if (ItemShootMgr.getIsShootById(id)) {
            return;
        }

        if (!_mIsGameing) {
            return;
        }

        // 设定选中标志
        ItemShootMgr.setIsSelectedById(id, true);

        boolean canShoot = false;

        // 根据当前终点位置 判断是否有效
        float count = _mGameLeftCount / ((float) ItemDropSpace);// 当前位置
        // The VIP item fires now only below 20 seconds left (count - 1 < 1). Any other item fires
        // now when its stage arrayId exceeds count - 1, for example arrayId 3 with 35 seconds left
        // (2.5). Otherwise only the selected flag stays set, and timeUpDropItem may fire the item
        // at its mark.
        if (id == VipDataMgr.getInstance().getVipData().propId) {
            if ((count - 1) < 1) {
                canShoot = true;
            }
        } else {
            GuanData guanData = GuanDataMgr.getInstance().getGuanDataByPropId(id);
            if (guanData.arrayId > (count - 1)) {
                canShoot = true;
            }
        }

        if (canShoot) {
            // 设定释放标志
            ItemShootMgr.setIsShootById(id, true);
            // 扣除道具数量
            // 发射--动画
            GameValue.getInstance().subItemNumById(id, 1);
            ItemShootMgr.getInstance().shootItemById(id);
        }
    }

    /// 倒计时 发射道具
    private void timeUpDropItem() {
        int id = 0;
        int nums = 0;
        boolean isSelected = false;
        // Integer division: 50 seconds gives 5, which checks slot 4.
        int count = _mGameLeftCount / ItemDropSpace;
        id = ItemShootMgr.getItemIdByIndex(count - 1);
        if (id > 0) {
            // 显示引导
            if (count == 5 && GameValue.mIsFirstGame && !FightGuide.getIsPlayed(1)) {
                FightGuide.getInstance().showIndex(1);
                return;
            }
            nums = GameValue.getInstance().getItemNumById(id);
            isSelected = ItemShootMgr.getIsSelectedById(id);
            // Fires only items the player chose in advance and still owns, taking one as it
            // fires, as lockShootItem() does.
            if (nums > 0 && isSelected) {
                ItemShootMgr.setIsShootById(id, true);
                GameValue.getInstance().subItemNumById(id, 1);
                ItemShootMgr.getInstance().shootItemById(id);
            }
        }
    }

    public void addScore(int diedNum) {
        // The combo is raised first so that the rage bonus in updateScore counts this clear.
        this.updateDoubleHit();
        this.updateScore(diedNum);
        this.awardDrop(diedNum);
    }

    //// 误操作点击：道具累计值减2，连击清零
    void falseClick() {
        // Clamped at zero: 1 becomes 0 and 5 becomes 3. Guide 4 appears only in the first game and
        // only until it has played.
        _mAddUpNums = Math.max(_mAddUpNums - 2, 0);
        this.subDoubleHit();
        // 是否引导
        if (GameValue.mIsFirstGame && !FightGuide.getIsPlayed(4)) {
            FightGuide.getInstance().showIndex(4);
        }
    }

    //// 额外奖励
    private void awardDrop(int diedNum) {
        int row;
        int col;
        int[] arr;
        // A clear of 8 or more flies a five-colour item from the last hit cell to a drop position
        // chosen by GameCountMgr.
        if (diedNum >= AwardItemContion) {
            arr = GameCountMgr.getInstance().getItemDropPos();
            row = arr[0];
            col = arr[1];
            FightWnd.getInstance().addItemFlyEff(mCurrRow, mCurrCol, row, col, RoleType.Type_xiao5se, 1);
        }
    }

    //// 红包
    private void addHongBao() {
        int row;
        int col;
        int[] arr;
        // 60 - 18 = 42 seconds left. It is reached once per round unless addGameLeftTime lifts the
        // count back above it.
        if (_mGameLeftCount == (GameTimeLeft - 3 * 6)) {// 伪红包
            arr = GameCountMgr.getInstance().getItemDropPos();
            row = arr[0];
            col = arr[1];
            FightWnd.getInstance().addItemFlyEff(mCurrRow, mCurrCol, row, col, RoleType.Type_hongBao, 1);
        }
    }

    /***
     * 根据消除个数计算得分，并加上各项加成
     *
     * @param diedNum
     */
    private void updateScore(int diedNum) {
        int score = XiaoChuDataMgr.getInstance().getFen(diedNum);
        // 按加成比例增加得分
        score += score * this.addScore();

        mCurrScore += score;
        FightEffectLay.getInstance().playScoreUproll(mCurrRow, mCurrCol, score);
        FightUIWnd.getInstance().updateScore(mCurrScore);
    }

    private float addScore() {
        float bonus = 0;
        // 超级vip加成
        if (GameValue.mVipLv > 0) {
            int vipPercent = VipDataMgr.getInstance().getVipData().tgReward;
            bonus = vipPercent / 100f;
        }
        // 狂暴加成
        int lvRage = getRageState();
        if (lvRage == 2) {
            bonus += 2f;
        } else if (lvRage == 1) {
            bonus += 1.5f;
        }
        // 关卡加成
        GuanData gp;
        // Stage 5 uses the rank data instead of stage data; a null entry adds no stage bonus.
        if (mCurrGuan == 5) {
            gp = GuanDataMgr.getInstance().getRankData();
        } else {
            gp = GuanDataMgr.getInstance().getGuanData(mCurrGuan);
        }
        if (gp != null) {
            bonus += gp.guanPlus / 100f;
        }
        return bonus;
    }

    /// 消除个数
    private void updateDoubleHit() {
        int row;
        int col;
        int[] arr;

        _mDoubleHit++;// 增加 双击；
        _mAddUpNums++;// 个数 开始计算mcDH，
        // Every 23rd counted clear resets the count and flies a round item from the fixed cell at
        // row 7, column 1.
        if (_mAddUpNums >= AddUpNumsMax) {// 到一定个数，掉落额外道具
            _mAddUpNums = 0;
            arr = GameCountMgr.getInstance().getItemDropPos();
            row = arr[0];
            col = arr[1];
            int index = 7;
            FightWnd.getInstance().addItemFlyEff(index, 1, row, col, RoleType.Type_xRound, 1);
        }
        this.refreshDbHit();

        MusicManager.playDoubleHit(_mDoubleHit);
    }

    private static void refreshDbHit() {
        addRageState();
        DoubleHitEff.getInstance().showNum(_mDoubleHit);
        // The bar shows progress toward the next bonus item: 11 of 23 gives about 0.48.
        FightUIWnd.getInstance().updateDoubleHi((_mAddUpNums % AddUpNumsMax) / ((float) AddUpNumsMax));
    }

    /// 连击清零
    public static void subDoubleHit() {
        _mDoubleHit = 0;
        refreshDbHit();
    }

    public static int getRageState() {
        // A combo of 0-9 gives 0, 10-29 gives 1, and 30 or more gives 2.
        return _mDoubleHit >= RageStateVal2 ? 2 : _mDoubleHit >= RageStateVal ? 1 : 0;
    }

    /**
     * 狂暴模式？：0=常规 1=狂暴 2=超级狂暴
     */
    private static void addRageState() {
        // Runs on every combo refresh, so the effects and rage music follow the current combo
        // level; a reset to zero stops both rage tracks.
        int lvRage = getRageState();
        if (lvRage == 2) {
            FightEffectLay.getInstance().playDoubleHit(_mDoubleHit);
            MusicManager.stopKBao10();
            MusicManager.playKBao30();
        } else if (lvRage == 1) {
            FightEffectLay.getInstance().playDoubleHit(_mDoubleHit);
            MusicManager.playKBao10();
        } else {
            FightEffectLay.getInstance().removeDoubleHit();
            MusicManager.stopKBao10();
            MusicManager.stopKBao30();
        }
    }

    // ///////////////////////////////////////////////////////////
    public static int getDifficulty() {
        return Difficulty;
    }

    public static int getCurrGameLeft() {
        return _mGameLeftCount;
    }

    public static boolean isGameing() {
        return _mIsGameing;
    }

    public static boolean isHappyTime() {
        return _mIsGameing && _mGameLeftCount <= HappyTimeLeft;
    }

    public static void addGameLeftTime() {
        // No cap: 55 + 10 gives 65, a ratio above 1 that FightUIWnd clamps.
        _mGameLeftCount += 10;
        FightUIWnd.getInstance().updateTimeLeft(_mGameLeftCount / (float) GameTimeLeft);
    }

    // ///////////////////////////////////////////////////////////
    // 随机种子：彩蛋只需要保证在此之后相同即可，伪红包 需要一致
    private static int _mBitId = 0;

    public static int getBitId() {
        // Zero means not yet fetched. initData zeroes it so each round takes the grid's value
        // once; a zero from the grid is fetched again on the next call.
        if (_mBitId == 0) {
            _mBitId = RoleGridManager.getInstance().getBitId();
        }
        return _mBitId;
    }

    // ///////////////////////////////////////////////////////////
    // 检测 死亡
    public void checkDie(int row, int col) {
        // Die checks are dropped while paused or outside a round.
        if (_mIsGamePause || !_mIsGameing) {
            return;
        }

        GameCountMgr.getInstance().checkDie(row, col);
    }

    // ///////////////////////////////////////////////////////////
    // 创建 落下格子
    public void creatItemGrid(int row, int col, int id) {
        // Pending reminders are cleared before any new cell appears.
        this.removeRemind();
        // 是否首次引导
        if (GameValue.mIsFirstGame && !FightGuide.getIsPlayed(5) && id == RoleType.Type_xiao5se) {
            // 设定位置 4行3列 是 第一行消除
            row = 4;
            col = 3;
            FightGuide.getInstance().showIndex(5);
            FightGuide.getInstance().setPosition(2 * 132, 3 * 132 + 19);
            // 替换位置-播放 提示
            RoleGridManager.getInstance().restRoleGrid(row, col, id);
            RoleGrid item = RoleGridManager.getInstance().getRoleGridByRaC(row, col);
            // appear() runs only when the grid holds a cell at that position.
            if (item != null) {
                item.appear();
            }
        } else {
            RoleGridManager.getInstance().restRoleGrid(row, col, id);
            RoleGrid item = RoleGridManager.getInstance().getRoleGridByRaC(row, col);
            if (item != null) {
                item.appear();
            }
        }
    }
}
