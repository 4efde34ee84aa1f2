package com.phone.rank;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the game's rank server, on this machine only (loopback). It keeps in memory the best
 * score each player sends in each week (weeks start on Monday) and answers the lists of this week
 * and last week from them, with the asker's places and, for last week's top 20, a redeem code.
 * Messages: a 2-byte length, an int code (1 get the lists, 2 send a score), a UTF-8 JSON body.
 * Run: mvn -q exec:java@rank-server (port: -Dzsxxl.rank.port, 9527 by default).
 */
public class RankServer {
	private static final int MaxRows = 50;

	private static class Row {
		String emei;
		String name;
		int fen;
	}

	/** Week (its Monday) -> player -> best row. */
	private final Map<LocalDate, Map<String, Row>> _mWeeks = new HashMap<LocalDate, Map<String, Row>>();
	private final Map<String, String> _mCodes = new HashMap<String, String>();
	private final SecureRandom _mRandom = new SecureRandom();
	private ServerSocket _mServer;

	public static void main(String[] args) throws IOException {
		RankServer server = new RankServer();
		server.start(Integer.getInteger("zsxxl.rank.port", 9527));
		System.out.println("rank server on 127.0.0.1:" + server.getPort());
	}

	/** Listens on the loopback port (0: any free one) on a thread of its own. */
	public void start(int port) throws IOException {
		_mServer = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!_mServer.isClosed()) {
				try {
					Socket s = _mServer.accept();
					new Thread(() -> serve(s)).start();
				} catch (IOException e) {
					return;
				}
			}
		}, "RankServer");
		t.start();
	}

	public int getPort() {
		return _mServer.getLocalPort();
	}

	public void stop() throws IOException {
		_mServer.close();
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				int len = in.readUnsignedShort();
				int code = in.readInt();
				byte[] body = new byte[len - 4];
				in.readFully(body);
				String json = new String(body, StandardCharsets.UTF_8);
				String emei = field(json, "emei");
				if (code == 2)
					record(emei, field(json, "name"), Integer.parseInt(field(json, "fen")));
				byte[] reply = lists(emei).getBytes(StandardCharsets.UTF_8);
				out.writeShort(4 + reply.length);
				out.writeInt(1);
				out.write(reply);
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	private static LocalDate week(int back) {
		return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(back);
	}

	private synchronized void record(String emei, String name, int fen) {
		Map<String, Row> rows = _mWeeks.computeIfAbsent(week(0), k -> new HashMap<String, Row>());
		Row row = rows.get(emei);
		if (row == null) {
			row = new Row();
			row.emei = emei;
			rows.put(emei, row);
		}
		row.name = name;
		row.fen = Math.max(row.fen, fen);
	}

	private List<Row> sorted(int back) {
		List<Row> list = new ArrayList<Row>(_mWeeks.getOrDefault(week(back), new HashMap<String, Row>()).values());
		list.sort((a, b) -> b.fen - a.fen);
		return list;
	}

	private static int placeOf(List<Row> list, String emei) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).emei.equals(emei))
				return i + 1;
		}
		return 0;
	}

	private static String toJson(List<Row> list) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size() && i < MaxRows; i++) {
			Row r = list.get(i);
			sb.append(i > 0 ? "," : "").append("{\"imei\":\"").append(r.emei).append("\",\"order\":").append(i + 1)
					.append(",\"name\":\"").append(r.name).append("\",\"fen\":").append(r.fen).append('}');
		}
		return sb.append(']').toString();
	}

	private synchronized String lists(String emei) {
		List<Row> now = sorted(0);
		List<Row> last = sorted(1);
		int selfLast = placeOf(last, emei);
		String code = "";
		if (selfLast > 0 && selfLast <= 20)
			code = _mCodes.computeIfAbsent(week(1) + emei, k -> Long.toString(_mRandom.nextLong() & Long.MAX_VALUE, 36));
		return "{\"now\":" + toJson(now) + ",\"last\":" + toJson(last) + ",\"self\":" + placeOf(now, emei)
				+ ",\"selfLast\":" + selfLast + ",\"duihuan\":\"" + code + "\"}";
	}
}
