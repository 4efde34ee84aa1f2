/*
 * Drives a SocketNIO client against a ServerSocket on the loopback address, with the peer's side
 * written by hand through blocking streams. Each test builds the client with start, then waitFor
 * keeps calling sock.update() until handle has recorded the expected entry in _mGot. handle reads
 * each frame as an unsigned two-byte length and a body. A length of 0 marks a state report whose
 * int follows, so connection states and text land in one list.
 */
package com.Velnenor.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Velnenor.plugins.net.GameSocketState;
import com.Velnenor.plugins.net.SocketNIO;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SocketNIOTest {
	/**
	 * Every decoded frame in order of arrival; waitFor searches it, and the first test reads its
	 * last two entries to check their order.
	 */
	private final ArrayList<String> _mGot = new ArrayList<String>();

	/** Records "state N" for state messages and the text of the others. */
	private void handle(ByteBuffer buf) {
		// The mask keeps lengths of 32768 to 65535 positive: the bytes 0x80 0x00 give 32768, not
		// the -32768 that new byte[] would reject.
		int len = buf.getShort() & 0xFFFF;
		if (len == 0) {
			_mGot.add("state " + buf.getInt());
		} else {
			byte[] body = new byte[len];
			buf.get(body);
			_mGot.add(new String(body, StandardCharsets.UTF_8));
		}
	}

	private void waitFor(SocketNIO sock, String what) throws InterruptedException {
		// Gives up after 5 seconds, so a lost frame fails with the whole list in the message
		// instead of hanging the run.
		long end = System.currentTimeMillis() + 5000;
		while (!_mGot.contains(what) && System.currentTimeMillis() < end) {
			sock.update();
			Thread.sleep(10);
		}
		assertTrue(what + " in " + _mGot, _mGot.contains(what));
	}

	/** A client of a server on this machine's port, its thread started. */
	private SocketNIO start(int port) {
		SocketNIO sock = new SocketNIO();
		sock.init("127.0.0.1", port, this::handle);
		sock.start();
		return sock;
	}

	@Test
	public void sendsAndReceivesFramedMessages() throws Exception {
		// Port 0 lets the system pick a free port, which getLocalPort reads back for the client.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SocketNIO sock = start(server.getLocalPort());
			try (Socket peer = server.accept()) {
				waitFor(sock, "state " + GameSocketState.Connect);
				byte[] text = "hello".getBytes(StandardCharsets.UTF_8);
				ByteBuffer out = ByteBuffer.allocate(2 + text.length);
				// Seven bytes: the length 5 as a short, then the text; the peer reads them back
				// with readUnsignedShort and readFully.
				out.putShort((short) text.length).put(text);
				sock.writeBuffer(out);

				DataInputStream in = new DataInputStream(peer.getInputStream());
				byte[] got = new byte[in.readUnsignedShort()];
				in.readFully(got);
				assertEquals("hello", new String(got, StandardCharsets.UTF_8));

				// two replies in one write, the second one long
				StringBuilder longText = new StringBuilder();
				// 500 × "abc" is 1500 bytes, so the second header needs both of its bytes, and
				// both frames go out in one write that the client must split.
				for (int i = 0; i < 500; i++)
					longText.append("abc");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream os = new DataOutputStream(bytes);
				os.writeShort(5);
				os.write("world".getBytes(StandardCharsets.UTF_8));
				os.writeShort(longText.length());
				os.write(longText.toString().getBytes(StandardCharsets.UTF_8));
				peer.getOutputStream().write(bytes.toByteArray());
				waitFor(sock, longText.toString());
				assertEquals("world", _mGot.get(_mGot.size() - 2));
			}
		}
	}

	@Test
	public void aRefusedConnectionIsReportedAsClosed() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Closing the server here frees the port, so nothing listens on it and the client's
			// connect is refused.
			port = free.getLocalPort();
		}
		SocketNIO sock = start(port);
		waitFor(sock, "state " + GameSocketState.close);
		assertTrue(!sock.check());
	}

	@Test
	public void aWriteThatCannotFinishDropsTheConnection() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SocketNIO sock = start(server.getLocalPort());
			try (Socket peer = server.accept()) {
				waitFor(sock, "state " + GameSocketState.Connect);
				// far more than the socket buffers take while the peer reads nothing
				ByteBuffer big = ByteBuffer.allocate(64 << 20);
				sock.writeBuffer(big.position(big.limit()));
				waitFor(sock, "state " + GameSocketState.writeError);
				peer.setSoTimeout(5000);
				long got = 0;
				try {
					for (int n; (n = peer.getInputStream().read(new byte[1 << 16])) > 0;)
						got += n;
				} catch (java.net.SocketException reset) {
					// the drop may come as a reset
				}
				// Fewer bytes than were queued means the client dropped the connection part-way
				// instead of going on writing.
				assertTrue("the half-sent message is not followed by more", got < 64 << 20);
			}
		}
	}
}
