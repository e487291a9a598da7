/*
 * Applies an incoming work order broadcast to the list fragment's in-memory list and local
 * database. It reads the order id from the "string1" extra and looks the order up. Only when the
 * current user is neither the responsible user nor the creator does it branch on "dataType": 8 and
 * 9 reload, 15 removes the order from the list and deletes its stored rows, and 17 updates its
 * work state. In every other case the fragment reloads through onResume. The method is static
 * synchronized, so overlapping calls run one at a time on the class lock.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.list2;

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
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.model.WorkOrderItem;

import java.util.List;

public class OrderBroadcastHandler {

    public static synchronized void handleBroadcast(WorkOrderListFragment fragment, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Integer.valueOf on the next line needs id to be a numeric string.
        String id = bundle.getString("string1");
        WorkOrderDao dao = new WorkOrderDao(fragment.act);
        WorkOrder wo = dao.queryOrder(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);
        // This branch runs only when the order exists locally, both user ids are set and neither
        // matches the current user. A missing order or a matching user falls to the full reload at
        // the end.
        if (wo != null && wo.getResponUserId() != null && wo.getCreateUserId() != null &&
                (!wo.getResponUserId().equals(fragment.userId) && !wo.getCreateUserId().equals(fragment.userId))) {
            int dataType = bundle.getInt("dataType");
            switch (dataType) {
                // Types 8 and 9 both rebuild the list from the database through onResume.
                case 8:
                    fragment.onResume();
                    break;
                case 9:
                    fragment.onResume();
                    break;
                case 15:
                    // This is a linear scan for the item whose order id matches. The break after
                    // removal is required, because removing from dataList inside a for-each would
                    // otherwise throw ConcurrentModificationException on the next step.
                    for (WorkOrderItem woi : fragment.dataList) {
                        if (woi.workOrder.getId().intValue() == Integer.valueOf(id == null ? "-1" : id).intValue()) {
                            fragment.dataList.remove(woi);
                            //delete order node
                            WorkOrderNodeDao wmnd = new WorkOrderNodeDao(fragment.act);
                            List<WorkOrderNode> nodeList = wmnd.queryNodes(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);
                            if (nodeList != null) {
                                for (WorkOrderNode workOrderNode : nodeList) {
                                    WorkOrderNodeUsersDao wmnudDao = new WorkOrderNodeUsersDao(fragment.act);
                                    wmnudDao.deleteNodeUsers(workOrderNode.getId() + "", fragment.userId, fragment.enterpriseCode);
                                }
                            }

                            // The remaining deletes are all keyed by the same order id and clear
                            // the order, its users, attachments, attachment files, discussions,
                            // nodes and results.
                            WorkOrderDao wmdao = new WorkOrderDao(fragment.act);
                            wmdao.deleteOrder(Integer.valueOf(id).intValue(), fragment.userId, fragment.enterpriseCode);

                            WorkOrderUsersDao wmudao = new WorkOrderUsersDao(fragment.act);
                            wmudao.deleteUsersByOrder(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);

                            WorkOrderAttachmentDao wmadao = new WorkOrderAttachmentDao(fragment.act);
                            wmadao.deleteByOrder(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);

                            WorkOrderAttachmentFileDao wmafdao = new WorkOrderAttachmentFileDao(fragment.act);
                            wmafdao.deleteByOrderId(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);

                            WorkOrderDiscussDao wmddao = new WorkOrderDiscussDao(fragment.act);
                            wmddao.deleteDiscussions(id, fragment.userId, fragment.enterpriseCode);

                            WorkOrderNodeDao wmndao = new WorkOrderNodeDao(fragment.act);
                            wmndao.deleteNodes(Integer.valueOf(id).intValue(), fragment.userId, fragment.enterpriseCode);

                            WorkOrderResultDao wmrdao = new WorkOrderResultDao(fragment.act);
                            wmrdao.deleteResultsByOrder(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);
                            break;
                        }
                    }
                    // This runs even when no item matched. In that case nothing is deleted, but
                    // the empty view and the adapter are still refreshed.
                    if (fragment.dataList != null && fragment.dataList.size() > 0) {
                        fragment.nullLinearLayout.setVisibility(View.GONE);
                    } else {
                        fragment.nullLinearLayout.setVisibility(View.VISIBLE);
                    }
                    fragment.orderAdapter.notifyDataSetChanged();
                    break;
                case 17:
                    for (WorkOrderItem woi : fragment.dataList) {
                        // The loop does not break, so every item carrying this id gets the new
                        // state.
                        if (woi.workOrder.getId().intValue() == Integer.valueOf((id == null ? "-1" : id)).intValue()) {
                            // "string2" carries the new state and must parse as an integer.
                            String state = bundle.getString("string2");
                            woi.workOrder.setWorkState(Integer.valueOf(state));
                        }
                    }
                    fragment.orderAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } else {
            // Any broadcast that skips the branch above reloads the first page from the database.
            fragment.onResume();
        }
    }
}
