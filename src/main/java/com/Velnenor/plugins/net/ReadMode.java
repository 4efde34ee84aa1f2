package com.Velnenor.plugins.net;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Reads length-framed messages: a GameSocketHeadBytes header with the body length, then the body.
 * It reads no further than the message at hand, so the rest stays readable for the next select.
 */
public class ReadMode {
	private ByteBuffer _mHead;
	private ByteBuffer _mMsg;

	/** Drops what was read of an unfinished message. */
	public void clean() {
		_mHead = null;
		_mMsg = null;
	}

	/**
	 * Returns the next whole message (header and body, ready to read), or null while it has not all
	 * arrived. Throws when the other side has closed.
	 */
	public ByteBuffer getNextData(SocketChannel ch) throws IOException {
		// A change to the header size between calls would misread a partly read header.
		int head = GameSocketConfig.GameSocketHeadBytes;
		if (_mMsg == null) {
			if (_mHead == null)
				_mHead = ByteBuffer.allocate(head);
			if (ch.read(_mHead) < 0)
				throw new IOException("socket closed by peer");
			if (_mHead.hasRemaining())
				return null;
			// An unsigned short, big-endian: bytes 0x01 0x02 give 258, and 0xFF 0xFF give 65535,
			// not -1.
			int len = head == 4 ? _mHead.getInt(0) : (_mHead.getShort(0) & 0xFFFF);
			((Buffer) _mHead).flip();
			// The buffer holds both header and body. A body length of 10 with a 2-byte header
			// makes 12 bytes; a length of 0 returns the header alone.
			_mMsg = ByteBuffer.allocate(head + len);
			_mMsg.put(_mHead);
			_mHead = null;
		}
		// The read is capped by the buffer, so the next message stays in the channel.
		if (_mMsg.hasRemaining() && ch.read(_mMsg) < 0)
			throw new IOException("socket closed by peer");
		if (_mMsg.hasRemaining())
			return null;
		ByteBuffer msg = _mMsg;
		_mMsg = null;
		((Buffer) msg).flip();
		return msg;
	}
}
