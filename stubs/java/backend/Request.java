package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * One request to the backend stand-in: its path, its parameters (query string, form body and the
 * top-level fields of a JSON body, as strings), the JSON body itself, the raw body and the session.
 */
public class Request {

	public final String method;
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, List<String>> headers;
	public JsonObject json = new JsonObject();
	public byte[] body = new byte[0];
	/** The caller's session id (cookie JSESSIONID); a new one is handed out with the reply when absent. */
	public String session;

	Request(String method, String path, Map<String, List<String>> headers) {
		this.method = method;
		this.path = path;
		this.headers = headers;
	}

	/** A parameter, or "" when absent. */
	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public String header(String name) {
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
				return e.getValue().get(0);
			}
		}
		return null;
	}
}
