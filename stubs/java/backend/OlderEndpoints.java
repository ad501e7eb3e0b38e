package backend;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's endpoints that only the older-version screens call.
 *
 * Tables: photos {id, phototitle, photocontent, photolog, praise, nopraise} (life anecdotes); newsTypes {id,
 * newstypeName, newstypeLog} (news categories); news (DiscoverEndpoints' table, with newsType); userVideos
 * (CourseEndpoints' table) with the uploaded bytes in videoFiles {id, file (base64)}.
 */
class OlderEndpoints {

	static void register(BackendServer server) {
		// a page of life anecdotes, newest first
		server.register("/service/getPhotos.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonArray photoSet = new JsonArray();
				List<JsonObject> rows = store.rows("photos");
				int size = Integer.parseInt(req.param("pageSize"));
				int from = (Integer.parseInt(req.param("pageNumber")) - 1) * size;
				for (int i = rows.size() - 1 - from; i >= 0 && i > rows.size() - 1 - from - size; i--) {
					photoSet.add(rows.get(i));
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("photoSet", photoSet);
				return o;
			}
		});
		// type 0 praises an anecdote, type 1 marks it not praised
		server.register("/service/updatePhotoStatus.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonObject photo = store.find("photos", "id", req.param("id"));
				if (photo == null) {
					return BackendServer.result("1", "该内容不存在");
				}
				String field = "0".equals(req.param("type")) ? "praise" : "nopraise";
				int count = photo.has(field) ? photo.get(field).getAsInt() : 0;
				photo.addProperty(field, count + 1);
				return BackendServer.result("0", "0".equals(req.param("type")) ? "点赞成功" : "踩成功");
			}
		});
		// the news categories
		server.register("/service/getNewsTypeList.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonArray typeList = new JsonArray();
				for (JsonObject type : store.rows("newsTypes")) {
					typeList.add(type);
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.addProperty("success", "成功");
				o.add("typeList", typeList);
				return o;
			}
		});
		// one news item with its title and content (inferred path)
		server.register("/service/getNewsById.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonObject news = store.find("news", "id", req.param("id"));
				if (news == null) {
					return BackendServer.result("1", "资讯不存在");
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("news", news);
				return o;
			}
		});
		// a user's video upload: the body is the file (inferred path)
		server.register("/service/uploadVideo.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				if (req.param("userId").isEmpty()) {
					return BackendServer.result("1", "请先登录");
				}
				JsonObject file = new JsonObject();
				file.addProperty("file", Base64.getEncoder().encodeToString(req.body));
				store.insert("videoFiles", file);
				JsonObject video = new JsonObject();
				video.addProperty("userId", req.param("userId"));
				video.addProperty("stationId", req.param("stationId"));
				video.addProperty("title", req.param("title"));
				video.addProperty("content", req.param("content"));
				video.addProperty("url", "http://" + req.header("Host") + "/service/userVideoFile.action?id="
						+ Store.str(file, "id"));
				video.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				store.insert("userVideos", video);
				return BackendServer.result("0", "上传成功");
			}
		});
		// the bytes of an uploaded video (inferred path)
		server.register("/service/userVideoFile.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonObject file = store.find("videoFiles", "id", req.param("id"));
				if (file == null) {
					return BackendServer.result("1", "视频不存在");
				}
				return new Binary("video/mp4", Base64.getDecoder().decode(Store.str(file, "file")));
			}
		});
	}
}
