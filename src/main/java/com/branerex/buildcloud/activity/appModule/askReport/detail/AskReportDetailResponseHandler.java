/*
 * Handles an HTTP reply for the report detail screen. It closes the loading dialog, shows the
 * network toast when the reply is not cancelable, and otherwise parses alertParams.title as JSON.
 * A failed result that is flagged as deleted broadcasts a deleteOrder intent. For action 0 it
 * either removes the report from local storage and closes the screen, or stores the report, its
 * related users and attachments, refreshes the detail and approval fragments, and sets the owner
 * state. Any exception ends in the same network toast.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportUsersDao;
import com.branerex.buildcloud.activity.appModule.askReport.detail.actions.AskReportDetailUtil;
import com.branerex.buildcloud.activity.appModule.askReport.detail.voice.VoiceTouchListener;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.PinyinUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskReportDetailResponseHandler {
	
	public static void handleResponse(AskReportDetailActivity activity, AlertParams alertParams) {
		try {
			if (activity.dialog != null && activity.dialog.isShowing())
				activity.dialog.dismiss();
			if (alertParams != null) {
				if (!alertParams.cancelable) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
							.show();				
				} else {
					// The reply body arrives as the title text and must be JSON with a boolean
					// "result".
					JSONObject result = new JSONObject(alertParams.title);
					if (!result.getBoolean("result")) {
						try {
							// "deleted" may be absent in a failed reply; the inner catch ignores
							// that so the message toast still shows.
							if(result.getBoolean("deleted")){
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("string1", activity.askReportId + "");
								bundle.putString("string2", result.getString("message"));
								// The broadcast carries the id and the server message, with data
								// type 15.
								bundle.putInt("dataType", 15);
								intent.putExtras(bundle);
								intent.setAction("com.branerex.buildcloud.deleteOrder");
								activity.mLocalBroadcastManager.sendBroadcast(intent);
							}
						} catch (Exception e2) {}
						
						Toast.makeText(activity.getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
					}
					
					int action = -1;
					// Only an Integer tag selects an action; any other tag leaves -1, which
					// matches no case.
					if(alertParams.data != null && alertParams.data instanceof Integer)
						action = Integer.valueOf(String.valueOf(alertParams.data));					
					switch (action) {
						//详情
						case 0:
							// The detail reply must carry "deleted"; getBoolean throws without it,
							// and the outer catch shows the network toast.
							if(result.getBoolean("deleted")){
								Toast.makeText(activity.getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
								//本地删除
								new AskReportDao(activity).deleteReport(activity.askReportId, activity.userId, activity.enterpriseCode);
								new AskReportUsersDao(activity).deleteByAskReport(activity.askReportId, activity.userId, activity.enterpriseCode);
								new AskReportAttachmentDao(activity).deleteByAskReport(activity.askReportId, activity.userId, activity.enterpriseCode);
								activity.finish();
							}else{
								
								JSONObject vo = result.getJSONObject("vo");
								JSONObject po = vo.getJSONObject("po");
								JSONArray userIds_JSON = vo.getJSONArray("userIds");
								
								AskReport askReport = AttachmentParser.parseAskReport(po);
								askReport.setEnterpriseCode(activity.enterpriseCode);
								askReport.setLocalUserId(activity.userId);
							
								// The id is forced to the one this screen opened, and the report
								// is flagged as new before saving.
								askReport.setId(activity.askReportId + "");	
								askReport.setIsNew(1);
								new AskReportDao(activity).updateReport(askReport,activity.enterpriseCode);
								// The entity is read back from the database so askReportVo holds
								// the stored form that the badges use.
								activity.askReportVo = new AskReportDao(activity).getDetail(askReport.getId(), activity.userId,activity.enterpriseCode);
								activity.askReport = activity.askReportVo.askReport;
								
								AskReportDetailUtil.bindReport(activity.baseFragment,askReport);
								
								// 保存关联人员信息
								List<String> userIds = AttachmentParser.toStringList(userIds_JSON);
								
								List<String> orderNums_JSON = AttachmentParser.toStringList(vo.getJSONArray("orderNums"));
								List<String> approvaleds_JSON = AttachmentParser.toStringList(vo.getJSONArray("approvaleds"));
								
								// Existing user rows are cleared before saving, so a user dropped
								// on the server is dropped locally too.
								new AskReportUsersDao(activity).deleteByAskReport(Integer.valueOf(askReport.getId()), activity.userId, activity.enterpriseCode);
								AskReportUsersDao usersDao = new AskReportUsersDao(activity);
								for (int i = 0; i < userIds.size(); i++) {
									String userId = userIds.get(i);
									
									// orderNums and approvaleds are read at the same index as
									// userIds, so each must be at least as long as userIds; a
									// shorter array throws and falls to the outer catch.
									AskReportUsers users = new AskReportUsers(null,Integer.valueOf(askReport.getId()),userId,activity.userId,activity.enterpriseCode,orderNums_JSON.get(i),approvaleds_JSON.get(i));
									usersDao.saveIfAbsent(users, activity.enterpriseCode);
								}
								//加载人员信息
								AskReportDetailUtil.loadRelatedPersonnels(activity.baseFragment);
								AskReportDetailUtil.loadFolderAttachments(activity.baseFragment);

								activity.doFragment.searchData();
								
								// 保存附件
								new AskReportAttachmentDao(activity).deleteByAskReport(activity.askReportId, activity.userId, activity.enterpriseCode);
								// A JSON null value prints as "null", so this skips parsing when
								// the server sends no attachment array.
								if (vo.get("attachments") != null && !String.valueOf(vo.get("attachments")).trim().equals("null")) {
									List<AskReportAttachment> attaches = AttachmentParser.parseAskReportAttachments(vo.getJSONArray("attachments"));
									new AskReportAttachmentDao(activity).deleteByAskReport(activity.askReportId, activity.userId, activity.enterpriseCode);
									for (AskReportAttachment attach : attaches) {
										attach.setLocalUserId(activity.userId);
										new AskReportAttachmentDao(activity).save(attach,activity.enterpriseCode);
									}
		
									AskReportDetailUtil.bindEnclosures(activity.baseFragment);
								}
								// Compares the report creator with the fragment's user id; a match
								// marks this user as admin and enables voice upload.
								if (activity.askReport.getUserId() != null && activity.askReport.getUserId().equals(activity.baseFragment.userId)) {
									activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
									activity.is_admin = true;
									
									//如果是我发布的订单,可以语音上传文件
									if(PinyinUtils.isExternalStorageMounted())
										activity.baseFragment.btn_voice.setOnTouchListener(new VoiceTouchListener());
								} else {
									activity.iv_moreLinearLayout.setVisibility(View.VISIBLE);
									activity.is_admin = false;
								}
							}
							break;						
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
					.show();
		} 

	}
}
