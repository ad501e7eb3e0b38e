package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's Mine tab endpoints: user info, check-in, points mall, call records, settings.
 * Tables: "users" (the account table; icon, score), "checkins" (userId, day), "goods" (id, integral,
 * description, sname, title, url), "message" (Discover's table; an exchange adds a type 2 row),
 * "callRecords" (mobile, called, times, beginTime), "myJobs" (userId, jobId), "advices" and "weiquans"
 * (userId, content, createTime).
 */
class MineEndpoints {

	/** The icon the app reads as "no avatar uploaded": the server's root address. */
	static final String NO_ICON = "http://api.example/";

	static void register(BackendServer server) {
		server.register("/service/getUser.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("users", "id", req.param("userId"));
				if (user == null) {
					return BackendServer.result("1", "用户不存在");
				}
				JsonObject view = new JsonObject();
				for (String f : new String[] { "id", "userName", "mobilephone", "sex", "stationId" }) {
					view.addProperty(f, Store.str(user, f));
				}
				JsonObject station = store.find("stations", "id", Store.str(user, "stationId"));
				view.addProperty("stationName", station == null ? "" : Store.str(station, "stationName"));
				view.addProperty("icon", Store.str(user, "icon").isEmpty() ? NO_ICON : Store.str(user, "icon"));
				JsonObject o = BackendServer.result("0", "成功");
				o.addProperty("ischeckin", checkedIn(store, req.param("userId")) ? "1" : "0");
				o.add("user", view);
				return o;
			}
		});
		// 每人每天签到一次
		server.register("/service/checkin.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				if (store.find("users", "id", req.param("userId")) == null) {
					return BackendServer.result("1", "用户不存在");
				}
				if (checkedIn(store, req.param("userId"))) {
					return BackendServer.result("1", "今天已经签到过了");
				}
				JsonObject row = new JsonObject();
				row.addProperty("userId", req.param("userId"));
				row.addProperty("day", today());
				store.insert("checkins", row);
				return BackendServer.result("0", "签到成功");
			}
		});
		// 资料是否完善：有姓名和工种
		server.register("/service/checkUser.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("users", "id", req.param("userId"));
				if (user == null) {
					return BackendServer.result("1", "用户不存在");
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.addProperty("isOk", String.valueOf(
						!Store.str(user, "userName").isEmpty() && !Store.str(user, "stationId").isEmpty()));
				return o;
			}
		});
		server.register("/service/findByList.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray set = new JsonArray();
				for (JsonObject g : page(store.rows("goods"), req, 10)) {
					JsonObject view = new JsonObject();
					for (String f : new String[] { "id", "integral", "description", "sname", "title", "url" }) {
						view.addProperty(f, Store.str(g, f));
					}
					set.add(view);
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("goodsSet", set);
				return o;
			}
		});
		server.register("/service/getAllScore.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("users", "id", req.param("userId"));
				if (user == null) {
					return BackendServer.result("1", "用户不存在");
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.addProperty("totolScore", String.valueOf(score(user)));
				return o;
			}
		});
		// 兑换：积分够则扣除，并记一条兑换记录（消息 type 2）
		server.register("/service/exchangeGoods.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("users", "id", req.param("userid"));
				JsonObject goods = store.find("goods", "id", req.param("gid"));
				if (user == null || goods == null) {
					return BackendServer.result("1", "用户或商品不存在");
				}
				int price = Integer.parseInt(Store.str(goods, "integral"));
				if (score(user) < price) {
					return BackendServer.result("1", "积分不足，无法兑换");
				}
				user.addProperty("score", score(user) - price);
				JsonObject m = new JsonObject();
				m.addProperty("userId", Store.str(user, "id"));
				m.addProperty("mobilephone", Store.str(user, "mobilephone"));
				m.addProperty("type", "2");
				m.addProperty("readStatus", "0");
				m.addProperty("fromId", Store.str(goods, "id"));
				m.addProperty("title", "兑换了" + Store.str(goods, "sname"));
				m.addProperty("content", "消耗 " + price + " 积分");
				m.addProperty("createTime", now());
				store.insert("message", m);
				return BackendServer.result("0", "兑换成功");
			}
		});
		// 免费电话的通话记录，按号码，新的在前，每页10条
		server.register("/free/getHistory.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				List<JsonObject> calls = new ArrayList<JsonObject>(store.findAll("callRecords", "mobile", req.param("mobile")));
				Collections.reverse(calls);
				JsonArray list = new JsonArray();
				for (JsonObject c : page(calls, req, 10)) {
					JsonObject view = new JsonObject();
					view.addProperty("called", Store.str(c, "called"));
					view.addProperty("times", Integer.parseInt(Store.str(c, "times")));
					view.addProperty("beginTime", Store.str(c, "beginTime"));
					list.add(view);
				}
				JsonObject o = new JsonObject();
				o.addProperty("state", "0");
				o.add("hisList", list);
				return o;
			}
		});
		// 回拨：记下一通电话（时长 0 分钟，挂断后才知道）
		server.register("/free/call.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject o = new JsonObject();
				if (req.param("mobile").isEmpty() || req.param("called").isEmpty()) {
					o.addProperty("state", "1");
					o.addProperty("message", "号码不能为空");
					return o;
				}
				JsonObject row = new JsonObject();
				row.addProperty("mobile", req.param("mobile"));
				row.addProperty("called", req.param("called"));
				row.addProperty("times", "0");
				row.addProperty("beginTime", now());
				store.insert("callRecords", row);
				o.addProperty("state", "0");
				o.addProperty("message", "正在回拨，请注意接听");
				return o;
			}
		});
		server.register("/service/modifyPwd.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("users", "id", req.param("userId"));
				if (user == null) {
					return BackendServer.result("1", "用户不存在");
				}
				if (!Store.str(user, "pwd").equals(req.param("pwd"))) {
					return BackendServer.result("1", "原密码错误");
				}
				user.addProperty("pwd", req.param("newPwd"));
				return BackendServer.result("0", "密码修改成功");
			}
		});
		server.register("/service/updateUser.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject user = store.find("users", "id", req.param("userId"));
				if (user == null) {
					return BackendServer.result("1", "用户不存在");
				}
				user.addProperty("userName", req.param("userName"));
				return BackendServer.result("0", "保存成功");
			}
		});
		server.register("/service/getMyJobs.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray set = new JsonArray();
				for (JsonObject mine : store.findAll("myJobs", "userId", req.param("userId"))) {
					JsonObject job = store.find("jobs", "id", Store.str(mine, "jobId"));
					if (job == null) {
						continue;
					}
					JsonObject bjob = new JsonObject();
					bjob.addProperty("id", Store.str(job, "id"));
					bjob.add("bstation", named(store.find("stations", "id", Store.str(job, "stationId")), "stationName"));
					bjob.add("bcompany", named(store.find("companies", "id", Store.str(job, "companyId")), "companyName"));
					JsonObject item = new JsonObject();
					item.add("bjob", bjob);
					set.add(item);
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("jobSet", set);
				return o;
			}
		});
		server.register("/service/addAdvice.action", submit("advices"));
		server.register("/service/addWeiquan.action", submit("weiquans"));
	}

	/** Keeps a user's text (feedback, a rights complaint) in table. */
	private static Endpoint submit(final String table) {
		return new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				if (req.param("content").trim().isEmpty()) {
					return BackendServer.result("1", "内容不能为空");
				}
				JsonObject row = new JsonObject();
				row.addProperty("userId", req.param("userId"));
				row.addProperty("content", req.param("content"));
				row.addProperty("createTime", now());
				store.insert(table, row);
				return BackendServer.result("0", "提交成功");
			}
		};
	}

	private static boolean checkedIn(Store store, String userId) {
		for (JsonObject row : store.findAll("checkins", "userId", userId)) {
			if (today().equals(Store.str(row, "day"))) {
				return true;
			}
		}
		return false;
	}

	private static int score(JsonObject user) {
		String s = Store.str(user, "score");
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	/** {field: row's field}, or an empty name when the row is missing. */
	private static JsonObject named(JsonObject row, String field) {
		JsonObject o = new JsonObject();
		o.addProperty(field, row == null ? "" : Store.str(row, field));
		return o;
	}

	private static List<JsonObject> page(List<JsonObject> rows, Request req, int defaultSize) {
		int size = req.param("pageSize").isEmpty() ? defaultSize : Integer.parseInt(req.param("pageSize"));
		int number = req.param("pageNumber").isEmpty() ? 1 : Integer.parseInt(req.param("pageNumber"));
		int from = Math.min(rows.size(), (number - 1) * size);
		return new ArrayList<JsonObject>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
