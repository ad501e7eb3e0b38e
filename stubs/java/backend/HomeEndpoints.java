package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's endpoints of the Home tab: job list, banner, notices, job search, job detail and questions.
 *
 * Tables: "jobs" (stationId, companyId, salaryDesc = a Wages_Code dictNo, welfare = "dictNo,colour,label;...",
 * enrollCount, pubDate, urgentFlag, hotFlag), "stations" (stationName, isHot), "companies" (companyName, pic, city =
 * a city id), "cities" (cityName, shortName, isHot), "dicts" (dictTypeNo, dictNo, dictName), "banners" (imgPath,
 * pathType, title, url, isShare), "notices" (content), "consultations" (jobId, companyId, userId, content,
 * createTime, isreplay, rcontent), "jobComments" (jobId, userId, content, commentTime), "prizeCodes" (code, used,
 * and the claim's winname, type, mobilephone, workkind, company), "scoreRecords" (userId, scoreTime, remarks,
 * scoreType, score); users are the account table "users" (userName, icon).
 */
class HomeEndpoints {

	static void register(BackendServer server) {
		// 职位列表：首页的急招 / 推荐 / 热门，和搜索结果
		Endpoint jobList = new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject job : store.rows("jobs")) {
					if (matches(job, req, store)) {
						found.add(job);
					}
				}
				final boolean popular = "6".equals(req.param("queryType"));
				Collections.sort(found, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						int more = popular ? number(Store.str(b, "enrollCount")) - number(Store.str(a, "enrollCount")) : 0;
						return more != 0 ? more : Store.str(b, "pubDate").compareTo(Store.str(a, "pubDate"));
					}
				});
				int pageSize = Math.max(1, number(req.param("pageSize"), 10));
				int pageNumber = Math.max(1, number(req.param("pageNumber"), 1));
				JsonArray page = new JsonArray();
				for (int i = (pageNumber - 1) * pageSize; i < found.size() && i < pageNumber * pageSize; i++) {
					page.add(jobView(found.get(i), store));
				}
				JsonObject reply = BackendServer.result("0", "");
				reply.add("jobSet", page);
				reply.addProperty("totalCount", found.size());
				return reply;
			}
		};
		server.register("/service/getJobList.action", jobList);

		// 职位详情和它的评论
		server.register("/service/getJobDetail.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject job = store.find("jobs", "id", req.param("id"));
				if (job == null) {
					return BackendServer.result("1", "职位不存在");
				}
				JsonArray comments = new JsonArray();
				for (JsonObject c : store.findAll("jobComments", "jobId", Store.str(job, "id"))) {
					JsonObject view = new JsonObject();
					view.addProperty("content", Store.str(c, "content"));
					view.addProperty("commentTime", Store.str(c, "commentTime"));
					view.add("buser", userView(store, Store.str(c, "userId")));
					comments.add(view);
				}
				JsonObject reply = BackendServer.result("0", "");
				reply.add("job", jobView(job, store));
				reply.add("jobSet", comments);
				return reply;
			}
		});

		server.register("/jsp/sysimg/getList.action", list("banners", "id", "imgPath", "pathType", "title", "url", "isShare"));
		server.register("/jsp/notice/getList.action", list("notices", "id", "content"));
		server.register("/jsp/station/getList.action", list("stations", "id", "stationName"));

		// 工种：isHot为"1"的进热门工种
		server.register("/service/getStationList.action", list("stations", "id", "stationName", "isHot"));

		// 城市：isHot=1时只给热门城市
		server.register("/service/getCityList.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray array = new JsonArray();
				for (JsonObject city : store.rows("cities")) {
					if (!"1".equals(req.param("isHot")) || "1".equals(Store.str(city, "isHot"))) {
						array.add(copy(city, "id", "cityName", "shortName"));
					}
				}
				JsonObject reply = BackendServer.result("0", "");
				reply.add("jobSet", array);
				return reply;
			}
		});

		// 字典：Wages_Code 工资，Welfare_Code 福利
		server.register("/service/getSdict.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray array = new JsonArray();
				for (JsonObject dict : store.findAll("dicts", "dictTypeNo", req.param("dictTypeNo"))) {
					array.add(copy(dict, "dictNo", "dictName"));
				}
				JsonObject reply = BackendServer.result("0", "");
				reply.add("dictList", array);
				return reply;
			}
		});

		// 职位问问：按职位分页，最新的在前
		server.register("/jsp/consultation/getList.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				List<JsonObject> asks = store.findAll("consultations", "jobId", req.param("jobId"));
				Collections.reverse(asks);
				int pageSize = Math.max(1, number(req.param("pageSize"), 10));
				int pageNumber = Math.max(1, number(req.param("pageNumber"), 1));
				JsonArray page = new JsonArray();
				for (int i = (pageNumber - 1) * pageSize; i < asks.size() && i < pageNumber * pageSize; i++) {
					JsonObject ask = asks.get(i);
					JsonObject view = copy(ask, "id", "content", "createTime", "isreplay", "rcontent");
					view.add("user", userView(store, Store.str(ask, "userId")));
					page.add(view);
				}
				JsonObject reply = BackendServer.result("0", "");
				reply.add("jobSet", page);
				return reply;
			}
		});

		server.register("/jsp/consultation/sendConsultion.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				if (store.find("users", "id", req.param("userId")) == null) {
					return BackendServer.result("1", "请先登录");
				}
				if (store.find("jobs", "id", req.param("jobId")) == null) {
					return BackendServer.result("1", "职位不存在");
				}
				JsonObject ask = new JsonObject();
				ask.addProperty("jobId", req.param("jobId"));
				ask.addProperty("companyId", req.param("companyId"));
				ask.addProperty("userId", req.param("userId"));
				ask.addProperty("content", req.param("content"));
				ask.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				ask.addProperty("isreplay", "0");
				ask.addProperty("rcontent", "");
				store.insert("consultations", ask);
				return BackendServer.result("0", "提问成功");
			}
		});

		// 兑奖：兑换码须是未用过的已存兑换码
		server.register("/activity/exchangeWin.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject prize = store.find("prizeCodes", "code", req.param("code"));
				JsonObject reply = new JsonObject();
				if (prize == null) {
					reply.addProperty("state", "1");
					reply.addProperty("message", "兑换码无效");
				} else if ("1".equals(Store.str(prize, "used"))) {
					reply.addProperty("state", "1");
					reply.addProperty("message", "兑换码已使用");
				} else {
					prize.addProperty("used", "1");
					for (String field : Arrays.asList("winname", "type", "mobilephone", "workkind", "company")) {
						prize.addProperty(field, req.param(field));
					}
					reply.addProperty("state", "0");
					reply.addProperty("message", "兑奖成功");
				}
				return reply;
			}
		});

		// 积分明细：本人的积分记录，最新的在前
		server.register("/service/getScoreRecord.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				List<JsonObject> records = store.findAll("scoreRecords", "userId", req.param("userId"));
				Collections.sort(records, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return Store.str(b, "scoreTime").compareTo(Store.str(a, "scoreTime"));
					}
				});
				JsonArray array = new JsonArray();
				for (JsonObject r : records) {
					JsonObject view = copy(r, "scoreTime", "remarks", "scoreType");
					view.addProperty("score", number(Store.str(r, "score")));
					array.add(view);
				}
				JsonObject reply = BackendServer.result("0", "");
				reply.add("jobSet", array);
				return reply;
			}
		});
	}

	/** Whether a job passes the list's filters: flag, work type, city, search text, pay and welfare. */
	private static boolean matches(JsonObject job, Request req, Store store) {
		String queryType = req.param("queryType");
		if (("urgentFlag".equals(queryType) || "hotFlag".equals(queryType)) && !"1".equals(Store.str(job, queryType))) {
			return false;
		}
		if (!req.param("jobId").isEmpty() && !req.param("jobId").equals(Store.str(job, "stationId"))) {
			return false;
		}
		JsonObject station = row(store, "stations", Store.str(job, "stationId"));
		JsonObject company = row(store, "companies", Store.str(job, "companyId"));
		JsonObject city = row(store, "cities", Store.str(company, "city"));
		// 多选的城市名连在一起传来，如"南通市苏州市"
		if (!req.param("city").isEmpty()
				&& (Store.str(city, "cityName").isEmpty() || !req.param("city").contains(Store.str(city, "cityName")))) {
			return false;
		}
		String search = req.param("search");
		if (!search.isEmpty()) {
			String stationName = Store.str(station, "stationName");
			String companyName = Store.str(company, "companyName");
			String searchType = req.param("searchType");
			boolean hit = "1".equals(searchType) ? companyName.contains(search)
					: "2".equals(searchType) ? stationName.contains(search)
							: stationName.contains(search) || companyName.contains(search)
									|| Store.str(job, "welfare").contains(search);
			if (!hit) {
				return false;
			}
		}
		if (!req.param("salaryDesc").isEmpty() && !req.param("salaryDesc").equals(Store.str(job, "salaryDesc"))) {
			return false;
		}
		if (!req.param("welfare").isEmpty()) {
			List<String> has = new ArrayList<String>();
			for (String item : Store.str(job, "welfare").split(";")) {
				has.add(item.split(",")[0]);
			}
			for (String wanted : req.param("welfare").split(",")) {
				if (!wanted.isEmpty() && !has.contains(wanted)) {
					return false;
				}
			}
		}
		return true;
	}

	/** A job as the app reads it: with its bstation, bcompany, bcity and dict (pay) joined in. */
	private static JsonObject jobView(JsonObject job, Store store) {
		JsonObject view = copy(job, "id", "pubDate", "welfare", "enrollCount", "jobRequire");
		JsonObject company = row(store, "companies", Store.str(job, "companyId"));
		view.add("bstation", copy(row(store, "stations", Store.str(job, "stationId")), "id", "stationName"));
		view.add("bcompany", copy(company, "id", "companyName", "pic"));
		view.add("bcity", copy(row(store, "cities", Store.str(company, "city")), "id", "cityName", "shortName"));
		JsonObject dict = null;
		for (JsonObject d : store.findAll("dicts", "dictTypeNo", "Wages_Code")) {
			if (Store.str(d, "dictNo").equals(Store.str(job, "salaryDesc"))) {
				dict = d;
			}
		}
		if (dict != null) {
			view.add("dict", copy(dict, "dictNo", "dictName"));
		}
		return view;
	}

	private static JsonObject userView(Store store, String userId) {
		JsonObject user = row(store, "users", userId);
		JsonObject view = new JsonObject();
		view.addProperty("userName", Store.str(user, "userName").isEmpty() ? Store.str(user, "mobilephone")
				: Store.str(user, "userName"));
		view.addProperty("icon", Store.str(user, "icon"));
		return view;
	}

	/** The rows of a table, in stored order, with the given fields, as {code, message, jobSet}. */
	private static Endpoint list(final String table, final String... fields) {
		return new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray array = new JsonArray();
				for (JsonObject row : store.rows(table)) {
					array.add(copy(row, fields));
				}
				JsonObject reply = BackendServer.result("0", "");
				reply.add("jobSet", array);
				return reply;
			}
		};
	}

	private static JsonObject row(Store store, String table, String id) {
		JsonObject row = id.isEmpty() ? null : store.find(table, "id", id);
		return row == null ? new JsonObject() : row;
	}

	private static JsonObject copy(JsonObject row, String... fields) {
		JsonObject copy = new JsonObject();
		for (String field : fields) {
			copy.addProperty(field, Store.str(row, field));
		}
		return copy;
	}

	private static int number(String text) {
		return number(text, 0);
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
