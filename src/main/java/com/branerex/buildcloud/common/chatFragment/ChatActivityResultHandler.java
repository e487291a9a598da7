/*
 * Routes activity results returned to a ChatDetailFragment by request code, in the same way as the
 * order-result helper but sending through DiscussSender. Camera and gallery images go through
 * CanvasActivity, which reports back as code 10. Files, short videos and serialized media objects
 * are sent straight away. Codes 998 and 999 write a downloaded file or video path into one of six
 * discussion DAOs chosen by fragment.type, then patch the matching DiscussItem and redraw. All
 * exceptions are printed and swallowed.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.common.mediaMsg.MediaMsgVO;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;

public class ChatActivityResultHandler {

	/**
	 * 处理 Activity 回调结果
	 * @param fragment ChatDetailFragment 实例
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 回传数据
	 */
	public static void handleChatActivityResult(ChatDetailFragment fragment, int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			// Returning from the group detail screen only redraws the list.
			case ChatDetailFragment.REQUEST_CODE_GROUP_DETAIL:
				fragment.adapter.notifyDataSetChanged();
				break;
			// Code 10 is the CanvasActivity result started by cases 11 and 12; an empty path is
			// ignored.
			case 10: // 发送图片
				if (data != null) {
					String path = data.getStringExtra("filePath");
					if (path != null && path.length() > 0) {

						DiscussSender.sendImageDiscuss(fragment, path);
					}
				}
				break;
			case 11: // 照相
				// The camera from openCamera writes into fragment.cameraFile. A zero length means
				// nothing was captured, and since resultCode is ignored, a cancelled capture also
				// lands here, so the placeholder file is removed.
				if (fragment.cameraFile != null && fragment.cameraFile.length() > 0) {
					// enabledFlag is true for a camera photo and false for both gallery paths
					// before CanvasActivity opens.
					StatusConstants.enabledFlag = true;
					Intent intent = new Intent(fragment.getActivity(), CanvasActivity.class);
					intent.putExtra("imgPath",
							ImageUtils.compressImage(fragment.cameraFile.getAbsolutePath()));
					fragment.startActivityForResult(intent, 10);
				} else {
					if (fragment.cameraFile != null && fragment.cameraFile.exists()) {
						fragment.cameraFile.delete();
					}
				}

				break;
			case 12:
				if (data != null) {
					Uri selectedImage = data.getData();

					// The picked URI is queried for its "_data" column. If no cursor comes back,
					// the URI path is treated as a plain file path.
					ContentResolver resolver = fragment.getActivity().getContentResolver();
					// 根据获取到的文件名 获得图片路径、

					Cursor cursor = resolver.query(selectedImage, null, null,
							null, null);

					if (cursor != null) {
						String filePath;
						try {
							cursor.moveToFirst();
							filePath = cursor
									.getString(cursor.getColumnIndex("_data"));
						} finally {
							// 关闭游标
							cursor.close();
						}
						// The literal string "null" counts as a missing path, just like null.
						if (filePath != null && !filePath.equals("null")) {

							StatusConstants.enabledFlag = false;
							Intent intent = new Intent(
									fragment.getActivity(),
									CanvasActivity.class);

							intent.putExtra("imgPath",
									ImageUtils.compressImage(filePath));
							fragment.startActivityForResult(intent,
									10);
						} else {
							Toast toast = Toast.makeText(
									fragment.getActivity(),
									"找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						// Fallback when the resolver returns no cursor; a nonexistent file shows
						// the same centered toast.
						File file = new File(selectedImage.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(
									fragment.getActivity(),
									"找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						} else {
							StatusConstants.enabledFlag = false;
							Intent intent = new Intent(
									fragment.getActivity(),
									CanvasActivity.class);
							intent.putExtra("imgPath",
									ImageUtils.compressImage(file.getAbsolutePath()));
							fragment.startActivityForResult(intent,
									10);
						}
					}
				}
				break;
			case 13: // 文件消息
				if (data != null) {
					// File path comes from the "string1" extra set by the file chooser started
					// with code 13.
					String filepath = data.getStringExtra("string1");

					DiscussSender.sendFileDiscuss(fragment, filepath);
				}
				break;
			case 14: // 小视频消息
				if (data != null) {

					// The duration defaults to 0 and is sent as text.
					int duration = data.getIntExtra("dur", 0);
					DiscussSender.sendVideoDiscuss(fragment, data.getStringExtra("path"), String.valueOf(duration));

				}
				break;
			case 16: // 媒体消息
				// This has its own try with an empty catch, so a null data or a wrong extra type
				// is dropped silently and never reaches the outer printStackTrace.
				try{
					MediaMsgVO vo = (MediaMsgVO)data.getSerializableExtra("mediamsgvo");
					DiscussSender.sendMediaDiscuss(fragment,vo);
				}catch(Exception e){

				}
				break;
			case 998:
				if (data != null) {
					int id = data.getIntExtra("id", 0);
					String url = data.getStringExtra("filepath");
					// The id and list checks come first here, so an id of 0 makes no database
					// change.
					if (fragment.dataList == null || id == 0) {
						return;
					}
					// Types 3, 10, 11, 4, 5 and 9 each map to a DAO, called with 1, the path and
					// state 5. Other types only update the in-memory item.
					if (fragment.type == 3) {
						WorkOrderDiscussDao dao = new WorkOrderDiscussDao(fragment.getActivity());
						dao.updateLocalSendState(id, fragment.userId,1, url, 5,
								fragment.enterpriseCode);
					}else if(fragment.type == 10){
						DiscussDao dao = new DiscussDao(fragment.getActivity());
						dao.updatePaths(id, fragment.userId,1, url, 5,
								fragment.enterpriseCode);
					}else if(fragment.type == 11){
						AskReportDiscussDao dao = new AskReportDiscussDao(fragment.getActivity());
						dao.updateSendStatus(id, fragment.userId,1, url, 5,
								fragment.enterpriseCode);
					}else if(fragment.type == 4){
						QualityInspectDiscussDao qui = new QualityInspectDiscussDao(fragment.getActivity());
						qui.updateSendStatus(id, fragment.userId,1, url, 5,
								fragment.enterpriseCode);
					}else if(fragment.type == 5){
						SafetyInspectDiscussDao sai = new SafetyInspectDiscussDao(fragment.getActivity());
						sai.updateSendStatus(id, fragment.userId,1, url, 5,
								fragment.enterpriseCode);
					} else if (fragment.type == 9) {
						DailyPolicyOrderResultDao dao = new DailyPolicyOrderResultDao(
								fragment.getActivity());
						dao.updateSendStatus(id, fragment.userId, 1, url, 5,
								fragment.enterpriseCode);
					}

					// The first DiscussItem with a matching discussId takes the file path, and a
					// redraw happens only on a match.
					for (DiscussItem item : fragment.dataList) {
						if (item.discussId == id) {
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

					// Same six-way dispatch with state 4, but before the id check, so an id of 0
					// is still passed to the DAO.
					if (fragment.type == 3) {
						WorkOrderDiscussDao dao = new WorkOrderDiscussDao(fragment.getActivity());
						dao.updateLocalSendState(id, fragment.userId,1, url, 4,
								fragment.enterpriseCode);
					}else if(fragment.type == 10){
						DiscussDao dao = new DiscussDao(fragment.getActivity());
						dao.updatePaths(id, fragment.userId,1, url, 4,
								fragment.enterpriseCode);
					}else if(fragment.type == 11){
						AskReportDiscussDao dao = new AskReportDiscussDao(fragment.getActivity());
						dao.updateSendStatus(id, fragment.userId,1, url, 4,
								fragment.enterpriseCode);
					} else if (fragment.type == 4) {
						QualityInspectDiscussDao qui = new QualityInspectDiscussDao(fragment.getActivity());
						qui.updateSendStatus(id, fragment.userId,1, url, 4,
								fragment.enterpriseCode);
					}else if(fragment.type == 5){
						SafetyInspectDiscussDao sai = new SafetyInspectDiscussDao(fragment.getActivity());
						sai.updateSendStatus(id, fragment.userId,1, url, 4,
								fragment.enterpriseCode);
					} else if (fragment.type == 9) {
						DailyPolicyOrderResultDao dao = new DailyPolicyOrderResultDao(
								fragment.getActivity());
						dao.updateSendStatus(id, fragment.userId, 1, url, 4,
								fragment.enterpriseCode);
					}
					if (fragment.dataList == null || id == 0) {
						return;
					}
					// The video path goes into localVideoPath, not localFilePath.
					for (DiscussItem item : fragment.dataList) {
						if (item.discussId == id) {
							item.localVideoPath = url;
							fragment.adapter.notifyDataSetChanged();
							break;
						}
					}

				}
				break;
			default:
				// Any unlisted request code resends failed discussions.
				DiscussSender.resendFailedDiscuss(fragment);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
