/*
 * Holds one login reward row: the day number and its raw reward string.
 */
package com.velnenor.zsxxl.data;

public class LoginData {
	/** 天数 */
	public int dayNam;
	/** 奖励数据 */
	public String payData;
}
