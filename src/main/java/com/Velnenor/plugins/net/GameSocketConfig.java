package com.Velnenor.plugins.net;

/**
 * Read again for each message, so change it only while no message is half read.
 */
public class GameSocketConfig {
	/** Bytes of the length header in front of each message: 2 (unsigned short) or 4 (int). */
	public static int GameSocketHeadBytes = 2;
}
