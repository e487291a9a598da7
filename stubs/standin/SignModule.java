/*
 * Stand-in module for sign-in and the scan-to-upload page: the ERP method "Sign" (erp/common) and
 * the page erpRootUrl + "sweep?loginName=...&urlStr=...TblName=<table>|mainid=<id>|...".
 * Sign-ins are kept in the table "signs" under the field names of the app's Sign (userId,
 * dateTime, dt, address, enterpriseCode and the four validity flags). A sign-in before noon is the
 * morning one, later ones the afternoon one (the other half's flags are -1); its time is valid (0)
 * when made by WORK_START in the morning or from WORK_END in the afternoon, else 1. A user's work
 * site is where the first stored sign-in of that user was made; the place is valid (0) within
 * SITE_RADIUS metres of it, else 1. The page lists, with download links, the files uploaded
 * (FileModule) for that record: the stand-in's ERP keeps a record's attachments in the folder
 * whose id is the record's mainid, with the table as the business class.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SignModule implements StandInServer.Module {

	static final String WORK_START = "09:00:00";
	static final String WORK_END = "18:00:00";
	static final double SITE_RADIUS = 1000;

	@Override
	public void register(final StandInServer server) {
		final Store store = server.store;
		server.method("Sign", request -> {
			if (!store.enterprise.getString("enterpriseCode").equalsIgnoreCase(request.get("enterpriseCode"))) {
				return StandInServer.answer(false, "企业编码不存在");
			}
			String userId = request.get("employeeId");
			if (store.find("users", "id", userId) == null) {
				return StandInServer.answer(false, "用户不存在");
			}
			double latitude = number(request.get("location_X"));
			double longitude = number(request.get("location_Y"));
			if (latitude == 0 || longitude == 0) {
				return StandInServer.answer(false, "定位失败,不能签到");
			}
			Date now = new Date();
			String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
			String time = dateTime.substring(11);
			JSONObject site = store.find("signs", "userId", userId);
			String place = site == null || distance(latitude, longitude, site.getDouble("latitude"),
					site.getDouble("longitude")) <= SITE_RADIUS ? "0" : "1";
			boolean morning = time.compareTo("12:00:00") < 0;
			String timeValid = (morning ? time.compareTo(WORK_START) <= 0 : time.compareTo(WORK_END) >= 0) ? "0" : "1";
			JSONObject row = new JSONObject().put("userId", userId).put("dateTime", dateTime)
					.put("dt", dateTime.substring(0, 10)).put("address", request.get("label"))
					.put("enterpriseCode", request.get("enterpriseCode"))
					.put("latitude", latitude).put("longitude", longitude)
					.put("morningTimeValid", morning ? timeValid : "-1").put("morningPlaceValid", morning ? place : "-1")
					.put("afternoonTimeValid", morning ? "-1" : timeValid)
					.put("afternoonPlaceValid", morning ? "-1" : place);
			store.insert("signs", row);
			JSONObject flags = new JSONObject().put("MorningTimeValid", row.get("morningTimeValid"))
					.put("MorningPlaceValid", row.get("morningPlaceValid"))
					.put("AfternoonTimeValid", row.get("afternoonTimeValid"))
					.put("AfternoonPlaceValid", row.get("afternoonPlaceValid"));
			return StandInServer.answer(true, "签到成功")
					.put("signTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(now))
					.put("ReturnJson", new JSONArray().put(flags));
		});
		server.route("sweep", request -> {
			// the record reference sits in urlStr, or (when the app puts htmlindex first) partly in TblName
			String record = String.valueOf(request.get("urlStr"))
					+ (request.get("TblName") == null ? "" : "|TblName=" + request.get("TblName"));
			String table = part(record, "TblName");
			String mainId = part(record, "mainid");
			StringBuilder page = new StringBuilder("<html><body><h3>").append(html(table)).append(" ")
					.append(html(mainId)).append("</h3><ul>");
			for (JSONObject file : store.all("files")) {
				if (file.optString("folderID").equals(mainId) && file.optString("businessClass").equals(table)) {
					page.append("<li><a href=\"file/download?fileid=").append(file.getString("id"))
							.append("&amp;isDowload=yes\">").append(html(file.getString("path").substring("files/".length())))
							.append("</a></li>");
				}
			}
			return page.append("</ul></body></html>").toString();
		});
	}

	/** A value "name=value" among the "|"-separated parts of the page's record reference. */
	private static String part(String record, String name) {
		for (String part : record.substring(record.indexOf('?') + 1).split("\\|")) {
			if (part.startsWith(name + "=")) {
				return part.substring(name.length() + 1);
			}
		}
		return "";
	}

	private static double number(String text) {
		try {
			return text == null ? 0 : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
