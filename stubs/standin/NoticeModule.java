/*
 * Stand-in module for notices, daily policy orders, the enterprise board, alarms, work flows and
 * the ERP web pages: a notice's agrees (bc/notice/loadAgrees, agree), its discussion
 * (bc/notice/discuss, discuss/down) and record (bc/notice/get); board messages in text, image,
 * voice, video and file (bc/enterpriseBoard*) paged back by bc/whiteboard/result; an order's
 * record (bc/dailyPolicy/get) and results (bc/dailyPolicyResult*, bc/dailypolicy/discuss); and
 * plain HTML pages under the ERP root listing what is held for the asking user (alarm lists,
 * work-flow lists, project lists, a notice's page). Notices ("notices"), orders
 * ("dailyPolicyOrders"), alarms ("alarms") and work flows ("workFlows") are made by the publish
 * and add methods below, as the ERP's own screens would; each reaches its users by push (2100,
 * 1500, 2200, 2300), and discussion, board and result messages reach the others (2110, 1100-1104,
 * 1510-1514).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class NoticeModule implements StandInServer.Module {

	static final int PAGE_SIZE = 20;
	private static final String[] KINDS = { "Txt", "Image", "Voice", "Video", "File" };
	/** Push code offsets by dataType (text, photo, voice, video, file) in the push order text, voice, photo, video, file. */
	private static final int[] PUSH_OFFSET = { 0, 2, 1, 3, 4 };

	private StandInServer server;
	private Store store;

	@Override
	public void register(final StandInServer server) {
		this.server = server;
		this.store = server.store;
		server.route("bc/notice/loadAgrees", request -> {
			JSONObject notice = store.find("notices", "id", request.get("newsId"));
			if (notice == null) {
				return StandInServer.answer(false, "公告不存在");
			}
			return StandInServer.answer(true, "").put("isDone", agreed(notice, request.get("userId")))
					.put("agrees", agrees(notice).size());
		});
		server.route("bc/notice/agree", request -> {
			JSONObject notice = store.find("notices", "id", request.get("newsId"));
			if (notice == null) {
				return StandInServer.answer(false, "公告不存在");
			}
			if (agreed(notice, request.get("userId"))) {
				return StandInServer.answer(false, "您已经赞过了").put("agrees", agrees(notice).size());
			}
			store.insert("noticeAgrees", new JSONObject().put("newsId", notice.getString("id"))
					.put("userId", request.get("userId")).put("userName", request.get("userName")));
			return StandInServer.answer(true, "").put("agrees", agrees(notice).size());
		});
		server.route("bc/notice/discuss", this::discuss);
		server.route("bc/notice/discuss/down", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject row : older(store.all("noticeDiscusses"), "newsId", request.get("newsId"), request.get("lateId"))) {
				rows.put(new JSONObject().put("dataId", row.getString("id")).put("newsId", row.getString("newsId"))
						.put("commentEmployeeID", row.getString("commentEmployeeID")).put("commentName", row.optString("commentName"))
						.put("dt", row.getLong("dt")).put("commentContent", row.getString("commentContent")));
			}
			return StandInServer.answer(true, "").put("rows", rows);
		});
		server.route("bc/notice/get", request -> {
			JSONObject notice = store.find("notices", "id", request.get("po.newsId"));
			return notice == null ? StandInServer.answer(false, "公告不存在") : StandInServer.answer(true, "").put("po", notice);
		});
		for (int i = 0; i < KINDS.length; i++) {
			final int dataType = i + 1;
			server.route("bc/enterpriseBoard" + KINDS[i], request -> board(request, dataType));
			server.route("bc/dailyPolicyResult" + KINDS[i], request -> result(request, dataType));
		}
		server.route("bc/whiteboard/result", request -> {
			List<JSONObject> boards = new ArrayList<JSONObject>();
			for (JSONObject row : store.all("boards")) {
				if (row.getString("enterpriseCode").equalsIgnoreCase(request.get("enterpriseCode"))) {
					boards.add(row);
				}
			}
			JSONArray rows = new JSONArray();
			for (JSONObject row : older(boards, null, null, request.get("lateId"))) {
				rows.put(mine(copy(row).put("dataId", row.getString("id")), "otherID", request.get("userId")));
			}
			return StandInServer.answer(true, "").put("rows", rows);
		});
		server.route("bc/dailyPolicy/get", request -> {
			JSONObject order = store.find("dailyPolicyOrders", "id", request.get("po.id"));
			return order == null ? StandInServer.answer(false, "日志政告不存在") : StandInServer.answer(true, "").put("po", order);
		});
		server.route("bc/dailypolicy/discuss", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject row : older(store.all("dailyPolicyResults"), "orderId", request.get("dailyPolicyId"), request.get("lateId"))) {
				rows.put(mine(copy(row).put("dataId", row.getString("id")), "userId", request.get("userId")));
			}
			return StandInServer.answer(true, "").put("rows", rows);
		});
		server.route("EWManager/MsgList.aspx", request -> page("Alarms", rows("alarms", request.get("employeeid"),
				"type", request.get("type"), request), "dt", "text"));
		String[][] flows = { { "phone/phoneMyworkflowlist.aspx", "todo" }, { "phone/phoneworkflowlist.aspx", "done" },
				{ "phone/phoneshareworkflowlist.aspx", "shared" } };
		for (final String[] flow : flows) {
			server.route(flow[0], request -> page("Work flows", rows("workFlows", request.get("employeeid"), "list", flow[1], request),
					"insName", "taskName", "sendEmployeeName", "sendTime"));
		}
		server.route("pmphone/projectlist.aspx", request -> "projectinfo".equals(request.get("code"))
				? page("Projects", store.all("projects"), "name")
				: page(request.get("code"), rows(request.get("code"), request.get("EmployeeID"), null, null, request), "name"));
		server.route("notice/view", request -> {
			JSONObject notice = store.find("notices", "id", request.get("newsId"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			if (notice != null) {
				rows.add(notice);
			}
			return page(notice == null ? "" : notice.getString("title"), rows, "createman", "dt", "noteContext");
		});
	}

	// ---- records made on the ERP side

	/** A notice for the users, kept in "notices" and pushed to each of them (2100). */
	public static JSONObject publishNotice(Store store, String title, String content, String createMan, String... userIds)
			throws Exception {
		JSONObject notice = store.insert("notices", new JSONObject().put("title", title).put("noteContext", content)
				.put("newstype", "公告").put("createman", createMan).put("isFile", 0)
				.put("dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("enterpriseCode", store.enterprise.getString("enterpriseCode")).put("userIds", new JSONArray(userIds)));
		notice.put("noticeId", notice.getString("id")).put("url", "notice/view?newsId=" + notice.getString("id"));
		for (String userId : userIds) {
			store.push(userId, 2100, new JSONObject().put("noticeId", notice.getString("noticeId"))
					.put("enterpriseCode", notice.getString("enterpriseCode")).put("title", title).put("newsType", notice.getString("newstype"))
					.put("createMan", createMan).put("url", notice.getString("url")).put("time", notice.getString("dt"))
					.put("content", content).put("isAttm", "0"));
		}
		return notice;
	}

	/** A daily policy order for the users, kept in "dailyPolicyOrders" and pushed to each of them (1500). */
	public static JSONObject publishDailyPolicyOrder(Store store, String name, JSONObject project, String note, long startDt,
			long endDt, String... userIds) throws Exception {
		JSONObject order = store.insert("dailyPolicyOrders", new JSONObject().put("name", name).put("note", note)
				.put("projectId", project.getString("projectId")).put("projectName", project.getString("name"))
				.put("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date(startDt))).put("startDt", startDt).put("endDt", endDt)
				.put("enterpriseCode", store.enterprise.getString("enterpriseCode")).put("userIds", new JSONArray(userIds)));
		order.put("dailyPolicyOrderId", order.getString("id"));
		JSONObject body = new JSONObject(order.toString()).put("planId", order.getString("id"));
		for (String userId : userIds) {
			store.push(userId, 1500, body);
		}
		return order;
	}

	/** An alarm of a list type (1 or 2) for the user, kept in "alarms"; the user's alarm count is pushed (2200). */
	public static JSONObject addAlarm(Store store, String employeeId, int type, String text) throws Exception {
		return counted(store, "alarms", 2200, new JSONObject().put("employeeId", employeeId).put("type", String.valueOf(type))
				.put("text", text).put("dt", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}

	/** A work-flow task in one of the user's lists ("todo", "done", "shared"), kept in "workFlows"; the count is pushed (2300). */
	public static JSONObject addWorkFlow(Store store, String employeeId, String list, String insName, String taskName,
			String sendEmployeeId) throws Exception {
		JSONObject sender = store.find("users", "id", sendEmployeeId);
		return counted(store, "workFlows", 2300, new JSONObject().put("employeeId", employeeId).put("list", list)
				.put("insName", insName).put("taskName", taskName).put("sendEmployeeid", sendEmployeeId)
				.put("sendEmployeeName", sender == null ? sendEmployeeId : sender.optString("nameZh"))
				.put("sendTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}

	private static JSONObject counted(Store store, String table, int code, JSONObject row) throws Exception {
		store.insert(table, row);
		int total = 0;
		for (JSONObject r : store.all(table)) {
			total += r.getString("employeeId").equals(row.getString("employeeId")) ? 1 : 0;
		}
		store.push(row.getString("employeeId"), code, new JSONObject().put("total", total));
		return row;
	}

	// ---- notices

	private List<JSONObject> agrees(JSONObject notice) throws Exception {
		List<JSONObject> agrees = new ArrayList<JSONObject>();
		for (JSONObject row : store.all("noticeAgrees")) {
			if (row.getString("newsId").equals(notice.getString("id"))) {
				agrees.add(row);
			}
		}
		return agrees;
	}

	private boolean agreed(JSONObject notice, String userId) throws Exception {
		for (JSONObject row : agrees(notice)) {
			if (row.getString("userId").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	private Object discuss(StandInServer.Request request) throws Exception {
		JSONObject notice = store.find("notices", "id", request.get("newsId"));
		String text = request.get("text");
		if (notice == null) {
			return StandInServer.answer(false, "公告不存在");
		}
		if (text == null || text.trim().isEmpty()) {
			return StandInServer.answer(false, "评论内容不能为空");
		}
		JSONObject row = store.insert("noticeDiscusses", new JSONObject().put("newsId", notice.getString("id"))
				.put("commentEmployeeID", request.get("userId")).put("commentName", request.get("name"))
				.put("commentContent", text).put("dt", System.currentTimeMillis()));
		JSONArray users = notice.getJSONArray("userIds");
		for (int i = 0; i < users.length(); i++) {
			if (!users.getString(i).equals(request.get("userId"))) {
				store.push(users.getString(i), 2110, new JSONObject().put("replyId", row.getString("id"))
						.put("sendUserId", request.get("userId")).put("sendUserName", request.get("name"))
						.put("noticeId", notice.getString("id")).put("text", text).put("time", row.getLong("dt")));
			}
		}
		return StandInServer.answer(true, "").put("id", row.getString("id"));
	}

	// ---- board messages and order results

	/** The message's content: its text, or its uploaded file with duration and size; null when the file is missing. */
	private JSONObject content(StandInServer.Request request, int dataType, JSONObject row) throws Exception {
		if (dataType == 1) {
			return row.put("text", request.get("text") == null ? "" : request.get("text"));
		}
		File file = request.files.get("file");
		if (file == null) {
			return null;
		}
		int duration = (int) Math.round(Double.parseDouble(request.get("duration") == null ? "0" : request.get("duration")));
		return row.put("path", server.keep(file)).put("fileSize", file.length()).put("duration", duration);
	}

	private Object board(StandInServer.Request request, int dataType) throws Exception {
		String from = request.get("userId");
		if (store.find("users", "id", from) == null) {
			return StandInServer.answer(false, "用户不存在");
		}
		JSONObject row = content(request, dataType, new JSONObject().put("dataType", dataType).put("otherID", from)
				.put("nameZh", request.get("name")).put("enterpriseCode", request.get("enterpriseCode"))
				.put("time", System.currentTimeMillis()).put("sendSuccess", 1).put("isUnRead", 0));
		if (row == null) {
			return StandInServer.answer(false, "没有收到文件");
		}
		String path = (String) row.remove("path");
		String[] fields = { "text", "serverCompImgPath", "serverVoicePath", "serverVideoPath", "serverFilePath" };
		if (path != null) {
			row.put(fields[dataType - 1], path);
		}
		if (dataType == 3 || dataType == 4) {
			row.put(dataType == 3 ? "voiceTime" : "videoTime", String.valueOf(row.get("duration")));
		}
		store.insert("boards", row);
		JSONObject body = media(new JSONObject().put("recordId", row.getString("id")).put("sendUserId", from)
				.put("sendUserName", request.get("name")).put("dt", row.getLong("time")), dataType, row, path);
		for (JSONObject user : store.all("users")) {
			if (!user.getString("id").equals(from)) {
				store.push(user.getString("id"), 1100 + PUSH_OFFSET[dataType - 1], body);
			}
		}
		return sent(row, path);
	}

	private Object result(StandInServer.Request request, int dataType) throws Exception {
		JSONObject order = store.find("dailyPolicyOrders", "id", request.get("orderId"));
		String from = request.get("userId");
		if (order == null) {
			return StandInServer.answer(false, "日志政告不存在");
		}
		if (System.currentTimeMillis() > order.getLong("endDt")) {
			return StandInServer.answer(false, "已过截止时间");
		}
		JSONObject row = content(request, dataType, new JSONObject().put("orderId", order.getString("id")).put("userId", from)
				.put("userName", request.get("name")).put("dataType", dataType).put("dt", System.currentTimeMillis())
				.put("lat", request.get("lat")).put("lng", request.get("lng")).put("sendSuccess", 1).put("isUnRead", 0));
		if (row == null) {
			return StandInServer.answer(false, "没有收到文件");
		}
		String path = (String) row.remove("path");
		String[] flags = { null, "Photo", "Phon", "Video", "File" };
		for (int i = 1; i < flags.length; i++) {
			row.put("is" + flags[i], i == dataType - 1 ? 1 : 0);
		}
		if (path != null) {
			row.put(flags[dataType - 1].toLowerCase() + "Path", path);
			if (dataType == 3 || dataType == 4) {
				row.put(dataType == 3 ? "phonDuration" : "videoDuration", row.get("duration"));
			}
		}
		store.insert("dailyPolicyResults", row);
		JSONObject body = media(new JSONObject().put("messageId", row.getString("id")).put("sendUserId", from)
				.put("sendUserName", request.get("name")).put("orderId", order.getString("id")).put("time", row.getLong("dt")),
				dataType, row, path);
		JSONArray users = order.getJSONArray("userIds");
		for (int i = 0; i < users.length(); i++) {
			if (!users.getString(i).equals(from)) {
				store.push(users.getString(i), 1510 + PUSH_OFFSET[dataType - 1], body);
			}
		}
		return sent(row, path);
	}

	/** The media fields of a push body (LAYOUTS of 1100-1104 and 1510-1514). */
	private static JSONObject media(JSONObject body, int dataType, JSONObject row, String path) throws Exception {
		switch (dataType) {
		case 1:
			return body.put("text", row.getString("text"));
		case 2:
			return body.put("photo", path);
		case 3:
			return body.put("phon", path).put("phonDuration", row.get("duration"));
		case 4:
			return body.put("video", path).put("videoDuration", row.get("duration"));
		default:
			return body.put("file", path).put("fileSize", row.getLong("fileSize"));
		}
	}

	private static JSONObject sent(JSONObject row, String path) throws Exception {
		JSONObject answer = StandInServer.answer(true, "").put("id", row.getString("id"));
		return path == null ? answer : answer.put("filePath", path);
	}

	// ---- helpers

	/** A page of rows (whose field equals value, when given) older than lateId ("0": the newest), newest first. */
	private static List<JSONObject> older(List<JSONObject> all, String field, String value, String lateId) throws Exception {
		long late = lateId == null || lateId.isEmpty() ? 0 : Long.parseLong(lateId);
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (int i = all.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
			JSONObject row = all.get(i);
			if ((field == null || row.optString(field).equals(value)) && (late == 0 || Long.parseLong(row.getString("id")) < late)) {
				page.add(row);
			}
		}
		return page;
	}

	/** Marks a row as the asking user's own (type 0) or another's (type 1). */
	private static JSONObject mine(JSONObject row, String senderField, String userId) throws Exception {
		return row.put("type", row.optString(senderField).equals(userId) ? 0 : 1);
	}

	private static JSONObject copy(JSONObject row) throws Exception {
		JSONObject copy = new JSONObject(row.toString());
		copy.remove("id");
		return copy;
	}

	/** The user's rows of a table (with field = value when given), narrowed by the page's filters. */
	private List<JSONObject> rows(String table, String employeeId, String field, String value, StandInServer.Request request) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.all(table)) {
			if (row.optString("employeeId").equals(employeeId) && (field == null || row.optString(field).equals(value))
					&& row.optString("insName").contains(filter(request, "insName"))
					&& row.optString("taskName").contains(filter(request, "taskName"))
					&& (filter(request, "sendEmployeeid").isEmpty() || row.optString("sendEmployeeid").equals(request.get("sendEmployeeid")))
					&& row.optString("sendTime").startsWith(filter(request, "sendTime"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static String filter(StandInServer.Request request, String name) {
		return request.get(name) == null ? "" : request.get(name);
	}

	/** A plain HTML page: the title, then one line per row with the named fields. */
	private static String page(String title, List<JSONObject> rows, String... fields) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3><ul>");
		for (JSONObject row : rows) {
			html.append("<li>");
			for (String field : fields) {
				html.append("<span>").append(escape(row.optString(field))).append("</span> ");
			}
			html.append("</li>");
		}
		return html.append("</ul></body></html>").toString();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
