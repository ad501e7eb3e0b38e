/*
 * Registers six account handlers that share the server's Store. The captcha handler must run in a
 * session before a code request with isSend=ok, and a code request must run before any call that
 * checks the SMS code. Codes are drawn from 100000 plus a number below 900000, so they run from
 * 100000 to 999999.
 */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

/**
 * The backend stand-in's account endpoints: log in, SMS codes, captcha, register, reset password.
 * Users are rows of table "users" (mobilephone, pwd, userName, sex, stationId). The SMS gateway is
 * a stand-in too: the code sent to a phone is kept under "sms:" + phone. A captcha's text is kept
 * in table "captchas" as {session, text}, per session cookie.
 */
class AccountEndpoints {

	private static final Random RANDOM = new Random();

	/** Segments a-g of the digits 0-9, as drawn on a seven-segment display. */
	private static final String[] SEGMENTS = { "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc",
			"abcdefg", "abcdfg" };

	static void register(BackendServer server) {
		server.register("/service/userLogin.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("users", "mobilephone", req.param("mobilephone"));
				if (user == null) {
					return BackendServer.result("1", "该手机号未注册");
				}
				if ("1".equals(req.param("loginType"))) {
					if (!smsCodeMatches(store, req.param("mobilephone"), req.param("verifyCode"))) {
						return BackendServer.result("1", "验证码错误");
					}
				} else if (!Store.str(user, "pwd").equals(req.param("pwd"))) {
					return BackendServer.result("1", "密码错误");
				}
				JsonObject reply = BackendServer.result("0", "登录成功");
				reply.addProperty("userId", Store.str(user, "id"));
				JsonObject info = new JsonObject();
				info.addProperty("stationId", Store.str(user, "stationId"));
				info.addProperty("sex", Store.str(user, "sex"));
				info.addProperty("userName", Store.str(user, "userName"));
				reply.add("user", info);
				return reply;
			}
		});
		server.register("/service/sendVerCode.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String phone = req.param("mobilephone");
				// isSend=ok: the screens with an image captcha, whose text must match this session's
				if ("ok".equals(req.param("isSend"))) {
					JsonObject captcha = store.find("captchas", "session", req.session);
					if (captcha == null || !Store.str(captcha, "text").equalsIgnoreCase(req.param("code"))) {
						return BackendServer.result("1", "图片验证码错误");
					}
				}
				boolean registered = store.find("users", "mobilephone", phone) != null;
				if ("0".equals(req.param("sendType")) && registered) {
					return BackendServer.result("1", "该手机号已注册");
				}
				if (!"0".equals(req.param("sendType")) && !registered) {
					return BackendServer.result("1", "该手机号未注册");
				}
				store.put("sms:" + phone, String.valueOf(100000 + RANDOM.nextInt(900000)));
				return BackendServer.result("0", "发送成功");
			}
		});
		server.register("/service/getvalidate.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) throws Exception {
				String text = String.valueOf(1000 + RANDOM.nextInt(9000));
				JsonObject captcha = store.find("captchas", "session", req.session);
				if (captcha == null) {
					captcha = new JsonObject();
					captcha.addProperty("session", req.session);
					store.insert("captchas", captcha);
				}
				captcha.addProperty("text", text);
				return new Binary("image/png", captchaImage(text));
			}
		});
		server.register("/service/verifyCode.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				if (!smsCodeMatches(store, req.param("mobilephone"), req.param("verifyCode"))) {
					return BackendServer.result("1", "验证码错误");
				}
				return BackendServer.result("0", "验证成功");
			}
		});
		server.register("/service/userRegister.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String phone = req.param("mobilephone");
				if (store.find("users", "mobilephone", phone) != null) {
					return BackendServer.result("1", "该手机号已注册");
				}
				if (!smsCodeMatches(store, phone, req.param("verifyCode"))) {
					return BackendServer.result("1", "验证码错误");
				}
				JsonObject user = new JsonObject();
				user.addProperty("mobilephone", phone);
				user.addProperty("pwd", req.param("pwd"));
				user.addProperty("userName", "");
				user.addProperty("sex", "");
				user.addProperty("stationId", "");
				user.addProperty("inviteMobilePhone", req.param("inviteMobilePhone"));
				store.insert("users", user);
				return BackendServer.result("0", "注册成功");
			}
		});
		server.register("/service/resetPwd.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("users", "mobilephone", req.param("mobilephone"));
				if (user == null) {
					return BackendServer.result("1", "该手机号未注册");
				}
				if (!smsCodeMatches(store, req.param("mobilephone"), req.param("verifyCode"))) {
					return BackendServer.result("1", "验证码错误");
				}
				user.addProperty("pwd", req.param("newPwd"));
				return BackendServer.result("0", "密码重置成功");
			}
		});
	}

	private static boolean smsCodeMatches(Store store, String phone, String code) {
		String sent = store.get("sms:" + phone);
		return sent != null && sent.equals(code);
	}

	/** The captcha's digits drawn as seven-segment figures on a light background, as PNG bytes. */
	private static byte[] captchaImage(String text) throws Exception {
		BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xEEEEEE));
		g.fillRect(0, 0, 100, 40);
		g.setColor(new Color(0x2A8CE6));
		for (int i = 0; i < text.length(); i++) {
			String on = SEGMENTS[text.charAt(i) - '0'];
			int x = 10 + i * 22, y = 6, w = 14, h = 14, t = 3;
			int[][] bars = { { x, y, w, t }, { x + w - t, y, t, h }, { x + w - t, y + h, t, h },
					{ x, y + 2 * h - t, w, t }, { x, y + h, t, h }, { x, y, t, h }, { x, y + h - 1, w, t } };
			for (int s = 0; s < 7; s++) {
				if (on.indexOf('a' + s) >= 0) {
					g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
