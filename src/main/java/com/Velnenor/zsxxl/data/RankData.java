/*
 * One rank row: rank number, raw prop string and experience value.
 */
package com.velnenor.zsxxl.data;

public class RankData {
	public int rankNum;
	public String mProArr;
	public int rankExp;
}
