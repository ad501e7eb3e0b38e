package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's Discover endpoints: news, the square, posts, replies, messages.
 * Tables: news (newsTitle, littleTitle, newsContent, newsLog, newsLable, newsRead, newsComment,
 * newsSupport, isTop, isbinner, createTime), news_comment (newsId, userId, replayContent, parentId,
 * createTime), likes (sid, type 0 news / 1 post, userid), topic (userid, content, createTime, imgs
 * "url,url"), topic_reply (sid, userid, content, createTime), topic_img (contentType, data bytes as
 * ISO-8859-1 text), message (userId, mobilephone, type 1 reply / 2 exchange, readStatus, fromId,
 * title, content, createTime). Users are read from the account table "users" (id, userName, icon,
 * mobilephone, score).
 */
class DiscoverEndpoints {

	static final String USERS = "users";
	/** Points a like, a post and a reply earn. */
	static final int SCORE = 2;

	static void register(BackendServer server) {
		// 资讯列表: newest first, paged; isSupport for the asking user
		server.register("/service/getNewsPage.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				// newsType: one category's news (the older life screens ask for it)
				List<JsonObject> all = newestFirst(req.param("newsType").isEmpty() ? store.rows("news")
						: store.findAll("news", "newsType", req.param("newsType")));
				JsonArray set = new JsonArray();
				for (JsonObject news : page(all, req)) {
					set.add(news(store, news, req.param("userId")));
				}
				JsonObject o = BackendServer.result("0", "");
				o.addProperty("totalCount", all.size());
				o.add("newsSet", set);
				return o;
			}
		});
		// 置顶资讯 (the news page's banner)
		server.register("/service/getTop.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray list = new JsonArray();
				for (JsonObject news : newestFirst(store.findAll("news", "isTop", "1"))) {
					list.add(news(store, news, req.param("userId")));
				}
				JsonObject o = BackendServer.result("0", "");
				o.add("topList", list);
				return o;
			}
		});
		// 轮播资讯
		server.register("/service/getBinnerNews.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray list = new JsonArray();
				for (JsonObject news : newestFirst(store.findAll("news", "isbinner", "1"))) {
					list.add(news(store, news, ""));
				}
				JsonObject o = BackendServer.result("0", "");
				o.add("newsList", list);
				return o;
			}
		});
		// 资讯详情 (inferred path): like state and the comments, each followed by its replies
		server.register("/service/getNewsDetail.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject news = store.find("news", "id", req.param("id"));
				if (news == null) {
					return BackendServer.result("1", "资讯不存在");
				}
				JsonArray set = new JsonArray();
				for (JsonObject c : store.findAll("news_comment", "newsId", req.param("id"))) {
					if (Store.str(c, "parentId").isEmpty()) {
						set.add(comment(store, c, false));
						for (JsonObject child : store.findAll("news_comment", "parentId", Store.str(c, "id"))) {
							set.add(comment(store, child, true));
						}
					}
				}
				JsonObject o = BackendServer.result("0", "");
				o.addProperty("isSupport", liked(store, req.param("id"), "0", req.param("userId")) ? "1" : "0");
				o.addProperty("newsSupport", num(news, "newsSupport"));
				o.add("replaySet", set);
				return o;
			}
		});
		// 点赞: type 0 news, 1 a post; once per user
		server.register("/service/clickLike.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String userid = req.param("userid");
				String type = req.param("type");
				if (userid.isEmpty()) {
					return BackendServer.result("1", "请先登录");
				}
				JsonObject target = store.find(type.equals("1") ? "topic" : "news", "id", req.param("sid"));
				if (target == null) {
					return BackendServer.result("1", "内容不存在");
				}
				if (liked(store, req.param("sid"), type, userid)) {
					return BackendServer.result("1", "您已经赞过了");
				}
				JsonObject like = new JsonObject();
				like.addProperty("sid", req.param("sid"));
				like.addProperty("type", type);
				like.addProperty("userid", userid);
				store.insert("likes", like);
				if (!type.equals("1")) {
					target.addProperty("newsSupport", num(target, "newsSupport") + 1);
				}
				return scored(store, userid);
			}
		});
		// 广场帖子 (isMy=1: only the user's own), newest first, paged; count = the user's unread reply messages
		server.register("/service/findScList.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String userid = req.param("userid");
				List<JsonObject> all = req.param("isMy").equals("1") ? store.findAll("topic", "userid", userid)
						: store.rows("topic");
				JsonArray set = new JsonArray();
				for (JsonObject topic : page(newestFirst(all), req)) {
					set.add(topic(store, topic, userid));
				}
				int unread = 0;
				for (JsonObject m : store.findAll("message", "userId", userid)) {
					if (Store.str(m, "type").equals("1") && Store.str(m, "readStatus").equals("0")) {
						unread++;
					}
				}
				JsonObject o = BackendServer.result("0", "");
				o.addProperty("count", userid.isEmpty() ? 0 : unread);
				o.add("jobSet", set);
				return o;
			}
		});
		// 一条帖子
		server.register("/service/findById.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject topic = store.find("topic", "id", req.param("sid"));
				if (topic == null) {
					return BackendServer.result("1", "帖子已删除");
				}
				JsonObject o = BackendServer.result("0", "");
				o.add("contact", topic(store, topic, ""));
				return o;
			}
		});
		// 帖子的回复 (inferred path): oldest first (floors)
		server.register("/service/getReplayList.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray set = new JsonArray();
				for (JsonObject r : store.findAll("topic_reply", "sid", req.param("sid"))) {
					JsonObject o = new JsonObject();
					o.addProperty("id", Store.str(r, "id"));
					o.addProperty("content", Store.str(r, "content"));
					o.addProperty("createTime", Store.str(r, "createTime"));
					o.add("user", user(store, Store.str(r, "userid")));
					set.add(o);
				}
				JsonObject o = BackendServer.result("0", "");
				o.add("replaySet", set);
				return o;
			}
		});
		// 回帖: tells the post's author by a message (type 1)
		server.register("/service/replay.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String userid = req.param("userid");
				if (userid.isEmpty()) {
					return BackendServer.result("1", "请先登录");
				}
				if (req.param("content").trim().isEmpty()) {
					return BackendServer.result("1", "请输入内容");
				}
				JsonObject topic = store.find("topic", "id", req.param("sid"));
				if (topic == null) {
					return BackendServer.result("1", "帖子已删除");
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("sid", req.param("sid"));
				reply.addProperty("userid", userid);
				reply.addProperty("content", req.param("content"));
				reply.addProperty("createTime", now());
				store.insert("topic_reply", reply);
				String author = Store.str(topic, "userid");
				if (!author.equals(userid)) {
					JsonObject authorRow = store.find(USERS, "id", author);
					JsonObject m = new JsonObject();
					m.addProperty("userId", author);
					m.addProperty("mobilephone", authorRow == null ? "" : Store.str(authorRow, "mobilephone"));
					m.addProperty("type", 1);
					m.addProperty("readStatus", 0);
					m.addProperty("fromId", Store.str(topic, "id"));
					m.addProperty("title", Store.str(user(store, userid), "userName") + "回复了你的帖子");
					m.addProperty("content", req.param("content"));
					m.addProperty("createTime", now());
					store.insert("message", m);
				}
				return scored(store, userid);
			}
		});
		// 上传帖子图片 (inferred path): the body is the image; answers its url (relative to the host)
		server.register("/service/uploadTopicImg.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				if (req.body.length == 0) {
					return BackendServer.result("1", "图片为空");
				}
				JsonObject img = new JsonObject();
				String type = req.header("Content-Type");
				img.addProperty("contentType", type == null ? "image/jpeg" : type);
				img.addProperty("data", new String(req.body, java.nio.charset.StandardCharsets.ISO_8859_1));
				store.insert("topic_img", img);
				JsonObject o = BackendServer.result("0", "");
				o.addProperty("url", "service/getTopicImg.action?id=" + Store.str(img, "id"));
				return o;
			}
		});
		server.register("/service/getTopicImg.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject img = store.find("topic_img", "id", req.param("id"));
				if (img == null) {
					return BackendServer.result("1", "图片不存在");
				}
				return new Binary(Store.str(img, "contentType"),
						Store.str(img, "data").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
			}
		});
		// 发帖 (inferred path): content, imgs "url,url", userid
		server.register("/service/releaseTopic.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String userid = req.param("userid");
				if (userid.isEmpty()) {
					return BackendServer.result("1", "请先登录");
				}
				if (req.param("content").trim().isEmpty()) {
					return BackendServer.result("1", "请输入内容");
				}
				JsonObject topic = new JsonObject();
				topic.addProperty("userid", userid);
				topic.addProperty("content", req.param("content"));
				topic.addProperty("imgs", req.param("imgs"));
				topic.addProperty("createTime", now());
				store.insert("topic", topic);
				return scored(store, userid);
			}
		});
		// 删帖: ids "id,id", only the user's own posts
		server.register("/service/deleteTopic.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String userid = req.param("userid");
				for (String id : req.param("ids").split(",")) {
					JsonObject topic = store.find("topic", "id", id);
					if (topic == null || userid.isEmpty() || !Store.str(topic, "userid").equals(userid)) {
						return BackendServer.result("1", "只能删除自己的帖子");
					}
				}
				for (String id : req.param("ids").split(",")) {
					store.delete("topic", id);
					store.rows("topic_reply").removeAll(store.findAll("topic_reply", "sid", id));
				}
				return BackendServer.result("0", "删除成功");
			}
		});
		// 消息列表: the phone's messages (of one type when given), newest first, paged
		server.register("/service/getMessage.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				List<JsonObject> mine = new ArrayList<JsonObject>();
				for (JsonObject m : store.findAll("message", "mobilephone", req.param("mobilephone"))) {
					if (req.param("type").isEmpty() || req.param("type").equals(Store.str(m, "type"))) {
						mine.add(m);
					}
				}
				JsonArray set = new JsonArray();
				for (JsonObject m : page(newestFirst(mine), req)) {
					set.add(m);
				}
				JsonObject o = BackendServer.result("0", "");
				o.add("messageSet", set);
				return o;
			}
		});
		// 消息已读
		server.register("/service/readMessage.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject m = store.find("message", "id", req.param("id"));
				if (m == null) {
					return BackendServer.result("1", "消息不存在");
				}
				m.addProperty("readStatus", 1);
				return BackendServer.result("0", "");
			}
		});
	}

	/** A news row as the app reads it, with isSupport for userId. */
	private static JsonObject news(Store store, JsonObject row, String userId) {
		JsonObject o = row.deepCopy();
		for (String f : new String[] { "littleTitle", "newsContent", "newsLable", "newsLog", "commentPersons" }) {
			o.addProperty(f, Store.str(row, f));
		}
		for (String f : new String[] { "newsRead", "newsComment", "newsSupport" }) {
			o.addProperty(f, num(row, f));
		}
		o.addProperty("isSupport", liked(store, Store.str(row, "id"), "0", userId) ? "1" : "0");
		return o;
	}

	private static JsonObject comment(Store store, JsonObject row, boolean child) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Store.str(row, "id"));
		o.addProperty("replayContent", Store.str(row, "replayContent"));
		o.addProperty("createTime", Store.str(row, "createTime"));
		o.add("buser", user(store, Store.str(row, "userId")));
		o.addProperty("isChildren", child);
		return o;
	}

	/** A post as SquareBean.JobSet: author, pictures, reply and like counts. */
	private static JsonObject topic(Store store, JsonObject row, String userid) {
		String id = Store.str(row, "id");
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("content", Store.str(row, "content"));
		o.addProperty("createTime", Store.str(row, "createTime"));
		o.addProperty("replaynum", String.valueOf(store.findAll("topic_reply", "sid", id).size()));
		int likes = 0;
		for (JsonObject like : store.findAll("likes", "sid", id)) {
			if (Store.str(like, "type").equals("1")) {
				likes++;
			}
		}
		o.addProperty("clicknum", String.valueOf(likes));
		o.addProperty("isClick", liked(store, id, "1", userid) ? "1" : "0");
		o.add("user", user(store, Store.str(row, "userid")));
		JsonArray imgs = new JsonArray();
		for (String url : Store.str(row, "imgs").split(",")) {
			if (!url.isEmpty()) {
				JsonObject img = new JsonObject();
				img.addProperty("id", String.valueOf(imgs.size() + 1));
				img.addProperty("url", url);
				img.addProperty("createTime", Store.str(row, "createTime"));
				img.addProperty("status", "1");
				imgs.add(img);
			}
		}
		o.add("imgs", imgs);
		return o;
	}

	/** {id, userName, icon} of an account ("" fields when unknown). */
	private static JsonObject user(Store store, String id) {
		JsonObject row = store.find(USERS, "id", id);
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("userName", row == null ? "" : Store.str(row, "userName"));
		o.addProperty("icon", row == null ? "" : Store.str(row, "icon"));
		return o;
	}

	private static int num(JsonObject row, String field) {
		return Store.str(row, field).isEmpty() ? 0 : Integer.parseInt(Store.str(row, field));
	}

	private static boolean liked(Store store, String sid, String type, String userid) {
		for (JsonObject like : store.findAll("likes", "sid", sid)) {
			if (Store.str(like, "type").equals(type) && Store.str(like, "userid").equals(userid)) {
				return true;
			}
		}
		return false;
	}

	/** Success with the points earned, added to the account's score. */
	private static JsonObject scored(Store store, String userid) {
		JsonObject row = store.find(USERS, "id", userid);
		if (row != null) {
			row.addProperty("score", num(row, "score") + SCORE);
		}
		JsonObject o = BackendServer.result("0", "");
		o.addProperty("score", String.valueOf(SCORE));
		return o;
	}

	/** By createTime, newest first; rows of equal time by id, highest first. */
	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.reverse(sorted);
		Collections.sort(sorted, new java.util.Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Store.str(b, "createTime").compareTo(Store.str(a, "createTime"));
			}
		});
		return sorted;
	}

	/** The page pageNumber (from 1) of pageSize rows. */
	private static List<JsonObject> page(List<JsonObject> rows, Request req) {
		int size = req.param("pageSize").isEmpty() ? 10 : Integer.parseInt(req.param("pageSize"));
		int number = req.param("pageNumber").isEmpty() ? 1 : Integer.parseInt(req.param("pageNumber"));
		int from = Math.min(rows.size(), (number - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
