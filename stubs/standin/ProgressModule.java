/*
 * Stand-in module for project progress: the posts feed and a person's posts
 * (bc/projectProgress/getSome, getOneSome), posting (create, multipart), likes (agree), comments
 * (discussText), deleting (delete) and a person's totals (statistic); and the project lists behind
 * sysAttr/someProject2 (at the server root), answered by its "method": GetProJectList,
 * GetProJectPostionList, GetMainProJectImg and GetDataType. Posts, likes and comments are kept in
 * the Store; projects, places, images and progress types come from the data file's tables
 * "projects", "projectPlaces", "projectImgs" (paths below the server root, answered as whole URLs)
 * and "progressTypes". A new post is pushed (2500) to the users who may see it, a like (2510) or
 * comment (2520) to the post's creator, a deletion (2502) to the post's readers.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ProgressModule implements StandInServer.Module {

	static final int PAGE = 20;

	@Override
	public void register(final StandInServer server) {
		final Store store = server.store;
		server.route("bc/projectProgress/getSome", request -> page(store, request, null));
		server.route("bc/projectProgress/getOneSome", request -> page(store, request, request.get("otherUserId")));
		server.route("bc/projectProgress/create", request -> {
			long now = System.currentTimeMillis();
			JSONObject post = store.insert("progress", new JSONObject()
					.put("enterpriseCode", request.get("enterpriseCode"))
					.put("createUserId", request.get("userId")).put("createUserName", request.get("userName"))
					.put("projectId", request.get("projectId")).put("projectName", request.get("projectName"))
					.put("place", request.get("place")).put("type", request.get("type")).put("text", request.get("text"))
					.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)))
					.put("createDateLong", now).put("users", new JSONArray(request.all("userIds"))));
			JSONArray ids = new JSONArray();
			JSONArray paths = new JSONArray();
			List<String> types = request.all("fileType");
			List<String> durations = request.all("duration");
			List<File> files = uploads(request);
			for (int i = 0; i < files.size() && i < types.size(); i++) {
				String path = server.keep(files.get(i));
				// wire codes: 1 image, 2 voice, 3 video; the app's types: 0 image, 1 video, 2 voice
				String wire = types.get(i);
				JSONObject attachment = store.insert("progressAttachments", new JSONObject()
						.put("projectProgressId", post.getString("id"))
						.put("type", wire.equals("1") ? 0 : wire.equals("3") ? 1 : 2)
						.put(wire.equals("1") ? "serverPhotoPath" : wire.equals("3") ? "serverVideoPath" : "serverPhonPath", path)
						.put(wire.equals("3") ? "videoDuration" : "phonDuration", durations.size() > i ? durations.get(i) : "0"));
				ids.put(attachment.getString("id"));
				paths.put(path);
			}
			for (JSONObject user : store.all("users")) {
				if (canSee(post, user.optString("id")) && !user.optString("id").equals(request.get("userId"))) {
					store.push(user.optString("id"), 2500, new JSONObject().put("userId", request.get("userId")).put("ppId", post.getString("id")));
				}
			}
			return StandInServer.answer(true, "").put("id", post.getString("id")).put("attachmentId", ids).put("filePath", paths);
		});
		server.route("bc/projectProgress/agree", request -> {
			String progressId = request.get("projectProgressId");
			if (store.find("progress", "id", progressId) == null) {
				return StandInServer.answer(true, "").put("deleted", true);
			}
			boolean done = false;
			for (JSONObject agree : rows(store, "progressAgrees", "projectProgressId", progressId)) {
				done |= agree.optString("userId").equals(request.get("userId"));
			}
			if (!done) {
				JSONObject agree = store.insert("progressAgrees", new JSONObject().put("projectProgressId", progressId)
						.put("userId", request.get("userId")).put("userName", request.get("userName")));
				notifyCreator(store, progressId, request.get("userId"), 2510, new JSONObject().put("messageId", agree.getString("id"))
						.put("projectId", request.get("projectId")).put("ppId", progressId)
						.put("userId", request.get("userId")).put("userName", request.get("userName")));
			}
			return StandInServer.answer(true, "").put("deleted", false).put("isDone", done)
					.put("agress", Store.array(rows(store, "progressAgrees", "projectProgressId", progressId)));
		});
		server.route("bc/projectProgress/discussText", request -> {
			String progressId = request.get("projectProgressId");
			if (store.find("progress", "id", progressId) == null) {
				return StandInServer.answer(true, "").put("deleted", true);
			}
			JSONObject comment = store.insert("progressDiscusses", new JSONObject().put("projectProgressId", progressId)
					.put("fromUserId", request.get("fromUserId")).put("fromUserName", request.get("fromUserName"))
					.put("toUserId", nullable(request.get("toUserId"))).put("toUserName", nullable(request.get("toUserName")))
					.put("text", request.get("text")).put("createDateLong", System.currentTimeMillis()));
			notifyCreator(store, progressId, request.get("fromUserId"), 2520, new JSONObject().put("messageId", comment.getString("id"))
					.put("projectId", request.get("projectId")).put("ppId", progressId)
					.put("userId", request.get("fromUserId")).put("userName", request.get("fromUserName"))
					.put("toUserId", request.get("toUserId") == null ? "" : request.get("toUserId"))
					.put("toUserName", request.get("toUserName") == null ? "" : request.get("toUserName"))
					.put("text", request.get("text")));
			JSONArray discuss = new JSONArray();
			for (JSONObject row : rows(store, "progressDiscusses", "projectProgressId", progressId)) {
				// this reply names the comment's text "textStr"
				discuss.put(new JSONObject(row.toString()).put("textStr", row.getString("text")));
			}
			return StandInServer.answer(true, "").put("deleted", false).put("discuss", discuss);
		});
		server.route("bc/projectProgress/delete", request -> {
			JSONObject post = store.find("progress", "id", request.get("progressId"));
			if (post == null || !post.optString("createUserId").equals(request.get("userId"))) {
				return StandInServer.answer(false, "只能删除自己的动态");
			}
			store.remove("progress", "id", post.getString("id"));
			for (JSONObject user : store.all("users")) {
				if (canSee(post, user.optString("id")) && !user.optString("id").equals(request.get("userId"))) {
					store.push(user.optString("id"), 2502, new JSONObject().put("ppId", post.getString("id")));
				}
			}
			return StandInServer.answer(true, "");
		});
		server.route("bc/projectProgress/statistic", request -> {
			List<JSONObject> own = rows(store, "progress", "createUserId", request.get("userId"));
			List<String> places = new ArrayList<String>();
			for (JSONObject post : own) {
				if (!post.optString("place").isEmpty() && !places.contains(post.getString("place"))) {
					places.add(post.getString("place"));
				}
			}
			return StandInServer.answer(true, "").put("totalPart", places.size()).put("totalAll", own.size());
		});
		server.route("sysAttr/someProject2", request -> {
			String method = request.get("method");
			String project = request.get("ProJectId");
			if ("GetProJectList".equals(method)) {
				return paged(store.all("projects"), request);
			} else if ("GetProJectPostionList".equals(method)) {
				return paged(rows(store, "projectPlaces", "projectId", project), request);
			} else if ("GetMainProJectImg".equals(method)) {
				String root = "http://127.0.0.1:" + Integer.getInteger("standin.port", 8780) + "/";
				List<JSONObject> imgs = new ArrayList<JSONObject>();
				for (JSONObject img : rows(store, "projectImgs", "projectId", project)) {
					imgs.add(new JSONObject(img.toString()).put("imgPath", root + img.getString("imgPath")));
				}
				return paged(imgs, request);
			} else if ("GetDataType".equals(method)) {
				return StandInServer.answer(true, "").put("rows", Store.array(store.all("progressTypes")));
			}
			return StandInServer.answer(false, "未知方法");
		});
	}

	/** A list page of the sysAttr lists: 1-based pageIndex, totalIndex pages of PAGE rows. */
	private static JSONObject paged(List<JSONObject> all, StandInServer.Request request) throws Exception {
		int index = request.get("pageIndex") == null ? 1 : Integer.parseInt(request.get("pageIndex"));
		int total = Math.max(1, (all.size() + PAGE - 1) / PAGE);
		List<JSONObject> rows = all.subList(Math.min(all.size(), (index - 1) * PAGE), Math.min(all.size(), index * PAGE));
		return StandInServer.answer(true, "").put("pageIndex", index).put("totalIndex", total).put("rows", Store.array(rows));
	}

	/**
	 * Up to PAGE posts the user may see, newest first: newer than compareId for upOrDown 1, older
	 * for 0; of one project and place if given, or of one creator.
	 */
	private static JSONObject page(Store store, StandInServer.Request request, String creator) throws Exception {
		String userId = request.get("userId");
		String compare = request.get("compareId");
		boolean up = !"0".equals(request.get("upOrDown"));
		List<JSONObject> posts = new ArrayList<JSONObject>();
		for (JSONObject post : store.all("progress")) {
			int id = Integer.parseInt(post.getString("id"));
			if (canSee(post, userId) && post.optString("enterpriseCode").equals(request.get("enterpriseCode"))
					&& (creator == null || creator.equals(post.optString("createUserId")))
					&& (request.get("projectId") == null || request.get("projectId").equals(post.optString("projectId")))
					&& (request.get("placeName") == null || request.get("placeName").equals(post.optString("place")))
					&& (compare == null || (up ? id > Integer.parseInt(compare) : id < Integer.parseInt(compare)))) {
				posts.add(post);
			}
		}
		Collections.reverse(posts);
		JSONArray rows = new JSONArray();
		for (JSONObject post : posts.subList(0, Math.min(PAGE, posts.size()))) {
			String id = post.getString("id");
			JSONObject row = new JSONObject(post.toString());
			row.remove("users");
			JSONArray users = new JSONArray();
			for (int i = 0; post.optJSONArray("users") != null && i < post.getJSONArray("users").length(); i++) {
				users.put(new JSONObject().put("userId", post.getJSONArray("users").getString(i)));
			}
			rows.put(row.put("users", users)
					.put("agrees", Store.array(rows(store, "progressAgrees", "projectProgressId", id)))
					.put("discusses", Store.array(rows(store, "progressDiscusses", "projectProgressId", id)))
					.put("attachments", Store.array(rows(store, "progressAttachments", "projectProgressId", id))));
		}
		return StandInServer.answer(true, "").put("rows", rows);
	}

	/** The uploaded "file" parts, in the order the app sent them. */
	private static List<File> uploads(StandInServer.Request request) {
		List<File> files = request.allFiles.get("file");
		return files != null ? files : new ArrayList<File>();
	}

	/** A post with no listed users is open to all; otherwise to its creator and the listed users. */
	private static boolean canSee(JSONObject post, String userId) {
		JSONArray users = post.optJSONArray("users");
		return users == null || users.length() == 0 || users.toString().contains("\"" + userId + "\"")
				|| post.optString("createUserId").equals(userId);
	}

	/** Tells a post's creator (and not the one who acted) of a like or comment. */
	private static void notifyCreator(Store store, String progressId, String actor, int type, JSONObject body) throws Exception {
		JSONObject post = store.find("progress", "id", progressId);
		if (post != null && !post.optString("createUserId").equals(actor)) {
			store.push(post.getString("createUserId"), type, body.put("dateTime", System.currentTimeMillis()));
		}
	}

	private static List<JSONObject> rows(Store store, String table, String field, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : store.all(table)) {
			if (value != null && value.equals(row.optString(field, null))) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static Object nullable(String value) {
		return value == null || value.isEmpty() ? JSONObject.NULL : value;
	}
}
