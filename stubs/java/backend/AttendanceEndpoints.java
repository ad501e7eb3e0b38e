package backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's attendance endpoints: log in, sign in and out, records, password.
 * Tables: attendance_user (loginname, password), attendance_sign (loginname, createtime, address,
 * longitude, latidude, signType, endTime, tag).
 */
class AttendanceEndpoints {

	static void register(BackendServer server) {
		// 考勤登录: state "success", or msg
		server.register("/userInterface/login.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("attendance_user", "loginname", req.param("loginname"));
				if (user == null || !Store.str(user, "password").equals(req.param("password"))) {
					return reply("fail", "msg", "用户名或密码错误");
				}
				return reply("success", "msg", "登录成功");
			}
		});
		// 签到、签退: signType "0" in, "1" out; kept as 0/1 before noon and 2/3 after (上午/下午)
		server.register("/userInterface/sign.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String loginname = req.param("loginname");
				if (store.find("attendance_user", "loginname", loginname) == null) {
					return reply("fail", "msg", "考勤账号不存在，请重新登录");
				}
				String signType = req.param("signType");
				String createtime = req.param("createtime");
				if (!signType.equals("0") && !signType.equals("1") || createtime.length() < 13) {
					return reply("fail", "msg", "签到信息有误");
				}
				boolean afternoon = Integer.parseInt(createtime.substring(11, 13)) >= 12;
				JsonObject row = new JsonObject();
				row.addProperty("loginname", loginname);
				row.addProperty("createtime", createtime);
				row.addProperty("endTime", "");
				row.addProperty("address", req.param("address"));
				row.addProperty("longitude", req.param("longitude"));
				row.addProperty("latidude", req.param("latidude"));
				row.addProperty("signType", String.valueOf(Integer.parseInt(signType) + (afternoon ? 2 : 0)));
				row.addProperty("tag", 0);
				store.insert("attendance_sign", row);
				return reply("success", "msg", signType.equals("0") ? "签到成功" : "签退成功");
			}
		});
		// 个人签到记录: the user's records with begintime <= createtime <= endtime, paged
		server.register("/userInterface/getSignList.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String begin = req.param("begintime").replace('：', ':');
				String end = req.param("endtime").replace('：', ':');
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject row : store.findAll("attendance_sign", "loginname", req.param("loginname"))) {
					String time = Store.str(row, "createtime");
					if (time.compareTo(begin) >= 0 && time.compareTo(end) <= 0) {
						found.add(row);
					}
				}
				int pageSize = req.param("pageSize").isEmpty() ? 10 : Integer.parseInt(req.param("pageSize"));
				int pageNo = req.param("pageNo").isEmpty() ? 1 : Integer.parseInt(req.param("pageNo"));
				JsonArray signSet = new JsonArray();
				for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
					JsonObject item = found.get(i).deepCopy();
					item.addProperty("id", Integer.parseInt(Store.str(item, "id")));
					signSet.add(item);
				}
				JsonObject o = BackendServer.result("0", "");
				o.add("signSet", signSet);
				o.addProperty("totalCount", found.size());
				return o;
			}
		});
		// 修改考勤密码: state "0", or message
		server.register("/userInterface/updatePass.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("attendance_user", "loginname", req.param("loginname"));
				if (user == null) {
					return reply("1", "message", "考勤账号不存在");
				}
				if (!Store.str(user, "password").equals(req.param("oldPass"))) {
					return reply("1", "message", "原密码错误");
				}
				user.addProperty("password", req.param("newPass"));
				return reply("0", "message", "密码修改成功");
			}
		});
	}

	private static JsonObject reply(String state, String key, String text) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		o.addProperty(key, text);
		return o;
	}
}
