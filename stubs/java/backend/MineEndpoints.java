package backend;

/**
 * The backend stand-in's Mine tab endpoints: user info, check-in, points mall, call records, settings.
 */
class MineEndpoints {

	static void register(BackendServer server) {
	}
}
