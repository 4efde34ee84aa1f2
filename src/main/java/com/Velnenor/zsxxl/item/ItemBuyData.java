package com.velnenor.zsxxl.item;

/**
 * Plain data holder for one item purchase.
 */
public class ItemBuyData {

	//道具ID
	public int propId;
	//购买数量
	public int propNum;
	//购买类型
	public int buyType;
	//道具价格
	public int propPrice;
}
