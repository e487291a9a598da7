/*
 * Routes each returned activity result by request code. Related users are posted to the server,
 * and edited photos, files and videos are uploaded through QualityInspectDetailHelper behind a
 * loading dialog. Camera and gallery images are compressed and sent to CanvasActivity under code
 * 10, so the edited image comes back here as case 10. Codes 1001 and 1002 store a downloaded local
 * path on the fragment's matching video or file attachment, persist it through a DAO and refresh
 * the list. The fragment's dialog field is replaced by each branch that starts network work.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentFileDao;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 附件操作结果处理
 */
public class AttachmentResultHandler {

	/**
	 * resultCode is never read: each branch decides by whether data is non-null or, for code 11,
	 * by the size of the camera file.
	 */
	public static void handleActivityResult(AttachmentFragment f, int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (data != null) {
					// The selected ids arrive under the key string1. A null or empty list sends
					// nothing and shows no dialog.
					List<String> member = data.getStringArrayListExtra("string1");

					if (member != null && member.size() > 0) {
						f.dialog = LoadingDialog.create(f.getActivity());
						f.dialog.setMessage(f.act.getString(R.string.load_submit));
						f.dialog.show();
						HttpFragmentTask task = new HttpFragmentTask();
						List<NameValuePair> params = new ArrayList<>();
						// One orderId pair is followed by one userIds pair per selected member, so
						// three members give four parameters.
						params.add(new BasicNameValuePair("orderId", f.act.orderId + ""));
						for (String m : member) {
							params.add(new BasicNameValuePair("userIds", m));
						}
						// The URL is the bcHttpUrl preference joined with the relatedUsersAdd
						// resource. The last argument hands HttpFragmentTask the tag 1 together
						// with the member list.
						task.execute(f, AppPreferences.getString(f.getActivity(), "bcHttpUrl") + f.getActivity().getString(R.string.bcHttpUrl_quality_relatedUsersAdd), params, new Object[] { 1, member });
					}
				}
				break;
			case 10:
				if (data != null) {
					// This is the image coming back from CanvasActivity, started with code 10 by
					// the camera and gallery branches below.
					String path = data.getStringExtra("filePath");
					if (path != null && path.length() > 0) {
						f.dialog = LoadingDialog.create(f.getActivity());
						f.dialog.setMessage(f.act.getString(R.string.load_submit));
						f.dialog.show();
						QualityInspectDetailHelper.uploadPhoto(f, path);
					}
				}
				break;
			case 11:
				// A length above zero means the camera wrote into the file that openCamera
				// prepared.
				if (f.act.cameraFile != null && f.act.cameraFile.length() > 0) {
					StatusConstants.enabledFlag = true;
					Intent it = new Intent(f.getActivity(), CanvasActivity.class);
					// The compressed image's path, as returned by ImageUtils.compressImage, is
					// what CanvasActivity receives. Its result returns here as code 10.
					it.putExtra("imgPath", ImageUtils.compressImage(f.act.cameraFile.getAbsolutePath()));// 传入上一页要处理的图片地址
					f.startActivityForResult(it, 10);
				} else {
					// An empty file left after a cancelled capture is removed so it does not stay
					// in the image directory.
					if (f.act.cameraFile != null && f.act.cameraFile.exists())
						f.act.cameraFile.delete();
				}
				break;
			case 12:
				if (data != null) {
					Uri uri = data.getData();
					ContentResolver cresolver = f.getActivity().getContentResolver();
					// Looks up the picked content URI to find its file path in the DATA column.
					Cursor cursor = cresolver.query(uri, null, null, null, null);
					if (cursor != null) {
						int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
						// The path stays null when the cursor has no row or no DATA column. The
						// cursor is closed before the path is used.
						String path = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
						cursor.close();
						// The literal text "null" is rejected as well as a real null. Either case
						// shows the not-found toast.
						if (path != null && !path.equals("null")) {
							// If compressing or launching fails, a message is shown instead.
							try {
								StatusConstants.enabledFlag = false;
								Intent it = new Intent(f.getActivity(), CanvasActivity.class);
								it.putExtra("imgPath", ImageUtils.compressImage(path));// 传入上一页要处理的图片地址
								f.startActivityForResult(it, 10);
							} catch (Exception e) {
								Toast toast = Toast.makeText(f.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}

						} else {
							Toast toast = Toast.makeText(f.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						// With no cursor, the URI's own path is treated as a file path, and a
						// missing file ends the case after the toast.
						File f1 = new File(uri.getPath());
						if (!f1.exists()) {
							Toast toast = Toast.makeText(f.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							break;
						}
						StatusConstants.enabledFlag = false;
						Intent it = new Intent(f.getActivity(), CanvasActivity.class);
						it.putExtra("imgPath", ImageUtils.compressImage(f1.getAbsolutePath()));// 传入上一页要处理的图片地址
						f.startActivityForResult(it, 10);
					}
				}
				break;
			case 13:
				if (data != null) {
					// The explorer returns the chosen path under string1, and it is uploaded as
					// is.
					String path = data.getStringExtra("string1");
					f.dialog = LoadingDialog.create(f.getActivity());
					f.dialog.setMessage(f.act.getString(R.string.load_submit));
					f.dialog.show();
					QualityInspectDetailHelper.uploadFile(f, path);
				}
				break;
			case 14:
				if (data != null) {
					// The duration defaults to 0 and is passed on as text, so 15 becomes "15".
					int dur = data.getIntExtra("dur", 0);
					String path = data.getStringExtra("path");
					f.dialog = LoadingDialog.create(f.getActivity());
					f.dialog.setMessage(f.act.getString(R.string.load_submit));
					f.dialog.show();
					QualityInspectDetailHelper.uploadVideo(f, path, dur + "");
				}
				break;
			case 1001:
				if (data != null) {
					int id = data.getIntExtra("id", 0);
					String path = data.getStringExtra("filepath");
					// An id of 0, the default when the extra is missing, skips the search.
					if (f.orderVideos != null && id != 0) {
						// only the first matching attachment is updated
						for (QualityInspectAttachment qa : f.orderVideos) {
							// The null check comes before the comparison because comparing a null
							// Integer with the int id would throw on unboxing.
							if (qa.getId() != null && qa.getId() == id) {
								qa.setLocalVideoPath(path);
								// The new local path is saved under the fragment's enterpriseCode
								// before the list item is updated.
								QualityInspectAttachmentDao qad = new QualityInspectAttachmentDao(f.getActivity());
								qad.updateAttachment(qa, f.enterpriseCode);
								// The list is refreshed only when a row with the same attachment
								// id exists in dataList.
								for (AttachmentItem item : f.dataList) {
									if (item.getAttachmentId() != null && item.getAttachmentId() == id) {
										item.setLocalVideoPath(path);
										f.changListView();
										break;
									}
								}
								break;
							}
						}
					}
				}
				break;
			case 1002:
				if (data != null) {
					int id = data.getIntExtra("id", 0);
					String path = data.getStringExtra("filepath");
					if (f.orderFiles != null && id != 0) {
						// only the first matching file is updated
						for (QualityInspectAttachmentFile qa : f.orderFiles) {
							// Files are matched on autoId, not on the attachment id used for
							// videos above.
							if (qa.getAutoId() != null && qa.getAutoId() == id) {
								qa.setLocalFilePath(path);
								// Unlike the video branch, this also records the fragment's userId
								// as the local owner, both in storage and on the list item.
								qa.setLocalUserId(f.userId);
								QualityInspectAttachmentFileDao qaf = new QualityInspectAttachmentFileDao(f.getActivity());
								qaf.updateAttachmentFile(qa, f.enterpriseCode);
								for (AttachmentItem item : f.dataList) {
									if (item.getAutoId() != null && item.getAutoId() == id) {
										item.setLocalFilePath(path);
										item.setLocalUserId(f.userId);
										f.changListView();
										break;
									}
								}
								break;
							}
						}
					}
				}
				break;
		}
	}
}
