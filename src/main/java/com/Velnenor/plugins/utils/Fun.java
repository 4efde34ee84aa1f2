/*
 * Writes log lines through libGDX while an application runs, or to the console before one exists;
 * errors are logged with their stack trace and never rethrown.
 */
package com.Velnenor.plugins.utils;

import com.badlogic.gdx.Gdx;

/**
 * Log helpers.
 */
public class Fun {
	private static final String Tag = "zsxxl";

	public static void echoMsg(String msg) {
		if (Gdx.app != null)
			Gdx.app.log(Tag, msg);
		else
			System.out.println(msg);
	}

	/** Logs the error and goes on. */
	public static void handleError(Throwable e) {
		// String.valueOf turns a null message into the text "null" instead of passing null to the
		// log call.
		if (Gdx.app != null)
			Gdx.app.error(Tag, String.valueOf(e.getMessage()), e);
		else
			e.printStackTrace();
	}
}
