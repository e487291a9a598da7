/*
 * Applies broadcast messages about quality inspections to a QualityInspectFragment's list and to
 * the local store. It first looks up the inspection named by the "string1" extra. For an
 * inspection not created by the fragment's user, it only reloads the list through onResume. For
 * the user's own inspections, type 25 removes the record and its related rows from each related
 * DAO, and type 27 updates the work state in place. Types 8 and 9 with subtype 32 reload the list.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.list2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.model.QualityInspectInfo;

import java.util.List;

public class QualityMessageHandler {

	/**
	 * Synchronized on the class, so messages for all fragments are handled one at a time. Any
	 * exception, for example a missing or non-numeric "string1", is logged and the list reloaded.
	 */
	public synchronized static void handleQualityMessage(QualityInspectFragment fragment, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			int messageType = bundle.getInt("dataType");
            String serverId = bundle.getString("string1");

            QualityInspectDao qualityInspectDao = new QualityInspectDao(fragment.act);
            // Integer.valueOf throws on a null or non-numeric id, which goes to the catch block
            // and reloads the list.
            QualityInspect inspect = qualityInspectDao.findInspect(Integer.valueOf(serverId), fragment.userId, fragment.enterpriseCode);
            //如果不是自己的订单，刷新adapter
            if(inspect == null || inspect.getCreateUserId() == null || !inspect.getCreateUserId().equals(fragment.userId)) {
                fragment.onResume();
                return;
            }

			// Any other type, or a subtype other than 32, leaves the list unchanged.
			switch (messageType) {
			case 8:
				switch (bundle.getInt("dataType2")) {
				case 32:// 质量检查回调刷新列表
					fragment.onResume();
					break;
				}
				break;
			case 9:
				switch (bundle.getInt("dataType2")) {
				case 32:// 质量检查回调刷新列表
					fragment.onResume();
					break;
				}
				break;
			case 25:// 删除工单
                // The matching row is removed from dataList. The store then deletes, in this
                // order, the node users of each node, the inspection, its users, attachments,
                // attachment files, discussions, nodes and results. The node users go first
                // because their node ids come from listNodes.
                for (QualityInspectInfo i : fragment.dataList) {
                    if (i.qualityInspect.getId().intValue() == Integer.valueOf(serverId == null ? "-1" : serverId).intValue()) {
                        fragment.dataList.remove(i);
                        QualityInspectNodeDao qualityInspectNodeDao = new QualityInspectNodeDao(fragment.act);
                        List<QualityInspectNode> nodes = qualityInspectNodeDao.listNodes(Integer.valueOf(serverId), fragment.userId, fragment.enterpriseCode);
                        if (nodes != null) {
                            for (QualityInspectNode node : nodes) {
                                QualityInspectNodeUsersDao qualityInspectNodeUsersDao = new QualityInspectNodeUsersDao(fragment.act);
                                qualityInspectNodeUsersDao.deleteUsersByNode(node.getId() + "", fragment.userId, fragment.enterpriseCode);
                            }
                        }
                        qualityInspectDao.deleteInspect(Integer.valueOf(serverId).intValue(), fragment.userId, fragment.enterpriseCode);
                        QualityInspectUsersDao qualityInspectUsersDao = new QualityInspectUsersDao(fragment.act);
                        qualityInspectUsersDao.deleteUsers(Integer.valueOf(serverId), fragment.userId, fragment.enterpriseCode);

                        QualityInspectAttachmentDao qualityInspectAttachmentDao = new QualityInspectAttachmentDao(fragment.act);
                        qualityInspectAttachmentDao.deleteByOrderId(Integer.valueOf(serverId), fragment.userId, fragment.enterpriseCode);
                        QualityInspectAttachmentFileDao qualityInspectAttachmentFileDao = new QualityInspectAttachmentFileDao(fragment.act);
                        qualityInspectAttachmentFileDao.deleteByOrderId(Integer.valueOf(serverId), fragment.userId, fragment.enterpriseCode);

                        QualityInspectDiscussDao qualityInspectDiscussDao = new QualityInspectDiscussDao(fragment.act);
                        qualityInspectDiscussDao.deleteByOrder(serverId, fragment.userId, fragment.enterpriseCode);

                        QualityInspectNodeDao qualityInspectNodeDao2 = new QualityInspectNodeDao(fragment.act);
                        qualityInspectNodeDao2.deleteNodes(Integer.valueOf(serverId).intValue(), fragment.userId, fragment.enterpriseCode);

                        QualityInspectResultDao qualityInspectResultDao = new QualityInspectResultDao(fragment.act);
                        qualityInspectResultDao.deleteResultsByOrder(Integer.valueOf(serverId), fragment.userId, fragment.enterpriseCode);

                        // The break right after remove keeps the for-each iterator from continuing
                        // over the changed list.
                        break;
                    }
                }

                // Empty-panel visibility follows the number of remaining rows; the unread badge is
                // not touched here.
                if (fragment.dataList != null && fragment.dataList.size() > 0) {
                    fragment.nullLinearLayout.setVisibility(View.GONE);
                } else {
                    fragment.nullLinearLayout.setVisibility(View.VISIBLE);
                }
                fragment.orderAdapter.notifyDataSetChanged();
				break;
			case 27:// 工单状态变更
                for (QualityInspectInfo i : fragment.dataList) {
                    if (i.qualityInspect.getId().intValue() == Integer.valueOf(serverId == null ? "-1" : serverId).intValue()) {
                        String statusCode = bundle.getString("string2");
                        // The new state comes from "string2". Every row with a matching id is
                        // updated, and a non-numeric value throws into the catch block.
                        i.qualityInspect.setWorkState(Integer.valueOf(statusCode));
                    }
                }

                fragment.orderAdapter.notifyDataSetChanged();
				break;

			}

        } catch (Exception e) {
			Log.e("QualityMessageHandler", "Failed to handle quality broadcast", e);
			fragment.onResume();
		}
	}

}
