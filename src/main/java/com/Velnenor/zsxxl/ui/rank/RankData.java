/*
 * Plain holder for one ranking entry that RankUI.showData displays.
 */
package com.velnenor.zsxxl.ui.rank;

public class RankData {
	public String IMEI;
	public int order;
	public String playName;  
	public int fen;
}
