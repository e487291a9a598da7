/*
 * Stand-in module for work orders (bc/order/*, bc/orderNode/get, bc/node/*, the related users under
 * bc/group/relatedUsersAdd|Del, the work-flow models and order nodes under bc/sysAttr, discussions
 * and node results). Orders are kept in the Store table "orders": the fields of the app's WorkOrder
 * plus "userIds", everyone involved (creator, responsible, related and node users). Attachments,
 * nodes (with "nodeUsers"), discussions and node results have tables of their own; the work-flow
 * models ("workFlowModes", each with its "nodes") come from the data file. A user who becomes
 * involved in an order is pushed 1200 (the app then fetches it with order/get); state changes,
 * deletes, end dates, discussions and node results are pushed to the others involved.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class WorkOrderModule implements StandInServer.Module {

	static final String TABLE = "orders";
	private static final String[] FIELDS = { "titleName", "createUserId", "createUserName", "projectId", "projectName",
			"importantState", "emergencyState", "responUserId", "responUser", "workType", "worknote", "endDate",
			"enterpriseCode" };
	private static final String[] NUMBERS = { "importantState", "emergencyState" };
	private static final String[] MEDIA = { "Txt", "Image", "Voice", "Video", "File" };
	private static final int PAGE = 20;

	private Store store;
	private StandInServer server;

	@Override
	public void register(final StandInServer server) {
		this.server = server;
		this.store = server.store;
		server.route("bc/sysAttr/someWorkFlowMode", request -> {
			int lateId = Integer.parseInt(value(request.get("lateId"), "0"));
			JSONArray rows = new JSONArray();
			for (JSONObject mode : store.all("workFlowModes")) {
				if (mode.getInt("id") > lateId) {
					rows.put(mode);
				}
			}
			return StandInServer.answer(true, "").put("rows", rows);
		});
		server.route("bc/order/create", request -> create(request));
		server.route("bc/order/update", request -> update(request));
		server.route("bc/order/state", request -> state(request));
		server.route("bc/order/delete", request -> delete(request));
		server.route("bc/order/get", request -> {
			JSONObject order = find(request.get("po.id"));
			return order == null ? missing() : StandInServer.answer(true, "").put("po", po(order));
		});
		server.route("bc/orderNode/get", request -> {
			JSONObject node = store.find("orderNodes", "id", request.get("po.id"));
			return node == null || !node.getString("orderId").equals(request.get("po.orderId"))
					? StandInServer.answer(false, "节点不存在") : StandInServer.answer(true, "").put("po", node);
		});
		server.route("bc/order/checkUpdate", request -> checkUpdate(request));
		server.route("bc/order/count", request -> {
			int total = 0;
			for (JSONObject order : store.all(TABLE)) {
				total += matches(order, request.get("type"), request.get("userId")) ? 1 : 0;
			}
			return StandInServer.answer(true, "").put("total", total);
		});
		server.route("bc/group/relatedUsersAdd", request -> relatedUsers(request, true));
		server.route("bc/group/relatedUsersDel", request -> relatedUsers(request, false));
		for (final String kind : new String[] { "Image", "Voice", "Video" }) {
			server.route("bc/order/att" + kind, request -> attach(request, kind));
		}
		server.route("bc/order/attDelete", request -> {
			synchronized (this) {
				JSONObject order = find(request.get("orderId"));
				if (order == null || !store.remove("orderAttachments", "id", request.get("attachmentId"))) {
					return StandInServer.answer(false, "附件不存在");
				}
				order.put("attachmentVersion", order.getInt("attachmentVersion") + 1);
				return StandInServer.answer(true, "");
			}
		});
		server.route("bc/sysAttr/addWorkFlowMode", request -> addNodes(request));
		server.route("bc/sysAttr/editWorkFlowMode", request -> editNode(request, false));
		server.route("bc/sysAttr/deleteWorkFlowMode", request -> editNode(request, true));
		server.route("bc/order/node/state", request -> nodeState(request));
		server.route("bc/node/addUsers", request -> nodeUsers(request, true));
		server.route("bc/node/removeUsers", request -> nodeUsers(request, false));
		for (int i = 0; i < MEDIA.length; i++) {
			final int dataType = i + 1;
			server.route("bc/orderDiscuss" + MEDIA[i], request -> message(request, dataType, false));
			server.route("bc/orderResult" + MEDIA[i], request -> message(request, dataType, true));
		}
		server.route("bc/order/discuss", request -> messages(request, "orderDiscuss"));
		server.route("bc/node/result", request -> messages(request, "orderResults"));
	}

	// ---- orders

	private synchronized JSONObject create(StandInServer.Request request) throws Exception {
		if (value(request.get("po.titleName"), "").trim().isEmpty()) {
			return StandInServer.answer(false, "标题不能为空");
		}
		if (store.find("users", "id", request.get("po.responUserId")) == null) {
			return StandInServer.answer(false, "责任人不存在");
		}
		JSONObject order = new JSONObject();
		copy(request, order);
		long now = System.currentTimeMillis();
		order.put("workState", Integer.parseInt(value(request.get("po.workState"), "0")))
				.put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now))).put("createDateLong", now)
				.put("dt", now).put("version", 1).put("attachmentVersion", 0).put("nodeVersion", 0)
				.put("userIds", new JSONArray().put(request.get("po.createUserId")));
		store.insert(TABLE, order);
		if (!request.form.containsKey("po.projectId")) {
			// A quick order (no project) is numbered: its title gets the id, six digits, and "号".
			order.put("titleName", order.getString("titleName") + String.format("%06d", order.getInt("id")) + "号");
		}
		order.put("floderName", "order-" + order.getString("id"));
		return StandInServer.answer(true, "").put("po", po(order).put("folderName", order.getString("floderName")));
	}

	private synchronized JSONObject update(StandInServer.Request request) throws Exception {
		JSONObject order = find(request.get("po.id"));
		if (order == null) {
			return missing();
		}
		if (value(request.get("po.titleName"), "").trim().isEmpty()) {
			return StandInServer.answer(false, "标题不能为空");
		}
		if (request.form.containsKey("po.responUserId") && store.find("users", "id", request.get("po.responUserId")) == null) {
			return StandInServer.answer(false, "责任人不存在");
		}
		String endDate = order.optString("endDate");
		String creator = order.optString("createUserId");
		copy(request, order);
		order.put("createUserId", creator);
		order.put("version", order.getInt("version") + 1).put("dt", System.currentTimeMillis());
		if (!endDate.equals(order.optString("endDate"))) {
			pushOthers(order, request.get("userId"), 1203,
					new JSONObject().put("orderId", order.getString("id")).put("endDate", order.optString("endDate")));
		}
		return StandInServer.answer(true, "").put("po", po(order));
	}

	/** Copies the WorkOrder fields the request sends (po.*), numbers as numbers. */
	private static void copy(StandInServer.Request request, JSONObject order) throws Exception {
		for (String field : FIELDS) {
			String value = request.get("po." + field);
			if (!request.form.containsKey("po." + field)) {
				continue;
			}
			boolean number = field.equals(NUMBERS[0]) || field.equals(NUMBERS[1]);
			order.put(field, number && value.matches("-?\\d+") ? (Object) Integer.parseInt(value) : number ? null : value);
		}
	}

	private synchronized JSONObject state(StandInServer.Request request) throws Exception {
		JSONObject order = find(request.get("po.id"));
		if (order == null) {
			return missing();
		}
		int state = Integer.parseInt(value(request.get("po.workState"), "-1"));
		int code = stateCode(state);
		if (code < 0) {
			return StandInServer.answer(false, "状态不正确");
		}
		order.put("workState", state).put("version", order.getInt("version") + 1);
		if (state == 1) {
			order.put("realEndDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		}
		pushOthers(order, request.get("userId"), code, new JSONObject().put("orderId", order.getString("id")));
		return StandInServer.answer(true, "").put("po", po(order));
	}

	/** The push codes of the states: executing, finished, paused, cancelled. */
	private static int stateCode(int state) {
		switch (state) {
		case 0: return 1204;
		case 1: return 1206;
		case 3: return 1205;
		case 4: return 1207;
		default: return -1;
		}
	}

	private synchronized JSONObject delete(StandInServer.Request request) throws Exception {
		JSONObject order = find(request.get("po.id"));
		if (order == null) {
			return missing();
		}
		if (!order.optString("createUserId").equals(request.get("userId"))) {
			return StandInServer.answer(false, "只有创建人可以删除");
		}
		String id = order.getString("id");
		store.remove(TABLE, "id", id);
		for (String table : new String[] { "orderAttachments", "orderNodes", "orderDiscuss", "orderResults" }) {
			while (store.remove(table, "orderId", id)) {
				// every row of the order
			}
		}
		pushOthers(order, request.get("userId"), 1202, new JSONObject().put("orderId", id));
		return StandInServer.answer(true, "");
	}

	private synchronized JSONObject checkUpdate(StandInServer.Request request) throws Exception {
		JSONObject order = find(request.get("orderId"));
		if (order == null) {
			return missing();
		}
		String id = order.getString("id");
		JSONObject vo = new JSONObject().put("version", order.getInt("version"))
				.put("vo", new JSONObject().put("po", po(order)).put("userIds", order.getJSONArray("userIds")))
				.put("attachmentVersion", order.getInt("attachmentVersion"))
				.put("attachments", Store.array(rows("orderAttachments", id)))
				.put("nodeVersion", order.getInt("nodeVersion")).put("nodes", Store.array(rows("orderNodes", id)));
		return StandInServer.answer(true, "").put("deleted", false).put("vo", vo);
	}

	/** type 2: created by the user, 1: the user is responsible, 0: the user takes part. */
	private static boolean matches(JSONObject order, String type, String userId) throws Exception {
		if ("2".equals(type)) {
			return order.optString("createUserId").equals(userId);
		}
		if ("1".equals(type)) {
			return order.optString("responUserId").equals(userId);
		}
		return contains(order.getJSONArray("userIds"), userId);
	}

	private synchronized JSONObject relatedUsers(StandInServer.Request request, boolean add) throws Exception {
		JSONObject order = find(request.get("orderId"));
		if (order == null) {
			return missing();
		}
		List<String> ids = request.all("userIds");
		if (ids.isEmpty()) {
			return StandInServer.answer(false, "没有选择人员");
		}
		for (String userId : ids) {
			if (store.find("users", "id", userId) == null) {
				return StandInServer.answer(false, "用户不存在");
			}
		}
		for (String userId : ids) {
			if (add) {
				relate(order, userId);
			} else if (!userId.equals(order.optString("createUserId")) && !userId.equals(order.optString("responUserId"))) {
				JSONArray kept = new JSONArray();
				JSONArray users = order.getJSONArray("userIds");
				for (int i = 0; i < users.length(); i++) {
					if (!users.getString(i).equals(userId)) {
						kept.put(users.getString(i));
					}
				}
				order.put("userIds", kept);
				for (JSONObject node : rows("orderNodes", order.getString("id"))) {
					node.put("nodeUsers", without(node.getJSONArray("nodeUsers"), userId));
				}
			} else {
				return StandInServer.answer(false, "创建人和责任人不能移除");
			}
		}
		order.put("version", order.getInt("version") + 1);
		return StandInServer.answer(true, "").put("orderPo", po(order));
	}

	/** Adds the user to those involved; a user new to the order is pushed it. */
	private void relate(JSONObject order, String userId) throws Exception {
		if (!contains(order.getJSONArray("userIds"), userId)) {
			order.getJSONArray("userIds").put(userId);
			store.push(userId, 1200, new JSONObject().put("orderId", order.getString("id")));
		}
	}

	// ---- attachments

	private synchronized JSONObject attach(StandInServer.Request request, String kind) throws Exception {
		JSONObject order = find(request.get("orderId"));
		File file = request.files.get("file");
		if (order == null) {
			return missing();
		}
		if (file == null) {
			return StandInServer.answer(false, "没有上传文件");
		}
		String path = server.keep(file);
		JSONObject row = new JSONObject().put("orderId", Integer.parseInt(order.getString("id")));
		if (kind.equals("Image")) {
			row.put("isPhoto", 1).put("photoPath", path);
		} else if (kind.equals("Voice")) {
			row.put("isPhon", 1).put("phonPath", path).put("phonDuration", Integer.parseInt(value(request.get("duration"), "0")));
		} else {
			row.put("isVideo", 1).put("videoPath", path).put("videoDuration", Integer.parseInt(value(request.get("duration"), "0")));
		}
		store.insert("orderAttachments", row);
		row.put("id", Integer.parseInt(row.getString("id")));
		order.put("attachmentVersion", order.getInt("attachmentVersion") + 1);
		return StandInServer.answer(true, "").put("id", row.getInt("id")).put("filePath", path);
	}

	// ---- nodes

	private synchronized JSONObject addNodes(StandInServer.Request request) throws Exception {
		JSONObject order = find(request.get("orderId"));
		if (order == null) {
			return missing();
		}
		List<String> names = request.all("name");
		List<String> numbers = request.all("number");
		List<String> notes = request.all("note");
		if (names.isEmpty()) {
			return StandInServer.answer(false, "节点名称不能为空");
		}
		for (String name : names) {
			if (name.trim().isEmpty()) {
				return StandInServer.answer(false, "节点名称不能为空");
			}
		}
		JSONArray ids = new JSONArray();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (int i = 0; i < names.size(); i++) {
			String number = i < numbers.size() ? numbers.get(i) : "";
			JSONObject node = store.insert("orderNodes", new JSONObject().put("orderId", order.getString("id"))
					.put("name", names.get(i)).put("note", i < notes.size() ? notes.get(i) : "")
					.put("workState", 0).put("createTime", now).put("nodeUsers", new JSONArray()));
			if (number.matches("\\d+")) {
				node.put("number", Integer.parseInt(number));
			}
			ids.put(node.getString("id"));
		}
		order.put("nodeVersion", order.getInt("nodeVersion") + 1);
		return StandInServer.answer(true, "").put("ids", ids).put("orderPo", po(order));
	}

	private synchronized JSONObject editNode(StandInServer.Request request, boolean delete) throws Exception {
		JSONObject order = find(request.get("po.orderId"));
		JSONObject node = store.find("orderNodes", "id", request.get("po.id"));
		if (order == null || node == null || !node.getString("orderId").equals(order.getString("id"))) {
			return StandInServer.answer(false, "节点不存在");
		}
		if (delete) {
			store.remove("orderNodes", "id", node.getString("id"));
			while (store.remove("orderResults", "nodeId", node.getString("id"))) {
				// every result of the node
			}
		} else {
			if (value(request.get("po.name"), "").trim().isEmpty()) {
				return StandInServer.answer(false, "节点名称不能为空");
			}
			node.put("name", request.get("po.name")).put("note", request.get("po.note"));
			if (value(request.get("po.number"), "").matches("\\d+")) {
				node.put("number", Integer.parseInt(request.get("po.number")));
			}
		}
		order.put("nodeVersion", order.getInt("nodeVersion") + 1);
		return StandInServer.answer(true, "").put("orderPo", po(order));
	}

	private synchronized JSONObject nodeState(StandInServer.Request request) throws Exception {
		JSONObject order = find(request.get("orderId"));
		JSONObject node = store.find("orderNodes", "id", request.get("nodeId"));
		if (order == null || node == null) {
			return StandInServer.answer(false, "节点不存在");
		}
		int state = Integer.parseInt(value(request.get("state"), "-1"));
		if (state != 0 && state != 1 && state != 3) {
			return StandInServer.answer(false, "状态不正确");
		}
		node.put("workState", state);
		if (state == 1) {
			node.put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		order.put("version", order.getInt("version") + 1).put("nodeVersion", order.getInt("nodeVersion") + 1);
		return StandInServer.answer(true, "").put("po", po(order));
	}

	private synchronized JSONObject nodeUsers(StandInServer.Request request, boolean add) throws Exception {
		JSONObject order = find(request.get("orderId"));
		JSONObject node = store.find("orderNodes", "id", request.get("nodeId"));
		if (order == null || node == null) {
			return StandInServer.answer(false, "节点不存在");
		}
		JSONArray kept = node.getJSONArray("nodeUsers");
		List<String> ids = request.all("userIds");
		for (String userId : ids) {
			kept = without(kept, userId);
		}
		if (add) {
			for (String userId : ids) {
				JSONObject user = store.find("users", "id", userId);
				if (user == null) {
					return StandInServer.answer(false, "用户不存在");
				}
				kept.put(new JSONObject().put("userId", userId).put("userName", user.optString("nameZh")));
				relate(order, userId);
			}
		}
		node.put("nodeUsers", kept);
		order.put("nodeVersion", order.getInt("nodeVersion") + 1);
		return StandInServer.answer(true, "").put("orderPo", po(order));
	}

	// ---- discussions and node results

	/** A discussion message (1230 + dataType - 1) or a node result (1235 + ...), text or an uploaded file. */
	private synchronized JSONObject message(StandInServer.Request request, int dataType, boolean result) throws Exception {
		JSONObject order = find(request.get("orderId"));
		if (order == null) {
			return missing();
		}
		JSONObject row = new JSONObject().put("orderId", order.getString("id")).put("userId", request.get("userId"))
				.put("userName", request.get("name")).put("dt", System.currentTimeMillis()).put("dataType", dataType);
		JSONObject push = new JSONObject().put("sendUserId", request.get("userId")).put("sendUserName", request.get("name"))
				.put("orderId", order.getString("id"));
		if (result) {
			JSONObject node = store.find("orderNodes", "id", request.get("nodeId"));
			if (node == null || !node.getString("orderId").equals(order.getString("id"))) {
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
			String[] pushed = { null, "photo", "voice", "video", "file" };
			row.put(flag[dataType - 1], 1).put(field[dataType - 1], path);
			push.put(pushed[dataType - 1], path);
			if (dataType == 3) {
				row.put("phonDuration", duration);
				push.put("voiceDuration", duration);
			} else if (dataType == 4) {
				row.put("videoDuration", duration);
				push.put("videoDuration", duration);
			} else if (dataType == 5) {
				row.put("fileSize", file.length());
				push.put("fileSize", file.length());
			}
		}
		store.insert(result ? "orderResults" : "orderDiscuss", row);
		row.put("dataId", row.getString("id"));
		push.put("messageId", row.getString("id")).put("dt", row.getLong("dt"));
		pushOthers(order, request.get("userId"), (result ? 1235 : 1230) + dataType - 1, push);
		JSONObject answer = StandInServer.answer(true, "").put("id", row.getString("id"));
		return path == null ? answer : answer.put("filePath", path);
	}

	/** The newest messages of an order (or node) older than lateId ("0": the newest), newest first. */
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

	/** The order as the app reads it: its fields without those involved. */
	private static JSONObject po(JSONObject order) throws Exception {
		JSONObject po = new JSONObject(order.toString());
		po.remove("userIds");
		return po;
	}

	private void pushOthers(JSONObject order, String sender, int code, JSONObject body) throws Exception {
		JSONArray users = order.getJSONArray("userIds");
		for (int i = 0; i < users.length(); i++) {
			if (!users.getString(i).equals(sender)) {
				store.push(users.getString(i), code, body);
			}
		}
	}

	/** The node users without the given user. */
	private static JSONArray without(JSONArray nodeUsers, String userId) throws Exception {
		JSONArray kept = new JSONArray();
		for (int i = 0; i < nodeUsers.length(); i++) {
			if (!nodeUsers.getJSONObject(i).getString("userId").equals(userId)) {
				kept.put(nodeUsers.getJSONObject(i));
			}
		}
		return kept;
	}

	private static JSONObject missing() throws Exception {
		return StandInServer.answer(false, "工单不存在").put("deleted", true);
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
