/*
 * Enumerates four corner positions: LeftTop, LeftBtm, RightTop and RightBtm.
 */
package com.velnenor.zsxxl.ui.frame;

public enum FrameEnum {
	 LeftTop,
	 LeftBtm,
	 RightTop,
	 RightBtm,
	 
}
