/*
 * Stand-in for the app's HTTP servers (the ERP "common" endpoint, the BuildCloud "bc" API and the
 * file server), for runs and tests on this machine. It listens on 127.0.0.1 (port 8780, or the
 * system property standin.port), reads POSTed forms (url-encoded or multipart; uploaded files are
 * kept in a temporary folder), hands each request to the handler registered for its path (or, on
 * erp/common, for its "method" field) and answers the handler's JSON (or its HTML page, sent as
 * text/html when it starts with "<"). One module file per part
 * registers its handlers; all of them keep their records in one Store.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import standin.push.PushServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StandInServer {

	/** One request's form fields and uploaded files. */
	public static final class Request {
		public final String path;
		public final Map<String, String> form = new HashMap<String, String>();
		/** Every value of a field that the app sends more than once (e.g. one "userIds" per user). */
		public final Map<String, java.util.List<String>> repeated = new HashMap<String, java.util.List<String>>();
		public final Map<String, File> files = new HashMap<String, File>();

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			return form.get(name);
		}

		/** Every file sent under a part name that the app repeats (e.g. one "file" per attachment). */
		public final Map<String, java.util.List<File>> allFiles = new HashMap<String, java.util.List<File>>();

		public java.util.List<String> all(String name) {
			java.util.List<String> values = repeated.get(name);
			return values != null ? values : new java.util.ArrayList<String>();
		}

		void add(String name, String value) {
			form.put(name, value);
			if (!repeated.containsKey(name)) {
				repeated.put(name, new java.util.ArrayList<String>());
			}
			repeated.get(name).add(value);
		}
	}

	/** Answers one request with the JSON the app reads. */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	/** A part's set of handlers. */
	public interface Module {
		void register(StandInServer server);
	}

	/** The parts' module classes, standin.<Name>Module, each registered when it is present. */
	private static final String[] MODULES = { "Erp", "SysAttr", "File", "Settings", "Chat", "WorkOrder", "Safety", "Quality",
			"Crm", "AskReport", "Progress", "Notice", "Sign" };

	private static StandInServer running;

	public final Store store;
	private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	private final HttpServer server;
	final File uploadDir;

	private StandInServer(int port, Store store) throws IOException {
		this.store = store;
		uploadDir = Files.createTempDirectory("standin-upload").toFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		for (String name : MODULES) {
			Class<?> type;
			try {
				type = Class.forName("standin." + name + "Module");
			} catch (ClassNotFoundException absent) {
				continue;
			}
			try {
				java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				((Module) constructor.newInstance()).register(this);
			} catch (ReflectiveOperationException e) {
				throw new IOException("module " + name + ": " + e, e);
			}
		}
		server.start();
	}

	/**
	 * Starts the stand-in once per process with the data file's enterprise and users, together
	 * with the push stand-in (port 8781, or standin.push.port) that hands records to their users.
	 */
	public static synchronized StandInServer start() throws IOException {
		if (running == null) {
			final PushServer push = PushServer.start(Integer.getInteger("standin.push.port", 8781));
			running = new StandInServer(Integer.getInteger("standin.port", 8780), Store.load());
			running.store.pusher = (userId, type, body) -> push.push(userId, type, body.toString());
		}
		return running;
	}

	/** Registers a handler for a path below the root, e.g. "bc/order/create". */
	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Registers a handler for a "method" of the ERP endpoint erp/common. */
	public void method(String method, Handler handler) {
		routes.put("erp:" + method, handler);
	}

	/** The path under which an uploaded file is served, e.g. "files/123-photo.jpg". */
	public String keep(File uploaded) {
		return "files/" + uploaded.getName();
	}

	private void serve(HttpExchange exchange) throws IOException {
		// The whole request target, so that a path starting with "//" is not read as a host name.
		String path = java.net.URI.create("http://host" + exchange.getRequestURI()).getPath().replaceFirst("^/+", "");
		Request request = new Request(path);
		byte[] answer;
		int status = 200;
		String contentType = "application/json; charset=UTF-8";
		try {
			readForm(exchange, request);
			if (path.contains("files/")) {
				sendFile(exchange, new File(uploadDir, path.substring(path.lastIndexOf("files/") + 6)));
				return;
			}
			Handler handler = routes.get(path);
			if (handler == null && path.equals("erp/common")) {
				handler = routes.get("erp:" + request.get("method"));
			}
			if (handler == null) {
				status = 404;
				answer = ("no handler for " + path).getBytes(StandardCharsets.UTF_8);
			} else {
				Object result = handler.handle(request);
				if (result instanceof File) {
					sendFile(exchange, (File) result);
					return;
				}
				if (result instanceof String && ((String) result).startsWith("<")) {
					contentType = "text/html; charset=UTF-8";
				}
				answer = (result instanceof byte[]) ? (byte[]) result
						: String.valueOf(result).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	/** Sends a kept file as an attachment under its own name, or 404 when there is none. */
	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		byte[] data = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		if (file != null) {
			exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + file.getName());
		}
		exchange.sendResponseHeaders(data.length > 0 || (file != null && file.isFile()) ? 200 : 404, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private void readForm(HttpExchange exchange, Request request) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseUrlEncoded(query, request);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), request);
		} else if (body.length > 0) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), request);
		}
	}

	private static void parseUrlEncoded(String text, Request request) throws IOException {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			request.add(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private void parseMultipart(byte[] body, String boundary, Request request) throws IOException {
		byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, marker, 0);
		while (start >= 0) {
			int headerStart = start + marker.length + 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			int next = indexOf(body, marker, headerStart);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			int dataStart = headerEnd + 4;
			int dataEnd = next - 2;
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name != null) {
				if (fileName != null) {
					File file = new File(uploadDir, System.nanoTime() + "-" + new File(fileName).getName());
					FileOutputStream out = new FileOutputStream(file);
					out.write(body, dataStart, dataEnd - dataStart);
					out.close();
					request.files.put(name, file);
					if (!request.allFiles.containsKey(name)) {
						request.allFiles.put(name, new java.util.ArrayList<File>());
					}
					request.allFiles.get(name).add(file);
				} else {
					request.add(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static String attribute(String headers, String name) {
		int at = headers.indexOf(" " + name + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + name + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + name.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** An answer in the shape the app reads: {"result": ok, "message": message}. */
	public static JSONObject answer(boolean ok, String message) throws Exception {
		return new JSONObject().put("result", ok).put("message", message);
	}
}
