/*
 * Processes the reply to each work order request made from the update screen. It dismisses the
 * progress dialog, parses nad.title as the JSON reply and reads nad.data as a tag whose first
 * value picks the branch. Type 5 changes the state, 3 saves a created order, 4 saves an edited
 * order, 2 records an added participant, 6 deletes an order with its related rows, and 9 marks a
 * text comment as sent. Branches 3 and 4 can start type 2 or type 9 requests of their own. On
 * those paths the screen is finished by branch 2 instead.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 更新工作订单网络请求回调
 *
 */
public class UpdateWorkOrderResultHandler
{
	@SuppressWarnings("unchecked")
	public static void handleResult(UpdateWorkOrderActivity activity, AlertParams nad)
	{
		// Any exception below, such as an unparsable reply or a missing JSON key, is caught at the
		// end and only printed.
		try {
			if (activity.dialog != null && activity.dialog.isShowing())
				activity.dialog.dismiss();
			if (nad != null) {
				// When cancelable is false, only the text_nullNetWork toast is shown. When it is
				// true, title carries the reply JSON.
				if (nad.cancelable) {
					JSONObject jo = new JSONObject(nad.title);
					boolean success = jo.getBoolean("result");
					// A reply whose result is false shows the server's message and stops before
					// any local change.
					if (!success) {
						Toast.makeText(activity.getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
						return;
					}
					String serverId = null;

					// The id field is optional in the reply. When it is absent, serverId stays
					// null, and only branch 9 uses it.
					try {
						serverId = jo.getString("id");
					}
					catch (Exception e) {}
					String[] tmp;
					int dataType=-1;
					String userStr=null;
					String orderIdStr=null;
					int workOrderId=-1;
					WorkOrder order = null;

					// Four tag shapes are accepted: an Integer type, a WorkOrder whose getType
					// gives the type, String[] {type, id} and Object[] {type, user id, order id}.
					// A null tag or any other shape leaves dataType at -1, which matches no case.
					if (nad.data != null && nad.data instanceof Integer) {
						dataType = Integer.valueOf(String.valueOf(nad.data));
					}
					else if (nad.data != null && nad.data instanceof WorkOrder) {
						order = (WorkOrder) nad.data;
						dataType = order.getType();
					}
					else if (nad.data != null && nad.data instanceof String[]) {
						tmp = (String[]) nad.data;
						// The second element is the chosen state id for type 5, the order id for 6
						// and the local discussion id for 9, whatever the variable's name says.
						dataType = Integer.valueOf(tmp[0]);// dataType
						workOrderId = Integer.valueOf(tmp[1]);// workOrderId
					}
					else if (nad.data != null && nad.data instanceof Object[]) {
						Object[] objTmp = (Object[]) nad.data;
						dataType = Integer.valueOf(String.valueOf(objTmp[0]));// dataType
						userStr = String.valueOf(objTmp[1]);// userId
						orderIdStr = String.valueOf(objTmp[2]);// workOrderId
					}
					switch (dataType) {
					// 更新工作状态
					case 5:
						// The order is read back from local storage by the id in the reply's po
						// object. It then gets the server version, the new state and a synced time
						// before it is saved.
						JSONObject mJObj = jo.getJSONObject("po");
						WorkOrderDao orderDao = new WorkOrderDao(activity);
						WorkOrder postOrder = orderDao.queryOrder(Integer.valueOf(mJObj.getString("id")), activity.userId, activity.enterpriseCode);
						postOrder.setVersion(Integer.valueOf(mJObj.getString("version")));
						postOrder.setWorkState(workOrderId);
						postOrder.setDt(ServerClock.getSyncedTime());
						orderDao.updateOrder(postOrder, activity.enterpriseCode);
						activity.processState(workOrderId);

						Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_updateState_msg), Toast.LENGTH_SHORT).show();

						// 发送工作状态更新广播
						Intent intent5 = new Intent();
						// The broadcast carries the order id and the new state as strings, with
						// dataType 17.
						Bundle bundle5 = new Bundle();
						bundle5.putString("string1", postOrder.getId() + "");
						bundle5.putString("string2", workOrderId + "");
						bundle5.putInt("dataType", 17);
						intent5.putExtras(bundle5);
						intent5.setAction("com.branerex.buildcloud.updateOrderState");
						activity.mLocalBroadcastManager.sendBroadcast(intent5);

						activity.finish();
						break;
					// 创建工作订单
					case 3:
						// order is non-null only when the tag was a WorkOrder. The server's id
						// replaces the local one before the first save.
						JSONObject jObj3 = jo.getJSONObject("po");
						order.setId(Integer.valueOf(jObj3.getString("id")));

						// po may lack folderName, in which case the folder name keeps its current
						// value.
						try
						{
							order.setFloderName(jObj3.getString("folderName"));
						}
						catch (Exception e)
						{
						}

						order.setDt(ServerClock.getSyncedTime());
						order.setLocalUserId(activity.userId);
						order.setIsNew(1);
						WorkOrderDao orderDao3 = new WorkOrderDao(activity);
						orderDao3.saveOrder(order, activity.enterpriseCode);
						// 创建人作为参与者增加
						WorkOrderUsersDao ordersUsersDao3 = new WorkOrderUsersDao(activity);
						// The creator is stored locally as a participant at once. A different
						// responsible user is stored only after the server accepts the type 2
						// request below.
						ordersUsersDao3.saveUser(new WorkOrderUsers(null, order.getId(), order.getCreateUserId(), activity.userId, activity.enterpriseCode), activity.enterpriseCode);

						// 执行人不是创建人时，将执行人作为参与者添加到服务器
						if (!order.getCreateUserId().equals(order.getResponUserId()))
						{
							// The tag {2, responsible user id, order id} routes the reply to
							// branch 2, which saves that participant, shows the create message and
							// closes the screen.
							HttpTask task_group = new HttpTask();
							List<NameValuePair> params_group = new ArrayList<NameValuePair>();
							params_group.add(new BasicNameValuePair("orderId", order.getId() + ""));
							params_group.add(new BasicNameValuePair("userIds", order.getResponUserId()));
							Object[] objName = new Object[]
							{ 2, order.getResponUserId(), order.getId() + "" };
							task_group.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_group_relatedUsersAdd), params_group, objName);
						}
						else
						{
							// When the creator and the responsible user are the same, no extra
							// request is needed. The detail screen opens for the new id, and this
							// screen finishes.
							Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
							// 启动详情页面
							Bundle bundle = new Bundle();
							bundle.putInt("int1", order.getId());
							ActivityNavigator.startActivityWithBundle(activity, WorkOrderDetailActivity.class, bundle);
							activity.finish();
						}

						break;
					// 更新工作订单
					case 4:
						// 有提示内容时作为评论发送
						if (order.getTipContent() != null && !order.getTipContent().equals(""))
						{
							// Tip content is first saved locally as a discussion entry, so that
							// its id can travel in the {"9", id} tag. Branch 9 later marks that
							// entry as sent.
							List<String[]> params_discuss = new ArrayList<String[]>();
							WorkOrderDiscuss discuss = new WorkOrderDiscuss(null, null, order.getId() + "", activity.userId, AppPreferences.getDisplayName(activity), order.getTipContent(), 0, null, null, 0, null, null, 0, 0, null, null, 0, DateUtils.serverTimeMillis(), 0, 1, 0, 2, 0, activity.userId, activity.enterpriseCode, 0, null, null, null);
							WorkOrderDiscussDao discussDao4 = new WorkOrderDiscussDao(activity);
							int discussId = discussDao4.insertDiscussIfAbsent(discuss, activity.enterpriseCode);
							params_discuss.add(new String[] { "enterpriseCode", activity.enterpriseCode });
							params_discuss.add(new String[] { "orderId", order.getId() + "" });
							params_discuss.add(new String[] { "userId", discuss.getUserId() });
							params_discuss.add(new String[] { "name", discuss.getUserName() });
							params_discuss.add(new String[] { "text", order.getTipContent() });
							// The comment is submitted as a separate form before the order is
							// saved, so it is sent even if a later step in this branch throws.
							FormUploader.submitForm(new ExportParams(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_orderDiscussTxt), params_discuss, null, new String[] { "9", discussId + "" }));
						}
						JSONObject jObj4 = jo.getJSONObject("po");
						order.setId(Integer.valueOf(jObj4.getString("id")));
						order.setVersion(Integer.valueOf(jObj4.getString("version")));
						order.setDt(ServerClock.getSyncedTime());
						order.setIsNew(1);
						WorkOrderDao orderDao4 = new WorkOrderDao(activity);
						// The stored order is read before updateOrder overwrites it, so that the
						// old responsible user can be compared with the new one.
						WorkOrder oldOrder = orderDao4.queryOrder(order.getId(), activity.userId, activity.enterpriseCode);
						orderDao4.updateOrder(order, activity.enterpriseCode);
						// If no stored order is found, nothing more happens: no toast is shown and
						// the screen stays open.
						if (oldOrder != null)
						{
							// 执行人变更时，新执行人不是参与者则添加到服务器
							if (!oldOrder.getResponUserId().equals(order.getResponUserId()))
							{
								WorkOrderUsersDao ordersUsersDao4 = new WorkOrderUsersDao(activity);
								// hasUser checks only local rows. A new responsible user who is
								// not yet a participant triggers a type 2 request, and branch 2
								// then finishes the screen. Otherwise the screen finishes here.
								if (!ordersUsersDao4.hasUser(order.getId(), order.getResponUserId(), activity.userId, activity.enterpriseCode))
								{
									HttpTask task_group4 = new HttpTask();
									List<NameValuePair> params_group4 = new ArrayList<NameValuePair>();
									params_group4.add(new BasicNameValuePair("orderId", order.getId() + ""));
									params_group4.add(new BasicNameValuePair("userIds", order.getResponUserId()));
									Object[] objName4 = new Object[]
									{ 2, order.getResponUserId(), order.getId() + "" };
									task_group4.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_group_relatedUsersAdd), params_group4, objName4);
								}
								else
								{
									Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();
									activity.finish();
								}
							}
							else
							{
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();
								activity.finish();
							}
						}
						break;
					// 新增参与者
					case 2:
						// userStr is null unless the tag was an Object[]. isCreate picks between
						// the create message and the update message.
						if (userStr != null) {
							WorkOrderUsersDao ordersUsersDao = new WorkOrderUsersDao(activity);
							ordersUsersDao.saveUser(new WorkOrderUsers(null,Integer.valueOf(orderIdStr), userStr, activity.userId, activity.enterpriseCode), activity.enterpriseCode);
							if (activity.isCreate)
							{
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();
							}
							activity.finish();
						}
						break;
					// 删除订单
					case 6:
						// Local deletion runs in this order: the order, its participants, its
						// attachments, the users of each node, then the nodes.
						WorkOrderDao dao = new WorkOrderDao(activity);
						dao.deleteOrder(workOrderId, activity.userId, activity.enterpriseCode);
						WorkOrderUsersDao ordersUsersDao6 = new WorkOrderUsersDao(activity);
						ordersUsersDao6.deleteUsersByOrder(Integer.valueOf(workOrderId), activity.userId, activity.enterpriseCode);
						WorkOrderAttachmentDao attDao = new WorkOrderAttachmentDao(activity);
						attDao.deleteByOrder(Integer.valueOf(workOrderId), activity.userId, activity.enterpriseCode);
						WorkOrderNodeDao nodeDao = new WorkOrderNodeDao(activity);
						// Nodes are queried before deleteNodes because their ids are needed to
						// remove the node users.
						List<WorkOrderNode> nodes = nodeDao.queryNodes(Integer.valueOf(workOrderId), activity.userId, activity.enterpriseCode);
						for (WorkOrderNode node : nodes)
						{
							WorkOrderNodeUsersDao nodeUsersDao = new WorkOrderNodeUsersDao(activity);
							nodeUsersDao.deleteNodeUsers(node.getId(), activity.userId, activity.enterpriseCode);
						}
						nodes.clear();
						nodeDao.deleteNodes(workOrderId, activity.userId, activity.enterpriseCode);
						Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
						activity.finish();
						break;
					// 订单评论（文本）
					case 9:
						WorkOrderDiscussDao discussDao = new WorkOrderDiscussDao(activity);
						// Here workOrderId holds the local discussion id. The entry is marked as
						// sent and linked to serverId, and a reFreshData broadcast with dataType
						// 45 follows.
						discussDao.updateSendStatusWithData(workOrderId, activity.userId, 1, null, 1, activity.enterpriseCode, serverId);
						// 更新讨论列表
						Intent intent9 = new Intent();
						Bundle bundle9 = new Bundle();
						bundle9.putInt("dataType", 45);
						intent9.putExtras(bundle9);
						intent9.setAction("com.branerex.buildcloud.reFreshData");
						activity.mLocalBroadcastManager.sendBroadcast(intent9);
						break;
					}
				}
				else {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e) {
			// Failures are only printed. The dialog has normally been dismissed already, and no
			// message is shown.
			e.printStackTrace();
		}
	}
}
