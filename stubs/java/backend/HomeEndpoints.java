package backend;

/**
 * The backend stand-in's endpoints of the Home tab: job list, banner, notices, job search, job detail and questions.
 */
class HomeEndpoints {

	static void register(BackendServer server) {
	}
}
