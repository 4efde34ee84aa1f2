package com.velnenor.zsxxl.data;

/**
 * One level row; filled by GuanDataMgr.initData.
 */
public class GuanData {
	/** 关卡ID */
	public int guanId;
	/** 解锁道具类型 */
	public int unLockType;
	/** 解锁道具数量 */
	public int unLockNum;
	/** 奖励道具ID */
	public int rewardPropId;
	/** 地图资源ID */
	public int arrayId;
	/** 特殊加成 */
	public int guanPlus;
	/**
	 * Divisor for the coin reward in GuanDataMgr.getJinBiAdd.
	 */
	public int jinBiNum;
	/**
	 * Divisor for the experience reward in GuanDataMgr.getExpAdd.
	 */
	public int experienNum;

}
