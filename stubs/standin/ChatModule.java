/*
 * Stand-in module for chat (bc/single*, bc/group*, bc/groupTopic/*): single and group messages
 * in text, image, voice, video and file, kept in the Store and paged back by single/result and
 * group/result; groups with their members (create, get, getUsers, addUsers, removeUsers, edit,
 * outGroup); the topics of topic groups. A message reaches the other users through the push
 * stand-in (1130-1134 single, 1120-1124 group); a member learns of a new or changed group through
 * 1110/1111 and of leaving it through 1112.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ChatModule implements StandInServer.Module {

	static final int PAGE_SIZE = 20;
	/** The kinds a message is sent as, in the app's dataType order (1 text ... 5 file). */
	private static final String[] KINDS = { "Txt", "Image", "Voice", "Video", "File" };
	/** Push code offsets by dataType: text, photo, voice, video, file. */
	private static final int[] PUSH_OFFSET = { 0, 2, 1, 3, 4 };
	private static final String[] TOPIC_KINDS = { "createText", "createHttp", "img", "video", "voice", "file" };

	private StandInServer server;
	private Store store;

	@Override
	public void register(final StandInServer server) {
		this.server = server;
		this.store = server.store;
		for (int i = 0; i < KINDS.length; i++) {
			final int dataType = i + 1;
			server.route("bc/single" + KINDS[i], request -> sendSingle(request, dataType));
			server.route("bc/group" + KINDS[i], request -> sendGroup(request, dataType));
		}
		server.route("bc/single/result", request -> page(request, false));
		server.route("bc/group/result", request -> page(request, true));
		server.route("bc/group/create", this::createGroup);
		server.route("bc/group/get", request -> groupAnswer(group(request.get("po.id")), false));
		server.route("bc/group/getUsers", request -> groupAnswer(group(request.get("po.id")), true));
		server.route("bc/group/addUsers", request -> changeMembers(request, true));
		server.route("bc/group/removeUsers", request -> changeMembers(request, false));
		server.route("bc/group/edit", this::renameGroup);
		server.route("bc/group/outGroup", this::leaveGroup);
		for (String kind : TOPIC_KINDS) {
			server.route("bc/groupTopic/" + kind, request -> addTopic(request, kind));
		}
		server.route("bc/groupTopic/editText", this::editTopic);
		server.route("bc/groupTopic/delete", this::deleteTopic);
		server.route("bc/groupTopic/update", this::topics);
	}

	// ---- messages

	private Object sendSingle(StandInServer.Request request, int dataType) throws Exception {
		String from = request.get("sendUserId"), to = request.get("receiveUserId");
		if (store.find("users", "id", from) == null || store.find("users", "id", to) == null) {
			return StandInServer.answer(false, "用户不存在");
		}
		JSONObject message = message(request, dataType);
		if (message == null) {
			return StandInServer.answer(false, "没有收到文件");
		}
		message.put("sendUserId", from).put("sendUserName", request.get("sendUserName")).put("receiveUserId", to);
		store.insert("chatMessages", message);
		store.push(to, 1130 + PUSH_OFFSET[dataType - 1], pushBody(message).put("receiveUserId", to));
		return sent(message);
	}

	private Object sendGroup(StandInServer.Request request, int dataType) throws Exception {
		JSONObject group = group(request.get("groupId"));
		String from = request.get("userId");
		if (group == null || !members(group).contains(from)) {
			return StandInServer.answer(false, "群组不存在或您已不在群组中");
		}
		JSONObject message = message(request, dataType);
		if (message == null) {
			return StandInServer.answer(false, "没有收到文件");
		}
		message.put("sendUserId", from).put("sendUserName", request.get("name")).put("groupId", group.getString("id"));
		store.insert("groupMessages", message);
		for (String member : members(group)) {
			if (!member.equals(from)) {
				store.push(member, 1120 + PUSH_OFFSET[dataType - 1], pushBody(message).put("groupId", group.getString("id")));
			}
		}
		return sent(message);
	}

	/** The message's content: its text, or its uploaded file with duration and size; null when the file is missing. */
	private JSONObject message(StandInServer.Request request, int dataType) throws Exception {
		JSONObject message = new JSONObject().put("dataType", dataType).put("dt", System.currentTimeMillis());
		if (dataType == 1) {
			return message.put("text", request.get("text") == null ? "" : request.get("text"));
		}
		File file = request.files.get("file");
		if (file == null) {
			return null;
		}
		message.put("filePath", server.keep(file)).put("fileSize", file.length());
		return request.get("duration") == null ? message : message.put("duration", request.get("duration"));
	}

	private static JSONObject sent(JSONObject message) throws Exception {
		JSONObject answer = StandInServer.answer(true, "").put("id", message.getString("id"));
		return message.has("filePath") ? answer.put("filePath", message.getString("filePath")) : answer;
	}

	/** The push packet's fields for a message (LAYOUTS of 1120-1134). */
	private static JSONObject pushBody(JSONObject message) throws Exception {
		JSONObject body = new JSONObject().put("msgId", message.getString("id"))
				.put("sendUserId", message.getString("sendUserId"))
				.put("sendUserName", message.optString("sendUserName")).put("dt", message.getLong("dt"));
		String path = message.optString("filePath");
		int duration;
		try {
			duration = (int) Math.round(Double.parseDouble(message.optString("duration", "0")));
		} catch (NumberFormatException e) {
			duration = 0;
		}
		switch (message.getInt("dataType")) {
		case 1:
			return body.put("text", message.getString("text"));
		case 2:
			return body.put("photo", path);
		case 3:
			return body.put("phon", path).put("phonDuration", duration);
		case 4:
			return body.put("video", path).put("videoDuration", duration);
		default:
			return body.put("file", path).put("fileSize", message.getLong("fileSize"));
		}
	}

	/**
	 * A page of a conversation older than lateId (0: the newest), newest first, as rows of the
	 * app's Message fields for the asking user.
	 */
	private Object page(StandInServer.Request request, boolean isGroup) throws Exception {
		String me = request.get("userId");
		long lateId = request.get("lateId") == null || request.get("lateId").isEmpty() ? 0 : Long.parseLong(request.get("lateId"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (isGroup) {
			JSONObject group = group(request.get("groupId"));
			if (group == null) {
				return StandInServer.answer(false, "群组不存在");
			}
			for (JSONObject m : store.all("groupMessages")) {
				if (m.getString("groupId").equals(group.getString("id"))) {
					found.add(m);
				}
			}
		} else {
			String other = request.get("receiveUserId");
			for (JSONObject m : store.all("chatMessages")) {
				String from = m.getString("sendUserId"), to = m.getString("receiveUserId");
				if ((from.equals(me) && to.equals(other)) || (from.equals(other) && to.equals(me))) {
					found.add(m);
				}
			}
		}
		JSONArray rows = new JSONArray();
		for (int i = found.size() - 1; i >= 0 && rows.length() < PAGE_SIZE; i--) {
			JSONObject m = found.get(i);
			if (lateId == 0 || Long.parseLong(m.getString("id")) < lateId) {
				rows.put(row(m, me, isGroup ? null : request.get("receiveUserId")));
			}
		}
		return StandInServer.answer(true, "").put("rows", rows);
	}

	private JSONObject row(JSONObject m, String me, String other) throws Exception {
		boolean mine = m.getString("sendUserId").equals(me);
		JSONObject row = new JSONObject().put("dataId", m.getString("id")).put("dataType", m.getInt("dataType"))
				.put("type", mine ? 0 : 1).put("time", m.getLong("dt")).put("sendSuccess", 1).put("isUnRead", 0);
		if (other == null) {
			row.put("otherID", m.getString("sendUserId")).put("nameZh", m.optString("sendUserName"));
		} else {
			JSONObject user = store.find("users", "id", other);
			row.put("otherID", other).put("nameZh", mine ? (user == null ? null : user.optString("nameZh", null))
					: m.optString("sendUserName"));
		}
		String path = m.optString("filePath", null), duration = m.optString("duration", null);
		switch (m.getInt("dataType")) {
		case 1:
			return row.put("text", m.getString("text"));
		case 2:
			return row.put("serverCompImgPath", path);
		case 3:
			return row.put("serverVoicePath", path).put("voiceTime", duration);
		case 4:
			return row.put("serverVideoPath", path).put("videoTime", duration);
		default:
			return row.put("serverFilePath", path).put("fileSize", m.getLong("fileSize"));
		}
	}

	// ---- groups

	private JSONObject group(String id) {
		return store.find("groups", "id", id);
	}

	private static List<String> members(JSONObject group) throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONArray array = group.getJSONArray("userIds");
		for (int i = 0; i < array.length(); i++) {
			ids.add(array.getString(i));
		}
		return ids;
	}

	/** The distinct values of a repeated form field (one po.userIds per user). */
	private static List<String> values(StandInServer.Request request, String name) {
		List<String> values = new ArrayList<String>();
		for (String value : request.all(name)) {
			if (!value.trim().isEmpty() && !values.contains(value.trim())) {
				values.add(value.trim());
			}
		}
		return values;
	}

	private Object createGroup(StandInServer.Request request) throws Exception {
		String creator = request.get("po.userId");
		String name = request.get("po.name");
		if (creator == null || name == null || name.trim().isEmpty()) {
			return StandInServer.answer(false, "群名称不能为空");
		}
		List<String> ids = values(request, "po.userIds");
		if (!ids.contains(creator)) {
			ids.add(creator);
		}
		JSONObject group = store.insert("groups", new JSONObject().put("name", name.trim())
				.put("userId", creator).put("userName", request.get("po.userName"))
				.put("dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("version", 1)
				.put("type", request.get("po.type") == null ? 0 : Integer.parseInt(request.get("po.type")))
				.put("topicVersion", 0).put("enterpriseCode", request.get("po.enterpriseCode"))
				.put("userIds", new JSONArray(ids)));
		tell(group, ids, creator, 1110);
		return groupAnswer(group, false);
	}

	/** {result, deleted, po}: deleted when the group is gone; po with its member ids when asked. */
	private static JSONObject groupAnswer(JSONObject group, boolean withUsers) throws Exception {
		JSONObject answer = StandInServer.answer(true, "").put("deleted", group == null);
		if (group != null) {
			JSONObject po = new JSONObject(group.toString());
			if (!withUsers) {
				po.remove("userIds");
			}
			answer.put("po", po);
		}
		return answer;
	}

	private Object changeMembers(StandInServer.Request request, boolean add) throws Exception {
		JSONObject group = group(request.get("po.id"));
		String by = request.get("po.userId");
		if (group == null) {
			return groupAnswer(null, false);
		}
		List<String> members = members(group);
		if (!members.contains(by)) {
			return StandInServer.answer(false, "您已不在群组中");
		}
		if (!add && !group.getString("userId").equals(by)) {
			return StandInServer.answer(false, "只有群主可以移除成员");
		}
		List<String> changed = new ArrayList<String>();
		for (String id : values(request, "po.userIds")) {
			if (add ? !members.contains(id) && store.find("users", "id", id) != null : members.contains(id) && !id.equals(by)) {
				changed.add(id);
			}
		}
		synchronized (store) {
			if (add) {
				members.addAll(changed);
			} else {
				members.removeAll(changed);
			}
			group.put("userIds", new JSONArray(members)).put("version", group.getInt("version") + 1);
		}
		tell(group, changed, null, add ? 1110 : 1112);
		tell(group, members, by, 1111);
		return groupAnswer(group, true);
	}

	private Object renameGroup(StandInServer.Request request) throws Exception {
		JSONObject group = group(request.get("po.id"));
		String name = request.get("po.name");
		if (group == null) {
			return groupAnswer(null, false);
		}
		if (!members(group).contains(request.get("po.userId"))) {
			return StandInServer.answer(false, "您已不在群组中");
		}
		if (name == null || name.trim().isEmpty()) {
			return StandInServer.answer(false, "群名称不能为空");
		}
		synchronized (store) {
			group.put("name", name.trim()).put("version", group.getInt("version") + 1);
		}
		tell(group, members(group), request.get("po.userId"), 1111);
		return groupAnswer(group, false);
	}

	/** The member leaves; a group left empty is removed. */
	private Object leaveGroup(StandInServer.Request request) throws Exception {
		JSONObject group = group(request.get("po.id"));
		String who = request.get("po.userId");
		if (group == null) {
			return groupAnswer(null, false);
		}
		List<String> members = members(group);
		synchronized (store) {
			members.remove(who);
			group.put("userIds", new JSONArray(members)).put("version", group.getInt("version") + 1);
			if (members.isEmpty()) {
				store.remove("groups", "id", group.getString("id"));
			}
		}
		tell(group, members, who, 1111);
		return groupAnswer(members.isEmpty() ? null : group, false);
	}

	/** Pushes a group code ({groupId}) to the given users except one. */
	private void tell(JSONObject group, List<String> users, String except, int code) throws Exception {
		for (String user : users) {
			if (!user.equals(except)) {
				store.push(user, code, new JSONObject().put("groupId", group.getString("id")));
			}
		}
	}

	// ---- topics

	private Object addTopic(StandInServer.Request request, String kind) throws Exception {
		JSONObject group = group(request.get("groupId"));
		if (group == null) {
			return StandInServer.answer(false, "群组不存在");
		}
		JSONObject topic = new JSONObject().put("groupId", group.getString("id"))
				.put("dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (kind.equals("createText")) {
			if (request.get("text") == null || request.get("text").trim().isEmpty()) {
				return StandInServer.answer(false, "内容不能为空");
			}
			topic.put("text", request.get("text"));
		} else if (kind.equals("createHttp")) {
			if (request.get("webUrl") == null || request.get("webUrl").trim().isEmpty()) {
				return StandInServer.answer(false, "网址不能为空");
			}
			topic.put("webUrl", request.get("webUrl"));
		} else {
			File file = request.files.get("file");
			if (file == null) {
				return StandInServer.answer(false, "没有收到文件");
			}
			String field = kind.equals("img") ? "photoPath" : kind.equals("video") ? "videoPath"
					: kind.equals("voice") ? "phonPath" : "documentPath";
			topic.put(field, server.keep(file));
		}
		store.insert("groupTopics", topic);
		topicsChanged(group);
		JSONObject answer = StandInServer.answer(true, "").put("id", topic.getString("id"));
		for (String field : new String[] { "photoPath", "videoPath", "phonPath", "documentPath" }) {
			if (topic.has(field)) {
				answer.put("filePath", topic.getString(field));
			}
		}
		return answer;
	}

	private Object editTopic(StandInServer.Request request) throws Exception {
		JSONObject topic = store.find("groupTopics", "id", request.get("id"));
		JSONObject group = group(request.get("groupId"));
		if (topic == null || group == null || !topic.getString("groupId").equals(group.getString("id"))) {
			return StandInServer.answer(false, "话题不存在");
		}
		synchronized (store) {
			topic.put("text", request.get("text") == null ? "" : request.get("text"));
		}
		topicsChanged(group);
		return StandInServer.answer(true, "").put("id", topic.getString("id"));
	}

	private Object deleteTopic(StandInServer.Request request) throws Exception {
		JSONObject group = group(request.get("groupId"));
		JSONObject topic = store.find("groupTopics", "id", request.get("id"));
		if (group == null || topic == null || !topic.getString("groupId").equals(group.getString("id"))) {
			return StandInServer.answer(false, "话题不存在");
		}
		store.remove("groupTopics", "id", topic.getString("id"));
		topicsChanged(group);
		return StandInServer.answer(true, "").put("id", topic.getString("id"));
	}

	/** A topic change raises the group's topic version and tells the members. */
	private void topicsChanged(JSONObject group) throws Exception {
		synchronized (store) {
			group.put("topicVersion", group.getInt("topicVersion") + 1);
		}
		tell(group, members(group), null, 1111);
	}

	/** {result, deleted, vo{groupId, topicVersion, topics}}: the group's topics, texts hex-coded in UTF-8. */
	private Object topics(StandInServer.Request request) throws Exception {
		JSONObject group = group(request.get("groupId"));
		if (group == null) {
			return groupAnswer(null, false);
		}
		JSONArray topics = new JSONArray();
		for (JSONObject t : store.all("groupTopics")) {
			if (t.getString("groupId").equals(group.getString("id"))) {
				JSONObject topic = new JSONObject().put("id", t.getString("id")).put("dt", t.getString("dt"))
						.put("textHex", t.has("text") ? hex(t.getString("text")) : JSONObject.NULL);
				for (String field : new String[] { "webUrl", "photoPath", "videoPath", "phonPath", "documentPath" }) {
					topic.put(field, t.has(field) ? t.get(field) : JSONObject.NULL);
				}
				topics.put(topic);
			}
		}
		return StandInServer.answer(true, "").put("deleted", false).put("vo", new JSONObject()
				.put("groupId", group.getString("id")).put("topicVersion", group.getInt("topicVersion")).put("topics", topics));
	}

	private static String hex(String text) {
		StringBuilder hex = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
