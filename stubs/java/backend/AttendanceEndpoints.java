package backend;

/**
 * The backend stand-in's attendance endpoints: log in, sign in and out, records, password.
 */
class AttendanceEndpoints {

	static void register(BackendServer server) {
	}
}
