/*
 * Applies a work-order broadcast to an order list fragment by reading and changing the fragment's
 * fields directly: its list, adapter, empty-state view, activity, user id and enterprise code. It
 * loads the order named in the intent extras from the local store. It acts on the "dataType" code
 * only when the current user is the order's responsible user; otherwise it reloads the fragment
 * through onResume. Codes 8 and 9 reload. Code 15 drops the order from the list and deletes its
 * local records. Code 17 updates the order's state in the list.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.model.WorkOrderItem;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderNode;

import java.util.Iterator;
import java.util.List;

/**
 * 工作项广播消息处理器
 */
public class WorkOrderMsgHandler {

	/**
	 * Synchronized on the class, so calls to this method run one at a time. The extras are
	 * expected to carry the order id as a decimal string under "string1".
	 */
	public static synchronized void handleBroadcast(OrderListFragment fragment,Intent intent) {
		Bundle bundle = intent.getExtras();
		String orderId = bundle.getString("string1");
		WorkOrder order = new WorkOrderDao(fragment.workOrderActivity).queryOrder(Integer.valueOf(orderId), fragment.userId, fragment.enterpriseCode);
		// The else branch handles an order that is missing locally, has no responsible user, or
		// belongs to someone else, by reloading the list.
		if (order != null && order.getResponUserId() != null && order.getResponUserId().equals(fragment.userId)) {
			switch (bundle.getInt("dataType")) {
			case 8:
				fragment.onResume();
				break;
			case 9:
				fragment.onResume();
				break;
			case 15:
				// 删除工单列表项
				for (Iterator<WorkOrderItem> iterator = fragment.dataList.iterator(); iterator.hasNext();) {
					WorkOrderItem workOrderItem = iterator.next();
					if (workOrderItem.workOrder.getId().intValue() == Integer.valueOf(
							orderId == null ? "-1" : orderId).intValue()) {
						// The item is removed through the list, not the iterator, so the break
						// below must end the loop before next() runs again. Without it the
						// iterator would throw ConcurrentModificationException.
						fragment.dataList.remove(workOrderItem);
						// Node ids are needed to delete node users, so the nodes are queried
						// before deleteNodes removes them further down.
						List<WorkOrderNode> OrderNodes = new WorkOrderNodeDao(
								fragment.workOrderActivity).queryNodes(Integer.valueOf(orderId), 
								fragment.userId, fragment.enterpriseCode);
						if (OrderNodes != null) {
							for (WorkOrderNode workOrderNode : OrderNodes) {
								new WorkOrderNodeUsersDao(fragment.workOrderActivity).deleteNodeUsers(workOrderNode
										.getId()
										+ "", fragment.userId, fragment.enterpriseCode);
							}
						}
						// The deletes that follow clear the order's users, attachments, attachment
						// files, discussions, nodes and results, scoped to this user and
						// enterprise.
						new WorkOrderDao(fragment.workOrderActivity).deleteOrder(
								Integer.valueOf(orderId).intValue(), fragment.userId, fragment.enterpriseCode);
						new WorkOrderUsersDao(fragment.workOrderActivity).deleteUsersByOrder(Integer.valueOf(orderId), 
								fragment.userId, fragment.enterpriseCode);
						new WorkOrderAttachmentDao(fragment.workOrderActivity).deleteByOrder(Integer.valueOf(orderId), 
								fragment.userId, fragment.enterpriseCode);
						new WorkOrderAttachmentFileDao(fragment.workOrderActivity).deleteByOrderId(Integer.valueOf(orderId), 
								fragment.userId, fragment.enterpriseCode);
						new WorkOrderDiscussDao(fragment.workOrderActivity).deleteDiscussions(orderId, 
								fragment.userId, fragment.enterpriseCode);
						new WorkOrderNodeDao(fragment.workOrderActivity).deleteNodes(Integer.valueOf(orderId).intValue(), 
								fragment.userId, fragment.enterpriseCode);
						new WorkOrderResultDao(fragment.workOrderActivity).deleteResultsByOrder(Integer.valueOf(orderId), 
								fragment.userId, fragment.enterpriseCode);
						break;
					}
				}
				// The empty-state view becomes visible once no items remain, for example after the
				// last order is deleted.
				if (fragment.dataList != null && fragment.dataList.size() > 0) {
					fragment.nullLinearLayout.setVisibility(View.GONE);
				} else {
					fragment.nullLinearLayout.setVisibility(View.VISIBLE);
				}
				fragment.orderAdapter.notifyDataSetChanged();
				break;
			case 17:
				// 工单状态刷新
				for (Iterator<WorkOrderItem> iterator = fragment.dataList.iterator(); iterator.hasNext();) {
					WorkOrderItem workOrderItem = iterator
							.next();
					// Unlike code 15 there is no break, so every item with this id gets the new
					// state. For example, "string1" "42" with "string2" "3" sets state 3 on item
					// 42.
					if (workOrderItem.workOrder.getId().intValue() == Integer.valueOf(
							orderId == null ? "-1" : orderId).intValue()) {
						String workState = bundle.getString("string2");
						workOrderItem.workOrder.setWorkState(Integer
								.valueOf(workState));
					}
				}
				// The adapter is notified even when no item matched.
				fragment.orderAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else {
			// 工单不存在或不由当前用户负责时，刷新列表
			fragment.onResume();
		}
	}
}
