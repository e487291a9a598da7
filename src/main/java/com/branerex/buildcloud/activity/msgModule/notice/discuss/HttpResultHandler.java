/*
 * Applies the reply to a discussion HTTP request to a NoticeDiscussActivity. It reads the success
 * flag and server id from the JSON reply, then works out which request is being answered from
 * alertParams.data. From there it updates the local NoticeDiscussDao rows, the activity's dataList
 * and adapter, and the notice's message count. Code 97 puts older comments from the server in
 * front of the list, 99 completes a new send and 98 completes a resend. Any exception along the
 * way is caught and only printed, so a malformed reply changes nothing beyond what was already
 * applied.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDiscussDao;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.NoticeDiscussDtComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HttpResultHandler {
	
	public static void handleHttpResult(NoticeDiscussActivity activity,AlertParams alertParams){
		if (alertParams != null) {
			try {
				// sendSuccess stays 0 unless the reply's "result" is true, so a missing network
				// and a server refusal both store 0, which the adapter shows as the failed icon.
				int sendSuccess = 0;
				int dataId = 0;
				int take = 0;
				String serverDataId = null;
				// Cleared before anything else, so onLoadMore can start another request even when
				// this reply turns out to be unusable.
				activity.isloading = false;
				JSONObject jsonObj = null;
				if (alertParams.cancelable) {
						jsonObj = new JSONObject(alertParams.title);
						if (!jsonObj.getBoolean("result")) {
							Toast.makeText(activity.getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
						} else {
							sendSuccess = 1;
						}
				} else {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork),Toast.LENGTH_SHORT).show();
				}
				// A String[] carries the local row id and the request code, as in {"12", "99"}; an
				// Integer carries only the code and leaves dataId at 0.
				if (alertParams.data instanceof String[]) {
					String[] params = (String[]) alertParams.data;
					dataId = Integer.valueOf(params[0]);
					take = Integer.valueOf(params[1]);
				} else if (alertParams.data instanceof Integer) {
					take = (Integer) alertParams.data;
				}
				// With no parsed reply or no "id" key the exception is swallowed and serverDataId
				// stays null when it reaches updateSendStatus.
				try {
					serverDataId = jsonObj.getString("id");
				} catch (Exception e) {
				}
				switch (take) {
				// 从后台读取更早的聊天记录
				case 97:
					List<NoticeDiscuss> olders = new ArrayList<NoticeDiscuss>();
					List<NoticeDiscuss> moreDiscusses = AttachmentParser.parseDiscusses(jsonObj, activity.userId,
							activity.notice.getId().intValue(), activity.enterpriseCode);
					if (moreDiscusses != null) {
						NoticeDiscussDao dao = new NoticeDiscussDao(activity);
						// Walks the parsed list from its end, so olders holds the server's order
						// reversed; each row is saved locally as already sent.
						for (int i = moreDiscusses.size() - 1; i >= 0; i--) {
							NoticeDiscuss discuss = moreDiscusses.get(i);
							// As for pushed replies: the user's own comments are type 0, and
							// every comment the server returns has been sent.
							discuss.setType(activity.userId.equals(discuss.getCommentEmployeeID()) ? 0 : 1);
							discuss.setSendSuccess(1);
							dao.saveDiscuss(discuss, activity.enterpriseCode);
							olders.add(discuss);
						}
						int count = olders.size();
						if (olders.size() == 0) {
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_loadDataNull), Toast.LENGTH_SHORT).show();
						}
						// Older rows go in front of those already shown, and selecting count - 1
						// scrolls to the last newly loaded row, e.g. index 4 after 5 rows arrive.
						olders.addAll(activity.dataList);
						activity.dataList = olders;
						activity.adapter.notifyDataSetChanged();
						activity.list.setSelection(count != 0 ? count - 1 : 0);
						//更新通告列表上的评论数
						activity.notice.setMsgCount(activity.dataList.size());
						// The stored count is the number of rows now held in dataList, not a total
						// reported by the server.
						new NoticeDao(activity).updateNotice(activity.notice,activity.enterpriseCode);
					}
					break;
				// 评论发送返回
				case 99:
					NoticeDiscussDao dao = new NoticeDiscussDao(
							activity);
					dao.updateSendStatus(dataId, sendSuccess, serverDataId);// 更新服务返回的ID
					if (activity.dataList == null) {
						activity.dataList = new ArrayList<NoticeDiscuss>();
					}
					// A sent comment enters dataList only here, after the reply, and is re-read
					// from the database so it carries the new status and server id; sorting then
					// moves it to its place.
					activity.dataList.add(new NoticeDiscussDao(activity).findDiscuss(Integer.valueOf(dataId)));
					NoticeDiscussDtComparator comparator = new NoticeDiscussDtComparator();
					Collections.sort(activity.dataList, comparator);
					activity.adapter.notifyDataSetChanged();
					// 更新通告列表上的评论数
					activity.notice.setMsgCount(activity.dataList.size());
					new NoticeDao(activity).updateNotice(activity.notice,
							activity.enterpriseCode);
					break;
				// 重发回复信息
				case 98:
					NoticeDiscussDao dao1 = new NoticeDiscussDao(
							activity);
					dao1.updateSendStatus(dataId, sendSuccess, serverDataId);
					// Only a shown row whose local id equals dataId triggers the reload; if none
					// matches, only the database status changes.
					for (NoticeDiscuss discuss : activity.dataList) {
						if (discuss.getId().intValue() == dataId) {
							discuss.setSendSuccess(sendSuccess);
							activity.startsize = 0;
							// Reloads at least as many local rows as were shown, keeping pages
							// added by onLoadMore. The break below stops iterating once the list
							// is replaced.
							activity.dataList = new NoticeDiscussDao(activity)
									.listDiscusses(activity.notice.getId(),
											activity.userId, activity.startsize,
											Math.max(activity.pagesize, activity.dataList.size()), activity.enterpriseCode);
							activity.adapter.notifyDataSetChanged();
							//更新通告列表上的评论数
							activity.notice.setMsgCount(activity.dataList.size());
							new NoticeDao(activity).updateNotice(
									activity.notice, activity.enterpriseCode);
							break;
						}
					}
					break;
				default:
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
