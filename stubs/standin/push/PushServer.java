/*
 * Stand-in for the app's TCP push server, for runs and tests on this machine. It speaks the frames
 * of the app's own codec (server/packet/split/Splitter and HeaderCodec, server/codec/FrameDecoder,
 * numbers little-endian as util/ByteUtil writes them):
 *   0xAA, frame length (int), version 1, time (7 bytes: year/100, year%100, month, day, hour,
 *   minute, second), split flag (0 whole, 1 part), then the body; a part carries a message id
 *   (long), the part count (int) and the part index (int) before its slice of the body.
 * A body starts with its function code (short). From the app it takes the login (1000, the
 * user's server id), answered with the clock and the address it sees (1001), the heartbeat (1010),
 * the ping (1006, answered with 1007) and the logout (1020), and records them for tests. It pushes
 * packets to a user's sessions with the field layouts that the app's parsers read (LAYOUTS below);
 * a packet for a user who is not connected waits for that user's next login. It listens on
 * 127.0.0.1, on the port given to start (the property standin.push.port, 8781 by default).
 */
package standin.push;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushServer {

	/** Longest frame the app's FrameDecoder takes; longer bodies go out in parts. */
	private static final int MAX_FRAME = 1024;
	private static final int HEADER = 14;
	private static final int PART_HEADER = 16;

	/**
	 * Body layouts by function code, as the app's parsers read them (server/protocol/dispatch/
	 * RequestDispatcher). Each entry is kind:name, or kind:name:field when it is written only if
	 * that field is given; kinds: s string with a short length, S string with an int length, i int,
	 * h short, b byte, l long (the current time when absent), d double, s* the remaining values of
	 * a list, each a string with a short length, ? a byte 1 when the field is given, else 0.
	 */
	static final Map<Integer, String[]> LAYOUTS = new HashMap<Integer, String[]>();

	static {
		String text = "S:text", voice = "i:phonDuration S:phon", photo = "S:photo",
				video = "i:videoDuration S:video", file = "S:file i:fileSize";
		String[] media = { text, voice, photo, video, file };
		for (int i = 0; i < 5; i++) {
			layout(1100 + i, "s:recordId s:sendUserId s:sendUserName", media[i], "l:dt");
			layout(1120 + i, "s:msgId s:sendUserId s:sendUserName s:groupId", media[i], "l:dt");
			layout(1130 + i, "s:msgId s:sendUserId s:sendUserName s:receiveUserId", media[i], "l:dt");
			layout(1230 + i, "s:messageId s:sendUserId s:sendUserName s:orderId",
					media[i].replace("phonDuration", "voiceDuration").replace("S:phon", "S:voice"), "l:dt");
			layout(1235 + i, "s:messageId s:sendUserId s:sendUserName s:orderId s:nodeId",
					media[i].replace("phonDuration", "voiceDuration").replace("S:phon", "S:voice"), "l:dt");
			layout(1330 + i, "s:messageType s:sendUserId s:sendUserName s:orderId", media[i], "l:dt");
			layout(1335 + i, "s:messageType s:sendUserId s:sendUserName s:orderId s:nodeId", media[i], "l:dt");
			layout(1430 + i, "s:messageId s:sendUserId s:sendUserName s:orderId", media[i], "l:dt");
			layout(1435 + i, "s:messageId s:sendUserId s:sendUserName s:orderId s:nodeId", media[i], "l:dt");
			layout(1510 + i, "s:messageId s:sendUserId s:sendUserName s:orderId", media[i], "l:time");
			layout(2430 + i, "s:msgId s:sendUserId s:sendUserName s:crmId",
					media[i].replace("phonDuration", "phoneDuration").replace("S:phon", "S:phone"), "l:dt");
			layout(2630 + i, "s:msgId s:sendUserId s:sendUserName s:crmId", media[i], "l:dt");
		}
		for (int code : new int[] { 1002, 1003, 1004 }) {
			layout(code);
		}
		layout(1110, "s:groupId");
		layout(1111, "s:groupId");
		layout(1112, "s:groupId");
		for (int code : new int[] { 1200, 1201, 1202, 1204, 1205, 1206, 1207, 1300, 1301, 1302, 1304,
				1305, 1306, 1307, 1308, 1309, 1400, 1401, 1402, 1404, 1405, 1406, 1407, 1408, 1409 }) {
			layout(code, "s:orderId");
		}
		layout(1203, "s:orderId s:endDate");
		layout(1303, "s:orderId s:endDate");
		layout(1403, "s:orderId s:endDate");
		layout(1500, "s:planId s:enterpriseCode s:projectId S:projectName S:name S:note S:day",
				"l:startDt l:endDt s*:userIds");
		layout(2100, "s:noticeId s:enterpriseCode s:title s:newsType s:createMan s:url s:time",
				"S:content s:isAttm");
		layout(2110, "s:replyId s:sendUserId s:sendUserName s:noticeId S:text l:time");
		layout(2200, "i:total");
		layout(2300, "i:total");
		layout(2400, "s:crmId");
		layout(2402, "s:crmId");
		layout(2403, "s:crmId s:funnel");
		layout(2435, "s:msgId s:sendUserId s:sendUserName s:crmId ?:text ?:phone ?:photo ?:video ?:file",
				"?:location ?:locationLng ?:processFlag S:text:text i:phoneDuration:phone S:phone:phone",
				"S:photo:photo i:videoDuration:video S:video:video S:file:file i:fileSize:file",
				"S:location:location d:locationLng:locationLng d:locationLat:locationLng",
				"h:processFlag:processFlag l:dt");
		layout(2500, "s:userId s:ppId");
		layout(2502, "s:ppId");
		layout(2510, "s:messageId s:projectId s:ppId s:userId s:userName l:dateTime");
		layout(2520, "s:messageId s:projectId s:ppId s:userId s:userName s:toUserId s:toUserName",
				"s:text l:dateTime");
		layout(2600, "s:askReportId b:state");
	}

	private static void layout(int code, String... parts) {
		String joined = String.join(" ", parts).trim();
		LAYOUTS.put(code, joined.isEmpty() ? new String[0] : joined.split(" +"));
	}

	private static PushServer running;

	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
	private final Map<String, List<IoSession>> sessions = new HashMap<String, List<IoSession>>();
	private final Map<String, List<byte[]>> waiting = new HashMap<String, List<byte[]>>();
	/** What the app sent, in order: "1000 userId" for a login, "1010 userId" for a heartbeat... */
	private final List<String> received = new CopyOnWriteArrayList<String>();

	private PushServer(int port) throws IOException {
		acceptor.setReuseAddress(true);
		acceptor.getFilterChain().addLast("frames", new ProtocolCodecFilter(new Codec()));
		acceptor.setHandler(new Handler());
		acceptor.bind(new InetSocketAddress("127.0.0.1", port));
	}

	/** Starts the stand-in once per process on the given port. */
	public static synchronized PushServer start(int port) throws IOException {
		if (running == null) {
			running = new PushServer(port);
		}
		return running;
	}

	public int port() {
		return acceptor.getLocalAddress().getPort();
	}

	// ---- what the app sent ----

	/** Everything received, in order, as "code userId" (userId empty before a login). */
	public List<String> received() {
		return new ArrayList<String>(received);
	}

	public int count(int code, String serverUserId) {
		int n = 0;
		for (String r : received) {
			if (r.equals(code + " " + serverUserId)) {
				n++;
			}
		}
		return n;
	}

	public int logins(String serverUserId) {
		return count(1000, serverUserId);
	}

	public int heartbeats(String serverUserId) {
		return count(1010, serverUserId);
	}

	/** Waits until at least n packets of that code came from the user; false on timeout. */
	public boolean await(int code, String serverUserId, int n, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (count(code, serverUserId) < n) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
		return true;
	}

	public synchronized boolean isConnected(String serverUserId) {
		List<IoSession> list = sessions.get(serverUserId);
		return list != null && !list.isEmpty();
	}

	// ---- pushing ----

	/**
	 * Pushes a packet to the user: the body is a flat JSON object whose fields LAYOUTS names for
	 * that function code (e.g. 1200 {"orderId":"1001"}, 1130 {"msgId":..,"sendUserId":..,
	 * "sendUserName":..,"receiveUserId":..,"text":..}). Returns the number of sessions it went to;
	 * 0 means it waits for the user's next login.
	 */
	public int push(String serverUserId, int functionCode, String json) {
		return push(serverUserId, functionCode, Json.parse(json));
	}

	public int push(String serverUserId, int functionCode, Map<String, ?> fields) {
		String[] layout = LAYOUTS.get(functionCode);
		if (layout == null) {
			throw new IllegalArgumentException("no layout for function code " + functionCode);
		}
		return pushBody(serverUserId, encodeBody(functionCode, layout, fields));
	}

	/** Pushes a body as it is (function code first). */
	public synchronized int pushBody(String serverUserId, byte[] body) {
		List<IoSession> list = sessions.get(serverUserId);
		if (list == null || list.isEmpty()) {
			List<byte[]> queue = waiting.get(serverUserId);
			if (queue == null) {
				queue = new ArrayList<byte[]>();
				waiting.put(serverUserId, queue);
			}
			queue.add(body);
			return 0;
		}
		for (IoSession session : list) {
			session.write(body);
		}
		return list.size();
	}

	/** Closes every connection, as a dropped network would; the server keeps listening. */
	public void dropConnections() {
		for (IoSession session : acceptor.getManagedSessions().values()) {
			session.closeNow();
		}
	}

	static byte[] encodeBody(int functionCode, String[] layout, Map<String, ?> fields) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		put(out, functionCode, 2);
		for (String entry : layout) {
			String[] parts = entry.split(":");
			String kind = parts[0];
			String name = parts[1];
			Object value = fields.get(name);
			if (parts.length > 2 && !fields.containsKey(parts[2])) {
				continue;
			}
			if (kind.equals("?")) {
				out.write(fields.containsKey(name) ? 1 : 0);
			} else if (kind.equals("s*")) {
				if (value instanceof List) {
					for (Object item : (List<?>) value) {
						string(out, String.valueOf(item), 2);
					}
				}
			} else if (kind.equals("s") || kind.equals("S")) {
				string(out, value == null ? "" : String.valueOf(value), kind.equals("s") ? 2 : 4);
			} else if (kind.equals("d")) {
				put(out, Double.doubleToLongBits(value == null ? 0 : Double.parseDouble(value.toString())), 8);
			} else if (kind.equals("l") && value == null) {
				put(out, System.currentTimeMillis(), 8);
			} else {
				long number = value == null ? 0 : Long.parseLong(value.toString());
				put(out, number, kind.equals("l") ? 8 : kind.equals("i") ? 4 : kind.equals("h") ? 2 : 1);
			}
		}
		return out.toByteArray();
	}

	private static void string(ByteArrayOutputStream out, String value, int lengthSize) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		put(out, bytes.length, lengthSize);
		out.write(bytes, 0, bytes.length);
	}

	/** Writes the low size bytes of the value, lowest first. */
	private static void put(ByteArrayOutputStream out, long value, int size) {
		for (int i = 0; i < size; i++) {
			out.write((int) (value >> (8 * i)) & 0xff);
		}
	}

	private static long get(byte[] b, int index, int size) {
		long value = 0;
		for (int i = size - 1; i >= 0; i--) {
			value = (value << 8) | (b[index + i] & 0xff);
		}
		return size == 2 ? (short) value : size == 4 ? (int) value : value;
	}

	// ---- the app's packets ----

	private final class Handler extends IoHandlerAdapter {
		@Override
		public void messageReceived(IoSession session, Object message) {
			byte[] body = (byte[]) message;
			int code = (int) get(body, 0, 2);
			String userId = (String) session.getAttribute("userId", "");
			if (code == 1000) {
				// [code][length (short)][server user id][time (long)]
				int length = (int) get(body, 2, 2);
				userId = new String(body, 4, length, StandardCharsets.UTF_8);
				long clientTime = get(body, 4 + length, 8);
				login(session, userId);
				String address = ((InetSocketAddress) session.getRemoteAddress()).getAddress().getHostAddress();
				Map<String, Object> clock = new LinkedHashMap<String, Object>();
				clock.put("serverClock", System.currentTimeMillis());
				clock.put("returnMyClock", clientTime);
				clock.put("selfIp", address);
				session.write(encodeBody(1001, "l:serverClock l:returnMyClock s:selfIp".split(" "), clock));
				flushWaiting(session, userId);
			} else if (code == 1006) {
				Map<String, Object> clock = new LinkedHashMap<String, Object>();
				clock.put("serverClock", System.currentTimeMillis());
				clock.put("returnMyClock", get(body, 2, 8));
				session.write(encodeBody(1007, "l:serverClock l:returnMyClock".split(" "), clock));
			}
			received.add(code + " " + userId);
			if (code == 1020) {
				session.closeNow();
			}
		}

		@Override
		public void sessionClosed(IoSession session) {
			String userId = (String) session.getAttribute("userId");
			if (userId != null) {
				synchronized (PushServer.this) {
					List<IoSession> list = sessions.get(userId);
					if (list != null) {
						list.remove(session);
					}
				}
			}
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause) {
			session.closeNow();
		}
	}

	private synchronized void login(IoSession session, String userId) {
		session.setAttribute("userId", userId);
		List<IoSession> list = sessions.get(userId);
		if (list == null) {
			list = new ArrayList<IoSession>();
			sessions.put(userId, list);
		}
		if (!list.contains(session)) {
			list.add(session);
		}
	}

	private synchronized void flushWaiting(IoSession session, String userId) {
		List<byte[]> queue = waiting.remove(userId);
		if (queue != null) {
			for (byte[] body : queue) {
				session.write(body);
			}
		}
	}

	// ---- frames ----

	private static final class Codec implements ProtocolCodecFactory {
		private final Map<Long, byte[][]> parts = new HashMap<Long, byte[][]>();

		@Override
		public ProtocolEncoder getEncoder(IoSession session) {
			return new ProtocolEncoderAdapter() {
				@Override
				public void encode(IoSession s, Object message, ProtocolEncoderOutput out) {
					for (byte[] frame : frames((byte[]) message)) {
						out.write(IoBuffer.wrap(frame));
					}
				}
			};
		}

		@Override
		public ProtocolDecoder getDecoder(IoSession session) {
			return new CumulativeProtocolDecoder() {
				@Override
				protected boolean doDecode(IoSession s, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
					if (in.remaining() < 5) {
						return false;
					}
					byte[] head = new byte[5];
					in.mark();
					in.get(head);
					in.reset();
					if ((head[0] & 0xff) != 0xAA) {
						throw new IOException("frame does not start with 0xAA");
					}
					int length = (int) get(head, 1, 4);
					if (length < HEADER) {
						throw new IOException("bad frame length " + length);
					}
					if (in.remaining() < length) {
						return false;
					}
					byte[] frame = new byte[length];
					in.get(frame);
					byte[] body = unframe(frame);
					if (body != null) {
						out.write(body);
					}
					return true;
				}
			};
		}

		/** The body of a whole frame, or of the last part of a split one; null while parts are missing. */
		private synchronized byte[] unframe(byte[] frame) {
			if ((frame[HEADER - 1] & 0x0f) == 0) {
				byte[] body = new byte[frame.length - HEADER];
				System.arraycopy(frame, HEADER, body, 0, body.length);
				return body;
			}
			long id = get(frame, HEADER, 8);
			int total = (int) get(frame, HEADER + 8, 4);
			int index = (int) get(frame, HEADER + 12, 4);
			byte[][] got = parts.get(id);
			if (got == null) {
				got = new byte[total][];
				parts.put(id, got);
			}
			got[index] = new byte[frame.length - HEADER - PART_HEADER];
			System.arraycopy(frame, HEADER + PART_HEADER, got[index], 0, got[index].length);
			ByteArrayOutputStream whole = new ByteArrayOutputStream();
			for (byte[] part : got) {
				if (part == null) {
					return null;
				}
				whole.write(part, 0, part.length);
			}
			parts.remove(id);
			return whole.toByteArray();
		}

		/** One frame, or parts of at most MAX_FRAME bytes each. */
		private static List<byte[]> frames(byte[] body) {
			List<byte[]> frames = new ArrayList<byte[]>();
			if (HEADER + body.length <= MAX_FRAME) {
				frames.add(frame(body, 0, body.length, -1, 0, 0));
				return frames;
			}
			int size = MAX_FRAME - HEADER - PART_HEADER;
			int count = (body.length + size - 1) / size;
			long id = System.currentTimeMillis();
			for (int i = 0; i < count; i++) {
				frames.add(frame(body, i * size, Math.min(size, body.length - i * size), id, count, i));
			}
			return frames;
		}

		private static byte[] frame(byte[] body, int offset, int length, long id, int count, int index) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int total = HEADER + (id < 0 ? 0 : PART_HEADER) + length;
			Calendar now = Calendar.getInstance();
			out.write(0xAA);
			put(out, total, 4);
			out.write(1);
			out.write(now.get(Calendar.YEAR) / 100);
			out.write(now.get(Calendar.YEAR) % 100);
			out.write(now.get(Calendar.MONTH) + 1);
			out.write(now.get(Calendar.DAY_OF_MONTH));
			out.write(now.get(Calendar.HOUR_OF_DAY));
			out.write(now.get(Calendar.MINUTE));
			out.write(now.get(Calendar.SECOND));
			out.write(id < 0 ? 0 : 1);
			if (id >= 0) {
				put(out, id, 8);
				put(out, count, 4);
				put(out, index, 4);
			}
			out.write(body, offset, length);
			return out.toByteArray();
		}
	}
}
