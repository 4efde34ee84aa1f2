/*
 * One shop row: product id, price, amount and use type, as read from JSON.
 */
package com.velnenor.zsxxl.data;

public class MallData {
	public int mProId;
	public int mProPrice;
	public int mProNum;
	public int mUseType;
}
