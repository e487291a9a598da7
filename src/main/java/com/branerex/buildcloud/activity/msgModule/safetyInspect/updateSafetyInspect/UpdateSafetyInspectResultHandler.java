/*
 * Processes replies to the update screen's server requests. It dismisses the progress dialog,
 * parses the JSON in result.title and, on success, picks a branch from the tag carried in
 * result.data. A SafetyInspect tag supplies its own type for the create (3) and edit (4) branches,
 * a String[] gives a type plus a numeric value, and an Object[] names a related user to record.
 * Create and edit may send a second request tagged type 2, and discussion uploads return as type
 * 10, so one action can pass through here twice before the activity finishes.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.updateSafetyInspect;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateSafetyInspectResultHandler {

	public static void handleResult(UpdateSafetyInspectActivity activity, AlertParams result) {
		try {
			// The progress dialog is closed before the reply is examined, so failure replies and
			// missing results also clear it.
			if (activity.dialog != null && activity.dialog.isShowing())
				activity.dialog.dismiss();
			if (result != null) {
				// When cancelable is false, the reply is treated as a network failure and only a
				// toast is shown. When it is true, title holds the JSON body, and its boolean
				// result decides between showing message and acting on the reply.
				if (result.cancelable) {
					JSONObject response = new JSONObject(result.title);
					if (!response.getBoolean("result"))
						Toast.makeText(activity.getApplicationContext(), response.getString("message"),
								Toast.LENGTH_SHORT).show();
					else {
						// The id field is optional; when it is absent, serverId stays null, and
						// only the type 10 branch uses it.
						String serverId = null;
						try {
							serverId = response.getString("id");
						} catch (Exception e) {
						}
						int type = -1;
						int value = -1;
						SafetyInspect safety = null;
						String relatedUserId = null, orderId = null;
						// The tag's shape decides how it is read. An Integer gives only a type and
						// a SafetyInspect gives its getType(). A String[] gives a type and an int
						// value, so {"6", "42"} means type 6 with value 42. An Object[] gives a
						// type, a related user and an order id. Any other tag leaves type -1,
						// which matches no case.
						if (result.data != null && result.data instanceof Integer)
							type = Integer.valueOf(String.valueOf(result.data));
						else if (result.data != null && result.data instanceof SafetyInspect) {
							safety = (SafetyInspect) result.data;
							type = safety.getType();
						} else if (result.data != null && result.data instanceof String[]) {
							String[] values = (String[]) result.data;
							type = Integer.valueOf(values[0]);
							value = Integer.valueOf(values[1]);
						} else if (result.data != null && result.data instanceof Object[]) {
							Object[] values = (Object[]) result.data;
							type = Integer.valueOf(String.valueOf(values[0]));
							relatedUserId = String.valueOf(values[1]);
							orderId = String.valueOf(values[2]);
						}
						switch (type) {
						// For a new inspection, the server-assigned id from po replaces the local
						// one before saving, and the creator is recorded as a related user.
						// folderName may be missing, so a failure to read it is swallowed.
						case 3: {
							JSONObject po = response.getJSONObject("po");
							safety.setId(Integer.valueOf(po.getString("id")));
							try {
								safety.setFloderName(po.getString("folderName"));
							} catch (Exception e) {
							}
							safety.setDt(ServerClock.getSyncedTime());
							safety.setLocalUserId(activity.userId);
							safety.setIsNew(1);
							new SafetyInspectDao(activity).saveInspect(safety, activity.enterpriseCode);
							new SafetyInspectUsersDao(activity).saveUserIfAbsent(new SafetyInspectUsers(null, safety.getId(), safety
									.getCreateUserId(), activity.userId, activity.enterpriseCode), activity.enterpriseCode);
							// If someone other than the creator is responsible, that user is first
							// added on the server; the reply returns here as type 2, which records
							// the user and closes the screen. Otherwise the detail screen opens at
							// once, with the new id under int1.
							if (!safety.getCreateUserId().equals(safety.getResponUserId())) {
								HttpTask httpTask = new HttpTask();
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add(new BasicNameValuePair("orderId", safety.getId() + ""));
								params.add(new BasicNameValuePair("userIds", safety.getResponUserId()));
								httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
										+ activity.getString(R.string.bcHttpUrl_safety_relatedUsersAdd), params, new Object[] {
										2, safety.getResponUserId(), safety.getId() + "" });
							} else {
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg),
										Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								bundle.putInt("int1", safety.getId());
								ActivityNavigator.startActivityWithBundle(activity, SafetyInspectDetailActivity.class, bundle);
								activity.finish();
							}
							break;
						}
						case 2:
							// Only an Object[] tag sets relatedUserId, so a bare Integer 2 tag
							// does nothing here. The toast wording follows activity.isCreate.
							if (relatedUserId != null) {
								new SafetyInspectUsersDao(activity).saveUserIfAbsent(new SafetyInspectUsers(null, Integer.valueOf(orderId),
										relatedUserId, activity.userId, activity.enterpriseCode), activity.enterpriseCode);
								if (activity.isCreate)
									Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg),
											Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg),
											Toast.LENGTH_SHORT).show();
								activity.finish();
							}
							break;
						case 4: {
							// A non-empty tip is stored as a local discussion entry and uploaded
							// as a form tagged {"10", discussId}. The reply to that upload marks
							// the entry as sent in case 10.
							if (safety.getTipContent() != null && !safety.getTipContent().equals("")) {
								List<String[]> formParams = new ArrayList<String[]>();
								SafetyInspectDiscuss discuss = new SafetyInspectDiscuss(null, null, safety.getId() + "",
										activity.userId, AppPreferences.getDisplayName(activity), safety.getTipContent(), 0, null,
										null, 0, null, null, 0, 0, null, null, 0, DateUtils.serverTimeMillis(), 0, 1,
										0, 2, 0, activity.userId, activity.enterpriseCode, 0, null, null, null);
								int discussId = new SafetyInspectDiscussDao(activity).createDiscussIfAbsent(discuss, activity.enterpriseCode);
								formParams.add(new String[] { "enterpriseCode", activity.enterpriseCode });
								formParams.add(new String[] { "orderId", safety.getId() + "" });
								formParams.add(new String[] { "userId", discuss.getUserId() });
								formParams.add(new String[] { "name", discuss.getUserName() });
								formParams.add(new String[] { "text", safety.getTipContent() });
								FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity,
										"bcHttpUrl")
										+ activity.getString(R.string.bcHttpUrl_safetyDiscussTxt), formParams, null, new String[] {
										"10", discussId + "" }));
							}
							// The id and version come from po, and the synced time and isNew = 1
							// are set the same way as in case 3.
							JSONObject po = response.getJSONObject("po");
							safety.setId(Integer.valueOf(po.getString("id")));
							safety.setVersion(Integer.valueOf(po.getString("version")));
							safety.setDt(ServerClock.getSyncedTime());
							safety.setIsNew(1);
							// The stored copy is read before updateInspect() overwrites it, so a change
							// of responsible user can still be detected.
							SafetyInspect previous = new SafetyInspectDao(activity).findInspect(safety.getId(), activity.userId,
									activity.enterpriseCode);
							new SafetyInspectDao(activity).updateInspect(safety, activity.enterpriseCode);
							// If the responsible user changed and is not yet a related user, the
							// add request is sent and case 2 closes the screen; otherwise the
							// screen closes here. When there is no stored copy, neither happens
							// and the screen stays open.
							if (previous != null) {
								if (!previous.getResponUserId().equals(safety.getResponUserId())) {
									if (!new SafetyInspectUsersDao(activity).existsUser(safety.getId(), safety.getResponUserId(),
											activity.userId, activity.enterpriseCode)) {
										HttpTask httpTask = new HttpTask();
										List<NameValuePair> params = new ArrayList<NameValuePair>();
										params.add(new BasicNameValuePair("orderId", safety.getId() + ""));
										params.add(new BasicNameValuePair("userIds", safety.getResponUserId()));
										httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
												+ activity.getString(R.string.bcHttpUrl_safety_relatedUsersAdd), params,
												new Object[] { 2, safety.getResponUserId(), safety.getId() + "" });
									} else {
										Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg),
												Toast.LENGTH_SHORT).show();
										activity.finish();
									}
								} else {
									Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg),
											Toast.LENGTH_SHORT).show();
									activity.finish();
								}
							}
							break;
						}
						case 5: {
							// For a state change, the stored record is updated rather than the
							// tag. It takes its new version from po and its state from the tag's
							// second element.
							JSONObject po = response.getJSONObject("po");
							SafetyInspect stored = new SafetyInspectDao(activity).findInspect(Integer.valueOf(po.getString("id")),
									activity.userId, activity.enterpriseCode);
							stored.setVersion(Integer.valueOf(po.getString("version")));
							stored.setWorkState(value);
							stored.setDt(ServerClock.getSyncedTime());
							// Reaching the finished state, the first entry of
							// StatusConstants.finishedStatus, also stamps the real end date.
							if (value == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
								stored.setRealEndDate(ServerClock.formatDateTime());
							}
							new SafetyInspectDao(activity).updateInspect(stored, activity.enterpriseCode);
							activity.processState(value);
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_updateState_msg),
									Toast.LENGTH_SHORT).show();
							// Listeners for updateSafetyState receive the id as string1, the new
							// state as string2, and dataType 35.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("string1", stored.getId() + "");
							bundle.putString("string2", value + "");
							bundle.putInt("dataType", 35);
							intent.putExtras(bundle);
							intent.setAction("com.branerex.buildcloud.updateSafetyState");
							activity.mLocalBroadcastManager.sendBroadcast(intent);
							activity.finish();
							break;
						}
						case 6: {
							// Deletion removes the inspection, its related users and its
							// attachments, then the node users node by node. The nodes are listed
							// before deleteNodesByOrder runs, because their ids are needed to find
							// those node users.
							new SafetyInspectDao(activity).deleteInspect(value, activity.userId, activity.enterpriseCode);
							new SafetyInspectUsersDao(activity).deleteUsersByOrder(Integer.valueOf(value), activity.userId,
									activity.enterpriseCode);
							new SafetyInspectAttachmentDao(activity).deleteByOrderId(Integer.valueOf(value), activity.userId,
									activity.enterpriseCode);
							List<SafetyInspectNode> nodes = new SafetyInspectNodeDao(activity).listNodes(
									Integer.valueOf(value), activity.userId, activity.enterpriseCode);
							for (SafetyInspectNode node : nodes) {
								new SafetyInspectNodeUsersDao(activity).deleteNodeUsersByNode(node.getId(), activity.userId,
										activity.enterpriseCode);
							}
							nodes.clear();
							new SafetyInspectNodeDao(activity).deleteNodesByOrder(value, activity.userId, activity.enterpriseCode);
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_delete_msg),
									Toast.LENGTH_SHORT).show();
							activity.finish();
							break;
						}
						case 10: {
							// Here value is the local discussion id from the form tag. The entry
							// is marked sent with serverId, then a reFreshData broadcast with
							// dataType 45 follows, and the screen stays open.
							new SafetyInspectDiscussDao(activity).updateSendStatusWithDataId(value, activity.userId, 1, null, 1,
									activity.enterpriseCode, serverId);
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("dataType", 45);
							intent.putExtras(bundle);
							intent.setAction("com.branerex.buildcloud.reFreshData");
							activity.mLocalBroadcastManager.sendBroadcast(intent);
							break;
						}
						}
					}
				} else {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Failures such as a missing po field or an unparsable number end processing after the
			// trace is printed; by then the dialog has already been dismissed.
			e.printStackTrace();
		}
	}
}
