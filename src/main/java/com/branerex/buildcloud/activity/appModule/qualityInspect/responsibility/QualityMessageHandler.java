/*
 * Applies quality broadcasts to a QualityFragment: the intent's string1 names an inspection, and
 * dataType with dataType2 choose the action. An inspection that is not stored locally, or was
 * created by another user, triggers a full reload. Otherwise codes 8 and 9 with subcode 32 reload,
 * and 25 removes the inspection from the list and from every related local table. Code 27 sets a
 * new work state on matching rows. Any exception is logged and also ends in a reload, so the list
 * falls back to the database contents.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.responsibility;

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
	 * 处理质量相关广播，刷新或更新列表数据
	 */
	public synchronized static void handleMessage(QualityFragment qualityfragment, Intent intent) {
		try {

			Bundle extras = intent.getExtras();
			String orderId = extras.getString("string1");

			// Integer.valueOf throws for a null or non-numeric id, which lands in the catch and
			// reloads.
			QualityInspect qualityInspect = new QualityInspectDao(
					qualityfragment.act).findInspect(
					Integer.valueOf(orderId), qualityfragment.userId,
					qualityfragment.enterpriseCode);
			  // When the inspection is missing or its creator id differs from the fragment's user,
			  // no per-item update is attempted; the whole first page is reloaded.
			  if(qualityInspect == null || qualityInspect.getCreateUserId() == null || !qualityInspect.getCreateUserId().equals(qualityfragment.userId))
			    {
			      qualityfragment.onResume();
			      return;
			    }
			switch (extras.getInt("dataType")) {
			case 8:

				switch (extras.getInt("dataType2")) {
				case 32:// 刷新界面
					qualityfragment.onResume();
					break;
					
				default:
					break;
				}

				break;
			case 9:

				switch (extras.getInt("dataType2")) {
				case 32:// 刷新界面
					qualityfragment.onResume();
					break;
				default:
					break;
				}
				break;
			case 25:// 质量模块信息删除

				// Matches by id; the break after removal stops the for-each before it advances
				// over the changed list.
				for (QualityInspectInfo qualityinfo : qualityfragment.dataList) {
					if (qualityinfo.qualityInspect.getId() == (orderId == null ? -1
							: Integer.valueOf(orderId).intValue())) {
						qualityfragment.dataList.remove(qualityinfo);
						QualityInspectNodeDao qualityInspectNodeDao = new QualityInspectNodeDao(
								qualityfragment.act);
						// Nodes are listed before they are deleted further down, because each
						// node's id is needed to delete that node's users.
						List<QualityInspectNode> nodes = qualityInspectNodeDao
								.listNodes(Integer.valueOf(orderId),
										qualityfragment.userId,
										qualityfragment.enterpriseCode);
						if (nodes != null)
							for (QualityInspectNode node : nodes) {
								QualityInspectNodeUsersDao nodeUsersDao = new QualityInspectNodeUsersDao(
										qualityfragment.act);
								nodeUsersDao.deleteUsersByNode(
										new StringBuilder().append(node.getId())
												.toString(),
										qualityfragment.userId,
										qualityfragment.enterpriseCode);
							}

						// Then the inspection, its users, attachments, attachment files,
						// discussions, nodes and results are deleted for this user and enterprise.
						new QualityInspectDao(qualityfragment.act)
								.deleteInspect(Integer.valueOf(orderId),
										qualityfragment.userId,
										qualityfragment.enterpriseCode);
						new QualityInspectUsersDao(qualityfragment.act)
								.deleteUsers(Integer.valueOf(orderId),
										qualityfragment.userId,
										qualityfragment.enterpriseCode);
						new QualityInspectAttachmentDao(qualityfragment.act)
								.deleteByOrderId(Integer.valueOf(orderId),
										qualityfragment.userId,
										qualityfragment.enterpriseCode);
						new QualityInspectAttachmentFileDao(
								qualityfragment.act).deleteByOrderId(
								Integer.valueOf(orderId), qualityfragment.userId,
								qualityfragment.enterpriseCode);

						// 删除对应的质量讨论信息
						new QualityInspectDiscussDao(qualityfragment.act)
								.deleteByOrder(orderId,
										qualityfragment.userId,
										qualityfragment.enterpriseCode);
						new QualityInspectNodeDao(qualityfragment.act)
								.deleteNodes(Integer.valueOf(orderId),
										qualityfragment.userId,
										qualityfragment.enterpriseCode);
						new QualityInspectResultDao(qualityfragment.act)
								.deleteResultsByOrder(Integer.valueOf(orderId),
										qualityfragment.userId,
										qualityfragment.enterpriseCode);
						break;
					}

				}

				// Empty view shows only when no rows remain.
				if (qualityfragment.dataList != null
						&& qualityfragment.dataList.size() > 0) {
					qualityfragment.nullLinearLayout.setVisibility(View.GONE);
				} else {
					qualityfragment.nullLinearLayout.setVisibility(View.VISIBLE);
				}
				qualityfragment.orderAdapter.notifyDataSetChanged();
				break;
			
			case 27:// 质量状态修改时刷新

				// There is no break here, so every row with the matching id gets the state from
				// string2; a non-numeric state throws and leads to a reload.
				for (QualityInspectInfo inspectInfo : qualityfragment.dataList) {
					if (inspectInfo.qualityInspect.getId() == (orderId == null ? -1
							: Integer.valueOf(orderId).intValue())) {
						String state = extras.getString("string2");
						inspectInfo.qualityInspect.setWorkState(Integer.valueOf(state));
					}
				}

				qualityfragment.orderAdapter.notifyDataSetChanged();

				break;


			default:
				break;
			}
		} catch (Exception e) {
			Log.e("QualityMessageHandler", "Failed to handle quality broadcast", e);
			// Reload the list from local data so it matches what was actually stored.
			qualityfragment.onResume();
		}

	}

}
