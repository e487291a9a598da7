/*
 * Stand-in module for customers (bc/crm/*, bc/crmDiscuss*). Customers are kept in the Store table
 * "crms": the fields of the app's Crm plus "userIds", everyone involved (the creator and the
 * related users), and the version counters that crm/checkUpdate compares (version for the record,
 * its contacts and users; attachmentVersion; processVersion for the funnel and follow-ups).
 * A new customer starts at the first stage of the data file's funnel ("someFunnel"). Other
 * contacts ("crmLinks"), attachments ("crmAttachments"), funnel stages reached ("crmFunnels") and
 * discussions ("crmDiscuss") have tables of their own; crm/stat counts a month of them for a
 * user. A user who becomes involved in a customer is pushed 2400 (the app then fetches it with
 * crm/get), one who is removed or whose customer is deleted 2402; funnel changes (2403) go to
 * everyone involved and discussions (2430-2435) to the others involved.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CrmModule implements StandInServer.Module {

	static final String TABLE = "crms";
	/** The record's fields that the app sends as po.*; an update leaves the last three as they are. */
	private static final String[] FIELDS = { "name", "property", "industry", "capital", "address", "aptitude", "employees",
			"output", "projects", "busiScope", "province", "city", "info", "enterpriseCode", "createUserId", "createUserName" };
	private static final String[] LINK_FIELDS = { "manager", "manPost", "manaPhone", "manaEmail", "manaTel", "manaInfo",
			"linkman", "linkPost", "linkphone", "linkEmail", "linkTel", "linkRemark" };
	private static final String[] MAIN_LINK = { "linkman", "linkPost", "linkSex", "linkAge", "linkphone", "linkEmail",
			"linkTel", "linkRemark" };
	private static final String[] OTHER_LINK = { "Linkman", "LinkPost", "Linkphone", "LinkEmail", "LinkTel", "LinkRemark" };
	/** Discussion kinds by the app's dataType (1 text ... 6 multimedia) and their push codes. */
	private static final String[] MEDIA = { "Txt", "Image", "Voice", "Video", "File", "Media" };
	private static final int[] PUSH = { 2430, 2432, 2431, 2433, 2434, 2435 };
	private static final int PAGE = 20;

	private Store store;
	private StandInServer server;

	@Override
	public void register(final StandInServer server) {
		this.server = server;
		this.store = server.store;
		server.route("bc/crm/create", request -> create(request));
		server.route("bc/crm/update", request -> update(request));
		server.route("bc/crm/delete", request -> delete(request));
		server.route("bc/crm/get", request -> {
			JSONObject crm = find(request.get("po.id"));
			return crm == null || !involves(crm, request.get("userId")) ? missing()
					: StandInServer.answer(true, "").put("po", po(crm));
		});
		server.route("bc/crm/count", request -> {
			int total = 0;
			for (JSONObject crm : store.all(TABLE)) {
				boolean own = crm.optString("createUserId").equals(request.get("userId"));
				total += involves(crm, request.get("userId")) && own == "0".equals(request.get("type")) ? 1 : 0;
			}
			return StandInServer.answer(true, "").put("total", total);
		});
		server.route("bc/crm/checkUpdate", request -> checkUpdate(request));
		server.route("bc/crm/relatedUsersAdd", request -> relatedUsers(request, true));
		server.route("bc/crm/relatedUsersDel", request -> relatedUsers(request, false));
		for (final String kind : new String[] { "Image", "Voice", "Video" }) {
			server.route("bc/crm/att" + kind, request -> attach(request, kind));
		}
		server.route("bc/crm/attDelete", request -> {
			synchronized (this) {
				JSONObject crm = find(request.get("crmId"));
				JSONObject att = store.find("crmAttachments", "id", request.get("attachmentId"));
				if (crm == null || att == null || !att.getString("crmId").equals(crm.getString("id"))) {
					return StandInServer.answer(false, "附件不存在");
				}
				store.remove("crmAttachments", "id", att.getString("id"));
				bump(crm, "attachmentVersion");
				return StandInServer.answer(true, "");
			}
		});
		server.route("bc/crm/crmProcessFunnel", request -> funnel(request));
		server.route("bc/crm/crmProcessTime", request -> {
			synchronized (this) {
				JSONObject crm = find(request.get("crmId"));
				if (crm == null) {
					return missing();
				}
				for (String field : new String[] { "nextVisitDt", "nextPhoneDt" }) {
					if (request.get(field) != null) {
						crm.put(field, request.get(field));
					}
				}
				bump(crm, "processVersion");
				return StandInServer.answer(true, "");
			}
		});
		server.route("bc/crm/updateLink", request -> updateLink(request));
		server.route("bc/crm/deleteOtherLink", request -> {
			synchronized (this) {
				JSONObject link = store.find("crmLinks", "id", request.get("po.id"));
				JSONObject crm = link == null ? null : find(link.getString("crmId"));
				if (crm == null) {
					return StandInServer.answer(false, "联系人不存在");
				}
				store.remove("crmLinks", "id", link.getString("id"));
				bump(crm, "version");
				return StandInServer.answer(true, "");
			}
		});
		server.route("bc/crm/deleteLink", request -> {
			synchronized (this) {
				JSONObject crm = find(request.get("po.id"));
				if (crm == null) {
					return missing();
				}
				for (String field : MAIN_LINK) {
					crm.remove(field);
				}
				bump(crm, "version");
				return StandInServer.answer(true, "");
			}
		});
		server.route("bc/crm/stat", request -> stat(request.get("userId"), request.get("month")));
		for (int i = 0; i < MEDIA.length; i++) {
			final int dataType = i + 1;
			server.route("bc/crmDiscuss" + MEDIA[i], request -> message(request, dataType));
		}
		server.route("bc/crm/discuss", request -> messages(request));
	}

	// ---- customers

	private synchronized JSONObject create(StandInServer.Request request) throws Exception {
		if (value(request.get("po.name"), "").trim().isEmpty()) {
			return StandInServer.answer(false, "客户名称不能为空");
		}
		if (store.find("users", "id", request.get("po.createUserId")) == null) {
			return StandInServer.answer(false, "用户不存在");
		}
		JSONObject crm = new JSONObject();
		copy(request, crm, FIELDS);
		long now = System.currentTimeMillis();
		crm.put("lng", Double.parseDouble(value(request.get("po.lng"), "0")))
				.put("lat", Double.parseDouble(value(request.get("po.lat"), "0")))
				.put("createDate", day(now)).put("createDateLong", now).put("dt", now)
				.put("phoneTimes", 0).put("visitTimes", 0)
				.put("version", 1).put("attachmentVersion", 0).put("processVersion", 0)
				.put("userIds", new JSONArray().put(request.get("po.createUserId")));
		store.insert(TABLE, crm);
		crm.put("folderName", "crm-" + crm.getString("id"));
		List<JSONObject> stages = store.all("someFunnel");
		if (!stages.isEmpty()) {
			crm.put("funnel", stages.get(0).getString("name")).put("funnelCode", stages.get(0).getString("id"))
					.put("funnelDt", day(now));
			store.insert("crmFunnels", new JSONObject().put("crmId", crm.getString("id")).put("funnel", crm.getString("funnel"))
					.put("dt", day(now)).put("initial", true));
		}
		return StandInServer.answer(true, "").put("po", po(crm));
	}

	private synchronized JSONObject update(StandInServer.Request request) throws Exception {
		JSONObject crm = find(request.get("po.id"));
		if (crm == null) {
			return missing();
		}
		if (value(request.get("po.name"), "").trim().isEmpty()) {
			return StandInServer.answer(false, "客户名称不能为空");
		}
		if (!involves(crm, request.get("userId"))) {
			return StandInServer.answer(false, "不是该客户的相关人员");
		}
		copy(request, crm, java.util.Arrays.copyOf(FIELDS, FIELDS.length - 3));
		crm.put("lng", Double.parseDouble(value(request.get("po.lng"), "0")))
				.put("lat", Double.parseDouble(value(request.get("po.lat"), "0")));
		bump(crm, "version");
		return StandInServer.answer(true, "").put("po", new JSONObject().put("id", crm.getString("id"))
				.put("version", crm.getInt("version")));
	}

	/** Only the creator deletes a customer; everyone else involved is told. */
	private synchronized JSONObject delete(StandInServer.Request request) throws Exception {
		JSONObject crm = find(request.get("po.id"));
		if (crm == null) {
			return missing();
		}
		if (!crm.optString("createUserId").equals(request.get("userId"))) {
			return StandInServer.answer(false, "只有创建人可以删除客户");
		}
		store.remove(TABLE, "id", crm.getString("id"));
		for (String table : new String[] { "crmLinks", "crmAttachments", "crmFunnels", "crmDiscuss" }) {
			for (JSONObject row : rows(table, crm.getString("id"))) {
				store.remove(table, "id", row.getString("id"));
			}
		}
		pushOthers(crm, request.get("userId"), 2402, new JSONObject().put("crmId", crm.getString("id")));
		return StandInServer.answer(true, "");
	}

	/** Versions, and for each part whose version differs from the app's, that part's records. */
	private JSONObject checkUpdate(StandInServer.Request request) throws Exception {
		JSONObject crm = find(request.get("crmId"));
		if (crm == null || !involves(crm, request.get("userId"))) {
			return missing();
		}
		synchronized (this) {
			JSONObject vo = new JSONObject().put("version", crm.getInt("version"))
					.put("attachmentVersion", crm.getInt("attachmentVersion"))
					.put("processVersion", crm.getInt("processVersion"));
			vo.put("vo", new JSONObject().put("po", po(crm)).put("userIds", crm.getJSONArray("userIds"))
					.put("otherLinks", Store.array(rows("crmLinks", crm.getString("id")))));
			JSONObject pvo = new JSONObject().put("funnels", Store.array(rows("crmFunnels", crm.getString("id"))));
			for (String field : new String[] { "funnel", "funnelCode", "funnelDt", "phoneTimes", "visitTimes",
					"nextPhoneDt", "nextVisitDt" }) {
				pvo.put(field, crm.opt(field) == null ? JSONObject.NULL : crm.get(field));
			}
			vo.put("pvo", pvo).put("attachments", Store.array(rows("crmAttachments", crm.getString("id"))));
			return StandInServer.answer(true, "").put("deleted", false).put("vo", vo);
		}
	}

	/** Adds or removes related users; an added user is pushed the customer, a removed one its removal. */
	private synchronized JSONObject relatedUsers(StandInServer.Request request, boolean add) throws Exception {
		JSONObject crm = find(request.get("crmId"));
		if (crm == null) {
			return missing();
		}
		JSONArray userIds = crm.getJSONArray("userIds");
		for (String userId : request.all("userIds")) {
			if (store.find("users", "id", userId) == null) {
				return StandInServer.answer(false, "用户不存在");
			}
			int at = indexOf(userIds, userId);
			if (add && at < 0) {
				userIds.put(userId);
				store.push(userId, 2400, new JSONObject().put("crmId", crm.getString("id")));
			} else if (!add && at >= 0 && !userId.equals(crm.optString("createUserId"))) {
				userIds.remove(at);
				store.push(userId, 2402, new JSONObject().put("crmId", crm.getString("id")));
			}
		}
		bump(crm, "version");
		return StandInServer.answer(true, "").put("crmPo", new JSONObject().put("version", crm.getInt("version"))
				.put("attachmentVersion", crm.getInt("attachmentVersion"))
				.put("processVersion", crm.getInt("processVersion")));
	}

	private synchronized JSONObject attach(StandInServer.Request request, String kind) throws Exception {
		JSONObject crm = find(request.get("crmId"));
		if (crm == null) {
			return missing();
		}
		File file = request.files.get("file");
		if (file == null) {
			return StandInServer.answer(false, "没有上传文件");
		}
		String path = server.keep(file);
		int duration = Integer.parseInt(value(request.get("duration"), "0"));
		JSONObject att = new JSONObject().put("crmId", crm.getString("id")).put("userId", request.get("userId"));
		if (kind.equals("Image")) {
			att.put("isPhoto", 1).put("photoPath", path);
		} else if (kind.equals("Voice")) {
			att.put("isPhon", 1).put("phonPath", path).put("phonDuration", duration);
		} else {
			att.put("isVideo", 1).put("videoPath", path).put("videoDuration", duration);
		}
		store.insert("crmAttachments", att);
		bump(crm, "attachmentVersion");
		return StandInServer.answer(true, "").put("id", att.getString("id")).put("filePath", path);
	}

	/** Moves the customer to a stage of the data file's funnel ("someFunnel"), kept in its history. */
	private synchronized JSONObject funnel(StandInServer.Request request) throws Exception {
		JSONObject crm = find(request.get("crmId"));
		if (crm == null) {
			return missing();
		}
		JSONObject stage = store.find("someFunnel", "name", request.get("funnel"));
		if (stage == null) {
			return StandInServer.answer(false, "跟进阶段不存在");
		}
		String today = day(System.currentTimeMillis());
		crm.put("funnel", stage.getString("name")).put("funnelCode", stage.getString("id"));
		if (!crm.has("funnelDt")) {
			crm.put("funnelDt", today);
		}
		store.insert("crmFunnels", new JSONObject().put("crmId", crm.getString("id")).put("funnel", stage.getString("name"))
				.put("dt", today));
		bump(crm, "processVersion");
		pushOthers(crm, null, 2403, new JSONObject().put("crmId", crm.getString("id")).put("funnel", stage.getString("name")));
		return StandInServer.answer(true, "").put("funnelCode", stage.getString("id"));
	}

	/** The main contacts, and the other contacts in the order sent ("id" empty for a new one). */
	private synchronized JSONObject updateLink(StandInServer.Request request) throws Exception {
		JSONObject crm = find(request.get("po.id"));
		if (crm == null) {
			return missing();
		}
		if (value(crm.optString("linkman"), "").isEmpty() && !value(request.get("po.linkman"), "").isEmpty()) {
			crm.put("linkDt", day(System.currentTimeMillis()));
		}
		copy(request, crm, LINK_FIELDS);
		List<String> ids = request.all("id");
		JSONArray saved = new JSONArray();
		for (int i = 0; i < ids.size(); i++) {
			JSONObject link = ids.get(i).isEmpty() ? null : store.find("crmLinks", "id", ids.get(i));
			if (link == null) {
				link = store.insert("crmLinks", new JSONObject().put("crmId", crm.getString("id"))
						.put("dt", day(System.currentTimeMillis())));
			} else if (!link.getString("crmId").equals(crm.getString("id"))) {
				return StandInServer.answer(false, "联系人不存在");
			}
			for (String field : OTHER_LINK) {
				List<String> values = request.all("other" + field);
				link.put(Character.toLowerCase(field.charAt(0)) + field.substring(1), i < values.size() ? values.get(i) : "");
			}
			saved.put(link.getString("id"));
		}
		bump(crm, "version");
		return StandInServer.answer(true, "").put("po", new JSONObject().put("version", crm.getInt("version")))
				.put("ids", saved);
	}

	/** A month's work of the customers the user takes part in, and the funnel stages they reached. */
	private synchronized JSONObject stat(String userId, String month) throws Exception {
		if (store.find("users", "id", userId) == null || month == null) {
			return StandInServer.answer(false, "用户不存在");
		}
		int crms = 0, links = 0, funnels = 0, targets = 0, phone = 0, door = 0;
		List<JSONObject> changes = new ArrayList<JSONObject>();
		for (JSONObject crm : store.all(TABLE)) {
			if (!involves(crm, userId)) {
				continue;
			}
			String id = crm.getString("id");
			crms += crm.optString("createDate").startsWith(month) ? 1 : 0;
			links += crm.optString("linkDt").startsWith(month) ? 1 : 0;
			targets += (crm.optString("nextVisitDt").startsWith(month) ? 1 : 0)
					+ (crm.optString("nextPhoneDt").startsWith(month) ? 1 : 0);
			for (JSONObject link : rows("crmLinks", id)) {
				links += link.optString("dt").startsWith(month) ? 1 : 0;
			}
			for (JSONObject change : rows("crmFunnels", id)) {
				funnels += change.optString("dt").startsWith(month) && !change.has("initial") ? 1 : 0;
				changes.add(change);
			}
			for (JSONObject message : rows("crmDiscuss", id)) {
				if (userId.equals(message.optString("userId")) && day(message.getLong("dt")).startsWith(month)) {
					phone += message.optInt("processFlag") == 1 ? 1 : 0;
					door += message.optInt("processFlag") == 2 ? 1 : 0;
				}
			}
		}
		JSONArray stages = new JSONArray();
		for (JSONObject stage : store.all("someFunnel")) {
			List<String> current = new ArrayList<String>(), year = new ArrayList<String>();
			for (JSONObject change : changes) {
				if (change.getString("funnel").equals(stage.getString("name"))) {
					add(year, change.optString("dt").startsWith(month.substring(0, 4)), change.getString("crmId"));
					add(current, change.optString("dt").startsWith(month), change.getString("crmId"));
				}
			}
			stages.put(new JSONObject().put("funnel", stage.getString("name")).put("currentCount", current.size())
					.put("yearCount", year.size()));
		}
		return StandInServer.answer(true, "").put("vo", new JSONObject().put("month", month).put("addCrmCount", crms)
				.put("addLinkCount", links).put("updateFunnelCount", funnels).put("targetCount", targets)
				.put("phoneVisit", phone).put("doorVisit", door).put("funnels", stages));
	}

	// ---- discussions

	/**
	 * A message of one kind (dataType 1 text ... 6 multimedia, whose parts come as file_photo,
	 * file_phon, file_video); a multimedia follow-up by phone (processFlag 1) or visit (2) counts
	 * on the customer.
	 */
	private synchronized JSONObject message(StandInServer.Request request, int dataType) throws Exception {
		JSONObject crm = find(request.get("crmId"));
		if (crm == null) {
			return missing();
		}
		if (!involves(crm, request.get("userId"))) {
			return StandInServer.answer(false, "不是该客户的相关人员");
		}
		long now = System.currentTimeMillis();
		JSONObject row = new JSONObject().put("crmId", crm.getString("id")).put("userId", request.get("userId"))
				.put("userName", request.get("name")).put("dt", now).put("dataType", dataType);
		JSONObject push = new JSONObject().put("sendUserId", request.get("userId")).put("sendUserName", request.get("name"))
				.put("crmId", crm.getString("id")).put("dt", now);
		JSONObject answer = StandInServer.answer(true, "");
		String text = value(request.get("text"), "");
		if (dataType == 1 && text.isEmpty()) {
			return StandInServer.answer(false, "内容不能为空");
		}
		if (!text.isEmpty()) {
			row.put("text", text);
			push.put("text", text);
		}
		int duration = Integer.parseInt(value(request.get("duration"), "0"));
		if (dataType >= 2 && dataType <= 5) {
			File file = request.files.get("file");
			if (file == null) {
				return StandInServer.answer(false, "没有上传文件");
			}
			String path = server.keep(file);
			answer.put("filePath", path);
			String[] flag = { "isPhoto", "isPhon", "isVideo", "isFile" };
			String[] field = { "photoPath", "phonPath", "videoPath", "filePath" };
			String[] pushed = { "photo", "phone", "video", "file" };
			row.put(flag[dataType - 2], 1).put(field[dataType - 2], path);
			push.put(pushed[dataType - 2], path);
			if (dataType == 3) {
				row.put("phonDuration", duration);
				push.put("phoneDuration", duration);
			} else if (dataType == 4) {
				row.put("videoDuration", duration);
				push.put("videoDuration", duration);
			} else if (dataType == 5) {
				row.put("fileSize", file.length());
				push.put("fileSize", file.length());
			}
		} else if (dataType == 6) {
			String[] part = { "photo", "phon", "video" };
			String[] flag = { "isPhoto", "isPhon", "isVideo" };
			String[] pushed = { "photo", "phone", "video" };
			for (int i = 0; i < part.length; i++) {
				File file = request.files.get("file_" + part[i]);
				if (file != null) {
					String path = server.keep(file);
					answer.put("filePath_" + part[i], path);
					row.put(flag[i], 1).put(part[i] + "Path", path);
					push.put(pushed[i], path);
				}
			}
			if (row.has("phonPath")) {
				duration = Integer.parseInt(value(request.get("duration_phon"), "0"));
				row.put("phonDuration", duration);
				push.put("phoneDuration", duration);
			}
			if (row.has("videoPath")) {
				duration = Integer.parseInt(value(request.get("duration_video"), "0"));
				row.put("videoDuration", duration);
				push.put("videoDuration", duration);
			}
			if (request.get("locationLng") != null) {
				row.put("location", request.get("location")).put("locationLng", Double.parseDouble(request.get("locationLng")))
						.put("locationLat", Double.parseDouble(request.get("locationLat")));
				push.put("location", request.get("location")).put("locationLng", request.get("locationLng"))
						.put("locationLat", request.get("locationLat"));
			}
			int processFlag = Integer.parseInt(value(request.get("processFlag"), "0"));
			row.put("isMultimedia", 1).put("processFlag", processFlag);
			if (processFlag == 1 || processFlag == 2) {
				push.put("processFlag", processFlag);
				String times = processFlag == 1 ? "phoneTimes" : "visitTimes";
				crm.put(times, crm.optInt(times) + 1);
				bump(crm, "processVersion");
			}
		}
		store.insert("crmDiscuss", row);
		row.put("dataId", row.getString("id"));
		push.put("msgId", row.getString("id"));
		pushOthers(crm, request.get("userId"), PUSH[dataType - 1], push);
		return answer.put("id", row.getString("id"));
	}

	/** The newest messages of a customer older than lateId ("0": the newest), newest first. */
	private JSONObject messages(StandInServer.Request request) throws Exception {
		long lateId = Long.parseLong(value(request.get("lateId"), "0"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows("crmDiscuss", request.get("crmId"))) {
			if (lateId == 0 || Long.parseLong(row.getString("id")) < lateId) {
				rows.add(0, row);
			}
		}
		JSONArray page = new JSONArray();
		for (int i = 0; i < Math.min(PAGE, rows.size()); i++) {
			JSONObject row = new JSONObject(rows.get(i).toString());
			row.remove("id");
			page.put(row.put("type", row.optString("userId").equals(request.get("userId")) ? 0 : 1)
					.put("sendSuccess", 1).put("isUnRead", 0));
		}
		return StandInServer.answer(true, "").put("rows", page);
	}

	// ---- helpers

	private JSONObject find(String id) {
		return store.find(TABLE, "id", id);
	}

	private List<JSONObject> rows(String table, String crmId) {
		return store.select(table, "crmId", crmId);
	}

	/** The customer as the app reads it: its fields without those involved. */
	private static JSONObject po(JSONObject crm) throws Exception {
		JSONObject po = new JSONObject(crm.toString());
		po.remove("userIds");
		po.remove("linkDt");
		return po;
	}

	private static void copy(StandInServer.Request request, JSONObject crm, String[] fields) throws Exception {
		for (String field : fields) {
			if (request.get("po." + field) != null) {
				crm.put(field, request.get("po." + field));
			}
		}
	}

	private static void bump(JSONObject crm, String version) throws Exception {
		crm.put(version, crm.getInt(version) + 1);
	}

	private static boolean involves(JSONObject crm, String userId) throws Exception {
		return indexOf(crm.getJSONArray("userIds"), userId) >= 0;
	}

	private void pushOthers(JSONObject crm, String sender, int code, JSONObject body) throws Exception {
		JSONArray users = crm.getJSONArray("userIds");
		for (int i = 0; i < users.length(); i++) {
			if (!users.getString(i).equals(sender)) {
				store.push(users.getString(i), code, body);
			}
		}
	}

	private static int indexOf(JSONArray array, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return i;
			}
		}
		return -1;
	}

	private static void add(List<String> ids, boolean when, String id) {
		if (when && !ids.contains(id)) {
			ids.add(id);
		}
	}

	private static String day(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	private static JSONObject missing() throws Exception {
		return StandInServer.answer(false, "客户不存在").put("deleted", true);
	}

	private static String value(String value, String fallback) {
		return value == null ? fallback : value;
	}
}
