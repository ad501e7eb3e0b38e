/*
 * Registers endpoints for companies, places, dictionaries, stations and jobs, all reading and
 * writing tables in the shared Store, plus a multipart upload at the root path and a download by
 * key. Each token from getQiniuUpToken is kept in the store's key-value map under "upToken:" plus
 * the token, and the root upload takes a file only with such a token. The uploaded bytes go
 * base64-encoded into the uploads table, and the key it returns is joined onto DOWNLOAD_URL to
 * form image addresses.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's recruitment endpoints: company registration, its photos and state, job posting.
 * It also stands in for the cloud store the app uploads photos to (host up.qiniu.example): a form upload
 * with an upload token from getQiniuUpToken keeps the bytes under a new key, and /download?key= serves them back.
 *
 * Tables: companies (status "513" under review, "514" rejected, "512" deleted, "0" approved; pic is the head photo's
 * address), provinces, cities (parentId = the province's id), dicts (dictTypeNo, dictName, dictNo, color), stations
 * (stationName, stationCode), jobs (as the Home job list reads them), uploads (key, contentType, data in base64).
 */
class RecruitmentEndpoints {

	static final String DOWNLOAD_URL = "http://up.qiniu.example/download?key=";

	static void register(BackendServer server) {
		server.register("/service/checkCompany.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject company = null;
				for (JsonObject row : store.findAll("companies", "createUserID", req.param("userId"))) {
					company = row;
				}
				if (company == null) {
					return BackendServer.result("511", "您尚未创建公司");
				}
				String status = Store.str(company, "status");
				JsonObject reply = BackendServer.result(status, status.equals("0") ? "成功"
						: status.equals("512") ? "您的公司已被删除" : status.equals("514") ? "企业信息审核不通过" : "企业信息审核中");
				if (!status.equals("512")) {
					JsonObject info = new JsonObject();
					for (String f : new String[] { "id", "companyName", "pic", "createTime", "status" }) {
						info.addProperty(f, Store.str(company, f));
					}
					reply.add("company", info);
				}
				return reply;
			}
		});
		server.register("/service/getProvinces.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject reply = BackendServer.result("0", "成功");
				JsonArray provinces = new JsonArray();
				for (JsonObject row : store.rows("provinces")) {
					provinces.add(row);
				}
				reply.add("provinces", provinces);
				return reply;
			}
		});
		server.register("/service/getCitys.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject reply = BackendServer.result("0", "成功");
				JsonArray citys = new JsonArray();
				for (JsonObject row : store.findAll("cities", "parentId", req.param("parentId"))) {
					citys.add(row);
				}
				reply.add("citys", citys);
				return reply;
			}
		});
		server.register("/service/getDictsByType.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray dicts = new JsonArray();
				for (JsonObject row : store.findAll("dicts", "dictTypeNo", req.param("dictTypeNo"))) {
					dicts.add(row);
				}
				JsonObject reply = BackendServer.result("0", "成功");
				reply.add("dicts", dicts);
				return reply;
			}
		});
		server.register("/service/getStations.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonArray stations = new JsonArray();
				for (JsonObject row : store.rows("stations")) {
					stations.add(row);
				}
				JsonObject reply = BackendServer.result("0", "成功");
				reply.add("stations", stations);
				return reply;
			}
		});
		server.register("/service/getQiniuUpToken.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String token = UUID.randomUUID().toString();
				// A token handed out here stays valid for as long as the store holds it, with no
				// deadline or scope, unlike Qiniu's upload tokens, which are signed and expire.
				store.put("upToken:" + token, "1");
				JsonObject reply = BackendServer.result("0", "成功");
				reply.addProperty("upToken", token);
				return reply;
			}
		});
		// the cloud store's form upload: multipart fields "token" and "file"
		server.register("/", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				String type = req.header("Content-Type");
				String body = new String(req.body, StandardCharsets.ISO_8859_1);
				String token = null;
				String file = null;
				String fileType = "application/octet-stream";
				if (type != null && type.contains("boundary=")) {
					String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
					for (String part : body.split(boundary)) {
						int end = part.indexOf("\r\n\r\n");
						if (end < 0) {
							continue;
						}
						String head = part.substring(0, end);
						String value = part.substring(end + 4, part.length() - 2);
						if (head.contains("name=\"token\"")) {
							token = value;
						} else if (head.contains("name=\"file\"")) {
							file = value;
							if (head.contains("Content-Type: ")) {
								fileType = head.substring(head.indexOf("Content-Type: ") + 14).trim();
							}
						}
					}
				}
				JsonObject reply = new JsonObject();
				if (token == null || store.get("upToken:" + token) == null) {
					reply.addProperty("error", "invalid upload token");
				} else if (file == null) {
					reply.addProperty("error", "file is empty");
				} else {
					JsonObject row = new JsonObject();
					// The key is always a new random hex string, and any "key" form field is
					// ignored, whereas Qiniu keeps a key that the form gives and otherwise uses
					// the file's hash.
					row.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
					row.addProperty("contentType", fileType);
					row.addProperty("data", Base64.getEncoder().encodeToString(file.getBytes(StandardCharsets.ISO_8859_1)));
					store.insert("uploads", row);
					reply.addProperty("key", Store.str(row, "key"));
					// The hash returned here is the store row's id, not a content hash as Qiniu
					// returns.
					reply.addProperty("hash", Store.str(row, "id"));
				}
				return reply;
			}
		});
		server.register("/download", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject row = store.find("uploads", "key", req.param("key"));
				if (row == null) {
					return BackendServer.result("404", "no such file");
				}
				return new Binary(Store.str(row, "contentType"), Base64.getDecoder().decode(Store.str(row, "data")));
			}
		});
		server.register("/service/createCompany.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				if (req.param("bcompany.createUserID").isEmpty() || req.param("bcompany.companyName").isEmpty()) {
					return BackendServer.result("1", "公司信息不完整");
				}
				JsonObject company = new JsonObject();
				copyCompany(req, company);
				company.addProperty("createUserID", req.param("bcompany.createUserID"));
				company.addProperty("status", "513");
				company.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				store.insert("companies", company);
				return BackendServer.result("0", "提交成功，等待审核");
			}
		});
		server.register("/service/updateCompany.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject company = store.find("companies", "id", req.param("bcompany.id"));
				if (company == null) {
					return BackendServer.result("1", "公司不存在");
				}
				copyCompany(req, company);
				company.addProperty("updateUserID", req.param("bcompany.updateUserID"));
				return BackendServer.result("0", "修改成功");
			}
		});
		server.register("/service/getCompany.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject company = store.find("companies", "id", req.param("companyId"));
				if (company == null) {
					return BackendServer.result("1", "公司不存在");
				}
				JsonObject detail = company.deepCopy();
				for (int i = 1; i <= 3; i++) {
					detail.addProperty("img" + i + "Path", DOWNLOAD_URL + Store.str(company, "img" + i));
				}
				JsonArray images = new JsonArray();
				for (String key : Store.str(company, "images").split(",")) {
					if (!key.isEmpty()) {
						JsonObject image = new JsonObject();
						image.addProperty("qiniuKey", key);
						image.addProperty("imgPath", DOWNLOAD_URL + key);
						images.add(image);
					}
				}
				JsonObject reply = BackendServer.result("0", "成功");
				reply.add("company", detail);
				reply.add("images", images);
				return reply;
			}
		});
		server.register("/service/createJob.action", new Endpoint() {
			@Override
			public Object handle(Request req, Store store) {
				JsonObject company = store.find("companies", "id", req.param("bjob.companyId"));
				if (company == null || !Store.str(company, "status").equals("0")) {
					return BackendServer.result("1", "公司未通过审核，不能发布招聘");
				}
				JsonObject job = new JsonObject();
				for (String f : new String[] { "stationId", "salaryDesc", "enrollCount", "welfare", "certificate",
						"jobRequire", "createUserID", "companyId" }) {
					job.addProperty(f, req.param("bjob." + f));
				}
				job.addProperty("pubDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				store.insert("jobs", job);
				return BackendServer.result("0", "发布成功");
			}
		});
	}

	private static void copyCompany(Request req, JsonObject company) {
		List<String> fields = Arrays.asList("companyName", "companyScale", "companyIndustry", "province", "city",
				"companyAddr", "companyDesc", "img1", "img2", "img3", "qiniuKey", "telephone");
		for (String f : fields) {
			company.addProperty(f, req.param("bcompany." + f));
		}
		company.addProperty("images", req.param("images"));
		company.addProperty("pic", DOWNLOAD_URL + req.param("bcompany.qiniuKey"));
	}
}
