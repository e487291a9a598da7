/*
 * Stand-in module for the safety inspections (bc/safety/*): creating, updating, changing the state
 * and deleting an inspection, its related people (relatedUsersAdd/Del), photo, voice and video
 * attachments (files go through FileModule into the inspection's folder), the version check that
 * the detail screen syncs from (checkUpdate), one record (get), the sync counts (count), the
 * inspection nodes with their executors (sysAttr/add|edit|deleteSafetyWorkFlowMode,
 * safetyNode/addUsers|removeUsers, safety/node/state, safetyNode/get), the discussion
 * (safety/discuss, safetyDiscuss*) and the executors' replies on a node (safetyNode/result,
 * safetyResult*). Inspections are kept in the table "safeties" under the app's SafetyInspect
 * field names, with everyone involved in "userIds" and the three versions that checkUpdate
 * compares; attachments, nodes, messages and replies in "safetyAttachments", "safetyNodes",
 * "safetyDiscusses" and "safetyResults". The people of an inspection learn of it through push:
 * 1400 when they are added, 1402 when it is deleted or they are removed, 1403 for a new end date,
 * 1404-1409 for a new state, 1430-1434 for a discussion message and 1435-1439 for a reply.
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

final class SafetyModule implements StandInServer.Module {

	static final int PAGE_SIZE = 20;
	/** Message kinds in the order of their push codes (1430-1434, 1435-1439) and the app's dataType. */
	private static final String[] KINDS = { "Txt", "Voice", "Image", "Video", "File" };
	private static final int[] DATA_TYPES = { 1, 3, 2, 4, 5 };
	/** Push code of each work state: executing 0, finished 1, paused 3, canceled 4, passed 5, failed 6. */
	private static final int[] STATE_CODES = { 1404, 1406, 0, 1405, 1407, 1408, 1409 };
	private static final String[] FIELDS = { "titleName", "createUserId", "createUserName", "projectId", "projectName",
			"responUserId", "responUser", "worknote", "workType", "location", "inspectDate", "rectificationDate", "endDate" };

	@Override
	public void register(final StandInServer server) {
		final Store store = server.store;
		server.route("bc/safety/create", request -> {
			if (blank(request.get("po.titleName"))) {
				return StandInServer.answer(false, "标题不能为空");
			}
			JSONObject row = new JSONObject();
			fill(row, request);
			long now = System.currentTimeMillis();
			row.put("workState", 0).put("createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now))).put("dt", now)
					.put("version", 1).put("attachmentVersion", 0).put("nodeVersion", 0)
					.put("userIds", new JSONArray().put(request.get("po.createUserId")));
			store.insert("safeties", row);
			row.put("floderName", "safety" + row.getString("id")).put("folderName", row.getString("floderName"));
			return StandInServer.answer(true, "").put("po", po(row));
		});
		server.route("bc/safety/update", request -> {
			JSONObject row = admin(store, request.get("po.id"), request.get("userId"));
			if (row == null) {
				return StandInServer.answer(false, "只有创建人或责任人可以修改");
			}
			String endDate = row.optString("endDate");
			fill(row, request);
			row.put("version", row.getInt("version") + 1);
			if (!endDate.equals(row.optString("endDate"))) {
				notify(store, row, request.get("userId"), 1403, new JSONObject().put("endDate", row.optString("endDate")));
			}
			return StandInServer.answer(true, "").put("po", po(row));
		});
		server.route("bc/safety/state", request -> {
			JSONObject row = admin(store, request.get("po.id"), request.get("userId"));
			int state = Integer.parseInt(request.get("po.workState"));
			if (row == null || state < 0 || state >= STATE_CODES.length || STATE_CODES[state] == 0) {
				return StandInServer.answer(false, row == null ? "只有创建人或责任人可以修改状态" : "状态不存在");
			}
			row.put("workState", state).put("version", row.getInt("version") + 1);
			if (state == 1) {
				row.put("realEndDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			}
			notify(store, row, request.get("userId"), STATE_CODES[state], new JSONObject());
			return StandInServer.answer(true, "").put("po", po(row));
		});
		server.route("bc/safety/delete", request -> {
			JSONObject row = store.find("safeties", "id", request.get("po.id"));
			if (row == null || !row.optString("createUserId").equals(request.get("userId"))) {
				return StandInServer.answer(false, "只有创建人可以删除");
			}
			store.remove("safeties", "id", row.getString("id"));
			notify(store, row, request.get("userId"), 1402, new JSONObject());
			return StandInServer.answer(true, "");
		});
		server.route("bc/safety/get", request -> {
			JSONObject row = store.find("safeties", "id", request.get("po.id"));
			return row == null ? StandInServer.answer(false, "安全检查已不存在") : StandInServer.answer(true, "").put("po", po(row));
		});
		server.route("bc/safety/count", request -> {
			int total = 0;
			for (JSONObject row : store.all("safeties")) {
				String userId = request.get("userId");
				boolean created = row.optString("createUserId").equals(userId), responsible = row.optString("responUserId").equals(userId);
				String type = request.get("type");
				if ("2".equals(type) ? created : "1".equals(type) ? responsible
						: !created && !responsible && contains(row.getJSONArray("userIds"), userId)) {
					total++;
				}
			}
			return StandInServer.answer(true, "").put("total", total);
		});
		server.route("bc/safety/checkUpdate", request -> {
			JSONObject row = store.find("safeties", "id", request.get("orderId"));
			if (row == null) {
				return StandInServer.answer(false, "安全检查已不存在").put("deleted", true);
			}
			JSONArray nodes = new JSONArray();
			for (JSONObject node : rowsOf(store, "safetyNodes", row.getString("id"))) {
				nodes.put(node);
			}
			return StandInServer.answer(true, "").put("deleted", false).put("vo", new JSONObject()
					.put("version", row.getInt("version")).put("attachmentVersion", row.getInt("attachmentVersion"))
					.put("nodeVersion", row.getInt("nodeVersion"))
					.put("vo", new JSONObject().put("po", po(row)).put("userIds", row.getJSONArray("userIds")))
					.put("attachments", Store.array(rowsOf(store, "safetyAttachments", row.getString("id")))).put("nodes", nodes));
		});
		server.route("bc/safety/relatedUsersAdd", request -> {
			JSONObject row = store.find("safeties", "id", request.get("orderId"));
			if (row == null) {
				return StandInServer.answer(false, "安全检查已不存在");
			}
			for (String userId : request.all("userIds")) {
				if (!contains(row.getJSONArray("userIds"), userId)) {
					row.getJSONArray("userIds").put(userId);
					store.push(userId, 1400, new JSONObject().put("orderId", row.getString("id")));
				}
			}
			row.put("version", row.getInt("version") + 1);
			return StandInServer.answer(true, "").put("orderPo", versions(row));
		});
		server.route("bc/safety/relatedUsersDel", request -> {
			JSONObject row = store.find("safeties", "id", request.get("orderId"));
			if (row == null) {
				return StandInServer.answer(false, "安全检查已不存在");
			}
			List<String> removed = request.all("userIds");
			if (removed.contains(row.optString("createUserId")) || removed.contains(row.optString("responUserId"))) {
				return StandInServer.answer(false, "不能移除创建人或责任人");
			}
			JSONArray kept = new JSONArray();
			for (int i = 0; i < row.getJSONArray("userIds").length(); i++) {
				String userId = row.getJSONArray("userIds").getString(i);
				if (removed.contains(userId)) {
					store.push(userId, 1402, new JSONObject().put("orderId", row.getString("id")));
				} else {
					kept.put(userId);
				}
			}
			for (JSONObject node : rowsOf(store, "safetyNodes", row.getString("id"))) {
				removeNodeUsers(node, removed);
			}
			row.put("userIds", kept).put("version", row.getInt("version") + 1).put("nodeVersion", row.getInt("nodeVersion") + 1);
			return StandInServer.answer(true, "").put("orderPo", versions(row));
		});
		for (final String kind : new String[] { "Image", "Voice", "Video" }) {
			server.route("bc/safety/att" + kind, request -> {
				JSONObject row = store.find("safeties", "id", request.get("orderId"));
				if (row == null) {
					return StandInServer.answer(true, "安全检查已不存在").put("delete", true);
				}
				File file = request.files.get("file");
				if (file == null) {
					return StandInServer.answer(false, "没有上传文件");
				}
				String[] fields = kind.equals("Image") ? new String[] { "isPhoto", "photoPath" }
						: kind.equals("Voice") ? new String[] { "isPhon", "phonPath", "phonDuration" }
						: new String[] { "isVideo", "videoPath", "videoDuration" };
				JSONObject attachment = new JSONObject().put("orderId", row.getString("id")).put("isPhoto", 0).put("isPhon", 0)
						.put("isVideo", 0).put(fields[0], 1).put(fields[1], server.keep(file));
				if (fields.length > 2) {
					attachment.put(fields[2], Integer.parseInt(request.get("duration")));
				}
				store.insert("safetyAttachments", attachment);
				row.put("attachmentVersion", row.getInt("attachmentVersion") + 1);
				return StandInServer.answer(true, "").put("id", attachment.getString("id")).put("filePath", attachment.getString(fields[1]));
			});
		}
		server.route("bc/safety/attDelete", request -> {
			JSONObject attachment = store.find("safetyAttachments", "id", request.get("attachmentId"));
			JSONObject row = attachment == null ? null : store.find("safeties", "id", attachment.getString("orderId"));
			if (row == null) {
				return StandInServer.answer(false, "附件不存在");
			}
			store.remove("safetyAttachments", "id", attachment.getString("id"));
			row.put("attachmentVersion", row.getInt("attachmentVersion") + 1);
			return StandInServer.answer(true, "");
		});
		server.route("bc/sysAttr/addSafetyWorkFlowMode", request -> {
			JSONObject row = store.find("safeties", "id", request.get("orderId"));
			List<String> names = request.all("name");
			if (row == null || names.isEmpty()) {
				return StandInServer.answer(false, row == null ? "安全检查已不存在" : "节点名称不能为空");
			}
			JSONArray ids = new JSONArray();
			for (int i = 0; i < names.size(); i++) {
				String number = at(request.all("number"), i);
				JSONObject node = store.insert("safetyNodes", new JSONObject().put("orderId", row.getString("id"))
						.put("number", number.isEmpty() ? i + 1 : Integer.parseInt(number)).put("name", names.get(i))
						.put("note", at(request.all("note"), i)).put("workState", 0).put("createTime", now()).put("nodeUsers", new JSONArray()));
				ids.put(node.getString("id"));
			}
			row.put("nodeVersion", row.getInt("nodeVersion") + 1);
			return StandInServer.answer(true, "").put("ids", ids).put("orderPo", versions(row));
		});
		server.route("bc/sysAttr/editSafetyWorkFlowMode", request -> {
			JSONObject node = node(store, request.get("po.safetyId"), request.get("po.id"));
			if (node == null || blank(request.get("po.name"))) {
				return StandInServer.answer(false, node == null ? "节点不存在" : "节点名称不能为空");
			}
			node.put("number", Integer.parseInt(request.get("po.number"))).put("name", request.get("po.name"))
					.put("note", request.get("po.note")).put("workState", Integer.parseInt(request.get("po.workState")));
			return StandInServer.answer(true, "").put("orderPo", nodeChanged(store, node));
		});
		server.route("bc/sysAttr/deleteSafetyWorkFlowMode", request -> {
			JSONObject node = node(store, request.get("po.safetyId"), request.get("po.id"));
			if (node == null) {
				return StandInServer.answer(false, "节点不存在");
			}
			store.remove("safetyNodes", "id", node.getString("id"));
			for (JSONObject reply : store.all("safetyResults")) {
				if (reply.optString("nodeId").equals(node.getString("id"))) {
					store.remove("safetyResults", "id", reply.getString("id"));
				}
			}
			return StandInServer.answer(true, "").put("orderPo", nodeChanged(store, node));
		});
		server.route("bc/safety/node/state", request -> {
			JSONObject node = node(store, request.get("orderId"), request.get("nodeId"));
			if (node == null) {
				return StandInServer.answer(false, "节点不存在");
			}
			int state = Integer.parseInt(request.get("state"));
			node.put("workState", state).put("endTime", state == 1 ? now() : node.opt("endTime"));
			nodeChanged(store, node);
			return StandInServer.answer(true, "").put("po", po(store.find("safeties", "id", node.getString("orderId"))));
		});
		server.route("bc/safetyNode/get", request -> {
			JSONObject node = node(store, request.get("po.safetyId"), request.get("po.id"));
			return node == null ? StandInServer.answer(false, "节点不存在") : StandInServer.answer(true, "").put("po", node);
		});
		server.route("bc/safetyNode/addUsers", request -> {
			JSONObject node = node(store, request.get("orderId"), request.get("nodeId"));
			if (node == null) {
				return StandInServer.answer(false, "节点不存在");
			}
			removeNodeUsers(node, request.all("userIds"));
			for (String userId : request.all("userIds")) {
				JSONObject user = store.find("users", "id", userId);
				node.getJSONArray("nodeUsers").put(new JSONObject().put("userId", userId).put("userName", user == null ? "" : user.optString("nameZh")));
			}
			return StandInServer.answer(true, "").put("orderPo", nodeChanged(store, node));
		});
		server.route("bc/safetyNode/removeUsers", request -> {
			JSONObject node = node(store, request.get("orderId"), request.get("nodeId"));
			if (node == null) {
				return StandInServer.answer(false, "节点不存在");
			}
			removeNodeUsers(node, request.all("userIds"));
			return StandInServer.answer(true, "").put("orderPo", nodeChanged(store, node));
		});
		for (int i = 0; i < KINDS.length; i++) {
			final int kind = i;
			server.route("bc/safetyDiscuss" + KINDS[i], request -> message(server, request, "safetyDiscusses", kind));
			server.route("bc/safetyResult" + KINDS[i], request -> message(server, request, "safetyResults", kind));
		}
		server.route("bc/safety/discuss", request -> page(store, "safetyDiscusses", request, null));
		server.route("bc/safetyNode/result", request -> page(store, "safetyResults", request, request.get("nodeId")));
	}

	/**
	 * Stores a discussion message or a node reply of one kind and pushes it to the inspection's
	 * other people (codes 1430 + kind, or 1435 + kind for a reply).
	 */
	private static JSONObject message(StandInServer server, StandInServer.Request request, String table, int kind) throws Exception {
		JSONObject row = server.store.find("safeties", "id", request.get("orderId"));
		boolean reply = table.equals("safetyResults");
		if (row == null || (reply && node(server.store, request.get("orderId"), request.get("nodeId")) == null)) {
			return StandInServer.answer(false, row == null ? "安全检查已不存在" : "节点不存在");
		}
		int dataType = DATA_TYPES[kind];
		JSONObject message = new JSONObject().put("orderId", row.getString("id")).put("userId", request.get("userId"))
				.put("userName", request.get("name")).put("dataType", dataType).put("dt", System.currentTimeMillis())
				.put("isPhoto", 0).put("isPhon", 0).put("isVideo", 0).put("isFile", 0).put("sendSuccess", 1).put("isUnRead", 0);
		if (reply) {
			message.put("nodeId", request.get("nodeId")).put("createDt", request.get("createDt")).put("lat", request.get("lat"))
					.put("lng", request.get("lng"));
		}
		File file = request.files.get("file");
		if (dataType == 1) {
			if (blank(request.get("text"))) {
				return StandInServer.answer(false, "内容不能为空");
			}
			message.put("text", request.get("text"));
		} else if (file == null) {
			return StandInServer.answer(false, "没有上传文件");
		} else {
			String[] fields = new String[] { null, null, "isPhoto photoPath", "isPhon phonPath phonDuration",
					"isVideo videoPath videoDuration", "isFile filePath fileSize" }[dataType].split(" ");
			message.put(fields[0], 1).put(fields[1], server.keep(file));
			if (fields.length > 2) {
				message.put(fields[2], dataType == 5 ? file.length() : Integer.parseInt(request.get("duration")));
			}
		}
		server.store.insert(table, message);
		message.put("dataId", message.getString("id"));
		JSONObject push = new JSONObject().put("messageId", message.getString("id")).put("sendUserId", message.optString("userId"))
				.put("sendUserName", message.optString("userName")).put("orderId", row.getString("id")).put("dt", message.getLong("dt"))
				.put("text", message.optString("text")).put("photo", message.optString("photoPath"))
				.put("phon", message.optString("phonPath")).put("phonDuration", message.optInt("phonDuration"))
				.put("video", message.optString("videoPath")).put("videoDuration", message.optInt("videoDuration"))
				.put("file", message.optString("filePath")).put("fileSize", message.optLong("fileSize"));
		if (reply) {
			push.put("nodeId", request.get("nodeId"));
		}
		for (String person : people(row)) {
			if (!person.equals(message.optString("userId"))) {
				server.store.push(person, (reply ? 1435 : 1430) + kind, push);
			}
		}
		return StandInServer.answer(true, "").put("id", message.getString("id")).put("filePath", message.optString(
				dataType == 2 ? "photoPath" : dataType == 3 ? "phonPath" : dataType == 4 ? "videoPath" : "filePath", null));
	}

	/** A page of an inspection's messages (or one node's replies) older than lateId, newest first. */
	private static JSONObject page(Store store, String table, StandInServer.Request request, String nodeId) throws Exception {
		List<JSONObject> rows = rowsOf(store, table, request.get("orderId"));
		String lateId = request.get("lateId");
		JSONArray page = new JSONArray();
		for (int i = rows.size() - 1; i >= 0 && page.length() < PAGE_SIZE; i--) {
			JSONObject row = rows.get(i);
			if ((nodeId == null || nodeId.equals(row.optString("nodeId")))
					&& (lateId == null || lateId.equals("0") || Long.parseLong(row.getString("id")) < Long.parseLong(lateId))) {
				page.put(row);
			}
		}
		return StandInServer.answer(true, "").put("rows", page);
	}

	/** Copies the inspection fields of a create or update form ("po.titleName", ...). */
	private static void fill(JSONObject row, StandInServer.Request request) throws Exception {
		for (String field : FIELDS) {
			if (request.get("po." + field) != null) {
				row.put(field, request.get("po." + field));
			}
		}
	}

	/** The inspection when the user created it or is responsible for it, else null. */
	private static JSONObject admin(Store store, String id, String userId) {
		JSONObject row = store.find("safeties", "id", id);
		return row != null && userId != null && (userId.equals(row.optString("createUserId")) || userId.equals(row.optString("responUserId")))
				? row : null;
	}

	/** Everyone involved: the creator, the responsible user and the related people. */
	private static Set<String> people(JSONObject row) throws Exception {
		Set<String> people = new LinkedHashSet<String>();
		people.add(row.optString("createUserId"));
		if (!row.optString("responUserId").isEmpty()) {
			people.add(row.optString("responUserId"));
		}
		for (int i = 0; i < row.getJSONArray("userIds").length(); i++) {
			people.add(row.getJSONArray("userIds").getString(i));
		}
		return people;
	}

	/** Pushes an order packet (orderId plus the extra fields) to everyone involved but the actor. */
	private static void notify(Store store, JSONObject row, String actor, int code, JSONObject extra) throws Exception {
		for (String person : people(row)) {
			if (!person.equals(actor)) {
				store.push(person, code, new JSONObject(extra.toString()).put("orderId", row.getString("id")));
			}
		}
	}

	private static JSONObject node(Store store, String orderId, String nodeId) {
		JSONObject node = store.find("safetyNodes", "id", nodeId);
		return node != null && node.optString("orderId").equals(orderId) ? node : null;
	}

	/** Raises the node's inspection nodeVersion; returns the inspection's versions. */
	private static JSONObject nodeChanged(Store store, JSONObject node) throws Exception {
		JSONObject row = store.find("safeties", "id", node.getString("orderId"));
		row.put("nodeVersion", row.getInt("nodeVersion") + 1);
		return versions(row);
	}

	private static void removeNodeUsers(JSONObject node, List<String> userIds) throws Exception {
		JSONArray kept = new JSONArray();
		for (int i = 0; i < node.getJSONArray("nodeUsers").length(); i++) {
			JSONObject user = node.getJSONArray("nodeUsers").getJSONObject(i);
			if (!userIds.contains(user.getString("userId"))) {
				kept.put(user);
			}
		}
		node.put("nodeUsers", kept);
	}

	private static JSONObject versions(JSONObject row) throws Exception {
		return new JSONObject().put("id", row.getString("id")).put("version", row.getInt("version"))
				.put("attachmentVersion", row.getInt("attachmentVersion")).put("nodeVersion", row.getInt("nodeVersion"));
	}

	/**
	 * The inspection as the app's SafetyInspect reads it, with its version but without the
	 * stand-in's other bookkeeping (the app keeps its own attachment and node versions).
	 */
	private static JSONObject po(JSONObject row) throws Exception {
		JSONObject copy = new JSONObject(row.toString());
		for (String key : new String[] { "userIds", "attachmentVersion", "nodeVersion" }) {
			copy.remove(key);
		}
		return copy;
	}

	private static List<JSONObject> rowsOf(Store store, String table, String orderId) {
		return store.select(table, "orderId", orderId);
	}

	private static boolean contains(JSONArray array, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static String at(List<String> values, int i) {
		return i < values.size() ? values.get(i) : "";
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
