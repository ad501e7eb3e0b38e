package backend;

/**
 * The backend stand-in's recruitment endpoints: company registration, its photos and state, job posting.
 */
class RecruitmentEndpoints {

	static void register(BackendServer server) {
	}
}
