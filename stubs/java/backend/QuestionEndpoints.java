package backend;

import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's question-bank endpoints: work types, versions, the bank's download, exams.
 */
class QuestionEndpoints {

	static void register(BackendServer server) {
		// The download of a work type's question bank (the Knowledge tab, ChoiceWorkActivity) and the course list.
		// Tables: subjects {id, stype, version, imgurl, remark, status, createTime, readNum, outline, introduction,
		// sample} (the work types, with the texts of their outline, introduction and certificate pages);
		// examinations {id, subjectId, typeId, content, reason, createTime, status, answers [{answer, isright}]};
		// examinationTypes {id, type, remark, status, createTime}; courses {id, title, description, pic, readNum,
		// updateStatus}.
		// the version of the whole bank: it changes when a work type is added or removed or its version changes
		server.register("/examination/getVersionForAll.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				StringBuilder version = new StringBuilder();
				for (JsonObject s : store.rows("subjects")) {
					version.append(Store.str(s, "id")).append('.').append(Store.str(s, "version")).append(';');
				}
				JsonObject o = state("0");
				o.addProperty("version", version.toString());
				return o;
			}
		});
		server.register("/examination/getSubjectList.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonArray subjectList = new JsonArray();
				for (JsonObject s : store.rows("subjects")) {
					JsonObject subject = new JsonObject();
					subject.addProperty("id", Integer.parseInt(Store.str(s, "id")));
					for (String field : new String[] { "stype", "version", "imgurl", "remark", "status", "createTime" }) {
						subject.addProperty(field, Store.str(s, field));
					}
					subject.addProperty("readNum", number(s, "readNum"));
					subjectList.add(subject);
				}
				JsonObject o = state("0");
				o.add("subjectList", subjectList);
				return o;
			}
		});
		server.register("/examination/getSubjectVersion.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonObject subject = store.find("subjects", "id", req.param("subjectId"));
				if (subject == null) {
					return state("1");
				}
				JsonObject o = state("0");
				o.addProperty("version", Store.str(subject, "version"));
				return o;
			}
		});
		// a work type's questions with their answers, and the question types
		server.register("/examination/getAll.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				if (store.find("subjects", "id", req.param("subjectId")) == null) {
					return state("1");
				}
				JsonArray examinationList = new JsonArray();
				for (JsonObject e : store.findAll("examinations", "subjectId", req.param("subjectId"))) {
					JsonObject question = new JsonObject();
					for (String field : new String[] { "id", "subjectId", "typeId" }) {
						question.addProperty(field, number(e, field));
					}
					for (String field : new String[] { "content", "reason", "createTime", "status" }) {
						question.addProperty(field, Store.str(e, field));
					}
					question.add("answers", e.has("answers") ? e.get("answers").deepCopy() : new JsonArray());
					examinationList.add(question);
				}
				JsonArray typeList = new JsonArray();
				for (JsonObject t : store.rows("examinationTypes")) {
					JsonObject type = new JsonObject();
					type.addProperty("id", number(t, "id"));
					for (String field : new String[] { "type", "remark", "status", "createTime" }) {
						type.addProperty(field, Store.str(t, field));
					}
					typeList.add(type);
				}
				JsonObject o = state("0");
				o.add("examinationList", examinationList);
				o.add("typeList", typeList);
				return o;
			}
		});
		// a work type's pages (TestWebViewActivity): the outline, the introduction, the sample certificate
		server.register("/examination/jumpline.action", page("outline"));
		server.register("/examination/jumpInstr.action", page("introduction"));
		server.register("/examination/jumpsamp.action", page("sample"));
		// a page of the courses (the Knowledge tab's course list)
		server.register("/service/getCourses.action", new Endpoint() {
			public Object handle(Request req, Store store) {
				List<JsonObject> rows = store.rows("courses");
				int size = Integer.parseInt(req.param("pageSize").isEmpty() ? "15" : req.param("pageSize"));
				int number = Integer.parseInt(req.param("pageNumber").isEmpty() ? "1" : req.param("pageNumber"));
				JsonArray courseSet = new JsonArray();
				for (int i = (number - 1) * size; i < Math.min(rows.size(), number * size); i++) {
					JsonObject c = rows.get(i);
					JsonObject course = new JsonObject();
					for (String field : new String[] { "id", "title", "description", "pic", "updateStatus" }) {
						course.addProperty(field, Store.str(c, field));
					}
					course.addProperty("readNum", number(c, "readNum"));
					courseSet.add(course);
				}
				JsonObject o = BackendServer.result("0", "成功");
				o.add("courseSet", courseSet);
				return o;
			}
		});
	}

	private static JsonObject state(String state) {
		JsonObject o = new JsonObject();
		o.addProperty("state", state);
		return o;
	}

	private static int number(JsonObject row, String field) {
		String s = Store.str(row, field);
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	/** An HTML page showing one text field of the subject named by subjectId. */
	private static Endpoint page(final String field) {
		return new Endpoint() {
			public Object handle(Request req, Store store) {
				JsonObject subject = store.find("subjects", "id", req.param("subjectId"));
				String html = subject == null ? "<html><body>没有该工种</body></html>"
						: "<html><body><h3>" + Store.str(subject, "stype") + "</h3><p>" + Store.str(subject, field)
								+ "</p></body></html>";
				return new Binary("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			}
		};
	}
}
