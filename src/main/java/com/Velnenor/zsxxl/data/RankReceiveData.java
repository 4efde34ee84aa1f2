/*
 * One rank reward row: a reward code and a prop-id-to-count map.
 */
package com.velnenor.zsxxl.data;

import java.util.Map;

public class RankReceiveData {
	/**排行榜奖励ID*/
	public int code;
	/**奖励的道具ID与数量*/
	public Map<Integer, Integer> propList;

}
