/*
 * Applies a pushed quality-inspect broadcast both to a list fragment and to the local database.
 * The inspection id comes from the extra "string1" and is looked up in storage scoped by user and
 * enterprise code. The handler acts on "dataType" only when that record exists and was created by
 * the current user: 8 or 9 with "dataType2" 32 reload the fragment, 25 removes the row and its
 * stored data, and 27 updates the row's work state. Otherwise, and on any exception, the fragment
 * falls back to `onResume()`. The static `synchronized` method holds the class lock, so concurrent
 * calls run one at a time.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.list;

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
	 * 处理通知
	 */
	public static synchronized void handleMessage(QualityListFragment fragment, Intent intent) {

		// Every failure below, including a missing or non-numeric id, is caught at the end, logged
		// and turned into a full reload.
		try {
			QualityInspectAttachmentDao attachmentDao;
			QualityInspectAttachmentFileDao attachmentFileDao;
			QualityInspectDiscussDao discussDao;
			QualityInspectNodeDao nodeDao;
			QualityInspectNodeUsersDao nodeUsersDao;
			QualityInspectDao orderDao;
			QualityInspectResultDao resultDao;
			QualityInspectUsersDao usersDao;
			QualityInspect inspect;

			Bundle bundle = intent.getExtras();
			String id = bundle.getString("string1");

			// 判断数据库是否存在该订单数据
			orderDao = new QualityInspectDao(fragment.act);
			// Every DAO call here passes the fragment's `userId` and `enterpriseCode` along with
			// the id.
			inspect = orderDao.findInspect(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);
			if (inspect != null && inspect.getCreateUserId() != null && inspect.getCreateUserId().equals(fragment.userId)) {

				// `Bundle.getInt` returns 0 for an absent key, which falls to `default` and does
				// nothing.
				Integer operateType = bundle.getInt("dataType");
				switch (operateType) {

				case 8:
					int operateType2 = bundle.getInt("dataType2");
					if (operateType2 == 32) {
						fragment.onResume();
					}
					break;
				case 9:
					operateType2 = bundle.getInt("dataType2");
					if (operateType2 == 32) {
						fragment.onResume();
					}
					break;
				// 删除检查单
				case 25:
					// Only the first row with a matching id is handled, because of the `break`
					// after the deletions.
					for (QualityInspectInfo orderInfo : fragment.dataList) {
						Integer findId = orderInfo.qualityInspect.getId();
						if (findId.intValue() == Integer.valueOf(id == null ? "-1" : id).intValue()) {

							// 从列表中移除
							fragment.dataList.remove(orderInfo);
							// Node participants are deleted first because their node ids come from
							// `listNodes`; once `deleteNodes` runs further down, there would be
							// nothing left to list.
							nodeDao = new QualityInspectNodeDao(fragment.act);
							List<QualityInspectNode> nodes = nodeDao.listNodes(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);
							if (nodes != null) {
								for (QualityInspectNode node : nodes) {
									// 1.删除节点的参与者数据
									nodeUsersDao = new QualityInspectNodeUsersDao(fragment.act);
									nodeUsersDao.deleteUsersByNode(node.getId() + "", fragment.userId, fragment.enterpriseCode);
								}
							}
							// 2.删除检查单数据
							orderDao = new QualityInspectDao(fragment.act);
							orderDao.deleteInspect(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);

							// 3.删除参与者
							usersDao = new QualityInspectUsersDao(fragment.act);
							usersDao.deleteUsers(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);

							// 4.删除附件
							attachmentDao = new QualityInspectAttachmentDao(fragment.act);
							attachmentDao.deleteByOrderId(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);

							// 4.删除附件文件
							attachmentFileDao = new QualityInspectAttachmentFileDao(fragment.act);
							attachmentFileDao.deleteByOrderId(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);

							// 5.删除讨论
							discussDao = new QualityInspectDiscussDao(fragment.act);
							discussDao.deleteByOrder(id, fragment.userId, fragment.enterpriseCode);
							// 6.删除分段
							nodeDao = new QualityInspectNodeDao(fragment.act);
							nodeDao.deleteNodes(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);

							// 8.删除结果
							resultDao = new QualityInspectResultDao(fragment.act);
							resultDao.deleteResultsByOrder(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);

							break;
						}
					}
					// The empty-state layout is updated even when no row matched, so it reflects
					// the list as it now stands.
					if (fragment.dataList != null && fragment.dataList.size() > 0) {
						fragment.nullLinearLayout.setVisibility(View.GONE);
					} else {
						fragment.nullLinearLayout.setVisibility(View.VISIBLE);
					}
					fragment.orderAdapter.notifyDataSetChanged();
					break;
				// 更新检查单状态
				case 27:
					// With no `break`, every row carrying this id gets the new state; a null or
					// non-numeric "string2" throws and ends in the reload fallback.
					for (QualityInspectInfo orderInfo : fragment.dataList) {
						Integer findId = orderInfo.qualityInspect.getId();
						if (findId.intValue() == Integer.valueOf(id == null ? "-1" : id).intValue()) {
							String status = bundle.getString("string2");
							orderInfo.qualityInspect.setWorkState(Integer.valueOf(status));// 检查单状态
						}
					}
					fragment.orderAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} else {
				// 如果消息数据 不相应
				fragment.onResume();
			}
		} catch (Exception e) {
			Log.e("QualityMessageHandler", "Failed to handle quality broadcast", e);
			fragment.onResume();
		}
	}
}
