/*
 * Routes results for the upload screen by request code, and acts only when the result is
 * RESULT_OK. Camera (11) and gallery (12) results are compressed and handed to CanvasActivity
 * under request code 10. The result of code 10 carries the edited image path, which is uploaded as
 * an image. Codes 13 and 14 upload a document or video named by the returned extras. Each upload
 * first shows a new loading dialog stored in activity.dialog, the same field that
 * UploadWebViewClient shows and clears around page loads.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;

public class UploadFileResultHandler {

	/** 处理上传文件的返回结果 */
	public static void onActivityResult(UploadFileActivity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode == UploadFileActivity.RESULT_OK) {
			switch (requestCode) {
			case 11:
				// An exception in any branch is printed and swallowed, so the user sees no message
				// for it.
				try {
					// cameraFile was set by UploadLauncher.openCamera before the camera started; a
					// zero-length file means no photo was written, so the empty file is deleted
					// and the canvas is not opened.
					if (activity.cameraFile != null && activity.cameraFile.length() > 0) {
						// Camera photos set enabledFlag to true, while gallery picks set it to
						// false, before CanvasActivity opens.
						StatusConstants.enabledFlag = true;
						Intent canvas = new Intent(activity, CanvasActivity.class);
						String fileName = activity.cameraFile.getAbsolutePath();
						// CanvasActivity receives the compressed copy's path as imgPath, not the
						// original photo's path.
						String temp = ImageUtils.compressImage(fileName);
						canvas.putExtra("imgPath", temp);
						activity.startActivityForResult(canvas, 10);
					} else {
						if (activity.cameraFile != null && activity.cameraFile.exists()) {
							activity.cameraFile.delete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 12:
				try {
					if (data == null) {
						return;
					}
					Uri originalUri = data.getData();
					String url = null;
					// A content URI resolves through the resolver; a null cursor is taken as a
					// plain file URI, and its path is checked directly.
					Cursor cursor = activity.getContentResolver().query(originalUri, null, null, null, null);
					if (cursor == null) {
						File file = new File(originalUri.getPath());
						if (file.exists()) {
							StatusConstants.enabledFlag = false;
							Intent canvas = new Intent(activity, CanvasActivity.class);
							String temp = ImageUtils.compressImage(file.getAbsolutePath());
							canvas.putExtra("imgPath", temp);
							activity.startActivityForResult(canvas, 10);
						} else {
							Toast mToast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
							return;
						}
					} else {
						try {
							// An empty cursor, a missing "_data" column, a null "_data" value or the
							// literal text "null" is treated as no image.
							int img_index = cursor.getColumnIndex("_data");
							if (cursor.moveToFirst() && img_index >= 0) {
								url = cursor.getString(img_index);
							}
						} finally {
							cursor.close();
						}
						if (url == null || url.equals("null")) {
							Toast mToast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
							return;
						}
						// If compressing or launching the canvas fails, the same not-found toast
						// is shown instead of only logging the error.
						try {
							StatusConstants.enabledFlag = false;
							Intent canvas = new Intent(activity, CanvasActivity.class);
							String temp = ImageUtils.compressImage(url);
							canvas.putExtra("imgPath", temp);
							activity.startActivityForResult(canvas, 10);

						} catch (Exception e) {
							e.printStackTrace();
							Toast mToast = Toast.makeText(activity, "找不到图片", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 10:
				try {
					if (data != null) {
						// The canvas result passes back the final image path; a missing or empty
						// path uploads nothing and shows no dialog.
						String filePath = data.getStringExtra("filePath");
						if (filePath != null && filePath.length() > 0) {
							activity.dialog = LoadingDialog.create(activity);
							activity.dialog.setMessage(activity.getString(R.string.load_submit));
							activity.dialog.show();
							FileUploadHelper.uploadImage(activity, filePath);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 13:
				try {
					// The string1 extra from the file explorer result is passed unchanged to
					// uploadDocument.
					String titleStr = data.getStringExtra("string1");
					activity.dialog = LoadingDialog.create(activity);
					activity.dialog.setMessage(activity.getString(R.string.load_submit));
					activity.dialog.show();
					FileUploadHelper.uploadDocument(activity, titleStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 14:
				try {
					// The path extra is handed unchanged to uploadVideo.
					String titleStr = data.getStringExtra("path");
					activity.dialog = LoadingDialog.create(activity);
					activity.dialog.setMessage(activity.getString(R.string.load_submit));
					activity.dialog.show();
					FileUploadHelper.uploadVideo(activity, titleStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
