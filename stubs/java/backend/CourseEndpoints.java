package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's course endpoints: videos, chapters, comments.
 *
 * Tables: courseChapters {id, courseId, chapterName}; courseVideos {id, chapterId, fileKey, vtimes (seconds),
 * file (the video's bytes, base64)}; videoReplies {id, courseId, userId, toUserId, type, content, createTime};
 * userVideos {id, userId, stationId, title, content, url, createTime}; attentions {id, userId, attentionUserId};
 * users {id, userName} (the account table).
 */
class CourseEndpoints {

	static void register(BackendServer server) {
		// the chapters of a course, each with its videos
		server.register("/service/getChapter.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonArray chapterSet = new JsonArray();
				for (JsonObject c : store.findAll("courseChapters", "courseId", req.param("id"))) {
					JsonObject chapter = new JsonObject();
					chapter.addProperty("id", Store.str(c, "id"));
					chapter.addProperty("chapterName", Store.str(c, "chapterName"));
					JsonArray videos = new JsonArray();
					for (JsonObject v : store.findAll("courseVideos", "chapterId", Store.str(c, "id"))) {
						JsonObject video = new JsonObject();
						video.addProperty("id", Store.str(v, "id"));
						video.addProperty("fileKey", Store.str(v, "fileKey"));
						video.add("vtimes", v.get("vtimes"));
						videos.add(video);
					}
					chapter.add("videos", videos);
					chapterSet.add(chapter);
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("chapterSet", chapterSet);
				return o;
			}
		});
		// the playable address of a chapter video's file
		server.register("/service/getvideoUrl.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				String fileKey = req.param("fileKey");
				if (store.find("courseVideos", "fileKey", fileKey) == null) {
					return BackendServer.result("1", "视频不存在");
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.addProperty("url", "http://" + req.header("Host") + "/service/videoFile.action?fileKey=" + fileKey);
				return o;
			}
		});
		// the bytes of a chapter video's file
		server.register("/service/videoFile.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonObject v = store.find("courseVideos", "fileKey", req.param("fileKey"));
				if (v == null) {
					return BackendServer.result("1", "视频不存在");
				}
				return new Binary("video/mp4", Base64.getDecoder().decode(Store.str(v, "file")));
			}
		});
		// a page of a course's comments, newest first
		server.register("/service/getReply.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				List<JsonObject> rows = new ArrayList<JsonObject>(store.findAll("videoReplies", "courseId", req.param("id")));
				Collections.reverse(rows);
				JsonArray replySet = new JsonArray();
				for (JsonObject r : page(rows, req)) {
					JsonObject reply = new JsonObject();
					reply.addProperty("id", Store.str(r, "id"));
					reply.addProperty("content", Store.str(r, "content"));
					reply.addProperty("createTime", Store.str(r, "createTime"));
					reply.add("fromUser", user(store, Store.str(r, "userId")));
					if ("1".equals(Store.str(r, "type"))) {
						reply.add("toUser", user(store, Store.str(r, "toUserId")));
					}
					replySet.add(reply);
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("replySet", replySet);
				return o;
			}
		});
		// a comment on a course (type 0) or a reply to a user's comment (type 1)
		server.register("/service/videosReply.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				if (store.find("users", "id", req.param("userId")) == null) {
					return BackendServer.result("1", "请先登录");
				}
				if (req.param("content").trim().isEmpty()) {
					return BackendServer.result("1", "评论内容不能为空");
				}
				JsonObject r = new JsonObject();
				r.addProperty("courseId", req.param("id"));
				r.addProperty("userId", req.param("userId"));
				r.addProperty("type", req.param("type"));
				r.addProperty("toUserId", req.param("toUserId"));
				r.addProperty("content", req.param("content"));
				r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				store.insert("videoReplies", r);
				return BackendServer.result("0", "评论成功");
			}
		});
		// a page of uploaded videos, newest first, filtered by uploader, station and title
		server.register("/service/getVideos.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject v : store.rows("userVideos")) {
					if (matches(v, "userId", req.param("userId")) && matches(v, "stationId", req.param("stationId"))
							&& Store.str(v, "title").contains(req.param("search"))) {
						rows.add(0, v);
					}
				}
				JsonArray videoSet = new JsonArray();
				for (JsonObject v : page(rows, req)) {
					videoSet.add(v.deepCopy());
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("videoSet", videoSet);
				return o;
			}
		});
		// one uploaded video
		server.register("/service/getVideoDetail.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonObject v = store.find("userVideos", "id", req.param("id"));
				if (v == null) {
					return BackendServer.result("1", "视频不存在");
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("video", v.deepCopy());
				return o;
			}
		});
		// a page of the people a user follows
		server.register("/service/getPersons.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonArray attentionSet = new JsonArray();
				for (JsonObject a : page(store.findAll("attentions", "userId", req.param("userId")), req)) {
					JsonObject person = new JsonObject();
					person.addProperty("id", Store.str(a, "id"));
					person.add("user", user(store, Store.str(a, "attentionUserId")));
					attentionSet.add(person);
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("attentionSet", attentionSet);
				return o;
			}
		});
	}

	/** An empty filter value matches every row. */
	private static boolean matches(JsonObject row, String field, String value) {
		return value.isEmpty() || value.equals(Store.str(row, field));
	}

	/** The rows of page pageNumber (from 1) of pageSize rows (10 when absent). */
	private static List<JsonObject> page(List<JsonObject> rows, Request req) {
		int size = req.param("pageSize").isEmpty() ? 10 : Integer.parseInt(req.param("pageSize"));
		int number = req.param("pageNumber").isEmpty() ? 1 : Integer.parseInt(req.param("pageNumber"));
		int from = Math.min(rows.size(), (number - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** {id, userName} of a user of the account table. */
	private static JsonObject user(Store store, String id) {
		JsonObject u = new JsonObject();
		JsonObject row = store.find("users", "id", id);
		u.addProperty("id", id);
		u.addProperty("userName", row == null ? "" : Store.str(row, "userName"));
		return u;
	}
}
