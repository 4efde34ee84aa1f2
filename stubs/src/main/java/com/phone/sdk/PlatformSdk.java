package com.phone.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the phone platform's SDK: billing (pay for a product) and the platform hooks (more
 * games, pay-window clicks, guide and fight reports). There is no store on the desktop: every
 * payment answers unpaid, unless a test itself calls setPaid(true). The hooks are logged.
 */
public class PlatformSdk {
	/** The answer to a payment. */
	public interface PayCallBack {
		void onPayResult(int payId, boolean paid);
	}

	private static boolean _mPaid = false;
	private static final List<String> _mLog = new ArrayList<String>();

	/** For tests only: the answer the next payments get. */
	public static void setPaid(boolean paid) {
		_mPaid = paid;
	}

	/** Asks to pay price (in cents) for the product; the answer comes through cb. */
	public static void pay(int payId, int price, String name, PayCallBack cb) {
		log("pay " + payId + " " + price + " " + name + (_mPaid ? " paid" : " unpaid"));
		cb.onPayResult(payId, _mPaid);
	}

	/** A platform hook: more games, a pay-window click, a guide or fight report. */
	public static void log(String msg) {
		_mLog.add(msg);
		System.out.println("[PlatformSdk] " + msg);
	}

	public static List<String> getLog() {
		return _mLog;
	}
}
