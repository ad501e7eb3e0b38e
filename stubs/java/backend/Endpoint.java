package backend;

/**
 * One path of the backend stand-in. It answers a JsonElement (sent as JSON), a String (sent as
 * text) or a Binary (sent with its content type).
 */
public interface Endpoint {

	Object handle(Request req, Store store) throws Exception;
}
