/*
 * Applies a work-order change from a broadcast to WorkOrderActivity's list and, for deletions, to
 * the local database. The intent's dataType int picks the action, string1 holds the order id and
 * string2 an extra value. The list is refreshed through orderAdapter, and the empty view is
 * switched where rows can be added or removed. The method is static synchronized, so calls from
 * any activity run one at a time. Any exception, such as one from a non-numeric id, ends the
 * handling silently.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.model.WorkOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单动态的处理器.
 */
public class WorkOrderBroadcastHandler {

	// 根据广播的dataType更新工单列表.
	public static synchronized void handleBroadcast (WorkOrderActivity activity,
			Intent intent) {

		try {
			// If the intent has no extras, the next line throws and handling ends in the outer
			// catch.
			Bundle extras = intent.getExtras();
			String bundleString = extras.getString("string1");
			String iString = "-1";
			int dataType = extras.getInt("dataType");
			// Cases 8 and 9 reload the first page, 10 clears the unread discussions, 16 adds, 15
			// deletes, 17 changes the state, and 44 changes the end date.
			switch (dataType) {

				case 8: {
					WorkOrderDao workOrderDao = new WorkOrderDao(activity);
					// Reloads only the first 20 rows; startsize needs no reset because the scroll
					// listener recomputes it from dataList.size() before each page.
					activity.dataList = workOrderDao.queryOrderItems(activity.userId, 0l, 20l, activity.enterpriseCode);
					activity.haveMoreData = true;
					if (activity.dataList != null
							&& activity.dataList.size() > 0) {
						activity.nullLinearLayout.setVisibility(View.GONE);
					} else {
						activity.nullLinearLayout.setVisibility(View.VISIBLE);
					}
					activity.orderAdapter.notifyDataSetChanged();
					break;
				}

				case 9: {
					WorkOrderDao workOrderDao = new WorkOrderDao(activity);
					// Same reload as case 8.
					activity.dataList = workOrderDao.queryOrderItems(activity.userId, 0l, 20l, activity.enterpriseCode);
					activity.haveMoreData = true;
					if (activity.dataList != null
							&& activity.dataList.size() > 0) {
						activity.nullLinearLayout.setVisibility(View.GONE);
					} else {
						activity.nullLinearLayout.setVisibility(View.VISIBLE);
					}
					activity.orderAdapter.notifyDataSetChanged();
					break;
				}

				case 10: {
					for (WorkOrderItem orderItem : activity.dataList) {
						// A null id becomes -1 so Integer.valueOf does not throw; with string1
						// "42", only order 42 has its unread discussions set to 0.
						iString = bundleString == null ? "-1" : bundleString;
						if (orderItem.workOrder.getId().intValue() == Integer
								.valueOf(iString).intValue()) {
							orderItem.unreadDiscussCount = 0l;
						}
					}
					activity.orderAdapter.notifyDataSetChanged();
					break;
				}

				//添加新的工单.
				case 16: {
					WorkOrderDao workOrderDao = new WorkOrderDao(activity);
					// The new row is read back from the local database by the id in string1, not
					// taken from the intent.
					WorkOrder workOrder = workOrderDao.queryOrder(Integer.valueOf(bundleString), activity.userId, activity.enterpriseCode);
					if (activity.dataList == null) {
						activity.dataList = new ArrayList<WorkOrderItem>();
					}

					WorkOrderItem orderItem = new WorkOrderItem();
					orderItem.workOrder = workOrder;
					UserDbManager userDbManager = new UserDbManager(activity);
					orderItem.user = userDbManager.findByServerUser(workOrder.getCreateUserId(), activity.userId, activity.enterpriseCode);
					orderItem.unreadDiscussCount = 0l;
					orderItem.unreadResultCount = 0l;
					// The item goes to the top of the list only if no loaded row has the same id,
					// so a repeated broadcast adds nothing.
					boolean isExist = false;
					for (WorkOrderItem workOrderItem : activity.dataList) {
						if (workOrderItem.workOrder.getId().intValue() == workOrder.getId().intValue()) {
							isExist = true;
						}
					}

					if (!isExist) {
						activity.dataList.add(0, orderItem);
					}

					if (activity.dataList != null
							&& activity.dataList.size() > 0) {
						activity.nullLinearLayout.setVisibility(View.GONE);
					} else {
						activity.nullLinearLayout.setVisibility(View.VISIBLE);
					}
					activity.orderAdapter.notifyDataSetChanged();
					break;
				}

				case 15: {
					for (WorkOrderItem orderItem : activity.dataList) {
						iString = bundleString == null ? "-1" : bundleString;
						// The break after removal ends the loop before the iterator is used again,
						// so only the first row with this id is handled.
						if (orderItem.workOrder.getId().intValue() == Integer
								.valueOf(iString).intValue()) {
							//动态更改数据库的值和list的值.
							activity.dataList.remove(orderItem);
							WorkOrderNodeDao workOrderNodeDao = new WorkOrderNodeDao(
									activity);
							// Node ids are read here, before deleteNodes runs further down,
							// because node users are deleted by node id and could not be found
							// once the nodes are gone.
							List<WorkOrderNode> workOrderNodes = workOrderNodeDao.queryNodes(Integer.valueOf(bundleString), activity.userId, activity.enterpriseCode);
							if (workOrderNodes != null && workOrderNodes.size() > 0) {
								for (WorkOrderNode workOrderNodeItem : workOrderNodes) {
									WorkOrderNodeUsersDao workOrderNodeUsersDao = new WorkOrderNodeUsersDao(
											activity);
									workOrderNodeUsersDao.deleteNodeUsers(workOrderNodeItem.getId() + "", activity.userId, activity.enterpriseCode);
								}
							}

							// The order row and its users, attachments, attachment files,
							// discussions, nodes and results are then deleted for this user and
							// enterprise. These database rows are cleared only when the order was
							// in the loaded list.
							WorkOrderDao workOrderDao = new WorkOrderDao(activity);
							workOrderDao.deleteOrder(Integer.valueOf(bundleString), activity.userId, activity.enterpriseCode);
							WorkOrderUsersDao workOrderUsersDao = new WorkOrderUsersDao(activity);
							workOrderUsersDao.deleteUsersByOrder(Integer.valueOf(								bundleString), activity.userId, activity.enterpriseCode);

							WorkOrderAttachmentDao workOrderAttachmentDao = new WorkOrderAttachmentDao(activity);
							workOrderAttachmentDao.deleteByOrder(Integer.valueOf(								bundleString), activity.userId, activity.enterpriseCode);

							WorkOrderAttachmentFileDao workOrderAttachmentFileDao = new WorkOrderAttachmentFileDao(activity);
							workOrderAttachmentFileDao.deleteByOrderId(Integer.valueOf(								bundleString), activity.userId, activity.enterpriseCode);

							WorkOrderDiscussDao workOrderDiscussDao = new WorkOrderDiscussDao(
									activity);
							workOrderDiscussDao.deleteDiscussions(bundleString, activity.userId, activity.enterpriseCode);
							WorkOrderNodeDao workOrderNodeDao2 = new WorkOrderNodeDao(
									activity);
							workOrderNodeDao2.deleteNodes(Integer.valueOf(									bundleString), activity.userId, activity.enterpriseCode);
							WorkOrderResultDao workOrderResultDao = new WorkOrderResultDao(
									activity);
							workOrderResultDao.deleteResultsByOrder(Integer.valueOf(									bundleString), activity.userId, activity.enterpriseCode);
							break;
						}
					}
					if (activity.dataList != null
							&& activity.dataList.size() > 0) {
						activity.nullLinearLayout.setVisibility(View.GONE);
					} else {
						activity.nullLinearLayout.setVisibility(View.VISIBLE);
					}

					activity.orderAdapter.notifyDataSetChanged();
					break;
				}

				case 17: {
					for (WorkOrderItem orderItem : activity.dataList) {
						iString = bundleString == null ? "-1" : bundleString;
						if (orderItem.workOrder.getId().intValue() == Integer
								.valueOf(iString).intValue()) {
							// string2 holds the new state as a number: with string1 "42" and
							// string2 "3", order 42 gets work state 3, in memory only.
							String statusString = extras.getString("string2");
							//更新内存数据;
							orderItem.workOrder.setWorkState(Integer.valueOf(statusString));
						}
					}
					activity.orderAdapter.notifyDataSetChanged();
					break;
				}

				case 44: {
					for (WorkOrderItem orderItem : activity.dataList) {
						iString = bundleString == null ? "-1" : bundleString;
						if (orderItem.workOrder.getId().intValue() == Integer
								.valueOf(iString).intValue()) {
							// string2 is stored as the end date text, again only on the in-memory
							// order.
							String endDateString = extras.getString("string2");
							//更新内存数据;
							orderItem.workOrder.setEndDate(endDateString);
						}
					}
					activity.orderAdapter.notifyDataSetChanged();
					break;
				}

				// Any other dataType, including 0 when the extra is absent, changes nothing.
				default:
					break;
			}
		} catch (Exception e) {}

	}

}
