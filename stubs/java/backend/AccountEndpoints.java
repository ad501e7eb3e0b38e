package backend;

/**
 * The backend stand-in's account endpoints: log in, SMS codes, captcha, register, reset password.
 */
class AccountEndpoints {

	static void register(BackendServer server) {
	}
}
