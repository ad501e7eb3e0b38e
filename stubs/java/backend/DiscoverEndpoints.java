package backend;

/**
 * The backend stand-in's Discover endpoints: news, the square, posts, replies, messages.
 */
class DiscoverEndpoints {

	static void register(BackendServer server) {
	}
}
