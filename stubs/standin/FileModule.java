/*
 * Stand-in module for the ERP file service that several parts share: uploads to file/upload
 * (multipart, the file in "filedata"), the folder listing (erp/common method "attachment"),
 * deleting (method "attachmentDel") and downloading (file/download?fileid=...). An upload to the
 * employee folder also becomes the user's avatar.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

final class FileModule implements StandInServer.Module {

	@Override
	public void register(final StandInServer server) {
		final Store store = server.store;
		server.route("file/upload", request -> {
			File file = request.files.get("filedata");
			if (file == null) {
				return StandInServer.answer(false, "没有上传文件");
			}
			String name = request.get("FileName") == null ? file.getName() : request.get("FileName");
			JSONObject row = store.insert("files", new JSONObject()
					.put("folderID", request.get("FolderID")).put("folderName", request.get("FolderName"))
					.put("businessClass", request.get("BusinessClass")).put("employeeId", request.get("employeeId"))
					.put("fileName", name).put("fileSize", String.valueOf(file.length()))
					.put("fileType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : name)
					.put("path", server.keep(file)));
			row.put("fileID", row.getString("id"));
			if ("sys_qx_employee".equals(request.get("FolderName"))) {
				JSONObject user = store.find("users", "id", request.get("employeeId"));
				if (user != null) {
					user.put("serverIconPath", row.getString("path"));
				}
			}
			return StandInServer.answer(true, "上传成功").put("fileID", row.getString("id")).put("iconPath", row.getString("path"));
		});
		server.method("attachment", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject row : store.all("files")) {
				if (row.optString("folderID").equals(request.get("FolderID"))) {
					rows.put(row);
				}
			}
			return StandInServer.answer(true, "").put("rows", rows);
		});
		server.method("attachmentDel", request -> StandInServer.answer(store.remove("files", "id", request.get("fileId")), ""));
		server.route("file/download", request -> {
			JSONObject row = store.find("files", "id", request.get("fileid"));
			return new File(server.uploadDir, row == null ? "-" : row.getString("path").substring("files/".length()));
		});
	}
}
