/*
 * Routes each activity result returned to an OrderResultFragment by its request code. Picked or
 * captured images are compressed and opened in CanvasActivity, whose own result comes back as code
 * 10 and is sent through MessageSender. Files and short videos are sent directly. Codes 998 and
 * 999 store a downloaded file or video path both in the DAO chosen by fragment.type and in the
 * matching in-memory MessageRecord, then refresh the adapter. Every branch reads and writes fields
 * on the fragment, and any exception is printed and dropped.
 */
package com.branerex.buildcloud.common.chat;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;

public class ActivityResultHelper {

	/**
	 * resultCode is never read, so a cancelled camera or picker still reaches its case and relies
	 * on the null, length and existence checks inside it.
	 */
	public static void handleActivityResult(OrderResultFragment fragment,int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case 21:
				fragment.adapter.notifyDataSetChanged();
				break;
			// Result of CanvasActivity, which cases 11 and 12 start with this same code; a missing
			// or empty filePath sends nothing.
			case 10: // 发送图片
				if (data != null) {
					String path = data.getStringExtra("filePath");
					if (path != null && path.length() > 0) {
						MessageSender.sendImage(fragment, path);
					}
				}
				break;
			case 11: // 照相
				// 照片的原始路径
				if (fragment.cameraFile != null && fragment.cameraFile.length() > 0) {
					// enabledFlag is set true on this camera path and false on both gallery paths
					// below, each time just before CanvasActivity opens.
					StatusConstants.enabledFlag = true;
					Intent intent = new Intent(fragment.getActivity(), CanvasActivity.class);
					intent.putExtra("imgPath",ImageUtils.compressImage(fragment.cameraFile.getAbsolutePath()));
					fragment.startActivityForResult(intent, 10);
				} else {
					if (fragment.cameraFile != null && fragment.cameraFile.exists())
						fragment.cameraFile.delete();
				}

				break;
			case 12:
				if (data != null) {
					Uri selectedImage = data.getData();
					ContentResolver resolver = fragment.getActivity().getContentResolver();
					// A content URI is resolved through its "_data" column to a file path; when
					// the resolver returns no cursor, the URI's own path is tried as a file
					// instead.
					Cursor cursor = resolver.query(selectedImage, null, null,null, null);
					if (cursor != null) {
						String filePath;
						try {
							cursor.moveToFirst();
							filePath = cursor.getString(cursor.getColumnIndex("_data"));
						} finally {
							cursor.close();
						}
						// Besides null, the literal text "null" is also treated as no path.
						if (filePath != null && !filePath.equals("null")) {
							StatusConstants.enabledFlag = false;
							Intent intent = new Intent(fragment.getActivity(),CanvasActivity.class);
							intent.putExtra("imgPath",ImageUtils.compressImage(filePath));
							fragment.startActivityForResult(intent, 10);
						} else {
							Toast toast = Toast.makeText(fragment.getActivity(),"找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						File file = new File(selectedImage.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(fragment.getActivity(),"找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							StatusConstants.enabledFlag = false;
							Intent intent = new Intent(fragment.getActivity(),CanvasActivity.class);
							intent.putExtra("imgPath",
									ImageUtils.compressImage(file.getAbsolutePath()));
							fragment.startActivityForResult(intent, 10);
						}
					}
				}
				break;
			case 13: // 文件消息
				if (data != null) {
					// The path arrives under the "string1" extra and is passed on without a null
					// check.
					String filepath = data.getStringExtra("string1");
					MessageSender.sendFile(fragment, filepath);
				}
				break;
			case 14: // 小视频消息
				if (data != null) {
					// A missing duration becomes 0 and is sent as the string "0".
					int duration = data.getIntExtra("dur", 0);
					MessageSender.sendVideo(fragment,data.getStringExtra("path"),String.valueOf(duration));
				}
				break;
			case 998:
				if (data != null) {
					int id = data.getIntExtra("id", 0);
					String url = data.getStringExtra("filepath");
					// Here the id and list checks run before any DAO write, so an id of 0 changes
					// nothing.
					if (fragment.dataList == null || id == 0) {
						return;
					}
					// Types 6, 7 and 8 each pick their own DAO, and each call passes 1, the
					// returned path and state 5. Any other type skips the database write but still
					// updates the in-memory record.
					if (fragment.type == 6) {
						WorkOrderResultDao dao = new WorkOrderResultDao(fragment.getActivity());
						dao.updateResultLocalState(id, fragment.userId,1, url, 5,
								fragment.enterpriseCode);
					}else if(fragment.type == 7){
						QualityInspectResultDao qui = new QualityInspectResultDao(fragment.getActivity());
						qui.updateSendStatus(id, fragment.userId,1, url, 5,
								fragment.enterpriseCode);
					}else if(fragment.type == 8){
						SafetyInspectResultDao sai = new SafetyInspectResultDao(fragment.getActivity());
						sai.updateResultSendStatus(id, fragment.userId,1, url, 5,
								fragment.enterpriseCode);
					}
					// Only the first record whose recordId matches gets the path, and the adapter
					// is refreshed only when a match is found.
					for (MessageRecord item : fragment.dataList) {
						if (item.recordId == id) {
							item.localFilePath = url;
							fragment.adapter.notifyDataSetChanged();
							break;
						}
					}
				}
				break;
			case 999:
				if (data != null) {
					int id = data.getIntExtra("id", 0);
					String url = data.getStringExtra("filepath");
					// Same DAO dispatch as 998 but with state 4. It runs before the id check, so
					// an id of 0 still reaches the DAO.
					if(fragment.type == 6){
						WorkOrderResultDao dao = new WorkOrderResultDao(fragment.getActivity());
						dao.updateResultLocalState(id, fragment.userId,1, url, 4,
								fragment.enterpriseCode);
					}else if(fragment.type == 7){
						QualityInspectResultDao qui = new QualityInspectResultDao(fragment.getActivity());
						qui.updateSendStatus(id, fragment.userId,1, url, 4,
								fragment.enterpriseCode);
					}else if(fragment.type == 8){
						SafetyInspectResultDao sai = new SafetyInspectResultDao(fragment.getActivity());
						sai.updateResultSendStatus(id, fragment.userId,1, url, 4,
								fragment.enterpriseCode);
					}
					if (fragment.dataList == null || id == 0) {
						return;
					}
					for (MessageRecord item : fragment.dataList) {
						if (item.recordId == id) {
							// The path goes into localVideoPath here, where 998 fills
							// localFilePath.
							item.localVideoPath = url;
							fragment.adapter.notifyDataSetChanged();
							break;
						}
					}
				}
				break;
			default:
				// Any request code not listed above triggers MessageSender.uploadSelected.
				MessageSender.uploadSelected(fragment);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
