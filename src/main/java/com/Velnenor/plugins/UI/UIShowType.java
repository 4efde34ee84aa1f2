package com.Velnenor.plugins.UI;

/** How a window appears. */
public enum UIShowType {
	NONE, DROP, SCALE, ALPHA, SHAKE
}
