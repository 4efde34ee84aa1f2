/*
 * Inclusive serial bounds for one gift id, compared in GiftCode.Receive.
 */
package com.velnenor.zsxxl.ui.exchange;

class giftInterval {
	final int start, end;
	giftInterval(int start, int end)
	{
		this.start = start;this.end = end;
	}
}
