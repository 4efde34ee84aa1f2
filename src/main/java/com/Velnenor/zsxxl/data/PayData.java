/*
 * One payment product: id, price, name and a map of prop id to count.
 */
package com.velnenor.zsxxl.data;

import java.util.Map;

public class PayData {
	/**支付ID*/
	public int payId;
	/**商品道具列表[道具ID1#道具数量1;道具ID2#道具数量2]*/
	public Map<Integer, Integer> propList;
	/**支付价格*/
	public int payPrice;
	/**商品名称*/
	public String payName;
}
