package backend;

/**
 * The backend stand-in's course endpoints: videos, chapters, comments.
 */
class CourseEndpoints {

	static void register(BackendServer server) {
	}
}
