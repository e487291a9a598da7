/*
 * Turns HTTP replies for the safety sheet sync screen into changes to the activity's list,
 * selection and local database. Each reply first closes the loading dialog. Its JSON body is then
 * checked for a true result flag and dispatched by tag: 99 replaces the list, 97 appends a page,
 * and 98 stores one sheet locally and removes it from the list and the selection. Failures show
 * the server message or a network toast and clear isloading.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.safety;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.SafetyInspectItem;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SynchroSafetyResponseHandler {
	/**
	 * Synchronized on the class, so the replies to the several 98 requests sent by save are
	 * handled one at a time against the shared lists and counter.
	 */
	public synchronized static void handleResponse(SynchroSafetyActivity activity, AlertParams result) {
		// When several 98 requests are in flight, the first reply to arrive closes the single
		// dialog opened by save.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		if (result != null) {
			try {
				// cancelable marks a reply that arrived, with its body text in title; otherwise
				// the network-failure branch below runs.
				if (result.cancelable) {
					JSONObject data = new JSONObject(result.title);
					if (!data.getBoolean("result")) {
						activity.isloading = false;
						Toast.makeText(activity.getApplicationContext(), data.getString("message"), Toast.LENGTH_SHORT).show();
					} else {
						int type = 0;
						// The tag is either a bare value (99 from seach) or the first element of
						// an Object[] ({98, addList} from save).
						if (result.data instanceof Object[]) {
							Object[] depts = (Object[]) result.data;
							type = Integer.valueOf(String.valueOf(depts[0])).intValue();
						} else {
							type = Integer.valueOf(String.valueOf(result.data)).intValue();
						}
						switch (type) {
						case 99:
							// Replaces the list, then attaches each creator's local user record
							// and sets checked from isInspectActive for this user and enterprise.
							activity.dataList = AttachmentParser.parseSafetyInspectList(data, activity.userId);
							if (activity.dataList != null && activity.dataList.size() != 0) {
								UserDbManager userDb = new UserDbManager(activity);
								SafetyInspectDao dao = new SafetyInspectDao(activity);
								for (SafetyInspectItem item : activity.dataList) {
									item.user = userDb.findByServerUser(item.safetyInspect.getCreateUserId(), activity.userId, activity.enterpriseCode);
									item.checked = dao.isInspectActive("" + item.safetyInspect.getId(), activity.userId, activity.enterpriseCode);
								}
								activity.adapter.notifyDataSetChanged();
								activity.nullLinearLayout.setVisibility(View.GONE);
							} else {
								activity.nullLinearLayout.setVisibility(View.VISIBLE);
							}
							break;
						case 97:
							if (activity.dataList == null) {
								activity.dataList = new ArrayList<SafetyInspectItem>();
							}
							// The scroll target is one past the old end: with 20 rows loaded, the
							// list moves to position 21 after the append.
							int startIndex = activity.dataList.size() + 1;
							List<SafetyInspectItem> appendData = AttachmentParser.parseSafetyInspectList(data, activity.userId);
							if (appendData != null) {
								UserDbManager userDb = new UserDbManager(activity);
								SafetyInspectDao dao = new SafetyInspectDao(activity);
								for (SafetyInspectItem item : appendData) {
									item.user = userDb.findByServerUser(item.safetyInspect.getCreateUserId(), activity.userId, activity.enterpriseCode);
									item.checked = dao.isInspectActive("" + item.safetyInspect.getId(), activity.userId, activity.enterpriseCode);
								}
							}
							activity.dataList.addAll(appendData);
							if (activity.dataList != null && activity.dataList.size() != 0) {
								activity.adapter.notifyDataSetChanged();
								activity.orderList.setSelection(startIndex);
								activity.nullLinearLayout.setVisibility(View.GONE);
							} else {
								activity.nullLinearLayout.setVisibility(View.VISIBLE);
							}
							// isloading is cleared after the append whether or not any rows came
							// back.
							activity.isloading = false;
							break;
						case 98:
							try {
								// The sheet is stored as a fresh local copy: enterprise and user
								// come from preferences, delete status and all versions are set to
								// 0, isNew to 1, and it is stamped with the synced server time.
								SafetyInspect safetyInspect = AttachmentParser.parseSafetyInspect(data.getJSONObject("po"));
								safetyInspect.setEnterpriseCode(AppPreferences.getString(activity, "enterpriseCode"));
								safetyInspect.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
								safetyInspect.setDelStatus(0);
								safetyInspect.setDt(ServerClock.getSyncedTime());
								safetyInspect.setVersion(0);
								safetyInspect.setAttachmentVersion(0);
								safetyInspect.setNodeVersion(0);
								safetyInspect.setIsNew(1);
								SafetyInspectDao dqInspectDao = new SafetyInspectDao(activity);
								// If the sheet is already stored locally, its autoId is carried
								// over, so the saved record keeps that local key.
								SafetyInspect inspect = dqInspectDao.findInspect(safetyInspect.getId(), safetyInspect.getLocalUserId(), activity.enterpriseCode);
								if (inspect != null) {
									safetyInspect.setAutoId(inspect.getAutoId());
								}
								SafetyInspectDao survey = new SafetyInspectDao(activity);
								survey.saveInspect(safetyInspect, activity.enterpriseCode);
								// Only the first matching row is removed; the break right after
								// the removal stops the for-each from iterating the modified list
								// again.
								for (SafetyInspectItem item : activity.dataList) {
									if (item.safetyInspect.getId().intValue() == safetyInspect.getId().intValue()) {
										activity.dataList.remove(item);
										activity.addList.remove(item.safetyInspect.getId());
										// total and addList drop together so the button count
										// matches the remaining selection; 3 selected sheets and
										// one reply give 同步(2).
										activity.total--;
										if (activity.total <= 0) {
											activity.tv_checked.setText("同步");
										} else {
											activity.tv_checked.setText("同步(" + activity.total + ")");
										}
										if (activity.dataList != null && activity.dataList.size() != 0) {
											activity.adapter.notifyDataSetChanged();
											activity.nullLinearLayout.setVisibility(View.GONE);
										} else {
											activity.nullLinearLayout.setVisibility(View.VISIBLE);
										}
										break;
									}
								}
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								// A failure here is logged and skips the success toast, leaving
								// that sheet listed and selected.
								e.printStackTrace();
							}
							break;

						default:
							break;
						}
					}
				} else {
					// isloading is cleared on network failure as well.
					activity.isloading = false;
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
