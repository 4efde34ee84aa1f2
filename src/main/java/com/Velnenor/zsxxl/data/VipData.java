/*
 * One VIP row: its row index as id, its rewards and a prop id.
 */
package com.velnenor.zsxxl.data;

public class VipData {
	public int id;
	public int tgReward;
	public int tgExpReward;
	public int tgJinBiReward;
	public int propId;
}
