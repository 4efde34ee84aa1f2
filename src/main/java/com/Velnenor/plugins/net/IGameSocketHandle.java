package com.Velnenor.plugins.net;

import java.nio.ByteBuffer;

public interface IGameSocketHandle {
	/**
	 * A received message, or a state message: its length header is 0 and a GameSocketState int
	 * follows.
	 */
	void handleTask(ByteBuffer buf);
}
