/*
 * Stand-in module for quality inspections (bc/quality/*, bc/qualityNode/*, the quality node
 * templates under bc/sysAttr, the quality types, discussions and node results). The quality types
 * are the data file's "someQualityType", answered from the one after "lateId". Inspections are
 * kept in the Store table "qualities": the fields of the app's QualityInspect plus "userIds", the
 * related users (creator, responsible and node users). Attachments, nodes (with "nodeUsers"),
 * discussions and node results have tables of their own. A user who becomes related to an
 * inspection is pushed 1300 (the app then fetches it with quality/get); state changes, deletes,
 * end dates, discussions and node results are pushed to the other related users.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class QualityModule implements StandInServer.Module {

	static final String TABLE = "qualities";
	private static final String[] FIELDS = { "titleName", "createUserId", "createUserName", "projectId", "projectName",
			"responUserId", "responUser", "workState", "worknote", "workType", "location", "inspectDate",
			"rectificationDate", "endDate", "enterpriseCode" };
	private static final String[] MEDIA = { "Txt", "Image", "Voice", "Video", "File" };
	private static final int PAGE = 20;

	private Store store;
	private StandInServer server;

	@Override
	public void register(final StandInServer server) {
		this.server = server;
		this.store = server.store;
		server.route("bc/sysAttr/someQualityType", request -> {
			int lateId = request.get("lateId") == null ? 0 : Integer.parseInt(request.get("lateId"));
			JSONArray rows = new JSONArray();
			for (JSONObject type : store.all("someQualityType")) {
				if (type.getInt("id") > lateId) {
					rows.put(type);
				}
			}
			return StandInServer.answer(true, "").put("rows", rows);
		});
		server.route("bc/quality/create", request -> create(request));
		server.route("bc/quality/update", request -> update(request));
		server.route("bc/quality/state", request -> state(request));
		server.route("bc/quality/delete", request -> delete(request));
		server.route("bc/quality/get", request -> {
			JSONObject quality = find(request.get("po.id"));
			return quality == null ? missing() : StandInServer.answer(true, "").put("po", po(quality));
		});
		server.route("bc/quality/checkUpdate", request -> checkUpdate(request));
		server.route("bc/quality/count", request -> {
			int total = 0;
			for (JSONObject quality : store.all(TABLE)) {
				total += matches(quality, request.get("type"), request.get("userId")) ? 1 : 0;
			}
			return StandInServer.answer(true, "").put("total", total);
		});
		server.route("bc/quality/relatedUsersAdd", request -> relatedUsers(request, true));
		server.route("bc/quality/relatedUsersDel", request -> relatedUsers(request, false));
		for (final String kind : new String[] { "Image", "Voice", "Video" }) {
			server.route("bc/quality/att" + kind, request -> attach(request, kind));
		}
		server.route("bc/quality/attDelete", request -> {
			synchronized (this) {
				JSONObject quality = find(request.get("orderId"));
				if (quality == null || !store.remove("qualityAttachments", "id", request.get("attachmentId"))) {
					return StandInServer.answer(false, "附件不存在");
				}
				quality.put("attachmentVersion", quality.getInt("attachmentVersion") + 1);
				return StandInServer.answer(true, "");
			}
		});
		server.route("bc/sysAttr/addQualityWorkFlowMode", request -> addNodes(request));
		server.route("bc/sysAttr/editQualityWorkFlowMode", request -> editNode(request, false));
		server.route("bc/sysAttr/deleteQualityWorkFlowMode", request -> editNode(request, true));
		server.route("bc/quality/node/state", request -> nodeState(request));
		server.route("bc/qualityNode/addUsers", request -> nodeUsers(request, true));
		server.route("bc/qualityNode/removeUsers", request -> nodeUsers(request, false));
		for (int i = 0; i < MEDIA.length; i++) {
			final int dataType = i + 1;
			server.route("bc/qualityDiscuss" + MEDIA[i], request -> message(request, dataType, false));
			server.route("bc/qualityResult" + MEDIA[i], request -> message(request, dataType, true));
		}
		server.route("bc/quality/discuss", request -> messages(request, "qualityDiscuss"));
		server.route("bc/qualityNode/result", request -> messages(request, "qualityResults"));
	}

	// ---- inspections

	private synchronized JSONObject create(StandInServer.Request request) throws Exception {
		String title = request.get("po.titleName");
		if (title == null || title.trim().isEmpty()) {
			return StandInServer.answer(false, "标题不能为空");
		}
		JSONObject quality = new JSONObject();
		for (String field : FIELDS) {
			quality.put(field, request.get("po." + field));
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		quality.put("workState", Integer.parseInt(value(request.get("po.workState"), "0"))).put("createDate", today)
				.put("createDateLong", System.currentTimeMillis()).put("version", 1).put("attachmentVersion", 0)
				.put("nodeVersion", 0).put("userIds", new JSONArray().put(request.get("po.createUserId")));
		store.insert(TABLE, quality);
		quality.put("floderName", "quality-" + quality.getString("id"));
		return StandInServer.answer(true, "").put("po", po(quality).put("folderName", quality.getString("floderName")));
	}

	private synchronized JSONObject update(StandInServer.Request request) throws Exception {
		JSONObject quality = find(request.get("po.id"));
		if (quality == null) {
			return missing();
		}
		if (value(request.get("po.titleName"), "").trim().isEmpty()) {
			return StandInServer.answer(false, "标题不能为空");
		}
		String endDate = quality.optString("endDate");
		for (String field : FIELDS) {
			if (request.form.containsKey("po." + field) && !field.equals("createUserId") && !field.equals("workState")) {
				quality.put(field, request.get("po." + field));
			}
		}
		quality.put("version", quality.getInt("version") + 1);
		if (!endDate.equals(quality.optString("endDate"))) {
			pushOthers(quality, request.get("userId"), 1303,
					new JSONObject().put("orderId", quality.getString("id")).put("endDate", quality.optString("endDate")));
		}
		return StandInServer.answer(true, "").put("po", po(quality));
	}

	private synchronized JSONObject state(StandInServer.Request request) throws Exception {
		JSONObject quality = find(request.get("po.id"));
		if (quality == null) {
			return missing();
		}
		int state = Integer.parseInt(request.get("po.workState"));
		int code = stateCode(state);
		if (code < 0) {
			return StandInServer.answer(false, "状态不正确");
		}
		quality.put("workState", state).put("version", quality.getInt("version") + 1);
		if (state == 1) {
			quality.put("realEndDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		}
		pushOthers(quality, request.get("userId"), code, new JSONObject().put("orderId", quality.getString("id")));
		return StandInServer.answer(true, "").put("po", po(quality));
	}

	/** The push codes of the states the app knows: executing, finished, paused, cancelled, passed, failed. */
	private static int stateCode(int state) {
		switch (state) {
		case 0: return 1304;
		case 1: return 1306;
		case 3: return 1305;
		case 4: return 1307;
		case 5: return 1308;
		case 6: return 1309;
		default: return -1;
		}
	}

	private synchronized JSONObject delete(StandInServer.Request request) throws Exception {
		JSONObject quality = find(request.get("po.id"));
		if (quality == null) {
			return missing();
		}
		if (!quality.optString("createUserId").equals(request.get("userId"))) {
			return StandInServer.answer(false, "只有创建人可以删除");
		}
		String id = quality.getString("id");
		store.remove(TABLE, "id", id);
		for (String table : new String[] { "qualityAttachments", "qualityNodes", "qualityDiscuss", "qualityResults" }) {
			while (store.remove(table, "orderId", id)) {
				// every row of the inspection
			}
		}
		pushOthers(quality, request.get("userId"), 1302, new JSONObject().put("orderId", id));
		return StandInServer.answer(true, "");
	}

	private synchronized JSONObject checkUpdate(StandInServer.Request request) throws Exception {
		JSONObject quality = find(request.get("orderId"));
		if (quality == null) {
			return missing();
		}
		String id = quality.getString("id");
		JSONObject vo = new JSONObject().put("version", quality.getInt("version"))
				.put("vo", new JSONObject().put("po", po(quality)).put("userIds", quality.getJSONArray("userIds")))
				.put("attachmentVersion", quality.getInt("attachmentVersion"))
				.put("attachments", Store.array(rows("qualityAttachments", id)))
				.put("nodeVersion", quality.getInt("nodeVersion")).put("nodes", Store.array(rows("qualityNodes", id)));
		return StandInServer.answer(true, "").put("deleted", false).put("vo", vo);
	}

	/** type 2: created by the user, 1: the user is responsible, 0: the user takes part otherwise. */
	private static boolean matches(JSONObject quality, String type, String userId) throws Exception {
		boolean created = quality.optString("createUserId").equals(userId);
		boolean responsible = quality.optString("responUserId").equals(userId);
		if ("2".equals(type)) {
			return created;
		}
		if ("1".equals(type)) {
			return responsible;
		}
		return !created && !responsible && contains(quality.getJSONArray("userIds"), userId);
	}

	private synchronized JSONObject relatedUsers(StandInServer.Request request, boolean add) throws Exception {
		JSONObject quality = find(request.get("orderId"));
		if (quality == null) {
			return missing();
		}
		List<String> ids = new ArrayList<String>();
		for (String value : request.all("userIds")) {
			for (String id : value.split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
		}
		if (ids.isEmpty()) {
			return StandInServer.answer(false, "没有选择人员");
		}
		for (String userId : ids) {
			if (add) {
				relate(quality, userId);
			} else if (!userId.equals(quality.optString("createUserId"))) {
				JSONArray kept = new JSONArray();
				JSONArray users = quality.getJSONArray("userIds");
				for (int i = 0; i < users.length(); i++) {
					if (!users.getString(i).equals(userId)) {
						kept.put(users.getString(i));
					}
				}
				quality.put("userIds", kept);
			}
		}
		quality.put("version", quality.getInt("version") + 1);
		return StandInServer.answer(true, "").put("orderPo", po(quality));
	}

	/** Adds the user to the related users; a user new to the inspection is pushed it. */
	private void relate(JSONObject quality, String userId) throws Exception {
		if (!contains(quality.getJSONArray("userIds"), userId)) {
			quality.getJSONArray("userIds").put(userId);
			store.push(userId, 1300, new JSONObject().put("orderId", quality.getString("id")));
		}
	}

	// ---- attachments

	private synchronized JSONObject attach(StandInServer.Request request, String kind) throws Exception {
		JSONObject quality = find(request.get("orderId"));
		File file = request.files.get("file");
		if (quality == null) {
			return missing();
		}
		if (file == null) {
			return StandInServer.answer(false, "没有上传文件");
		}
		String path = server.keep(file);
		JSONObject row = new JSONObject().put("orderId", Integer.parseInt(quality.getString("id")));
		if (kind.equals("Image")) {
			row.put("isPhoto", 1).put("photoPath", path);
		} else if (kind.equals("Voice")) {
			row.put("isPhon", 1).put("phonPath", path).put("phonDuration", Integer.parseInt(value(request.get("duration"), "0")));
		} else {
			row.put("isVideo", 1).put("videoPath", path).put("videoDuration", Integer.parseInt(value(request.get("duration"), "0")));
		}
		put(row, "qualityAttachments");
		quality.put("attachmentVersion", quality.getInt("attachmentVersion") + 1);
		return StandInServer.answer(true, "").put("id", row.getInt("id")).put("filePath", path);
	}

	// ---- nodes

	private synchronized JSONObject addNodes(StandInServer.Request request) throws Exception {
		JSONObject quality = find(request.get("orderId"));
		if (quality == null) {
			return missing();
		}
		List<String> names = request.all("name");
		List<String> numbers = request.all("number");
		List<String> notes = request.all("note");
		if (names.isEmpty()) {
			return StandInServer.answer(false, "节点名称不能为空");
		}
		JSONArray ids = new JSONArray();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).trim().isEmpty()) {
				return StandInServer.answer(false, "节点名称不能为空");
			}
		}
		for (int i = 0; i < names.size(); i++) {
			String number = i < numbers.size() ? numbers.get(i) : "";
			JSONObject node = store.insert("qualityNodes", new JSONObject().put("orderId", quality.getString("id"))
					.put("name", names.get(i)).put("note", i < notes.size() ? notes.get(i) : "")
					.put("workState", 0).put("createTime", now).put("nodeUsers", new JSONArray()));
			if (!number.isEmpty()) {
				node.put("number", Integer.parseInt(number));
			}
			ids.put(node.getString("id"));
		}
		quality.put("nodeVersion", quality.getInt("nodeVersion") + 1);
		return StandInServer.answer(true, "").put("ids", ids).put("orderPo", po(quality));
	}

	private synchronized JSONObject editNode(StandInServer.Request request, boolean delete) throws Exception {
		JSONObject quality = find(request.get("po.qualityId"));
		JSONObject node = store.find("qualityNodes", "id", request.get("po.id"));
		if (quality == null || node == null) {
			return StandInServer.answer(false, "节点不存在");
		}
		if (delete) {
			store.remove("qualityNodes", "id", node.getString("id"));
			while (store.remove("qualityResults", "nodeId", node.getString("id"))) {
				// every result of the node
			}
		} else {
			if (value(request.get("po.name"), "").trim().isEmpty()) {
				return StandInServer.answer(false, "节点名称不能为空");
			}
			node.put("name", request.get("po.name")).put("note", request.get("po.note"));
			if (request.get("po.number") != null && !request.get("po.number").isEmpty()) {
				node.put("number", Integer.parseInt(request.get("po.number")));
			}
		}
		quality.put("nodeVersion", quality.getInt("nodeVersion") + 1);
		return StandInServer.answer(true, "").put("orderPo", po(quality));
	}

	private synchronized JSONObject nodeState(StandInServer.Request request) throws Exception {
		JSONObject quality = find(request.get("orderId"));
		JSONObject node = store.find("qualityNodes", "id", request.get("nodeId"));
		if (quality == null || node == null) {
			return StandInServer.answer(false, "节点不存在");
		}
		int state = Integer.parseInt(request.get("state"));
		node.put("workState", state);
		if (state == 1) {
			node.put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		quality.put("version", quality.getInt("version") + 1).put("nodeVersion", quality.getInt("nodeVersion") + 1);
		return StandInServer.answer(true, "").put("po", po(quality));
	}

	private synchronized JSONObject nodeUsers(StandInServer.Request request, boolean add) throws Exception {
		JSONObject quality = find(request.get("orderId"));
		JSONObject node = store.find("qualityNodes", "id", request.get("nodeId"));
		if (quality == null || node == null) {
			return StandInServer.answer(false, "节点不存在");
		}
		JSONArray kept = new JSONArray();
		JSONArray users = node.getJSONArray("nodeUsers");
		List<String> ids = request.all("userIds");
		for (int i = 0; i < users.length(); i++) {
			if (!ids.contains(users.getJSONObject(i).getString("userId"))) {
				kept.put(users.getJSONObject(i));
			}
		}
		if (add) {
			for (String userId : ids) {
				JSONObject user = store.find("users", "id", userId);
				kept.put(new JSONObject().put("userId", userId).put("userName", user == null ? userId : user.optString("nameZh")));
				relate(quality, userId);
			}
		}
		node.put("nodeUsers", kept);
		quality.put("nodeVersion", quality.getInt("nodeVersion") + 1);
		return StandInServer.answer(true, "").put("orderPo", po(quality));
	}

	// ---- discussions and node results

	/** A discussion message (1330 + dataType - 1) or a node result (1335 + ...), text or an uploaded file. */
	private synchronized JSONObject message(StandInServer.Request request, int dataType, boolean result) throws Exception {
		JSONObject quality = find(request.get("orderId"));
		if (quality == null) {
			return missing();
		}
		JSONObject row = new JSONObject().put("orderId", quality.getString("id")).put("userId", request.get("userId"))
				.put("userName", request.get("name")).put("dt", System.currentTimeMillis()).put("dataType", dataType);
		JSONObject push = new JSONObject().put("sendUserId", request.get("userId")).put("sendUserName", request.get("name"))
				.put("orderId", quality.getString("id"));
		if (result) {
			if (store.find("qualityNodes", "id", request.get("nodeId")) == null) {
				return StandInServer.answer(false, "节点不存在");
			}
			row.put("nodeId", request.get("nodeId")).put("createDt", request.get("createDt")).put("lat", request.get("lat"))
					.put("lng", request.get("lng"));
			push.put("nodeId", request.get("nodeId"));
		}
		String path = null;
		if (dataType == 1) {
			if (value(request.get("text"), "").isEmpty()) {
				return StandInServer.answer(false, "内容不能为空");
			}
			row.put("text", request.get("text"));
			push.put("text", request.get("text"));
		} else {
			File file = request.files.get("file");
			if (file == null) {
				return StandInServer.answer(false, "没有上传文件");
			}
			path = server.keep(file);
			int duration = Integer.parseInt(value(request.get("duration"), "0"));
			String[] flag = { null, "isPhoto", "isPhon", "isVideo", "isFile" };
			String[] field = { null, "photoPath", "phonPath", "videoPath", "filePath" };
			String[] pushed = { null, "photo", "phon", "video", "file" };
			row.put(flag[dataType - 1], 1).put(field[dataType - 1], path);
			push.put(pushed[dataType - 1], path);
			if (dataType == 3) {
				row.put("phonDuration", duration);
				push.put("phonDuration", duration);
			} else if (dataType == 4) {
				row.put("videoDuration", duration);
				push.put("videoDuration", duration);
			} else if (dataType == 5) {
				row.put("fileSize", file.length());
				push.put("fileSize", file.length());
			}
		}
		store.insert(result ? "qualityResults" : "qualityDiscuss", row);
		row.put("dataId", row.getString("id"));
		push.put("messageType", row.getString("id")).put("dt", row.getLong("dt"));
		pushOthers(quality, request.get("userId"), (result ? 1335 : 1330) + dataType - 1, push);
		JSONObject answer = StandInServer.answer(true, "").put("id", row.getString("id"));
		return path == null ? answer : answer.put("filePath", path);
	}

	/** The newest messages of an inspection (or node) older than lateId ("0": the newest), newest first. */
	private JSONObject messages(StandInServer.Request request, String table) throws Exception {
		long lateId = Long.parseLong(value(request.get("lateId"), "0"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows(table, request.get("orderId"))) {
			if ((request.get("nodeId") == null || request.get("nodeId").equals(row.optString("nodeId")))
					&& (lateId == 0 || Long.parseLong(row.getString("id")) < lateId)) {
				rows.add(0, row);
			}
		}
		JSONArray page = new JSONArray();
		for (int i = 0; i < Math.min(PAGE, rows.size()); i++) {
			JSONObject row = new JSONObject(rows.get(i).toString());
			row.remove("id");
			page.put(row.put("type", row.optString("userId").equals(request.get("userId")) ? 0 : 1).put("sendSuccess", 1));
		}
		return StandInServer.answer(true, "").put("rows", page);
	}

	// ---- helpers

	private JSONObject find(String id) {
		return store.find(TABLE, "id", id);
	}

	private List<JSONObject> rows(String table, String orderId) {
		return store.select(table, "orderId", orderId);
	}

	/** A row with a numeric id, as the app's Integer ids read it. */
	private JSONObject put(JSONObject row, String table) throws Exception {
		store.insert(table, row);
		return row.put("id", Integer.parseInt(row.get("id").toString()));
	}

	/** The inspection as the app reads it: its fields without the related users. */
	private static JSONObject po(JSONObject quality) throws Exception {
		JSONObject po = new JSONObject(quality.toString());
		po.remove("userIds");
		return po;
	}

	private void pushOthers(JSONObject quality, String sender, int code, JSONObject body) throws Exception {
		JSONArray users = quality.getJSONArray("userIds");
		for (int i = 0; i < users.length(); i++) {
			if (!users.getString(i).equals(sender)) {
				store.push(users.getString(i), code, body);
			}
		}
	}

	private static JSONObject missing() throws Exception {
		return StandInServer.answer(false, "质量检查不存在").put("deleted", true);
	}

	private static boolean contains(JSONArray array, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static String value(String value, String fallback) {
		return value == null ? fallback : value;
	}
}
