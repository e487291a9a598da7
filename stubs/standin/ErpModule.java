/*
 * Stand-in module for the ERP endpoint erp/common: the enterprise's configuration, login,
 * registration with an SMS code, password reset, the user's own record and the contact list.
 * Users come from data.json; registered users and changed passwords are kept in the Store.
 */
package standin;

import org.json.JSONObject;

import java.util.List;
import java.util.Random;

final class ErpModule implements StandInServer.Module {

	static final int CONTACT_PAGE_SIZE = 50;
	private final Random random = new Random();

	@Override
	public void register(final StandInServer server) {
		final Store store = server.store;
		server.method("config", request -> {
			if (!store.enterprise.getString("enterpriseCode").equalsIgnoreCase(request.get("enterpriseCode"))) {
				return StandInServer.answer(false, "企业编码不存在");
			}
			String root = "http://127.0.0.1:" + Integer.getInteger("standin.port", 8780) + "/";
			JSONObject config = new JSONObject(store.enterprise.toString())
					.put("result", true)
					.put("bcHttpUrl", root + "bc/").put("bcfHttpUrl", root + "bcf/")
					.put("bcTcpUrl", "127.0.0.1:" + Integer.getInteger("standin.push.port", 8781))
					.put("erpHttpUrl", root + "erp/").put("erpRootUrl", root);
			return config;
		});
		server.method("login", request -> {
			JSONObject user = findLogin(store, request.get("label"));
			if (user == null || !user.getString("password").equals(request.get("password"))) {
				return StandInServer.answer(false, "用户名或密码错误");
			}
			return StandInServer.answer(true, "").put("id", user.getString("id"))
					.put("iconPathId", user.optString("serverIconPath"));
		});
		server.method("sendcode", request -> {
			String code = String.format("%06d", random.nextInt(1000000));
			store.insert("smsCodes", new JSONObject().put("phone", request.get("phoneCode")).put("code", code));
			return StandInServer.answer(true, "").put("code", code);
		});
		server.method("regist", request -> {
			String phone = request.get("phoneCode");
			if (!codeSent(store, phone, request.get("smCode"))) {
				return StandInServer.answer(false, "验证码错误");
			}
			if (findLogin(store, phone) != null) {
				return StandInServer.answer(false, "该手机号已注册");
			}
			store.insert("users", new JSONObject().put("label", phone).put("phoneNum", phone)
					.put("password", request.get("password")).put("name", request.get("name"))
					.put("nameZh", request.get("name")).put("company", request.get("unit")));
			return StandInServer.answer(true, "");
		});
		server.method("ResetPwd", request -> {
			String phone = request.get("phoneCode");
			JSONObject user = findLogin(store, phone);
			if (user == null) {
				return StandInServer.answer(false, "该手机号未注册");
			}
			if (!codeSent(store, phone, request.get("smCode"))) {
				return StandInServer.answer(false, "验证码错误");
			}
			user.put("password", request.get("password"));
			return StandInServer.answer(true, "");
		});
		server.method("getUser", request -> {
			JSONObject user = store.find("users", "id", request.get("id"));
			if (user == null) {
				return StandInServer.answer(false, "用户不存在");
			}
			JSONObject answer = publicUser(user).put("result", true).put("message", "");
			return answer.put("iconPathId", user.optString("serverIconPath"));
		});
		server.method("contact", request -> {
			List<JSONObject> users = store.all("users");
			int pageCnt = Math.max(1, (users.size() + CONTACT_PAGE_SIZE - 1) / CONTACT_PAGE_SIZE);
			int pageIndex = request.get("pageIndex") == null ? 1 : Integer.parseInt(request.get("pageIndex"));
			JSONObject page = StandInServer.answer(true, "").put("pageIndex", pageIndex).put("pageCnt", pageCnt);
			org.json.JSONArray rows = new org.json.JSONArray();
			for (int i = (pageIndex - 1) * CONTACT_PAGE_SIZE; i < Math.min(users.size(), pageIndex * CONTACT_PAGE_SIZE); i++) {
				rows.put(publicUser(users.get(i)).put("isCommonContact", isCommonContact(store, request.get("id"), users.get(i)) ? 1 : 0));
			}
			return page.put("rows", rows);
		});
	}

	/** Whether the requesting user marked the contact as a common contact (see SettingsModule). */
	private static boolean isCommonContact(Store store, String userId, JSONObject contact) {
		for (JSONObject row : store.all("commonContacts")) {
			if (row.optString("employeeId").equals(userId) && row.optString("commonContactId").equals(contact.optString("id"))) {
				return true;
			}
		}
		return false;
	}

	/** A user by login name or phone number. */
	static JSONObject findLogin(Store store, String label) {
		JSONObject user = store.find("users", "label", label);
		return user != null ? user : store.find("users", "phoneNum", label);
	}

	private static boolean codeSent(Store store, String phone, String code) {
		for (JSONObject sent : store.all("smsCodes")) {
			if (sent.optString("phone").equals(phone) && sent.optString("code").equals(code)) {
				return true;
			}
		}
		return false;
	}

	/** The user's record as the app's User reads it: without the password, as a contact (type 1). */
	static JSONObject publicUser(JSONObject user) throws Exception {
		JSONObject copy = new JSONObject(user.toString());
		copy.remove("password");
		return copy.put("serverUserId", user.getString("id")).put("userType", 1);
	}
}
