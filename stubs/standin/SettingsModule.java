/*
 * Stand-in module for the settings part: the ERP methods that change the user's own e-mail, phone
 * and password, feedback and common contacts (erp/common), and the sync lists (bc/<kind>/synchro)
 * that page through the records other parts' modules keep in the Store. The sync lists read the
 * tables "orders", "qualities", "safeties", "crms", "groups", "notices" and "signs", whose rows
 * carry the field names of the app's entities (WorkOrder, QualityInspect, SafetyInspect, Crm,
 * Notice, Sign) and, where they have them, the ids of everyone involved in "userIds". Group rows
 * are stored the way group/get answers them (id, name, userId, userName, dt, type, userIds) and
 * are listed under the names of the app's Group (serverGroupId, createUserId, createUserName, date).
 * The update check downloads the app's package from app/download?fileName=..., the enterprise's
 * androidDownLoad: the file of that name in the table "releases" (rows: fileName, file).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SettingsModule implements StandInServer.Module {

	/** Rows of one page of a sync list. */
	static final int PAGE_SIZE = 20;

	@Override
	public void register(final StandInServer server) {
		final Store store = server.store;
		server.method("updateEmail", request -> {
			JSONObject user = store.find("users", "id", request.get("employeeId"));
			if (user == null) {
				return StandInServer.answer(false, "用户不存在");
			}
			user.put("email", request.get("email"));
			return StandInServer.answer(true, "");
		});
		server.method("updateMobile", request -> {
			JSONObject user = store.find("users", "id", request.get("employeeId"));
			String phone = request.get("mobilePhone");
			JSONObject holder = ErpModule.findLogin(store, phone);
			if (user == null) {
				return StandInServer.answer(false, "用户不存在");
			}
			if (holder != null && holder != user) {
				return StandInServer.answer(false, "该手机号已注册");
			}
			user.put("phoneNum", phone);
			return StandInServer.answer(true, "");
		});
		server.method("updatePassword", request -> {
			JSONObject user = store.find("users", "id", request.get("employeeId"));
			if (user == null || !user.getString("password").equals(request.get("oldPass"))) {
				return StandInServer.answer(false, "原密码错误");
			}
			user.put("password", request.get("newPass"));
			return StandInServer.answer(true, "");
		});
		server.method("feedback", request -> {
			store.insert("feedbacks", new JSONObject(request.form));
			return StandInServer.answer(true, "");
		});
		server.method("AddCommonContact", request -> {
			if (commonContact(store, request.get("employeeId"), request.get("commonContactId")) == null) {
				store.insert("commonContacts", new JSONObject().put("employeeId", request.get("employeeId"))
						.put("commonContactId", request.get("commonContactId")));
			}
			return StandInServer.answer(true, "");
		});
		server.method("DeleteCommonContact", request -> {
			JSONObject row = commonContact(store, request.get("employeeId"), request.get("recordId"));
			boolean removed = row != null && store.remove("commonContacts", "id", row.getString("id"));
			return StandInServer.answer(removed, removed ? "" : "不是常用联系人");
		});
		server.route("app/download", request -> {
			JSONObject release = store.find("releases", "fileName", request.get("fileName"));
			return release == null ? new File(server.uploadDir, "-") : new File(release.getString("file"));
		});
		for (String kind : new String[] { "order", "quality", "safety" }) {
			final String table = kind.equals("order") ? "orders" : kind.equals("quality") ? "qualities" : "safeties";
			server.route("bc/" + kind + "/synchro", request -> {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject row : store.all(table)) {
					if (takesPart(row, request) && contains(row, "titleName", request.get("name"))
							&& contains(row, "createUserName", request.get("createUserName"))
							&& contains(row, "responUser", request.get("responUser"))
							&& within(row.optString("createDate"), request)) {
						rows.add(row);
					}
				}
				return page(rows, request);
			});
		}
		server.route("bc/crm/synchro", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : store.all("crms")) {
				if (involves(row, request.get("userId")) && contains(row, "name", request.get("name"))
						&& within(row.optString("createDate"), request)) {
					rows.add(row);
				}
			}
			return page(rows, request);
		});
		server.route("bc/group/synchro", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : store.all("groups")) {
				if ((row.optString("userId").equals(request.get("userId")) || involves(row, request.get("userId")))
						&& contains(row, "name", request.get("name"))
						&& (request.get("type") == null || request.get("type").equals(row.optString("type")))
						&& within(row.optString("dt"), request)) {
					rows.add(new JSONObject(row.toString()).put("serverGroupId", row.getString("id"))
							.put("createUserId", row.optString("userId")).put("createUserName", row.optString("userName"))
							.put("date", row.optString("dt")).put("id", (Object) null).put("userId", (Object) null));
				}
			}
			return page(rows, request);
		});
		server.route("bc/notice/synchro", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : store.all("notices")) {
				if (contains(row, "title", request.get("title"))
						&& (request.get("dt") == null || row.optString("dt").startsWith(request.get("dt")))) {
					rows.add(row);
				}
			}
			return page(rows, request);
		});
		server.route("bc/sign/synchro", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : store.all("signs")) {
				if (row.optString("userId").equals(request.get("userId"))
						&& row.optString("dt").startsWith(request.get("year"))) {
					rows.add(row);
				}
			}
			return StandInServer.answer(true, "").put("rows", Store.array(rows));
		});
	}

	private static JSONObject commonContact(Store store, String employeeId, String contactId) {
		for (JSONObject row : store.all("commonContacts")) {
			if (row.optString("employeeId").equals(employeeId) && row.optString("commonContactId").equals(contactId)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The person filters of the order, quality and safety lists, each a "userId" with its "type":
	 * 2 asks for what that user created, 1 for what the user is responsible for, 0 (or no type) for
	 * anything the user takes part in; with names instead of ids there is no person filter.
	 */
	private static boolean takesPart(JSONObject row, StandInServer.Request request) {
		List<String> userIds = request.all("userId");
		List<String> types = request.all("type");
		for (int i = 0; i < userIds.size(); i++) {
			String userId = userIds.get(i);
			String type = i < types.size() ? types.get(i) : "0";
			boolean match = "2".equals(type) ? userId.equals(row.optString("createUserId"))
					: "1".equals(type) ? userId.equals(row.optString("responUserId")) : involves(row, userId);
			if (!match) {
				return false;
			}
		}
		return true;
	}

	/** Whether the user created the record, is responsible for it or is among its "userIds". */
	private static boolean involves(JSONObject row, String userId) {
		if (userId == null) {
			return false;
		}
		if (userId.equals(row.optString("createUserId")) || userId.equals(row.optString("responUserId"))) {
			return true;
		}
		JSONArray ids = row.optJSONArray("userIds");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			if (userId.equals(ids.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean contains(JSONObject row, String field, String part) {
		return part == null || row.optString(field).contains(part);
	}

	/** Whether a date (yyyy-MM-dd...) lies between the request's startDt and endDt, each optional. */
	private static boolean within(String date, StandInServer.Request request) {
		String start = request.get("startDt");
		String end = request.get("endDt");
		String day = date.length() > 10 ? date.substring(0, 10) : date;
		return (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0);
	}

	/** One page (the request's "page", from 1) of the rows, newest first. */
	private static JSONObject page(List<JSONObject> rows, StandInServer.Request request) throws Exception {
		int page = request.get("page") == null ? 1 : Integer.parseInt(request.get("page"));
		JSONArray answer = new JSONArray();
		for (int i = rows.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && i > rows.size() - 1 - page * PAGE_SIZE; i--) {
			answer.put(rows.get(i));
		}
		return StandInServer.answer(true, "").put("rows", answer);
	}
}
