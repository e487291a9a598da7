/*
 * Processes the server's reply to saving a project progress entry and mirrors the result into
 * local storage. handleSaveResult dismisses the activity's progress dialog and parses the JSON
 * reply carried in alertParams.title. For a detail of type 54 it copies the server-assigned ids
 * and file paths onto the progress and its attachments, then saveRelatedData writes the progress,
 * its attachments and its users through the DAOs. A non-cancelable alertParams is treated as a
 * network failure and only shows a toast.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.app.Activity;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAttachmentDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressUsersDao;
import com.branerex.buildcloud.common.selectProject2s.Project2Dao;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ProjectProgressDetail;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectProgressSaver {

	public static void handleSaveResult(CreateProjectProgressActivity activity,
			AlertParams alertParams) {
		try {
			if (alertParams != null) {
				if (activity.dialog != null && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}

				// cancelable serves as the flag for a reply that came back from the server; false
				// leads to the no-network toast below.
				if (alertParams.cancelable) {
					// becomes null when the server reports a failure
					Boolean result = true;
					JSONObject jsonObject;
					try {
						// A body that cannot be parsed or lacks the result key makes the method
						// return silently, after the dialog has already been dismissed.
						jsonObject = new JSONObject(alertParams.title);
						if (!jsonObject.getBoolean("result")) {
							Toast.makeText(activity.getApplicationContext(),
									jsonObject.getString("message"),
									Toast.LENGTH_SHORT).show();
							result = null;
						}
					} catch (Exception e) {
						return;
					}
					ProjectProgressDetail detail = null;
					int type = -1;
					// type stays -1 unless data is a ProjectProgressDetail, and then the switch
					// below does nothing.
					if (alertParams.data != null
							&& alertParams.data instanceof ProjectProgressDetail) {
						detail = (ProjectProgressDetail) alertParams.data;
						type = detail.type;
					}

					switch (type) {
					case 54:
						if (result != null) {
							if (!result) {
								saveRelatedData(activity, detail, null);
							} else {
								// The reply's id becomes the progress id and is also copied onto
								// every attachment; attachmentId and filePath are read by the same
								// index as detail.attachments, so all three must line up in order
								// and length.
								String id = jsonObject.getString("id");
								JSONArray attachmentIdArray = jsonObject
										.getJSONArray("attachmentId");
								JSONArray filePathArray = jsonObject
										.getJSONArray("filePath");
								detail.projectProgress.setId(Integer
										.valueOf(id));
								for (int i = 0; i < attachmentIdArray.length(); i++) {
									String attachmentId = String
											.valueOf(attachmentIdArray.get(i));
									String filePath = String
											.valueOf(filePathArray.get(i));
									// Type 0 stores the path as the server photo path, 1 as the
									// server video path and 2 through setServerPhonPath; with
									// attachments [image, voice] and filePath [a, b], the image
									// gets photo path a and the voice gets b.
									if (detail.attachments.get(i).getType() == 0) {
										detail.attachments.get(i).setId(
												Integer.valueOf(attachmentId));
										detail.attachments.get(i)
												.setServerPhotoPath(filePath);
									} else if (detail.attachments.get(i)
											.getType() == 1) {
										detail.attachments.get(i).setId(
												Integer.valueOf(attachmentId));
										detail.attachments.get(i)
												.setServerVideoPath(filePath);
									} else if (detail.attachments.get(i)
											.getType() == 2) {
										detail.attachments.get(i).setId(
												Integer.valueOf(attachmentId));
										detail.attachments.get(i)
												.setServerPhonPath(filePath);
									}
									// Set for every attachment, including one whose type matches
									// none of the three branches and so keeps its previous id.
									detail.attachments.get(i)
											.setProjectProgressId(id);
								}
								// The local save runs before the success toast and finish();
								// RESULT_OK reaches an activity that started this one for a
								// result.
								saveRelatedData(activity, detail, null);
								Toast.makeText(activity, "操作成功",
										Toast.LENGTH_SHORT).show();
								activity.setResult(Activity.RESULT_OK);
								activity.finish();
							}
						}
						break;
					default:
						break;
					}
				} else {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any exception from parsing, number conversion or the DAOs is only printed, and the
			// activity then stays open.
			e.printStackTrace();
		}
	}

	/**
	 * Writes a progress record and its dependants locally. isUpdate is null on the only call
	 * shown, so users are inserted; a non-null value instead deletes the users keyed by the saved
	 * progress's auto id.
	 */
	private static void saveRelatedData(
			CreateProjectProgressActivity activity,
			ProjectProgressDetail detail, String isUpdate) {
		ProjectProgressDao projectProgressDao = new ProjectProgressDao(activity);
		ProjectProgressAttachmentDao attachmentDao = new ProjectProgressAttachmentDao(
				activity);
		ProjectProgressUsersDao usersDao = new ProjectProgressUsersDao(activity);
		Project2Dao project2Dao = new Project2Dao(activity);

		// save returns the stored record, whose project id marks the project as common for this
		// user and enterprise and whose auto id keys the user rows.
		ProjectProgress projectProgress = projectProgressDao.save(
				detail.projectProgress, activity.enterpriseCode);
		project2Dao.markCommon(projectProgress.getProjectId(), activity.userId,
				activity.enterpriseCode);

		if (detail.attachments != null && detail.attachments.size() > 0) {
			for (ProjectProgressAttachment attachment : detail.attachments) {
				attachmentDao.saveWithEnterprise(attachment,
						activity.enterpriseCode);
			}
		}

		if (isUpdate == null) {
			if (detail.users != null && detail.users.size() > 0) {
				for (ProjectProgressUsers users : detail.users) {
					// Each user row takes the saved progress's local auto id as its id, linking it
					// to that progress.
					users.setId(projectProgress.getAutoId());
					usersDao.save(users);
				}
			}
		} else {
			usersDao.deleteById(projectProgress.getAutoId());
		}
	}
}
