/*
 * Routes the results of pickers and editors on the safety inspection attachment screen by request
 * code: chosen related users (1), an edited photo to upload (10), camera and gallery photos (11,
 * 12), a picked file (13), a recorded video (14), and local paths stored after a video or file is
 * downloaded (1001, 1002). Camera and gallery photos are not uploaded directly. Each is compressed
 * and sent to CanvasActivity under request 10, and only that editor's result reaches
 * ResultHandler.uploadPhoto. Each upload branch first puts a fresh LoadingDialog into
 * fragment.dialog and shows it, then hands off to ResultHandler or HttpFragmentTask. resultCode is
 * never read; each branch decides by whether data or the camera file is present.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentFileDao;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class EnclosureActivityResult {

	/**
	 * Works entirely on shared fields of the fragment and its activity (dialog, act.cameraFile,
	 * orderVideos, orderFiles, dataList, userId, enterpriseCode), so those must be set up before
	 * any result arrives.
	 */
	public static void handleResult(SafetyDetailBaseFragment fragment, int requestCode,
									int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				// The picker returns the chosen user ids under "string1". A null or empty list
				// leaves the screen unchanged.
				final List<String> users = data
						.getStringArrayListExtra("string1");
				if (users != null && users.size() > 0) {

					fragment. dialog = LoadingDialog.create(fragment.getActivity());
					fragment.   dialog.setMessage(fragment.act.getString(R.string.load_submit));
					fragment.    dialog.show();

					HttpFragmentTask httpFragmentTask =  new HttpFragmentTask();
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("orderId", fragment.act.orderId + ""));
					// Each id becomes its own "userIds" pair, so three chosen users give one
					// orderId pair followed by three userIds pairs.
					for(String str:users){
						params.add(new BasicNameValuePair("userIds", str));
					}
					// The URL is the base stored under the "bcHttpUrl" preference plus the
					// endpoint resource. The trailing array goes to the task together with the
					// fragment and carries this request code and the chosen ids.
					httpFragmentTask.execute(fragment, AppPreferences.getString(fragment.getActivity(), "bcHttpUrl")
									+ fragment.getActivity().getString(R.string.bcHttpUrl_safety_relatedUsersAdd), params, new Object[] { 1, users } );
				}
			}
			break;
		case 10:
			if (data != null) {
				final String filePath;
				filePath = data.getStringExtra("filePath");
				// An empty or missing path from the editor does nothing, so no dialog is left
				// showing.
				if (filePath != null && filePath.length() > 0) {
					fragment. dialog = LoadingDialog.create(fragment.getActivity());
					fragment. dialog.setMessage(fragment.act.getString(R.string.load_submit));
					fragment. dialog.show();

					ResultHandler.uploadPhoto(fragment, filePath);
				}
			}
			break;
		case 11:
			// EnclosureLauncher.openCamera told the camera to write into act.cameraFile. A
			// nonempty file counts as a taken photo, and its compressed copy is edited under
			// request 10, so the upload happens in case 10.
			if (fragment.act.cameraFile != null && fragment.act.cameraFile.length() > 0) {
				// The static flag is set to true for camera photos and to false for gallery photos
				// before the editor opens.
				StatusConstants.enabledFlag = true;
				Intent editImgIntent = new Intent(fragment.getActivity(),
						CanvasActivity.class);
				editImgIntent.putExtra("imgPath",
						ImageUtils.compressImage(fragment.act.cameraFile.getAbsolutePath()));
				fragment.startActivityForResult(editImgIntent, 10);
			} else {
				// An empty file left by the camera is removed so no zero-byte jpg stays in the
				// image directory.
				if (fragment.act.cameraFile != null && fragment.act.cameraFile.exists()) {
					fragment.act.cameraFile.delete();
				}
			}
			break;
		case 12:
			if (data != null) {
				Uri selectedImage = data.getData();
				Cursor cursor = fragment.getActivity().getContentResolver().query(selectedImage,
						null, null, null, null);
				// A null cursor means the resolver could not query the uri. The uri's own path is
				// then tried as a plain file.
				if (cursor == null) {
					File file = new File(selectedImage.getPath());
					if (file.exists()) {
						StatusConstants.enabledFlag = false;
						Intent editIntent = new Intent(fragment.getActivity(), CanvasActivity.class);
						editIntent.putExtra("imgPath", ImageUtils.compressImage(file.getAbsolutePath()));
						fragment.startActivityForResult(editIntent, 10);
					} else {
						Toast toast = Toast.makeText(fragment.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					// getColumnIndex gives -1 when DATA is absent. In that case, or when the
					// cursor is empty, filePath stays null and the toast below is shown.
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String filePath = null;
					if (cursor.moveToFirst() && columnIndex >= 0) {
						filePath = cursor.getString(columnIndex);
					}
					cursor.close();
					// A path read back as the literal text "null" is treated the same as no path.
					if (filePath == null || filePath.equals("null")) {
						Toast toast = Toast.makeText(fragment.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						try {
							StatusConstants.enabledFlag = false;
							Intent editIntent = new Intent(fragment.getActivity(),
									CanvasActivity.class);
							editIntent.putExtra("imgPath",
									ImageUtils.compressImage(filePath));
							fragment.startActivityForResult(editIntent, 10);
						} catch (Exception e) {
							Toast toast = Toast.makeText(fragment.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							// Leaves the switch just as the break after this case would.
							break;
						}
					}
				}
			}
			break;
		case 13:
			if (data != null) {
				// The explorer's "string1" extra is passed to uploadFile as its second argument.
				final String orderId = data.getStringExtra("string1");
				fragment. dialog = LoadingDialog.create(fragment.getActivity());
				fragment. dialog.setMessage(fragment.act.getString(R.string.load_submit));
				fragment. dialog.show();

				ResultHandler.uploadFile(fragment, orderId);
			}
			break;
		case 14:
			if (data != null) {
				// A missing duration defaults to 0 and is sent as decimal text, so 12 becomes
				// "12".
				int dur = data.getIntExtra("dur", 0);
				String uri = data.getStringExtra("path");
				fragment. dialog = LoadingDialog.create(fragment.getActivity());
				fragment. dialog.setMessage(fragment.act.getString(R.string.load_submit));
				fragment. dialog.show();

				ResultHandler.uploadVideo(fragment, uri, String.valueOf(dur));
			}
			break;
		case 1001:
			if (data != null) {
				// 0 is both the default for a missing "id" and the value treated as nothing to
				// update.
				int id = data.getIntExtra("id", 0);
				String filePath = data.getStringExtra("filepath");
				if (fragment.orderVideos != null && id != 0) {
					// Only the first attachment with a matching id is updated and saved under
					// enterpriseCode. The matching list row is then updated and the list redrawn.
					// If no row matches, the database still changes but the list is not redrawn.
					for (SafetyInspectAttachment at : fragment.orderVideos) {
						if (at.getId() != null && at.getId() == id) {
							at.setLocalVideoPath(filePath);
							SafetyInspectAttachmentDao dao = new SafetyInspectAttachmentDao(
									fragment.getActivity());
							dao.updateAttachment(at, fragment.enterpriseCode);
							for (AttachmentItem sit : fragment.dataList) {
								if (sit.getAttachmentId() != null && sit.getAttachmentId() == id) {
									sit.setLocalVideoPath(filePath);
									fragment.changListView();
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
				String filePath = data.getStringExtra("filepath");
				if (fragment.orderFiles != null && id != 0) {
					for (SafetyInspectAttachmentFile at : fragment.orderFiles) {
						// Files are matched by autoId rather than attachment id, and the current
						// user is recorded beside the local path.
						if (at.getAutoId() != null
								&& at.getAutoId() == id) {
							at.setLocalFilePath(filePath);
							at.setLocalUserId(fragment.userId);
							SafetyInspectAttachmentFileDao dao = new SafetyInspectAttachmentFileDao(
									fragment.getActivity());
							dao.updateAttachmentFile(at, fragment.enterpriseCode);
							for (AttachmentItem sit : fragment.dataList) {
								if (sit.getAutoId() != null && sit.getAutoId() == id) {
									sit.setLocalFilePath(filePath);
									sit.setLocalUserId(fragment.userId);
									fragment.changListView();
									break;
								}
							}
							break;
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}
}
