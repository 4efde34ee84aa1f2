package com.velnenor.zsxxl.ui.rank;

/** Gets each number of a ScoreRun count. */
public interface ScoreRunInterface {
	/**
	 * num is the number the count shows at that step.
	 */
	void freshNum(int num);
}
