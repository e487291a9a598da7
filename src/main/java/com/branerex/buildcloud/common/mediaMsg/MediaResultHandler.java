/*
 * Routes activity results back into MediaMsgActivity by request code. A camera photo (11) or
 * picked image (12) is compressed and sent to CanvasActivity under request 10, and the file path
 * that comes back under 10 becomes the image attachment; 14 delivers a picked video with its
 * duration. resultCode is not read, so each branch tests for data or a non-empty file instead.
 * Each branch catches and prints any exception, leaving the message unchanged.
 */
package com.branerex.buildcloud.common.mediaMsg;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;

public class MediaResultHandler {

	public static void handleResult(MediaMsgActivity activity, int requestCode,
			int resultCode, Intent data) {
		switch (requestCode) {
		case 11: // 发送照片
			try {
				// Only a non-empty capture goes on to editing; a zero-length file that exists is
				// deleted instead.
				if (activity.cameraFile != null && activity.cameraFile.length() > 0) {
					// enabledFlag is set true for camera photos and false for picked images before
					// CanvasActivity starts.
					StatusConstants.enabledFlag = true;
					Intent intent = new Intent(activity, CanvasActivity.class);
					intent.putExtra("imgPath", ImageUtils.compressImage(activity.cameraFile.getAbsolutePath()));
					activity.startActivityForResult(intent, 10);
				} else if (activity.cameraFile != null && activity.cameraFile.exists()) {
					activity.cameraFile.delete();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 12: // 发送本地图片
			try {
				if (data != null) {
					Uri selectedImage = data.getData();
					String picturePath = null;
					ContentResolver contentResolver = activity.getContentResolver();
					// Queries the content provider for the picked URI; the "_data" column holds
					// the file path.
					Cursor cursor = contentResolver.query(selectedImage, null,null, null, null);
					if (cursor != null) {
						try {
							cursor.moveToFirst();
							picturePath = cursor.getString(cursor.getColumnIndex("_data"));
						} finally {
							cursor.close();
						}
						// The literal text "null" is rejected as well as a real null.
						if (picturePath == null || picturePath.equals("null")) {
							Toast toast = Toast.makeText(activity,
									"找不到图片",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						StatusConstants.enabledFlag = false;
						Intent intent = new Intent(activity,CanvasActivity.class);
						intent.putExtra("imgPath",ImageUtils.compressImage(picturePath));
						activity.startActivityForResult(intent, 10);
					} else {
						File file = new File(selectedImage.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(activity,"找不到图片",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						StatusConstants.enabledFlag = false;
						Intent intent = new Intent(activity, CanvasActivity.class);
						intent.putExtra("imgPath",ImageUtils.compressImage(file.getAbsolutePath()));
						activity.startActivityForResult(intent,10);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
			
		case 10: // 涂抹完毕的照片
			try {
				if (data != null) {
					String filePath = data.getStringExtra("filePath");
					// A missing or empty filePath extra leaves the current image untouched.
					if (filePath != null && filePath.length() > 0) {
						MediaMsgHelper.showImage(activity, filePath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
			
		case 13: // 拾取内容后的处理
			try {
				if (data != null) {
					String remsgId = data.getStringExtra("string1");
					MediaMsgHelper.onPicked(activity, remsgId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
			
		case 14:
			try {
				if (data != null) {
					// A missing "dur" extra gives a duration of 0.
					int duration = data.getIntExtra("dur", 0);
					String videoPath = data.getStringExtra("path");
					MediaMsgHelper.showVideo(activity, videoPath, duration);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
			
		}
	}

}
