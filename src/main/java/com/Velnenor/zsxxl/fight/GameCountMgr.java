/*
 * Turns a tap into a removal. checkDie restarts the idle-hint and streak timers, then picks a
 * collector by the tapped cell's id, and the collector fills the shared _mSameList for onGridDie
 * to score. A chain of named timers then kills those cells, drops and refills the columns, and
 * rescans for a playable group, recolouring cells until one exists. In the end-of-time phase, each
 * finished rescan re-arms a 500 ms timer that fires the next special cell, until none is left and
 * the fight ends. getItemDropPos separately picks a random cell that is not in any removable
 * group.
 */
package com.velnenor.zsxxl.fight;

import com.Velnenor.plugins.utils.ITimerTaskHandle;
import com.Velnenor.plugins.utils.TaskData;
import com.Velnenor.plugins.utils.TimerManager;
import com.badlogic.gdx.math.MathUtils;
import com.velnenor.zsxxl.audio.MusicManager;
import com.velnenor.zsxxl.fight.effect.FightEffectLay;
import com.velnenor.zsxxl.role.RoleGrid;
import com.velnenor.zsxxl.role.RoleGridManager;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.pay.PayMrg;

import java.util.ArrayList;

/**
 * 游戏计算机</br>
 * 计算游戏游戏消除类型，及处理消除计算表现，单实例模式
 *
 */
public class GameCountMgr {
    private static GameCountMgr _mInstance;

    private static final int RoleGrayTime = 1000;// 消除方框变灰的时间
    private static final int dieToDropTime = 100;// 消除到上面的方框掉下来的间隔时间
    private static final int RemindTime = 3000;// 多久没有消除就提醒 毫秒
    /**
     * Milliseconds from a tap until onDoubleHit20 calls FightManager.subDoubleHit, unless
     * removeDoubleHit20 cancels it first.
     */
    private static final int DoubleHitFalseTime = 2500;
    public static final int Vanish_Limit = 3;// 至少要消除多少个元素 才会消除

    /**
     * Set when a hint is asked for, by the idle timer or useSameRemind, so the next rescan plays
     * the hint effect. Cleared on each tap and once a group is found.
     */
    private boolean _mIsRemind = false;
    /**
     * Static, so isEndShowTime can read it without the instance. It stays true from
     * gameEndTimeShow until no special cell is left.
     */
    private static boolean _mIsEndShowTime = false;
    /**
     * Counts red-packet taps starting at 1; only even values can open the pay window.
     */
    private int inPay = 1;

    public static GameCountMgr getInstance() {
        if (_mInstance == null) {
            _mInstance = new GameCountMgr();
        }
        return _mInstance;
    }

    private GameCountMgr() {
    }

    /**
     * 向相关消除方法表
     */
    void checkDie(int row, int col) {
        // Every tap cancels a pending hint and restarts both the 3 s hint timer and the 2.5 s
        // streak timer.
        _mIsRemind = false;
        FightManager.getInstance().removeRemind();
        addSameRemind();
        addDoubleHit20Time();
        FightManager.mCurrRow = row;
        FightManager.mCurrCol = col;
        RoleGrid grid = getRoleGrid(row, col);
        if (grid != null) {
            if (grid.getId() == RoleType.Type_xiao10zi) {
                checkDieTen(row, col);
            } else if (grid.getId() == RoleType.Type_xiaoRoC) {
                checkDieRowOrCol(row, col);
            } else if (grid.getId() == RoleType.Type_xRound) {
                checkDieRound(row, col);
            } else if (grid.getId() == RoleType.Type_xiao5se) {
                checkDie5se(row, col);
            } else if (grid.getId() == RoleType.Type_loudou) {
                checkDieTime(row, col);
            } else if (grid.getId() == RoleType.Type_hongBao) {
                checkDieHongBao(row, col);
            } else {
                // Plain cells play their own sound inside checkDieCommon, so this branch returns
                // before the special-item sound below.
                checkDieCommon(row, col);
                return;
            }
            MusicManager.playRoleDiedSound(grid.getId());
        }
    }

    /**
     * 消除全部砖块
     */
    void dieAll() {
        // Collects every cell on the board, then scores and removes them all through the normal
        // death chain.
        _mSameList.clear();
        RoleGridManager.getInstance().getAllGrid(_mSameList);
        onGridDie();
    }

    /**
     * 消除砖块
     */
    private void checkDieCommon(int row, int col) {
        checkSameGrid(_mSameList, row, col);
        // _mSameList now holds the flood-filled group of same-id neighbours. A group of 2 counts
        // as a false click and turns grey. A group of 8 plays the many-removed sound. A group of 3
        // to 7 plays the tapped cell's own sound.
        int nums = _mSameList.size();
        if (nums < Vanish_Limit) {
            FightManager.getInstance().falseClick();
            addGrayEff();
            MusicManager.playSound("audio/hammer.mp3");
        } else {
            if (nums > 7) {
                MusicManager.playRoleDiedMore();
            } else {
                RoleGrid grid = getRoleGrid(row, col);
                if (grid != null) {
                    MusicManager.playRoleDiedSound(grid.getId());
                }
            }
            onGridDie();
        }
    }

    private void checkDieHongBao(int row, int col) {
        _mSameList.clear();
        RoleGrid grid = getRoleGrid(row, col);
        if (grid != null) {
            _mSameList.add(grid);
        }
        onGridDie();
        // inPay is tested before the increment. The first tap sees 1 and shows nothing; the second
        // sees 2 and opens pay window 15; every even tap after that does the same, unless
        // PayMrg.shenHe is 1.
        if (inPay % 2 == 0 && PayMrg.shenHe != 1) {
            PayMrg.getInstance().showPayUI(15);
        }
        inPay++;
    }

    /**
     * 消除彩色小元素（5彩）
     */
    private void checkDie5se(int row, int col) {
        _mSameList.clear();
        RoleGridManager.getInstance().getRandomColorList(_mSameList, row,
                col);
        onGridDie();
    }

    /**
     * 消除小10字
     */
    private void checkDieTen(int row, int col) {
        _mSameList.clear();
        RoleGridManager.getInstance().getTenListByRC(_mSameList, row, col);
        FightEffectLay.getInstance().playXiao10zi(row, col);
        onGridDie();
    }

    /**
     * 消除 小 行列元素
     */
    private void checkDieRowOrCol(int row, int col) {
        _mSameList.clear();
        // MathUtils.random(1, 100) includes both ends, so 1 to 49 (49 chances in 100) clears the
        // row, and 50 to 100 clears the column.
        if (MathUtils.random(1, 100) < 50) {
            RoleGridManager.getInstance().getRowListByRow(_mSameList, row);
            FightEffectLay.getInstance().playEffRow(row);
        } else {
            RoleGridManager.getInstance().getColListByCol(_mSameList, col);
            FightEffectLay.getInstance().playEffCol(col);
        }
        onGridDie();
    }

    /**
     * 消除 小 元素圈
     */
    private void checkDieRound(int row, int col) {
        _mSameList.clear();
        RoleGridManager.getInstance().getListRound(_mSameList, row, col);
        onGridDie();
    }

    /**
     * 消除 漏斗 元素
     */
    private void checkDieTime(int row, int col) {
        _mSameList.clear();
        // Only the tapped hourglass cell itself is removed.
        _mSameList.add(getRoleGrid(row, col));
        onGridDie();
    }

    /**
     * 游戏时间结算
     */
    void gameEndTimeShow() {
        // The flag must be set first, because endShowTime only arms its timer while it is true.
        _mIsEndShowTime = true;
        endShowTime();
    }

    /**
     * 当前是否在时间结算状态
     */
    static boolean isEndShowTime() {
        return _mIsEndShowTime;
    }

    /**
     * 时间结算状态，如果有特殊元素，会自动消除
     */
    private void endShowTime() {
        if (_mIsEndShowTime) {
            // Fires endShowTimeHandle after 500 ms. gameContinue calls this again after each
            // cascade, so specials go off one cascade at a time.
            TimerManager.getInstance().addTimer("endShowTimeHandlexx",
                    endShowTimeHandle, 1, 500);
        }

    }

    private ITimerTaskHandle endShowTimeHandle = new ITimerTaskHandle() {
        @Override
        public void onTimerHandle(TaskData taskData) {
            // Fires one remaining special cell as if it were tapped; its cascade ends in
            // gameContinue, which re-arms this timer. When none is left, the fight ends and the
            // phase flag is cleared.
            RoleGrid grid = RoleGridManager.getInstance()
                    .getSpecialGrid();
            if (grid != null) {
                checkDie(grid.getRow(), grid.getCol());
            } else {
                FightManager.getInstance().end();
                _mIsEndShowTime = false;
            }
        }
    };

    /**
     * 2.5秒不消除，连击砖块清零
     */
    void addDoubleHit20Time() {
        TimerManager.getInstance().addTimer("addDoubleHit20Timefff",
                onDoubleHit20, 1, DoubleHitFalseTime);
    }

    /**
     * 消除后，移除2.5秒清头砖块计时器
     */
    void removeDoubleHit20() {
        TimerManager.getInstance().removeTime("addDoubleHit20Timefff");
    }

    private ITimerTaskHandle onDoubleHit20 = new ITimerTaskHandle() {

        @Override
        public void onTimerHandle(TaskData taskData) {
            FightManager.subDoubleHit();
        }
    };

    void removeGridRemind() {
        TimerManager.getInstance().removeTime("onSameGridRemind");
    }

    void addSameRemind() {
        TimerManager.getInstance().addTimer("onSameGridRemind",
                onSameGridRemind, 1, RemindTime);
    }

    private ITimerTaskHandle onSameGridRemind = new ITimerTaskHandle() {

        @Override
        public void onTimerHandle(TaskData taskData) {
            // The flag is set first so the rescan plays the hint effect on the group it finds.
            _mIsRemind = true;
            checkSameRemind();
        }
    };

    /**
     * 添加砖块消除为灰色
     */
    private void addGrayEff() {
        // Reached only when fewer than Vanish_Limit cells were collected. They are greyed, and
        // after RoleGrayTime ms removeAllGray runs.
        for (RoleGrid grid : _mSameList) {
            grid.playGragEff();
        }
        TimerManager.getInstance().addTimer("onRSameGridGray", onRSameGridGray,
                1, RoleGrayTime);
    }

    private ITimerTaskHandle onRSameGridGray = new ITimerTaskHandle() {

        @Override
        public void onTimerHandle(TaskData taskData) {
            RoleGridManager.getInstance().removeAllGray();
        }
    };

    /**
     * 砖块死亡
     */
    private void onGridDie() {
        // The score is based on the number of collected cells; the cells themselves die 50 ms
        // later in onGridDieDelay.
        FightManager.getInstance().addScore(_mSameList.size());
        TimerManager.getInstance().addTimer("girdDieDelay", onGridDieDelay, 1,
                50);
        MusicManager.mIsPlaySound = false;
    }

    /**
     * 砖块死亡延迟
     */
    private ITimerTaskHandle onGridDieDelay = new ITimerTaskHandle() {

        @Override
        public void onTimerHandle(TaskData taskData) {
            TimerManager.getInstance().removeTime("girdDieDelay");
            // Walks the list backwards. The list is then cleared so the next collector starts
            // empty, and the drop check follows dieToDropTime ms later.
            for (int i = _mSameList.size() - 1; i >= 0; i--) {
                _mSameList.get(i).died();
            }
            _mSameList.clear();
            TimerManager.getInstance().addTimer("onGridCheckDrop",
                    onGridCheckDrop, 1, dieToDropTime);
        }
    };

    /**
     * 检测砖块掉落
     */
    private ITimerTaskHandle onGridCheckDrop = new ITimerTaskHandle() {

        @Override
        public void onTimerHandle(TaskData taskData) {
            TimerManager.getInstance().removeTime("onGridCheckDrop");
            checkDrop();
        }
    };

    /**
     * 特殊在无消级砖块时，有用
     */
    void useSameRemind() {
        _mIsRemind = true;
        checkSameRemind();
    }

    /**
     * 检测砖块可消范围
     */
    private void checkSameRemind() {
        // Scans the 7x7 board and stops at the first group of 3 or more. If no group exists and
        // there is no special item, 5 cells are recoloured and the scan repeats 100 ms later until
        // a move exists; a special item is a move too, so the game goes on.
        for (int i = 0; i < GameFight.G_Row; i++) {
            for (int ii = 0; ii < GameFight.G_Col; ii++) {
                checkSameGrid(_mSameList2, i, ii);
                if (_mSameList2.size() >= Vanish_Limit) {
                    // The hint effect plays only after the 3 s idle timer or useSameRemind; the
                    // post-drop rescan does not play it.
                    if (_mIsRemind) {
                        playSameEff();
                    }
                    gameContinue();
                    _mIsRemind = false;
                    return;
                }

            }
        }
        if (RoleGridManager.getInstance()
                .getSpecialGrid() == null) {
            randomColor();
            TimerManager.getInstance().addTimer("onCheckChangeHandle",
                    onCheckChangeHandle, 1, 100);
        } else {
            gameContinue();
        }
    }

    private ITimerTaskHandle onCheckChangeHandle = new ITimerTaskHandle() {

        @Override
        public void onTimerHandle(TaskData taskData) {
            checkSameRemind();
        }
    };

    /**
     * 提示可消的砖块
     */
    private void playSameEff() {
        for (RoleGrid grid : _mSameList2) {
            grid.palyRemind();
        }
    }

    /**
     * 随机重置基本元素
     */
    private void randomColor() {
        // Five random cells in rows and columns 0 to 6 get a random basic id from 1 to 5. The same
        // cell can be picked twice, so fewer than five may change.
        for (int i = 0; i < 5; i++) {
            RoleGridManager.getInstance()
                    .restRoleGrid(MathUtils.random(0, 6),
                            MathUtils.random(0, 6), MathUtils.random(1, 5));
        }
    }

    /**
     * 游戏继续
     */
    private void gameContinue() {
        // Has an effect only in the end-of-time phase, where it re-arms the timer that fires the
        // next special cell.
        endShowTime();
    }

    /**
     * 掉落检测
     */
    private void checkDrop() {
        // Rows are scanned from 0 upward, and each empty or dead cell pulls a grid down from a
        // higher row in its column.
        for (int i = 0; i < GameFight.G_Row; i++) {
            for (int ii = 0; ii < GameFight.G_Col; ii++) {
                RoleGrid grid = getRoleGrid(i, ii);
                if (grid == null || grid.isDied()) {
                    gridDrop(i, ii);
                }
            }
        }
        // New cells then fill what is still empty, and the board is rescanned 100 ms later for a
        // playable group.
        outGridDrop();
        TimerManager.getInstance().addTimer("onCheckChangeHandle",
                onCheckChangeHandle, 1, 100);

    }

    /**
     * 外部元素掉落到游戏内界面的判断，并设置相应的位置
     */
    private void outGridDrop() {
        for (int i = 0; i < GameFight.G_Row; i++) {
            for (int ii = 0; ii < GameFight.G_Col; ii++) {
                RoleGrid grid = getRoleGrid(i, ii);
                if (grid == null || grid.isDied()) {
                    // A new cell with id 0 is made eight rows above its target and moved down; for
                    // example, a gap at row 5, column 2 gets a cell created at row 13.
                    RoleGrid cGrid = FightWnd.getInstance()
                            .creatGrid(8 + i, ii, 0);
                    cGrid.moveTo(i, ii);
                }
            }
        }
    }

    /**
     * 将该位置以上该列第一个元素移动到该位置
     *
     * @param row
     * @param col
     */
    private void gridDrop(int row, int col) {
        // Moves the first grid found in this column, from the gap row upward, into the gap;
        // nothing moves if none is found.
        for (int i = row; i < 11 * 7; i++) {
            RoleGrid grid = getRoleGrid(i, col);
            if (grid != null) {
                grid.moveTo(row, col);
                break;
            }
        }
    }

    /**
     * 道具掉落时获取的元素位置
     *
     * @return
     */
    public int[] getItemDropPos() {
        // Outside a running game, the last stored position is returned unchanged.
        if (!FightManager.isGameing()) {
            return _mTempPos;
        }
        initItemDropData();
        RoleGrid grid = tempItemPos();
        // A fully random cell is used when tempItemPos finds no suitable one.
        int row = MathUtils.random(0, 6);
        int col = MathUtils.random(0, 6);
        if (grid != null) {
            row = grid.getRow();
            col = grid.getCol();
        }
        // The same array is returned on every call, so its values change on the next call.
        _mTempPos[0] = row;
        _mTempPos[1] = col;
        return _mTempPos;
    }

    /**
     * 临时位置 由于数字线段会改变，所以这里用于过度
     */
    private int[] _mTempPos = new int[2];
    /**
     * 检测相连的相同相表 为消除特殊相连元素准备的
     */
    private ArrayList<RoleGrid> _mSameList = new ArrayList<RoleGrid>();
    /**
     * 检测可消提示用的相连相同相表
     */
    private ArrayList<RoleGrid> _mSameList2 = new ArrayList<RoleGrid>();
    /**
     * 掉落相关线段 记录 当道具掉落时用于数字线段移除数字用的 道具触发时的消除，是要重新计算的
     */
    private ArrayList<RoleGrid> _mArrItem;
    /**
     * 掉落记录数字相表 （无实际意义)用于找空方格
     */
    private ArrayList<String> _mArrNums;

    /**
     * 随机查找道具掉落的元素位置
     *
     * @return
     */
    private RoleGrid tempItemPos() {
        // A cell is rejected if it is empty, has an id above 5, or belongs to a group of at least
        // Vanish_Limit. Every cell of that group is struck from _mArrNums and the pick repeats, so
        // each failed try removes at least one key. The search returns null once the keys run out.
        RoleGrid grid;
        try {
            // The pick is one of the cells left, key "_n", taken out so it is not picked again;
            // cell 23 gives row 3, col 2.
            int index = Integer.parseInt(_mArrNums.remove(MathUtils.random(0, _mArrNums.size() - 1)).substring(1));
            int row = index / GameFight.G_Col;
            int col = index % GameFight.G_Col;
            checkSameGrid(_mArrItem, row, col);
            grid = getRoleGrid(row, col);
            if (_mArrItem.size() >= Vanish_Limit || grid == null
                    || grid.getId() > 5) {
                if (_mArrNums.size() > 0) {
                    for (int i = _mArrItem.size() - 1; i >= 0; i--) {
                        grid = _mArrItem.get(i);
                        if (grid != null) {
                            index = (grid.getRow() * GameFight.G_Col + grid.getCol());
                            if (_mArrNums.contains("_" + index)) {
                                _mArrNums.remove("_" + index);
                            }
                        }
                    }
                    return _mArrNums.size() > 0 ? tempItemPos() : null;
                }
                return null;
            }
        }
        catch (Error e){
            return null;
        }

        return grid;
    }

    /**
     * 初始化 道具掉落的数字线段图相表
     */
    private void initItemDropData() {
        // The lists are made on first use. The number keys are refilled on every call, so each
        // drop search starts with all cells.
        if (_mArrItem == null) {
            _mArrItem = new ArrayList<RoleGrid>();
        }
        if (_mArrNums == null) {
            _mArrNums = new ArrayList<String>();
        }
        _mArrNums.clear();
        // One key per cell, from "_0" upward, where the number is row * G_Col + col.
        for (int i = 0; i < GameFight.G_Row * GameFight.G_Col; i++) {
            _mArrNums.add("_" + i);
        }
    }

    /**
     * 检测相连的相同RoleGrid 为特殊元素处理 准备的
     *
     * @param sameList
     * @param row
     * @param col
     */
    private void checkSameGrid(ArrayList<RoleGrid> sameList, int row,
                               int col) {
        // The list is seeded with the start cell even when that cell is null, so an empty cell
        // gives a list of size 1.
        sameList.clear();
        RoleGrid grid = getRoleGrid(row, col);
        sameList.add(grid);
        addSameGrid(grid, sameList);
    }

    /**
     * Depth-first over the four neighbours; booSameIn skips any neighbour that is null or has
     * another id.
     */
    private void addSameGrid(RoleGrid obj, ArrayList<RoleGrid> list) {
        if (obj != null) {
            int row = obj.getRow();
            int col = obj.getCol();
            booSameIn(obj, getRoleGrid(row + 1, col), list);
            booSameIn(obj, getRoleGrid(row - 1, col), list);
            booSameIn(obj, getRoleGrid(row, col - 1), list);
            booSameIn(obj, getRoleGrid(row, col + 1), list);
        }
    }

    private void booSameIn(RoleGrid obj, RoleGrid grid,
                           ArrayList<RoleGrid> list) {
        if (obj != null && grid != null) {
            // The contains check keeps each grid in the list only once and stops the recursion
            // from looping between neighbours.
            if (obj.getId() == grid.getId() && !list.contains(grid)) {
                list.add(grid);
                addSameGrid(grid, list);
            }
        }

    }

    private RoleGrid getRoleGrid(int row, int col) {
        return RoleGridManager.getInstance().getRoleGridByRaC(
                row, col);
    }


}
