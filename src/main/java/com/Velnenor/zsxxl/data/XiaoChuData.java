/*
 * Maps one clear count to the score it earns.
 */
package com.velnenor.zsxxl.data;

public class XiaoChuData {
	/** 次数 */
	public int num;
	/** 得分 */
	public int fen;

}
