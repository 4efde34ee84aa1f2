/*
 * Holds one exchange row: its id and the required prop id/count pairs.
 */
package com.velnenor.zsxxl.data;

import java.util.List;

/**
 * 兑换
 * */
public class ExchangeData {
	public int exchangeId;
	/** 需要的道具列表[道具ID1;道具数量1#道具ID2;道具数量2] */
	public List<int[]> propList;
}
