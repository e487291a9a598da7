/*
 * Applies a work-order broadcast to the list fragment by first looking the order up in the local
 * store; unless the current user created it, the fragment is simply refreshed. For the creator,
 * dataType 8 and 9 refresh, 17 updates the order's state in the loaded list, and 15 removes the
 * order from the loaded list and deletes its stored records, but only if it is in that list.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.list;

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

import java.util.List;

public class WorkOrderBroadcastHandler {

	/**
	 * 处理接受到的广播的分发
	 */
	public synchronized static void handleOrderEvent(OrderListFragment fragment, Intent broadIntent) {
		Bundle bundle = broadIntent.getExtras();
		String orderId = bundle.getString("string1");
		WorkOrderDao workOrderDao = new WorkOrderDao(fragment.act);
		// The order id arrives as a string in string1 and is parsed here, so it must be numeric.
		WorkOrder order = workOrderDao.queryOrder(Integer.valueOf(orderId), fragment.userId, fragment.enterpriseCode);
		// Orders created by others, or absent locally, fall back to a full refresh regardless of
		// dataType.
		if (order == null || order.getCreateUserId() == null || !order.getCreateUserId().equals(fragment.userId)) {
			fragment.onResume();
			return;
		}
		int dataType = bundle.getInt("dataType");
		switch (dataType) {
		case 8:
			fragment.onResume();
			break;
		case 9:
			fragment.onResume();
			break;
		// Every loaded item with a matching id gets the new state parsed from string2.
		case 17:
			for (WorkOrderItem workOrderItem : fragment.dataList) {
				if (workOrderItem.workOrder.getId().intValue() == Integer.valueOf(orderId == null ? "-1" : orderId).intValue()) {
					String state = bundle.getString("string2");
					workOrderItem.workOrder.setWorkState(Integer.valueOf(state));
				}
			}
			// Redraws the list after the in-place changes.
			fragment.orderAdapter.notifyDataSetChanged();
			break;
		case 15:
			for (WorkOrderItem workOrderItem : fragment.dataList) {
				if (workOrderItem.workOrder.getId().intValue() == Integer.valueOf(orderId == null ? "-1" : orderId).intValue()) {
					// The break below must follow this removal, because continuing the for-each
					// after a remove would throw ConcurrentModificationException; only the first
					// match is handled.
					fragment.dataList.remove(workOrderItem);
					// Node ids are read before deleteNodes runs, since the node users are found
					// through them.
					WorkOrderNodeDao nodeDao = new WorkOrderNodeDao(fragment.act);
					List<WorkOrderNode> list = nodeDao.queryNodes(Integer.valueOf(orderId), fragment.userId, fragment.enterpriseCode);
					if (list != null) {
						for (WorkOrderNode workOrderNode : list) {
							new WorkOrderNodeUsersDao(fragment.act).deleteNodeUsers(workOrderNode.getId()+"", fragment.userId, fragment.enterpriseCode);
						}
					}
					// Each delete is scoped to the current user and enterprise code.
					workOrderDao.deleteOrder(Integer.valueOf(orderId).intValue(), fragment.userId, fragment.enterpriseCode);
					new WorkOrderUsersDao(fragment.act).deleteUsersByOrder(Integer.valueOf(orderId), fragment.userId, fragment.enterpriseCode);
					new WorkOrderAttachmentDao(fragment.act).deleteByOrder(Integer.valueOf(orderId), fragment.userId, fragment.enterpriseCode);
					new WorkOrderAttachmentFileDao(fragment.act).deleteByOrderId(Integer.valueOf(orderId), fragment.userId, fragment.enterpriseCode);
					new WorkOrderDiscussDao(fragment.act).deleteDiscussions(orderId, fragment.userId, fragment.enterpriseCode);
					new WorkOrderNodeDao(fragment.act).deleteNodes(Integer.valueOf(orderId).intValue(), fragment.userId, fragment.enterpriseCode);
					new WorkOrderResultDao(fragment.act).deleteResultsByOrder(Integer.valueOf(orderId), fragment.userId, fragment.enterpriseCode);
					break;
				}
			}
			// Shows the empty placeholder when no items remain.
			if (fragment.dataList != null && fragment.dataList.size() > 0) {
				fragment.nullLinearLayout.setVisibility(View.GONE);
			} else {
				fragment.nullLinearLayout.setVisibility(View.VISIBLE);
			}
			fragment.orderAdapter.notifyDataSetChanged();
			break;
		}
	}

}
