package backend;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend (one server behind every *.example host name, which stubs/hosts
 * points at this machine): the JDK's HttpServer on 127.0.0.1:80 answering the endpoints the app
 * calls from an in-memory Store. A write changes the store; a read computes its answer from it.
 *
 * Run alone: java -cp target/classes:GSON_JAR backend.BackendServer stubs/sample-data.json
 * In tests and the README start: BackendServer.start(file or null).
 */
public class BackendServer implements HttpHandler {

	/** The running HttpServer, kept where a second class loader (another Robolectric sandbox) finds it too. */
	private static final String RUNNING = "backend.server.running";
	private static BackendServer instance;

	private final Store store = new Store();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private HttpServer server;

	private BackendServer() {
		AccountEndpoints.register(this);
		HomeEndpoints.register(this);
		QuestionEndpoints.register(this);
		CourseEndpoints.register(this);
		DiscoverEndpoints.register(this);
		RecruitmentEndpoints.register(this);
		AttendanceEndpoints.register(this);
		MineEndpoints.register(this);
		OlderEndpoints.register(this);
	}

	/** Starts the stand-in (once per class loader) with an empty store, loads dataFile when given, and returns its store. */
	public static synchronized Store start(String dataFile) throws IOException {
		if (instance == null) {
			Object running = System.getProperties().get(RUNNING);
			if (running instanceof HttpServer) {
				((HttpServer) running).stop(0);
			}
			instance = new BackendServer();
			instance.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			instance.server.createContext("/", instance);
			instance.server.setExecutor(Executors.newCachedThreadPool());
			instance.server.start();
			System.getProperties().put(RUNNING, instance.server);
		}
		instance.store.clear();
		if (dataFile != null) {
			instance.load(dataFile);
		}
		return instance.store;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : null);
		System.out.println("backend stand-in listening on 127.0.0.1:80");
	}

	/** Adds an endpoint for a path such as "/service/userLogin.action". */
	public void register(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The data file: a JSON object whose keys are table names and whose values are arrays of rows. */
	private void load(String dataFile) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
		try {
			JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
			for (Map.Entry<String, JsonElement> table : data.entrySet()) {
				for (JsonElement row : table.getValue().getAsJsonArray()) {
					store.insert(table.getKey(), row.getAsJsonObject());
				}
			}
		} finally {
			reader.close();
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Request req = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
					exchange.getRequestHeaders());
			parseQuery(exchange.getRequestURI().getRawQuery(), req);
			req.body = readAll(exchange.getRequestBody());
			String type = req.header("Content-Type");
			String text = new String(req.body, StandardCharsets.UTF_8).trim();
			if (type != null && type.contains("json") || text.startsWith("{")) {
				if (text.startsWith("{")) {
					req.json = JsonParser.parseString(text).getAsJsonObject();
					for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
						if (e.getValue().isJsonPrimitive()) {
							req.params.put(e.getKey(), e.getValue().getAsString());
						}
					}
				}
			} else if (type == null || type.contains("x-www-form-urlencoded")) {
				parseQuery(text, req);
			}
			String cookie = req.header("Cookie");
			if (cookie != null && cookie.contains("JSESSIONID=")) {
				req.session = cookie.substring(cookie.indexOf("JSESSIONID=") + 11).split(";")[0].trim();
			} else {
				req.session = UUID.randomUUID().toString();
				exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + req.session + "; Path=/");
			}
			Endpoint endpoint = endpoints.get(req.path);
			if (endpoint == null) {
				send(exchange, 404, "application/json", "{\"code\":\"404\",\"message\":\"no such endpoint\"}");
				return;
			}
			Object reply;
			synchronized (store) {
				reply = endpoint.handle(req, store);
			}
			if (reply instanceof Binary) {
				send(exchange, 200, ((Binary) reply).contentType, ((Binary) reply).bytes);
			} else if (reply instanceof JsonElement) {
				send(exchange, 200, "application/json;charset=UTF-8", reply.toString());
			} else {
				send(exchange, 200, "text/plain;charset=UTF-8", String.valueOf(reply));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "application/json", "{\"code\":\"500\",\"message\":\"" + e + "\"}");
		}
	}

	private static void parseQuery(String query, Request req) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!key.isEmpty()) {
				req.params.put(key, value);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** A reply {"code": code, "message": message}, which every endpoint of the app answers at least. */
	public static JsonObject result(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}
}
