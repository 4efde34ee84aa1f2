package com.Velnenor.plugins.UI;

/** Where a window places itself in its layer. */
public enum UILayFixType {
	/**
	 * Constants are compared by identity, so new placements can go anywhere in the list.
	 */
	Custom, LeftTop, RightTop, LeftBottom, RightBottom, CenterMiddle, Middle, Center
}
