/*
 * Processes the reply to each request sent from the update screen. It dismisses the progress
 * dialog, and it shows the no-network message when the result is not cancelable. Otherwise it
 * parses result.title as JSON, whose "result" flag picks either an error toast or the success
 * path. On success, result.data is the request's tag: an Integer, a QualityInspect whose getType
 * gives the operation, a String[] of {type, number}, or an Object[] of {type, userId, orderId}.
 * The type selects the local work: linking a user (2), saving a new inspection (3), updating one
 * (4), changing state (5), deleting (6) or marking a discussion as sent (10).
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateResultHandler {
	/**
	 * Every local database call passes the activity's userId and enterpriseCode, so each stored
	 * row is scoped to the logged-in user and enterprise.
	 */
	public static void handleResult(UpdateQualityInspectActivity activity,
			AlertParams result) {
		try {
			// Dismissed first, so the dialog comes down whichever branch follows, including the
			// error and no-network toasts.
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}

			// A null result does nothing beyond dismissing the dialog.
			if (result != null) {
				if (result.cancelable) {

					// result.title holds the raw response body; a body that is not valid JSON
					// throws and lands in the outer catch.
					JSONObject resultObj = new JSONObject(result.title);
					if (!resultObj.getBoolean("result")) {
						Toast.makeText(activity.getApplicationContext(),
								resultObj.getString("message"),
								Toast.LENGTH_SHORT).show();
					} else {

						String actId = null;
						// The id field is optional: when it is missing, getString throws and actId
						// stays null. Only case 10 reads actId.
						try {
							actId = resultObj.getString("id");
						} catch (Exception e) {
						}

						// The request tag carries the operation type and its arguments.
						int type = -1;
						String userId = null;
						String orderId = null;
						int state = -1;
						QualityInspect quality = null;
						// Order matters: a String[] is also an Object[], so the String[] test must
						// come first, or delete and state tags would be read as {type, userId,
						// orderId}.
						if (result.data != null && result.data instanceof Integer) {
							type = Integer.valueOf(String.valueOf(result.data));
						} else if (result.data != null
								&& result.data instanceof QualityInspect) {
							quality = (QualityInspect) result.data;
							// A QualityInspect tag supplies the operation through its own type
							// field, and cases 3 and 4 then fill in and store this same object.
							type = quality.getType();
						} else if (result.data != null
								&& result.data instanceof String[]) {
							String[] items = (String[]) result.data;
							// Example: the delete tag {"6", "42"} gives type 6 and state 42. So
							// state holds an order id for case 6, a work-state id for case 5 and a
							// local discussion id for case 10.
							type = Integer.valueOf(items[0]);
							state = Integer.valueOf(items[1]);
						} else if (result.data != null
								&& result.data instanceof Object[]) {
							Object[] objs = (Object[]) result.data;
							// Going through String.valueOf lets the Integer 2 that cases 3 and 4
							// put first in their related-user tags parse the same way as a string.
							type = Integer.valueOf(String.valueOf(objs[0]));
							userId = String.valueOf(objs[1]);
							orderId = String.valueOf(objs[2]);
						}
						// A tag of any other shape leaves type at -1, which falls into default and
						// does nothing.
						switch (type) {
						case 2:
							// Only an Object[] tag sets userId, so an Integer tag with type 2 does
							// nothing here.
							if (userId != null) {
								QualityInspectUsersDao userDao = new QualityInspectUsersDao(
										activity);
								// Stores the link between the order and the linked user locally.
								userDao.saveUser(new QualityInspectUsers(null,
										Integer.valueOf(orderId), userId,
										activity.userId, activity.enterpriseCode), activity.enterpriseCode);

								// isCreate only picks the toast wording; both paths close the
								// screen.
								if (activity.isCreate) {
									Toast.makeText(
											activity.getApplicationContext(),
											activity.getString(R.string.text_create_msg),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											activity.getApplicationContext(),
											activity.getString(R.string.text_update_msg),
											Toast.LENGTH_SHORT).show();
								}
								activity.finish();
							}
							break;
						case 3:
							// The server's po object supplies the id assigned to the new
							// inspection, replacing the local object's id.
							JSONObject po = resultObj.getJSONObject("po");
							quality.setId(Integer.valueOf(po.getString("id")));

							try {
								// folderName is optional; when the key is missing, the local
								// folder name stays as it was.
								quality.setFloderName(po
										.getString("folderName"));
							} catch (Exception e) {
							}

							// Stamps the synced time, the local owner and isNew 1 before the first
							// save.
							quality.setDt(ServerClock.getSyncedTime());
							quality.setLocalUserId(activity.userId);
							quality.setIsNew(1);

							QualityInspectDao qualityDao = new QualityInspectDao(
									activity);
							qualityDao.save(quality, activity.enterpriseCode);

							QualityInspectUsersDao userDao = new QualityInspectUsersDao(
									activity);
							// The creator is always stored as a related user of the new order.
							userDao.saveUser(new QualityInspectUsers(null,
									quality.getId(), quality.getCreateUserId(),
									activity.userId, activity.enterpriseCode), activity.enterpriseCode);

							// When the responsible user differs from the creator, a second request
							// links that user too, tagged {2, responUserId, orderId} so case 2 can
							// store the link and close the screen. Otherwise the detail screen
							// opens straight away.
							if (!quality.getCreateUserId().equals(
									quality.getResponUserId())) {
								HttpTask task = new HttpTask();
								List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
								list.add(new BasicNameValuePair("orderId", ""
										+ quality.getId()));
								list.add(new BasicNameValuePair("userIds",
										quality.getResponUserId()));
								task.execute(
										activity,
										AppPreferences
												.getString(activity,
														"bcHttpUrl")
												+ activity
														.getString(R.string.bcHttpUrl_quality_relatedUsersAdd),
										list, new Object[] { 2,
												quality.getResponUserId(),
												"" + quality.getId() });
							} else {
								Toast.makeText(activity.getApplicationContext(),
										activity.getString(R.string.text_create_msg),
										Toast.LENGTH_SHORT).show();
								Bundle bundle = new Bundle();
								// Passes the new order id under the int1 key.
								bundle.putInt("int1", quality.getId());
								ActivityNavigator
										.startActivityWithBundle(
												activity,
												QualityInspectDetailActivity.class,
												bundle);
								activity.finish();
							}
							break;
						case 4:
							// A non-empty tip becomes a discussion entry. It is stored locally
							// first, then uploaded with the tag {"10", localId}, which has the
							// shape case 10 uses to mark that row as sent.
							if (quality.getTipContent() != null
									&& !quality.getTipContent().equals("")) {
								List<String[]> list = new ArrayList<String[]>();
								QualityInspectDiscuss discuss = new QualityInspectDiscuss(
										null, null, "" + quality.getId(),
										activity.userId, AppPreferences.getDisplayName(activity), quality.getTipContent(),
										0, null, null, 0, null, null,
										0, 0, null, null, 0,
										DateUtils.serverTimeMillis(), 0, 1, 0, 2, 0,
										activity.userId, activity.enterpriseCode, 0,
										null, null, null);
								QualityInspectDiscussDao discussDao = new QualityInspectDiscussDao(
										activity);
								// createIfAbsent returns the local row id, which goes into the
								// upload tag.
								int localId = discussDao.createIfAbsent(discuss, activity.enterpriseCode);

								list.add(new String[] { "enterpriseCode", activity.enterpriseCode });
								list.add(new String[] { "orderId",
										"" + quality.getId() });
								list.add(new String[] { "userId",
										discuss.getUserId() });
								list.add(new String[] { "name",
										discuss.getUserName() });
								list.add(new String[] { "text",
										quality.getTipContent() });

								ExportParams params = new ExportParams(
										activity,
										AppPreferences
												.getString(activity,
														"bcHttpUrl")
												+ activity
														.getString(R.string.bcHttpUrl_qualityDiscussTxt),
										list, null, new String[] {
												"10",
												localId + "" });
								FormUploader.submitForm(params);
							}
							// Runs whether or not a tip was posted: the server's id and version
							// overwrite the local copy's.
							po = resultObj.getJSONObject("po");
							quality.setId(Integer.valueOf(po.getString("id")));
							quality.setVersion(Integer.valueOf(po
									.getString("version")));
							quality.setDt(ServerClock.getSyncedTime());
							quality.setIsNew(1);

							// The stored copy is read before the update, so its old responsible
							// user can be compared with the edited one.
							QualityInspect detail = new QualityInspectDao(
									activity).findInspect(quality.getId(),
									activity.userId, activity.enterpriseCode);
							qualityDao = new QualityInspectDao(activity);
							qualityDao.update(quality, activity.enterpriseCode);

							// With no stored copy, the local update still runs, but no toast shows
							// and the screen stays open.
							if (detail != null) {
								// An unchanged responsible user just closes the screen with the
								// update message.
								if (!detail.getResponUserId().equals(
										quality.getResponUserId())) {
									QualityInspectUsersDao userDao1 = new QualityInspectUsersDao(
											activity);
									// The link request goes out only when the new responsible user
									// is not linked yet. Otherwise the screen closes at once.
									if (!userDao1.hasUser(quality.getId(),
											quality.getResponUserId(),
											activity.userId, activity.enterpriseCode)) {
										HttpTask task = new HttpTask();
										List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
										list.add(new BasicNameValuePair(
												"orderId", "" + quality.getId()));
										list.add(new BasicNameValuePair(
												"userIds", quality
														.getResponUserId()));
										// Tagged the same way as in case 3, so the reply reaches
										// case 2, which saves the new link and closes the screen.
										task.execute(
												activity,
												AppPreferences.getString(
														activity, "bcHttpUrl")
														+ activity
																.getString(R.string.bcHttpUrl_quality_relatedUsersAdd),
												list, new Object[] {
														2,
														quality.getResponUserId(),
														"" + quality.getId() });
									} else {
										Toast.makeText(activity.getApplicationContext(),
												activity.getString(R.string.text_update_msg),
												Toast.LENGTH_SHORT).show();
										activity.finish();
									}
								} else {
									Toast.makeText(activity.getApplicationContext(),
											activity.getString(R.string.text_update_msg),
											Toast.LENGTH_SHORT).show();
									activity.finish();
								}
							}
							break;
						case 5:
							po = resultObj.getJSONObject("po");
							qualityDao = new QualityInspectDao(activity);
							// The tag carries only the new state, so the inspection is reloaded
							// from the local store by the id the server returns.
							quality = qualityDao.findInspect(
									Integer.valueOf(po.getString("id")),
									activity.userId, activity.enterpriseCode);
							quality.setVersion(Integer.valueOf(po
									.getString("version")));
							quality.setWorkState(state);
							quality.setDt(ServerClock.getSyncedTime());
							// Reaching the finished state, StatusConstants.finishedStatus[0], also
							// records ServerClock.formatDate() as the real end date.
							if (state == Integer
									.valueOf(StatusConstants.finishedStatus[0]).intValue())
								quality.setRealEndDate(ServerClock.formatDate());
							qualityDao = new QualityInspectDao(activity);
							qualityDao.update(quality, activity.enterpriseCode);
							// processState receives the new state after the local update and
							// before the screen closes.
							activity.processState(state);
							Toast.makeText(activity.getApplicationContext(),
									activity.getString(R.string.text_updateState_msg),
									Toast.LENGTH_SHORT).show();
							// The local broadcast carries the order id under string1 and the new
							// state under string2, both as strings, with dataType 27.
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("string1", quality.getId() + "");
							bundle.putString("string2", state + "");
							bundle.putInt("dataType", 27);
							intent.putExtras(bundle);
							intent.setAction("com.branerex.buildcloud.updateQualityState");
							activity.mLocalBroadcastManager.sendBroadcast(intent);
							activity.finish();
							break;
						case 6:
							// Here state holds the order id from the delete tag. Rows are removed
							// in this order: the inspection, its related users, its attachments,
							// then each node's users before the nodes themselves. The nodes are
							// listed before deletion because their ids are needed to find those
							// users.
							QualityInspectDao dao = new QualityInspectDao(activity);
							dao.deleteInspect(state, activity.userId, activity.enterpriseCode);

							userDao = new QualityInspectUsersDao(
									activity);
							userDao.deleteUsers(state, activity.userId, activity.enterpriseCode);

							QualityInspectAttachmentDao attachmentDao = new QualityInspectAttachmentDao(
									activity);
							attachmentDao.deleteByOrderId(state, activity.userId, activity.enterpriseCode);

							QualityInspectNodeDao nodeDao = new QualityInspectNodeDao(
									activity);
							List<QualityInspectNode> nodes = nodeDao
									.listNodes(state, activity.userId, activity.enterpriseCode);
							for (QualityInspectNode node : nodes) {
								QualityInspectNodeUsersDao usersDao = new QualityInspectNodeUsersDao(
										activity);
								usersDao.deleteUsersByNode(
										node.getId(), activity.userId,
										activity.enterpriseCode);
							}
							// Clearing only empties this in-memory list; the next call deletes the
							// node rows.
							nodes.clear();
							new QualityInspectNodeDao(activity).deleteNodes(state, activity.userId, activity.enterpriseCode);

							Toast.makeText(activity.getApplicationContext(),
									activity.getString(R.string.text_delete_msg),
									Toast.LENGTH_SHORT).show();
							activity.finish();
							break;
						case 10:
							QualityInspectDiscussDao discussDao = new QualityInspectDiscussDao(
									activity);
							// state is the local discussion id from the upload tag, and actId is
							// the id field of the server's reply, stored with that row.
							discussDao.updateSendStatusWithData(state, activity.userId,
									1, null, 1, activity.enterpriseCode, actId);
							intent = new Intent();
							bundle = new Bundle();
							// After the discussion row changes, a refresh broadcast with dataType
							// 45 goes out; unlike the other cases, the screen stays open.
							bundle.putInt("dataType", 45);
							intent.putExtras(bundle);
							intent.setAction("com.branerex.buildcloud.reFreshData");
							activity.mLocalBroadcastManager.sendBroadcast(intent);
							break;
						default:
							break;
						}
					}
				} else {
					// A result that is not cancelable is reported as the no-network message.
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// Any JSON, parsing or database error ends here with only a stack trace. The dialog is
			// already dismissed, and the screen stays open unless an earlier step closed it.
			e.printStackTrace();
		}
	}
}
