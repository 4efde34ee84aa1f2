/*
 * Keeps the player's state in public static fields that any screen reads and changes, and the five
 * item counts in the lazily created singleton. getPreferencesData fills every field from the
 * libGDX preferences, with a default for each missing key. It then derives the maximum level,
 * updates the login streak, and lets GuanDataMgr and ExchangeWnd read their own keys from the same
 * Preferences object. savePreferencesData writes the same keys back, lets those two managers add
 * theirs, and flushes once. Loading needs Gdx.app and the rank table, so it can only run once the
 * application and its data are up.
 */
package com.velnenor.zsxxl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.velnenor.zsxxl.data.GuanDataMgr;
import com.velnenor.zsxxl.data.RankDataMgr;
import com.velnenor.zsxxl.role.RoleType;
import com.velnenor.zsxxl.ui.exchange.ExchangeWnd;

import java.time.LocalDate;

/**
 * The player's values, and their saving in the preferences "zsxxl".
 */
public class GameValue {
	private static GameValue _mInstance;

	/**
	 * Created on the first call, with no locking.
	 */
	public static GameValue getInstance() {
		if (_mInstance == null)
			_mInstance = new GameValue();
		return _mInstance;
	}

	// 体力 金币 钻石
	public static int TILI = 5;
	public static int JINBI = 0;
	public static int ZUANSHI = 0;
	public static int playerLV = 1;
	public static int playerMaxLV = 1;
	public static float mCurrLvExp = 0;
	public static int mVipLv = 0;
	public static int mBuyFlame = 0;
	public static int mBuyBomb = 0;
	public static int mBuyRainbow = 0;
	public static int isBuyHaoli = 0;
	public static int isBuyNewPack = 0;
	public static int mIsHongBao = 0;
	public static int hongbaoCount = 0;
	public static int mFirstRevive = 0;
	public static int mIsPop = 0;
	/** Whether today's login reward was shown. */
	public static boolean isShow = false;
	/** Consecutive days of play, from 1; and the day (epoch day) it was counted on. */
	public static int loginDay = 0;
	public static long loginDate = 0;
	public static boolean isShowBb = false;
	public static boolean IsShowAbout = false;
	public static boolean isExit = false;
	public static boolean mIsFirstGame = true;
	public static boolean mIsUseItem = true;
	// 体力恢复时间 秒
	public static int mRecoverTime = 480;
	/**
	 * When nothing is saved, this starts at mRecoverTime.
	 */
	public static int mTiliRecoverTime = 480;
	public static int rankOrder = 0;
	public static int rankFen = 0;
	public static long lastWeekTime = 0;
	public static int receive = 0;
	public static String duihuan = "";
	/** The device id and city that the rank server knows the player by: settings on the desktop. */
	public static String EMEI = System.getProperty("zsxxl.emei", "100000000001");
	/**
	 * An empty city matches no province, so IPMrg reports it as "0".
	 */
	public static String city = System.getProperty("zsxxl.city", "");

	/**
	 * Each id's position indexes _mItemNum, and its saved key is "item" plus the id.
	 */
	private static final int[] ItemIds = { RoleType.Type_xiao5se, RoleType.Type_xRound, RoleType.Type_xiaoRoC,
			RoleType.Type_xiao10zi, RoleType.Type_loudou };
	private final int[] _mItemNum = new int[ItemIds.length];

	private Preferences _mSaver;

	private GameValue() {
	}

	/**
	 * Opened on first use, because Gdx.app must exist before preferences can be read.
	 */
	private Preferences getSaver() {
		if (_mSaver == null)
			_mSaver = Gdx.app.getPreferences("zsxxl");
		return _mSaver;
	}

	/** Loads the saved values; the tables must be loaded first. */
	public void getPreferencesData() {
		Preferences p = getSaver();
		// A first run finds no keys, so it starts with 5 stamina, level 1 and no gold or diamonds.
		TILI = p.getInteger("TILI", 5);
		JINBI = p.getInteger("JINBI", 0);
		ZUANSHI = p.getInteger("ZUANSHI", 0);
		playerLV = p.getInteger("playerLV", 1);
		mCurrLvExp = p.getFloat("mCurrLvExp", 0);
		mVipLv = p.getInteger("mVipLv", 0);
		mBuyFlame = p.getInteger("mBuyFlame", 0);
		mBuyBomb = p.getInteger("mBuyBomb", 0);
		mBuyRainbow = p.getInteger("mBuyRainbow", 0);
		isBuyHaoli = p.getInteger("isBuyHaoli", 0);
		isBuyNewPack = p.getInteger("isBuyNewPack", 0);
		hongbaoCount = p.getInteger("hongbaoCount", 0);
		mFirstRevive = p.getInteger("mFirstRevive", 0);
		mIsPop = p.getInteger("mIsPop", 0);
		isShow = p.getBoolean("isShow", false);
		loginDay = p.getInteger("loginDay", 0);
		loginDate = p.getLong("loginDate", 0);
		mIsFirstGame = p.getBoolean("mIsFirstGame", true);
		mTiliRecoverTime = p.getInteger("mTiliRecoverTime", mRecoverTime);
		rankOrder = p.getInteger("rankOrder", 0);
		rankFen = p.getInteger("rankFen", 0);
		lastWeekTime = p.getLong("lastWeekTime", 0);
		receive = p.getInteger("receive", 0);
		duihuan = p.getString("duihuan", "");
		for (int i = 0; i < ItemIds.length; i++)
			_mItemNum[i] = p.getInteger("item" + ItemIds[i], 0);
		// The maximum level is not saved; it is recomputed from the rank table on every load,
		// which is why that table must be loaded first.
		playerMaxLV = RankDataMgr.getInstance().getMaxLv();
		// This runs after loginDate is read, so the comparison is against the saved day.
		countLoginDay(LocalDate.now().toEpochDay());
		// The two managers read their keys from the same Preferences object that was just used.
		GuanDataMgr.getInstance().getData(p);
		ExchangeWnd.getInstance().getData(p);
	}

	/** A new day shows the login reward again; days in a row count up, a gap starts again at 1. */
	private void countLoginDay(long today) {
		// Example: saved day 100 with streak 3; on day 101 the streak becomes 4, and on day 103 it
		// becomes 1. On a first run loginDate is 0, so the streak becomes 1. A second load on the
		// same day changes nothing.
		if (loginDate == today)
			return;
		loginDay = loginDate == today - 1 ? loginDay + 1 : 1;
		loginDate = today;
		isShow = false;
	}

	/**
	 * Writes the same keys that getPreferencesData reads, except playerMaxLV, which is derived.
	 */
	public void savePreferencesData() {
		Preferences p = getSaver();
		p.putInteger("TILI", TILI);
		p.putInteger("JINBI", JINBI);
		p.putInteger("ZUANSHI", ZUANSHI);
		p.putInteger("playerLV", playerLV);
		p.putFloat("mCurrLvExp", mCurrLvExp);
		p.putInteger("mVipLv", mVipLv);
		p.putInteger("mBuyFlame", mBuyFlame);
		p.putInteger("mBuyBomb", mBuyBomb);
		p.putInteger("mBuyRainbow", mBuyRainbow);
		p.putInteger("isBuyHaoli", isBuyHaoli);
		p.putInteger("isBuyNewPack", isBuyNewPack);
		p.putInteger("hongbaoCount", hongbaoCount);
		p.putInteger("mFirstRevive", mFirstRevive);
		p.putInteger("mIsPop", mIsPop);
		p.putBoolean("isShow", isShow);
		p.putInteger("loginDay", loginDay);
		p.putLong("loginDate", loginDate);
		p.putBoolean("mIsFirstGame", mIsFirstGame);
		p.putInteger("mTiliRecoverTime", mTiliRecoverTime);
		p.putInteger("rankOrder", rankOrder);
		p.putInteger("rankFen", rankFen);
		p.putLong("lastWeekTime", lastWeekTime);
		p.putInteger("receive", receive);
		p.putString("duihuan", duihuan);
		for (int i = 0; i < ItemIds.length; i++)
			p.putInteger("item" + ItemIds[i], _mItemNum[i]);
		GuanDataMgr.getInstance().saveData(p);
		ExchangeWnd.getInstance().saveData(p);
		// The put calls only buffer values; the single flush here writes all of them, the
		// managers' keys included.
		p.flush();
	}

	/** Adds num (negative for a cost) of stamina, gold, diamonds or an item. */
	public void freshProp(int goodsId, int num) {
		// Any id other than stamina, gold or diamonds goes to the item counts, which ignore ids
		// not in ItemIds.
		if (goodsId == RoleType.tili)
			TILI += num;
		else if (goodsId == RoleType.jinbi)
			JINBI += num;
		else if (goodsId == RoleType.zuanshi)
			ZUANSHI += num;
		else
			addItemNumById(goodsId, num);
	}

	private int itemIndex(int itemId) {
		for (int i = 0; i < ItemIds.length; i++) {
			if (ItemIds[i] == itemId)
				return i;
		}
		// -1 means the id is not a stored item.
		return -1;
	}

	public int getItemNumById(int itemId) {
		int i = itemIndex(itemId);
		// An unknown id reads as 0.
		return i < 0 ? 0 : _mItemNum[i];
	}

	public void addItemNumById(int itemId, int n) {
		int i = itemIndex(itemId);
		if (i >= 0)
			_mItemNum[i] = Math.max(0, _mItemNum[i] + n);
	}

	public void subItemNumById(int itemId, int n) {
		// Taking more than is held leaves 0, as addItemNumById clamps.
		addItemNumById(itemId, -n);
	}
}
