package com.Velnenor.plugins.net;

/** The states SocketNIO reports through its handler. */
public class GameSocketState {
	/**
	 * Sent as an int after a zero length header, so the values must stay distinct.
	 */
	public static final int Connect = 1;
	public static final int close = 2;
	public static final int error = 3;
	public static final int writeError = 4;
}
