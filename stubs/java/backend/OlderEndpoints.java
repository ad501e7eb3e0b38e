package backend;

/**
 * The backend stand-in's endpoints that only the older-version screens call.
 */
class OlderEndpoints {

	static void register(BackendServer server) {
	}
}
