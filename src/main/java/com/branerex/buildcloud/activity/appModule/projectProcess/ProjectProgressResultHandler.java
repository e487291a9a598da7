/*
 * Applies a server reply for the project progress screen to the local store and to the shown list.
 * The JSON text comes in AlertParams.title, and the request kind comes in data, either as a bare
 * Integer or as an Integer[] holding the kind and then a progress id. Each kind rewrites the
 * matching local rows through the progress, agree, attachment and discuss DAOs. It then redraws
 * the screen, either through viewData or by reloading dataList and restoring the scroll row. A
 * reply whose cancelable flag is false is ignored.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.widget.Toast;

import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAgreeDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressAttachmentDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressDiscussDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushCreateDao;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.TypeConverter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectProgressResultHandler {

	/**
	 * Both writes local rows and touches views and toasts, so it must run on the UI thread. Any
	 * exception, such as a JSON key missing from the reply, is printed and ends the handling, and
	 * rows written before the failure stay written.
	 */
	public static void handleProjectProgressResult(ProjectProgressActivity activity, AlertParams ap) {
		if (ap == null) {
			return;
		}
		try {
			if (ap.cancelable) {
				JSONObject obj = new JSONObject(ap.title);
				if (obj.getBoolean("result") == false) {
					Toast.makeText(activity.getApplicationContext(), obj.getString("message"), Toast.LENGTH_SHORT).show();
				} else {
					// Both values default to -1: a data value in neither form leaves what at -1,
					// which matches no case, and a bare Integer leaves progressId at -1.
					int what = -1;
					int progressId = -1;
					if (ap.data != null && ap.data instanceof Integer) {
						what = Integer.valueOf(String.valueOf(ap.data));
					} else if (ap.data != null && ap.data instanceof Integer[]) {
						what = ((Integer[]) ap.data)[0];
						progressId = ((Integer[]) ap.data)[1];
					}
					switch (what) {
					case 53: { // 删除工作进展
						Toast.makeText(activity.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
						// The local row is looked up by progressId before it is deleted, so this
						// case depends on data being the Integer[] form.
						ProjectProgressDao dao = new ProjectProgressDao(activity);
						ProjectProgress pp = dao.getProgress(progressId, activity.userId, activity.enterpriseCode);
						dao.deleteProgress(pp, activity.userId, activity.enterpriseCode, true, true);
						activity.viewData();
						break;
					}
					case 49: { // 刷新
						List<ProjectProgressDetail> list = AttachmentParser.parseProgressDetails(obj, activity.userId, activity.enterpriseCode);
						ProjectProgressDao projectProgressDao = new ProjectProgressDao(activity);
						ProjectProgressAgreeDao paDao = new ProjectProgressAgreeDao(activity);
						ProjectProgressAttachmentDao patDao = new ProjectProgressAttachmentDao(activity);
						ProjectProgressDiscussDao pdDao = new ProjectProgressDiscussDao(activity);
						// An empty or missing parse result skips both the redraw and the
						// push-record cleanup.
						if (list != null && list.size() > 0) {
							for (ProjectProgressDetail ppd : list) {
								if (ppd.projectProgress != null) {
									// Deleting before saving replaces an already stored row with
									// the server copy instead of adding a second row.
									projectProgressDao.deleteProgress(ppd.projectProgress, activity.userId, activity.enterpriseCode, false, false);
									projectProgressDao.save(ppd.projectProgress, activity.enterpriseCode);
								}
								if (ppd.agrees != null && ppd.agrees.size() > 0) {
									for (ProjectProgressAgree pa : ppd.agrees) {
										if (pa != null) {
											paDao.saveWithEnterprise(pa, activity.enterpriseCode);
										}
									}
								}
								if (ppd.attachments != null && ppd.attachments.size() > 0) {
									// Attachments are written only when none is stored yet for
									// this progress, so a progress that already has any attachment
									// keeps its local set unchanged.
									ProjectProgressAttachment excisted = patDao.findAttachment(ppd.projectProgress.getId(), activity.userId,
											activity.enterpriseCode);
									if (excisted == null) {
										for (ProjectProgressAttachment pat : ppd.attachments) {
											if (pat != null) {
												patDao.saveWithEnterprise(pat, activity.enterpriseCode);
											}
										}
									}
								}
								if (ppd.discusses != null && ppd.discusses.size() > 0) {
									for (ProjectProgressDiscuss pd : ppd.discusses) {
										if (pd != null) {
											pdDao.save(pd, activity.enterpriseCode);
										}
									}
								}
							}
							activity.viewData();
							// This user's push-create records are cleared only after the fresh
							// rows are stored and shown.
							ProjectProgressPushCreateDao ppcd = new ProjectProgressPushCreateDao(activity);
							ppcd.deleteForUser(activity.userId);
						}
						break;
					}
					case 50: { // 刷新
						// Rows are stored exactly as in the case above; this case differs by
						// reloading dataList and keeping the scroll position instead of calling
						// viewData.
						List<ProjectProgressDetail> list = AttachmentParser.parseProgressDetails(obj, activity.userId, activity.enterpriseCode);
						ProjectProgressDao projectProgressDao = new ProjectProgressDao(activity);
						ProjectProgressAgreeDao paDao = new ProjectProgressAgreeDao(activity);
						ProjectProgressAttachmentDao patDao = new ProjectProgressAttachmentDao(activity);
						ProjectProgressDiscussDao pdDao = new ProjectProgressDiscussDao(activity);
						if (list != null && list.size() > 0) {
							for (ProjectProgressDetail ppd : list) {
								if (ppd.projectProgress != null) {
									projectProgressDao.deleteProgress(ppd.projectProgress, activity.userId, activity.enterpriseCode, false, false);
									projectProgressDao.save(ppd.projectProgress, activity.enterpriseCode);
								}
								if (ppd.agrees != null && ppd.agrees.size() > 0) {
									for (ProjectProgressAgree pa : ppd.agrees) {
										if (pa != null) {
											paDao.saveWithEnterprise(pa, activity.enterpriseCode);
										}
									}
								}
								if (ppd.attachments != null && ppd.attachments.size() > 0) {
									ProjectProgressAttachment excisted = patDao.findAttachment(ppd.projectProgress.getId(), activity.userId,
											activity.enterpriseCode);
									if (excisted == null) {
										for (ProjectProgressAttachment pat : ppd.attachments) {
											if (pat != null) {
												patDao.saveWithEnterprise(pat, activity.enterpriseCode);
											}
										}
									}
								}
								if (ppd.discusses != null && ppd.discusses.size() > 0) {
									for (ProjectProgressDiscuss pd : ppd.discusses) {
										if (pd != null) {
											pdDao.save(pd, activity.enterpriseCode);
										}
									}
								}
							}
							// Reloads whole pages up to the current one. With 45 rows and
							// pagesize 20: need = 3, start = 40 and tempPosition = 41, and 60
							// rows are read from offset 0.
							long need = activity.dataList.size() / activity.pagesize + 1;
							long start = activity.dataList.size() / activity.pagesize * activity.pagesize;
							// The long start is turned into an int by way of its text, then one is
							// added, giving the row passed to SelectPositionRunnable.
							int tempPosition = Integer.valueOf(new StringBuilder(String.valueOf(start)).toString()) + 1;
							activity.dataList = new ProjectProgressDao(activity).listByProject(activity.projectId, activity.userId, 0, need
									* activity.pagesize, activity.enterpriseCode, activity.projectPlaceName);
							activity.ppAdapter.notifyDataSetChanged();
							// 刷新后定位到原来的位置
							activity.mHandler.postDelayed(new SelectPositionRunnable(activity, tempPosition), 1);
							activity.startsize = 0;
							// A reply shorter than 20 entries means there is no more data. This
							// uses a fixed 20, not pagesize.
							if (list.size() < 20) {
								activity.haveMoreData = false;
							} else {
								activity.haveMoreData = true;
							}
						}
						break;
					}
					case 51: { // 赞
						// getBoolean throws when "deleted" is absent, which ends the handling
						// through the outer catch.
						if (obj.getBoolean("deleted")) {
							Toast.makeText(activity.getApplicationContext(), "已删除动态", Toast.LENGTH_SHORT).show();
						} else {
							Boolean isDone = null;
							// getBoolean throws when isDone is absent or not a boolean; the catch
							// leaves isDone null so the error toast shows, and the agree list
							// below is still rebuilt either way. A false isDone shows no toast.
							try {
								isDone = obj.getBoolean("isDone");
							} catch (Exception e) {
							}
							if (isDone == null) {
								Toast.makeText(activity.getApplicationContext(), "服务器返回错误信息", Toast.LENGTH_SHORT).show();
							} else if (isDone) {
								Toast.makeText(activity.getApplicationContext(), "你已经点赞了", Toast.LENGTH_SHORT).show();
							}
							ProjectProgressAgreeDao dao = new ProjectProgressAgreeDao(activity);
							JSONArray jsonArray;
							// With no "agress" key the loop never runs, so the stored agrees for
							// this progress are left as they are.
							if (obj.opt("agress") == null) {
								jsonArray = new JSONArray();
							} else {
								jsonArray = obj.getJSONArray("agress");
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								// Old agrees are deleted only on the first pass, so they are
								// cleared only when the reply carries at least one entry.
								if (i == 0) {
									dao.deleteByProgressId(progressId);
								}
								JSONObject objects = (JSONObject) jsonArray.get(i);
								ProjectProgressAgree agree = new ProjectProgressAgree();
								agree.setProjectProgressId(new StringBuilder(String.valueOf(progressId)).toString());
								agree.setEnterpriseCode(activity.enterpriseCode);
								// An entry without a usable id stops the loop and later entries go
								// unsaved; for example, a reply with one entry whose id reads as
								// the text "null" clears the stored agrees and saves none.
								if (objects.opt("id") == null) {
									break;
								} else if (objects.getString("id").equals("null")) {
									break;
								}

								agree.setId(objects.getInt("id"));
								agree.setUserId(objects.getString("userId"));
								agree.setUserName(objects.getString("userName"));
								agree.setLocalUserId(activity.userId);
								dao.saveWithEnterprise(agree, activity.enterpriseCode);
							}
							activity.viewData();
						}
						break;
					}
					case 52: { // 回复
						if (obj.getBoolean("deleted")) {
							Toast.makeText(activity.getApplicationContext(), "已删除动态", Toast.LENGTH_SHORT).show();
						} else {
							ProjectProgressDiscussDao dao = new ProjectProgressDiscussDao(activity);
							JSONArray jsonArray;
							// As with agrees, a missing "discuss" key keeps the stored replies,
							// and the deletion below runs only when at least one entry arrives.
							if (obj.opt("discuss") == null) {
								jsonArray = new JSONArray();
							} else {
								jsonArray = obj.getJSONArray("discuss");
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								if (i == 0) {
									dao.deleteByProgressId(progressId); // 先删除原来的评论
								}
								JSONObject objects = (JSONObject) jsonArray.get(i);
								ProjectProgressDiscuss discuss = new ProjectProgressDiscuss();
								// get throws when "id" is missing, which ends the handling and
								// skips viewData. An id that reads as "null" stops the loop after
								// the first pass has already deleted the old replies.
								if (objects.get("id") == null) {
									break;
								} else if (objects.getString("id").equals("null")) {
									break;
								}

								discuss.setId(objects.getInt("id"));
								discuss.setProjectProgressId(new StringBuilder(String.valueOf(progressId)).toString());
								discuss.setEnterpriseCode(activity.enterpriseCode);
								discuss.setLocalUserId(activity.userId);
								discuss.setFromUserId(TypeConverter.toStringValue(objects.get("fromUserId")));
								discuss.setFromUserName(TypeConverter.toStringValue(objects.get("fromUserName")));
								discuss.setToUserId(TypeConverter.toStringValue(objects.get("toUserId")));
								discuss.setToUserName(TypeConverter.toStringValue(objects.get("toUserName")));
								discuss.setText(TypeConverter.toStringValue(objects.get("textStr")));
								dao.save(discuss, activity.enterpriseCode);
							}
							activity.viewData();
						}
						break;
					}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
