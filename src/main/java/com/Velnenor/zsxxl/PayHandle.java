/*
 * Talks to the rank server through the SocketNIO singleton, which it sets up and starts on the
 * first request. Each request body is built as JSON and queued by code, so only the newest body of
 * each code is kept. The queue is sent at once if the socket checks as connected; otherwise the
 * socket reconnects, and the queue is sent when a Connect state frame arrives in handleTask.
 * Replies fill RankWnd's two lists, the player's two places and GameValue.duihuan, and then
 * RankWnd.changeBnt refreshes the window.
 */
package com.velnenor.zsxxl;

import com.Velnenor.plugins.net.GameSocketState;
import com.Velnenor.plugins.net.IGameSocketHandle;
import com.Velnenor.plugins.net.SocketNIO;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.velnenor.zsxxl.ui.rank.RankData;
import com.velnenor.zsxxl.ui.rank.RankWnd;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rank client. Each message is a 2-byte length, an int code and a UTF-8 JSON body. Both
 * requests are answered with the lists: {"now":[{"imei","order","name","fen"}...],"last":[...],
 * "self":order,"selfLast":order,"duihuan":"code"}. The server is set by the system properties
 * zsxxl.rank.host and zsxxl.rank.port (this machine, 9527, by default).
 */
public class PayHandle implements IGameSocketHandle {
	public static final int CodeGetRank = 1;
	public static final int CodeSendRank = 2;

	private static PayHandle _mInstance;

	public static PayHandle getInstance() {
		if (_mInstance == null)
			_mInstance = new PayHandle();
		return _mInstance;
	}

	/**
	 * Ensures init and start happen only once, on the first request.
	 */
	private boolean _mIsInit = false;
	/** Requests waiting for the connection, the latest of each code. */
	private final Map<Integer, String> _mPending = new LinkedHashMap<Integer, String>();

	private PayHandle() {
	}

	public void getRank() {
		JsonValue body = new JsonValue(JsonValue.ValueType.object);
		body.addChild("emei", new JsonValue(GameValue.EMEI));
		send(CodeGetRank, body);
	}

	/** Sends a new best score of the rank stage. */
	public void sendRank(int score) {
		JsonValue body = new JsonValue(JsonValue.ValueType.object);
		body.addChild("emei", new JsonValue(GameValue.EMEI));
		body.addChild("name", new JsonValue(IPMrg.getInstance().getIPName(GameValue.city)));
		body.addChild("fen", new JsonValue(score));
		send(CodeSendRank, body);
	}

	private void send(int code, JsonValue body) {
		SocketNIO sock = SocketNIO.getInstance();
		if (!_mIsInit) {
			_mIsInit = true;
			sock.init(System.getProperty("zsxxl.rank.host", "127.0.0.1"), Integer.getInteger("zsxxl.rank.port", 9527), this);
			sock.start();
		}
		// A second request with the same code replaces the waiting body, so two getRank calls
		// before connecting send one request. The LinkedHashMap keeps codes in the order they were
		// first queued.
		_mPending.put(code, body.toJson(JsonWriter.OutputType.json));
		if (sock.check())
			sendPending();
		else
			sock.reconnect();
	}

	private void sendPending() {
		for (Map.Entry<Integer, String> e : _mPending.entrySet()) {
			byte[] json = e.getValue().getBytes(StandardCharsets.UTF_8);
			ByteBuffer buf = ByteBuffer.allocate(2 + 4 + json.length);
			// The length counts the code and body but not its own 2 bytes: a 10-byte body gives
			// 14, in a 16-byte buffer.
			buf.putShort((short) (4 + json.length)).putInt(e.getKey()).put(json);
			SocketNIO.getInstance().writeBuffer(buf);
		}
		_mPending.clear();
	}

	@Override
	public void handleTask(ByteBuffer buf) {
		// Masking reads the length as unsigned, so values from 32768 to 65535 stay positive.
		int len = buf.getShort() & 0xFFFF;
		// A zero length marks a socket state frame rather than a server message; only the Connect
		// state sends the queue.
		if (len == 0) {
			if (buf.getInt() == GameSocketState.Connect)
				sendPending();
			return;
		}
		// The code is skipped, since both requests are answered with the same list reply.
		buf.getInt();
		// The length includes the 4-byte code, so the body is len - 4 bytes.
		byte[] json = new byte[len - 4];
		buf.get(json);
		JsonValue reply = new JsonReader().parse(new String(json, StandardCharsets.UTF_8));
		RankWnd wnd = RankWnd.getInstance();
		fillList(wnd.rankList, reply.get("now"));
		fillList(wnd.rankLastList, reply.get("last"));
		wnd.oneselfRank = reply.getInt("self", 0);
		wnd.oneselfRankLast = reply.getInt("selfLast", 0);
		GameValue.duihuan = reply.getString("duihuan", "");
		wnd.changeBnt();
	}

	/**
	 * Keys are row positions from 0. The map is cleared first, so a missing list leaves it empty.
	 */
	private static void fillList(Map<Integer, RankData> list, JsonValue rows) {
		list.clear();
		for (int i = 0; rows != null && i < rows.size; i++) {
			JsonValue row = rows.get(i);
			RankData data = new RankData();
			data.IMEI = row.getString("imei");
			data.order = row.getInt("order");
			data.playName = row.getString("name");
			data.fen = row.getInt("fen");
			list.put(i, data);
		}
	}
}
