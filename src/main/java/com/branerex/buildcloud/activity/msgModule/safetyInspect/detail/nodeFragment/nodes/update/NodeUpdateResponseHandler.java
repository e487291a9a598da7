/*
 * Handles the server reply to the node edit requests made from the update screen. It closes the
 * progress dialog, then parses the JSON held in the params title; a false result field shows the
 * server's message. On success it takes a numeric request code, plus any extra payload, from
 * params.data and branches on it. Each branch updates the local SafetyInspect tables and the
 * activity's list and views, then sends a local broadcast so other screens can refresh. The
 * payload shapes match the tags that WorkStateClickListener and UpdateNodeHelper.removeUser hand
 * to HttpTask.execute.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectNodeUsers;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NodeUpdateResponseHandler {

	public static void handleResponse(UpdateNodeActivity activity, AlertParams params)
	{
		try
		{
				// The dialog is closed first so it goes away whatever happens next, including null
				// params or a parse failure further down.
				if (activity.dialog != null && activity.dialog.isShowing())
				{
					activity.dialog.dismiss();
				}

				if (params != null)
				{
					// When cancelable is false no JSON is read at all and only the no-network
					// message is shown.
					if (params.cancelable)
					{
						// title carries the raw JSON reply; a missing result or message field
						// throws and lands in the catch below.
						JSONObject object = new JSONObject(params.title);
						if (!object.getBoolean("result"))
						{
							String errorCode = object.getString("message");
							Toast.makeText(activity.getApplicationContext(), errorCode, Toast.LENGTH_SHORT)
									.show();
						}
						else
						{
							// type stays -1 when data is null or of an unlisted class, so no case
							// below matches and nothing is updated.
							int type = -1;
							List<String> userIds = null;
							SafetyInspectNode modNode = null;
							int stateId = 0;
							// String[] must be tested before Object[] because a String[] is also
							// an Object[]. With the branches swapped, a state change would reach
							// the user-list branch and fail the ArrayList cast.
							if (params.data != null && params.data instanceof SafetyInspectNode)
							{
								modNode = (SafetyInspectNode) params.data;
								type = modNode.getType();
							}
							else if (params.data != null && params.data instanceof String[])
							{
								// Shape sent by WorkStateClickListener, for example {"94", "1"}
								// gives type 94 and stateId 1.
								String[] args = (String[]) params.data;
								type = Integer.valueOf(args[0]);
								stateId = Integer.valueOf(args[1]);
							}
							else if (params.data != null && params.data instanceof Object[])
							{
								Object[] args = (Object[]) params.data;

								// args[0] may be a boxed Integer, as in removeUser's {95,
								// userIds}, so it is turned into a string before parsing. args[1]
								// must be an ArrayList or the cast throws.
								type = Integer.valueOf(String.valueOf(args[0]));
								userIds = (ArrayList<String>) args[1];
							}

							switch (type)
							{
								case 93:
									// Adds each returned user to the inspection's user table,
									// skipping ones already present; the order id is parsed from
									// the node's string order id.
									if (params != null && userIds != null)
									{
										SafetyInspectUsersDao orderUsersDao = new SafetyInspectUsersDao(activity);
										for (String userServerId : userIds)
										{
											SafetyInspectUsers orderUsers = new SafetyInspectUsers(null,
													Integer.valueOf(activity.orderNode
															.getOrderId()), userServerId,
													activity.userId, activity.enterpriseCode);
											orderUsers.setLocalUserId(activity.userId);
											orderUsersDao.saveUserIfAbsent(orderUsers, activity.enterpriseCode);
										}
									}
									break;
								case 94:
									// Copies the version from the reply's po object onto the local
									// inspection row, only when that row exists.
									JSONObject pObject = object.getJSONObject("po");
									SafetyInspectDao safetyInspectDao = new SafetyInspectDao(activity);
									SafetyInspect safetyInspect = safetyInspectDao
											.findInspect(Integer.valueOf(pObject.getString("id")),
													activity.userId, activity.enterpriseCode);
									if (safetyInspect != null)
									{
										safetyInspect.setVersion(Integer.valueOf(pObject.getString("version")));
										safetyInspectDao.updateInspect(safetyInspect,
												activity.enterpriseCode);
									}
									// The state icon, label and orderNode state change only here,
									// after the server accepted the request. A stateId of 1 also
									// stamps the end time from ServerClock before the node row is
									// saved.
									UpdateNodeHelper.setWorkState(activity, Integer.valueOf(stateId));
									if (stateId == 1)
									{
										activity.orderNode.setEndTime(ServerClock.formatDateTime());
									}
									SafetyInspectNodeDao nodeDao = new SafetyInspectNodeDao(activity);
									nodeDao.updateNode(activity.orderNode, activity.enterpriseCode);

									// Receivers of updateNodeState get the node id, its end time
									// and the new state, with dataType 38 added as a separate
									// bundle.
									Intent intent0 = new Intent();
									intent0.putExtra("string1", activity.nodeId);
									intent0.putExtra("string2", activity.orderNode.getEndTime());
									intent0.putExtra("int1", stateId);
									Bundle bundle0 = new Bundle();
									bundle0.putInt("dataType", 38);
									intent0.putExtras(bundle0);
									intent0.setAction("com.branerex.buildcloud.updateNodeState");
									activity.mLocalBroadcastManager.sendBroadcast(intent0);

									Toast.makeText(activity.getApplicationContext(), activity
											.getString(R.string.text_updateState_msg), Toast.LENGTH_SHORT)
											.show();
									break;
								case 97:
									// modNode comes from params.data and is saved as is; the
									// inspection's nodeVersion is then taken from orderPo.
									new SafetyInspectNodeDao(activity).updateNode(modNode, activity.enterpriseCode);
									JSONObject orderPoObject = object.getJSONObject("orderPo");
									SafetyInspectDao safetyInspectDao1 = new SafetyInspectDao(activity);
									SafetyInspect safetyInspect1 = safetyInspectDao1
											.findInspect(Integer.valueOf(orderPoObject.getString("id")),
													activity.userId, activity.enterpriseCode);
									if (safetyInspect1 != null)
									{
										safetyInspect1.setNodeVersion(orderPoObject.getInt("nodeVersion"));
										safetyInspectDao1.updateInspect(safetyInspect1,
												activity.enterpriseCode);
									}

									Toast.makeText(activity.getApplicationContext(), activity
											.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();
									// The broadcast carries the saved node's id and new name so
									// other screens can show the rename.
									Intent intent1 = new Intent();
									intent1.putExtra("string1", modNode.getId());
									intent1.putExtra("string2", modNode.getName());
									Bundle bundle1 = new Bundle();
									bundle1.putInt("dataType", 13);
									intent1.putExtras(bundle1);
									intent1.setAction("com.branerex.buildcloud.updateNodeName");
									activity.mLocalBroadcastManager.sendBroadcast(intent1);
									break;

								case 98:
									// The id is read before deleteNode so it can still be
									// broadcast. The node's users and results are removed with it,
									// and the activity finishes because the node it edits is gone.
									String Nodeid = modNode.getId();
									new SafetyInspectNodeDao(activity).deleteNode(modNode);
									new SafetyInspectNodeUsersDao(activity).deleteNodeUsersByNode(
											modNode.getId(), activity.userId, activity.enterpriseCode);
									new SafetyInspectResultDao(activity).deleteResultsByNode(
											modNode.getId(), activity.userId, activity.enterpriseCode);
									JSONObject po = object.getJSONObject("orderPo");
									SafetyInspectDao safetyInspectDao2 = new SafetyInspectDao(activity);
									SafetyInspect safetyInspect2 = safetyInspectDao2
											.findInspect(Integer.valueOf(po.getString("id")),
													activity.userId, activity.enterpriseCode);
									if (safetyInspect2 != null)
									{
										safetyInspect2.setNodeVersion(po.getInt("nodeVersion"));
										safetyInspectDao2.updateInspect(safetyInspect2,
												activity.enterpriseCode);
									}

									Toast.makeText(activity.getApplicationContext(), activity
											.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
									Intent removeIntent = new Intent();
									removeIntent.putExtra("delNodeId", Nodeid);
									removeIntent.setAction("com.branerex.buildcloud.deleteNodeName");
									activity.mLocalBroadcastManager.sendBroadcast(removeIntent);
									activity.finish();
									break;
								case 96:
									// users is created on demand so adding works even when the
									// screen had no executors loaded.
									if (activity.users == null)
									{
										activity.users = new ArrayList<User>();
									}
									if (userIds != null && userIds.size() > 0)
									{
										for (String userServerId : userIds)
										{
											SafetyInspectNodeUsers safetyInspectNodeUsers = 
													new SafetyInspectNodeUsers(
															null, activity.nodeId,
															userServerId,
															activity.userId,
															activity.enterpriseCode);
											SafetyInspectNodeUsersDao safetyInspectNodeUsersDao = 
													new SafetyInspectNodeUsersDao(activity);
											safetyInspectNodeUsersDao.saveNodeUserIfAbsent(safetyInspectNodeUsers,
													activity.enterpriseCode);

											// Each added id is looked up in the local user store
											// and appended to the list the adapter shows; one
											// notifyDataSetChanged after the loop redraws all of
											// them.
											UserDbManager db = new UserDbManager(activity);
											User user2 = db.findByServerUser(userServerId,
													AppPreferences.getString(activity,
															"userServerId"), activity.enterpriseCode);
											activity.users.add(user2);
										}
									}
									activity.adapter.notifyDataSetChanged();
									Intent intent2 = new Intent();
									intent2.putExtra("string1", activity.nodeId);
									Bundle bundle2 = new Bundle();
									bundle2.putInt("dataType", 14);
									intent2.putExtras(bundle2);
									intent2.setAction("com.branerex.buildcloud.updateNodeExeUser");
									activity.mLocalBroadcastManager.sendBroadcast(intent2);

									JSONObject jsonObject3 = object.getJSONObject("orderPo");
									SafetyInspectDao safetyInspectDao3 = new SafetyInspectDao(activity);
									SafetyInspect safetyInspect3 = safetyInspectDao3
											.findInspect(Integer.valueOf(jsonObject3.getString("id")),
													activity.userId, activity.enterpriseCode);
									if (safetyInspect3 != null)
									{
										safetyInspect3.setNodeVersion(jsonObject3.getInt("nodeVersion"));
										safetyInspectDao3.updateInspect(safetyInspect3,
												activity.enterpriseCode);
									}

									Toast.makeText(activity.getApplicationContext(), activity
											.getString(R.string.text_add_msg), Toast.LENGTH_SHORT).show();
									break;
								case 95:
									if (userIds != null && userIds.size() > 0)
									{
										for (String userServerId2 : userIds)
										{
											new SafetyInspectNodeUsersDao(activity)
													.deleteNodeUser(
															activity.nodeId,
															userServerId2,
															activity.userId,
															activity.enterpriseCode);
											// Only the first User with that server id is removed.
											// The break right after the removal stops iterating
											// the list that was just changed.
											for (User eu : activity.users)
											{
												if (userServerId2.equals(eu.getServerUserId()))
												{
													activity.users.remove(eu);
													break;
												}
											}
										}
									}
									activity.adapter.notifyDataSetChanged();
									Intent intent3 = new Intent();
									intent3.putExtra("string1", activity.nodeId);
									Bundle bundle3 = new Bundle();
									bundle3.putInt("dataType", 14);
									intent3.putExtras(bundle3);
									intent3.setAction("com.branerex.buildcloud.updateNodeExeUser");
									activity.mLocalBroadcastManager.sendBroadcast(intent3);

									JSONObject poObject4 = object.getJSONObject("orderPo");
									SafetyInspectDao safetyInspectDao4 = new SafetyInspectDao(activity);
									SafetyInspect safetyInspect4 = safetyInspectDao4
											.findInspect(Integer.valueOf(poObject4.getString("id")),
													activity.userId, activity.enterpriseCode);
									if (safetyInspect4 != null)
									{
										safetyInspect4.setNodeVersion(poObject4.getInt("nodeVersion"));
										safetyInspectDao4.updateInspect(safetyInspect4,
												activity.enterpriseCode);
									}

									Toast.makeText(activity.getApplicationContext(), activity
											.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
									break;
							}
						}
					}
					else
					{
						Toast.makeText(activity.getApplicationContext(),
								activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
					}

				}

		}
		catch (Exception e)
		{
			// Any failure, such as a missing JSON field or a bad number, silently skips the rest
			// of the branch after the dialog has already been closed.
			e.printStackTrace();
		}
	}

}
