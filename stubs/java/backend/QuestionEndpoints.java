package backend;

/**
 * The backend stand-in's question-bank endpoints: work types, versions, the bank's download, exams.
 */
class QuestionEndpoints {

	static void register(BackendServer server) {
	}
}
