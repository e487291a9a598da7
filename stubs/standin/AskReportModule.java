/*
 * Stand-in module for the ask reports (requests for instructions): reports with their approvers
 * and photo, voice and video attachments (bc/askReport/*), the three lists that the app pages from
 * the ERP root (askReport/waitDo, alreadyDo, storageDo) with the filter popup's fields, the
 * approval flow endpoint askReport/sendFlow (templates and their nodes, starting a flow, the
 * approval page where an approver agrees or returns the report), the report types and the
 * discussion (bc/askReportDiscuss*, bc/askReport/discuss). Templates and types come from data.json
 * (askReportTypes, askReportModes, askReportModeNodes); everything else the app sends is stored.
 * Approvers learn of a report sent to them, and its creator of an approval, through push 2600;
 * the report's people get each discussion message through 2630-2634. Files in the report's folder
 * go through FileModule.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class AskReportModule implements StandInServer.Module {

	static final int PAGE_SIZE = 10;
	static final int DISCUSS_PAGE_SIZE = 20;
	/** Discussion kinds in the order of their push codes 2630-2634. */
	private static final String[] DISCUSS_KINDS = { "Txt", "Voice", "Image", "Video", "File" };

	@Override
	public void register(final StandInServer server) {
		final Store store = server.store;
		server.route("bc/sysAttr/someAskReportType", request ->
				StandInServer.answer(true, "").put("rows", Store.array(store.all("askReportTypes"))));
		server.route("bc/askReport/create", request -> {
			JSONObject report = new JSONObject();
			fill(report, request);
			report.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			report.put("comeFrom", request.get("po.comeFrom"));
			store.insert("askReports", report);
			report.put("folderName", "askReport" + report.getString("id"));
			return StandInServer.answer(true, "").put("po", report);
		});
		server.route("bc/askReport/update", request -> {
			JSONObject report = store.find("askReports", "id", request.get("po.id"));
			if (report == null) {
				return StandInServer.answer(false, "请示汇报不存在");
			}
			if (!report.getString("userId").equals(request.get("userId"))) {
				return StandInServer.answer(false, "只有创建人可以修改");
			}
			fill(report, request);
			String date = request.get("po.dateTime");
			if (date != null && date.length() >= 10) {
				report.put("dateTime", date.substring(0, 10) + report.getString("dateTime").substring(10));
			}
			return StandInServer.answer(true, "");
		});
		server.route("bc/askReport/delete", request -> {
			JSONObject report = store.find("askReports", "id", request.get("po.id"));
			if (report == null || !report.getString("userId").equals(request.get("userId"))) {
				return StandInServer.answer(false, "只有创建人可以删除");
			}
			store.remove("askReports", "id", report.getString("id"));
			return StandInServer.answer(true, "");
		});
		server.route("bc/askReport/detail", request -> {
			JSONObject report = store.find("askReports", "id", request.get("askReportId"));
			if (report == null) {
				return StandInServer.answer(false, "请示汇报已不存在").put("deleted", true);
			}
			JSONArray userIds = report.getJSONArray("userIds");
			JSONArray orderNums = new JSONArray();
			JSONArray approvaleds = new JSONArray();
			for (int i = 0; i < userIds.length(); i++) {
				orderNums.put(String.valueOf(i + 1));
				approvaleds.put(contains(report.optJSONArray("approved"), userIds.getString(i)) ? "1" : "0");
			}
			return StandInServer.answer(true, "").put("deleted", false).put("vo", new JSONObject().put("po", publicReport(report))
					.put("userIds", userIds).put("orderNums", orderNums).put("approvaleds", approvaleds)
					.put("attachments", Store.array(rowsOf(store, "askReportAttachments", report.getString("id")))));
		});
		// The employee who holds the report now: the creator when it was returned, else the next approver.
		server.route("bc/askReport/returnEmployeeId", request -> {
			JSONObject report = store.find("askReports", "id", request.get("po.id"));
			if (report == null) {
				return StandInServer.answer(false, "请示汇报不存在");
			}
			String holder = "回退".equals(report.optString("approvalState")) ? report.getString("userId") : nextApprover(report);
			return StandInServer.answer(true, "").put("userId", holder == null ? "" : holder);
		});
		for (final String kind : new String[] { "Image", "Voice", "Video" }) {
			server.route("bc/askReport/att" + kind, request -> {
				File file = request.files.get("file");
				if (store.find("askReports", "id", request.get("askReportId")) == null) {
					return StandInServer.answer(false, "请示汇报已不存在").put("delete", true);
				}
				if (file == null) {
					return StandInServer.answer(false, "没有上传文件");
				}
				String[] fields = kind.equals("Image") ? new String[] { "isPhoto", "photoPath" }
						: kind.equals("Voice") ? new String[] { "isPhon", "phonPath", "phonDuration" }
						: new String[] { "isVideo", "videoPath", "videoDuration" };
				JSONObject attachment = new JSONObject().put("askReportId", request.get("askReportId"))
						.put("isPhoto", 0).put("isPhon", 0).put("isVideo", 0).put(fields[0], 1).put(fields[1], server.keep(file));
				if (fields.length > 2) {
					attachment.put(fields[2], Integer.parseInt(request.get("duration")));
				}
				store.insert("askReportAttachments", attachment);
				return StandInServer.answer(true, "").put("id", attachment.getString("id")).put("filePath", attachment.getString(fields[1]));
			});
		}
		server.route("bc/askReport/attDelete", request -> {
			boolean removed = store.remove("askReportAttachments", "id", request.get("attachmentId"));
			return StandInServer.answer(removed, removed ? "" : "附件不存在");
		});
		server.route("askReport/waitDo", request -> page(store, request, "waitDo"));
		server.route("askReport/alreadyDo", request -> page(store, request, "alreadyDo"));
		server.route("askReport/storageDo", request -> page(store, request, "storageDo"));
		server.route("askReport/sendFlow", request -> sendFlow(store, request));
		for (int i = 0; i < DISCUSS_KINDS.length; i++) {
			final int code = 2630 + i;
			server.route("bc/askReportDiscuss" + DISCUSS_KINDS[i], request -> discuss(server, request, code));
		}
		server.route("bc/askReport/discuss", request -> {
			List<JSONObject> rows = rowsOf(store, "askReportDiscusses", request.get("askReportId"));
			JSONArray page = new JSONArray();
			for (int i = rows.size() - 1; i >= 0 && page.length() < DISCUSS_PAGE_SIZE; i--) {
				page.put(rows.get(i));
			}
			return StandInServer.answer(true, "").put("rows", page);
		});
	}

	/** The ERP flow methods: templates, a template's nodes, starting a flow, the approval page and its actions. */
	private static Object sendFlow(Store store, StandInServer.Request request) throws Exception {
		String method = request.get("method");
		if ("GetSimple_T_E_WF_Template".equals(method)) {
			return Store.array(store.all("askReportModes"));
		} else if ("GetSimple_T_E_WF_TemplateChildren".equals(method)) {
			JSONArray nodes = new JSONArray();
			for (JSONObject node : store.all("askReportModeNodes")) {
				if (node.getString("modeId").equals(request.get("AutoId"))) {
					JSONObject user = store.find("users", "id", node.getString("userId"));
					nodes.put(new JSONObject(node.toString()).put("user", user == null ? null : ErpModule.publicUser(user)));
				}
			}
			return nodes;
		}
		JSONObject report = store.find("askReports", "id", request.get("appID"));
		if (report == null) {
			return StandInServer.answer(false, "请示汇报不存在");
		}
		String employee = request.get("employeeid");
		if ("NewInstance".equals(method)) {
			report.put("state", 1).put("approvalState", "待审批").put("approved", new JSONArray());
			for (int i = 0; i < report.getJSONArray("userIds").length(); i++) {
				store.push(report.getJSONArray("userIds").getString(i), 2600, new JSONObject()
						.put("askReportId", report.getString("id")).put("state", 1));
			}
			return StandInServer.answer(true, "");
		} else if (("Agree".equals(method) || "Return".equals(method)) && employee != null
				&& employee.equals(nextApprover(report)) && "待审批".equals(report.optString("approvalState"))) {
			if ("Agree".equals(method)) {
				report.getJSONArray("approved").put(employee);
				report.put("approvalState", nextApprover(report) == null ? "已审批" : "待审批");
			} else {
				report.put("approvalState", "回退");
			}
			store.push(report.getString("userId"), 2600, new JSONObject().put("askReportId", report.getString("id")).put("state", 1));
		}
		return approvalPage(store, report, employee).getBytes("UTF-8");
	}

	/** The flow page: the approvers in order with their state, and the actions of the one whose turn it is. */
	private static String approvalPage(Store store, JSONObject report, String employee) throws Exception {
		String base = "sendFlow?appName=rcsw_qshb&appID=" + report.getString("id") + "&employeeid=" + employee + "&method=";
		StringBuilder page = new StringBuilder("<html><body><h3>").append(report.optString("name")).append("</h3><ol>");
		JSONArray userIds = report.getJSONArray("userIds");
		for (int i = 0; i < userIds.length(); i++) {
			JSONObject user = store.find("users", "id", userIds.getString(i));
			page.append("<li>").append(user == null ? userIds.getString(i) : user.optString("nameZh"))
					.append(contains(report.optJSONArray("approved"), userIds.getString(i)) ? " ✓" : "").append("</li>");
		}
		page.append("</ol><p id=\"state\">").append(report.optString("approvalState")).append("</p>");
		if (employee != null && employee.equals(nextApprover(report)) && "待审批".equals(report.optString("approvalState"))) {
			page.append("<a href=\"").append(base).append("Agree\">同意</a> <a href=\"").append(base).append("Return\">回退</a>");
		}
		return page.append("</body></html>").toString();
	}

	/** Stores a discussion message of one kind and hands it to the report's other people. */
	private static JSONObject discuss(StandInServer server, StandInServer.Request request, int code) throws Exception {
		JSONObject report = server.store.find("askReports", "id", request.get("askReportId"));
		if (report == null) {
			return StandInServer.answer(false, "请示汇报已不存在");
		}
		int dataType = new int[] { 1, 3, 2, 4, 5 }[code - 2630];
		JSONObject message = new JSONObject().put("askReportId", report.getString("id")).put("userId", request.get("userId"))
				.put("userName", request.get("name")).put("dataType", dataType).put("dt", System.currentTimeMillis())
				.put("isPhoto", 0).put("isPhon", 0).put("isVideo", 0).put("isFile", 0).put("sendSuccess", 1).put("isUnRead", 0);
		File file = request.files.get("file");
		if (dataType == 1) {
			message.put("text", request.get("text"));
		} else if (file == null) {
			return StandInServer.answer(false, "没有上传文件");
		} else {
			String[] fields = new String[] { null, null, "isPhoto photoPath", "isPhon phonPath phonDuration", "isVideo videoPath videoDuration",
					"isFile filePath fileSize" }[dataType].split(" ");
			message.put(fields[0], 1).put(fields[1], server.keep(file));
			if (fields.length > 2) {
				message.put(fields[2], dataType == 5 ? file.length() : Integer.parseInt(request.get("duration")));
			}
		}
		server.store.insert("askReportDiscusses", message);
		message.put("dataId", message.getString("id"));
		JSONObject push = new JSONObject().put("msgId", message.getString("id")).put("sendUserId", message.optString("userId"))
				.put("sendUserName", message.optString("userName")).put("crmId", report.getString("id")).put("dt", message.getLong("dt"))
				.put("text", message.optString("text")).put("photo", message.optString("photoPath"))
				.put("phon", message.optString("phonPath")).put("phonDuration", message.optInt("phonDuration"))
				.put("video", message.optString("videoPath")).put("videoDuration", message.optInt("videoDuration"))
				.put("file", message.optString("filePath")).put("fileSize", message.optLong("fileSize"));
		Set<String> people = new LinkedHashSet<String>();
		people.add(report.getString("userId"));
		for (int i = 0; i < report.getJSONArray("userIds").length(); i++) {
			people.add(report.getJSONArray("userIds").getString(i));
		}
		people.remove(message.optString("userId"));
		for (String person : people) {
			server.store.push(person, code, push);
		}
		return StandInServer.answer(true, "").put("id", message.getString("id")).put("filePath", message.optString(
				dataType == 2 ? "photoPath" : dataType == 3 ? "phonPath" : dataType == 4 ? "videoPath" : "filePath", null));
	}

	/** Copies the report fields of a create or update form; the approvers come as repeated "userIds". */
	private static void fill(JSONObject report, StandInServer.Request request) throws Exception {
		String[][] fields = { { "po.name", "name" }, { "po.reportType", "reportName" }, { "po.reportCode", "reportCode" },
				{ "po.userId", "userId" }, { "po.userName", "userName" }, { "po.importantState", "importantState" },
				{ "po.emergencyState", "emergencyState" }, { "po.note", "note" } };
		for (String[] field : fields) {
			if (request.get(field[0]) != null) {
				report.put(field[1], request.get(field[0]));
			}
		}
		int state = Integer.parseInt(request.get("po.state"));
		report.put("state", state).put("approvalState", state == 1 ? "待审批" : "暂存");
		report.put("userIds", new JSONArray(request.all("userIds")));
		if (!report.has("approved")) {
			report.put("approved", new JSONArray());
		}
	}

	/** The first approver, in order, who has not agreed yet; null when all have. */
	private static String nextApprover(JSONObject report) throws Exception {
		JSONArray userIds = report.getJSONArray("userIds");
		for (int i = 0; i < userIds.length(); i++) {
			if (!contains(report.optJSONArray("approved"), userIds.getString(i))) {
				return userIds.getString(i);
			}
		}
		return null;
	}

	private static boolean contains(JSONArray array, String value) throws Exception {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static List<JSONObject> rowsOf(Store store, String table, String askReportId) {
		return store.select(table, "askReportId", askReportId);
	}

	/** The report as the app's AskReport reads it, without the stand-in's bookkeeping. */
	private static JSONObject publicReport(JSONObject report) throws Exception {
		JSONObject copy = new JSONObject(report.toString());
		copy.remove("userIds");
		copy.remove("approved");
		return copy;
	}

	/**
	 * One page of a list, newest first: to do holds the sent reports waiting for the user's
	 * approval; done those the user sent (UserCondition 2), agreed to (3) or either (1); stored the
	 * user's unsent reports. The filter popup narrows them by title, type code, creator and dates.
	 */
	private static JSONObject page(Store store, StandInServer.Request request, String list) throws Exception {
		String userId = request.get("UserId");
		String condition = request.get("UserCondition");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject report : store.all("askReports")) {
			boolean mine = report.getString("userId").equals(userId);
			boolean agreed = contains(report.optJSONArray("approved"), userId);
			boolean sent = report.getInt("state") == 1;
			boolean in = list.equals("storageDo") ? mine && !sent
					: list.equals("waitDo") ? sent && userId != null && userId.equals(nextApprover(report))
							&& "待审批".equals(report.optString("approvalState"))
					: sent && ("2".equals(condition) ? mine : "3".equals(condition) ? agreed : mine || agreed);
			String date = report.getString("dateTime").substring(0, 10);
			if (in && (request.get("TitleName") == null || report.optString("name").contains(request.get("TitleName")))
					&& (request.get("Type") == null || request.get("Type").equals(report.optString("reportCode")))
					&& (request.get("SelectUserId") == null || request.get("SelectUserId").equals(report.getString("userId")))
					&& (request.get("beginTime") == null || date.compareTo(request.get("beginTime")) >= 0)
					&& (request.get("endTime") == null || date.compareTo(request.get("endTime")) <= 0)) {
				rows.add(0, report);
			}
		}
		int pageIndex = request.get("pageIndex") == null ? 1 : Integer.parseInt(request.get("pageIndex"));
		JSONArray page = new JSONArray();
		for (int i = (pageIndex - 1) * PAGE_SIZE; i < Math.min(rows.size(), pageIndex * PAGE_SIZE); i++) {
			page.put(publicReport(rows.get(i)));
		}
		return StandInServer.answer(true, "").put("rows", page);
	}
}
