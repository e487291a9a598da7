/*
 * Applies a broadcast about one safety inspection to the fragment's list in place. It reads the
 * inspection from local storage and falls back to a full reload through onResume when the record
 * is missing or was not created by the current user. Otherwise "dataType" picks the action: 8 or 9
 * reload only when "dataType2" is 40, 33 removes the item from the list and deletes its local
 * records, and 35 changes the work state of the listed item. Any exception is logged and also
 * leads to a reload, so a broadcast that cannot be handled still ends with a fresh list.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.model.SafetyInspectItem;

import java.util.List;

public class SafetyBroadcastHandler {
	/**
	 * Being static and synchronized, calls lock on the class, so broadcasts for every fragment
	 * instance are handled one at a time.
	 */
	public synchronized static void handleBroadcast(SafetyInspectFragment s,
			Intent intent) {
		try {
			// "string1" carries the inspection id as text. A missing or non-numeric id throws, and
			// the catch below logs it and reloads the list.
			Bundle bundle = intent.getExtras();
			String id = bundle.getString("string1");
			SafetyInspectDao orderDao = new SafetyInspectDao(s.act);
			SafetyInspect inspect = orderDao.findInspect(
					Integer.valueOf(id), s.userId,
					s.enterpriseCode);
			if (inspect == null || inspect.getCreateUserId() == null
					|| !inspect.getCreateUserId().equals(s.userId)) {
				s.onResume();
				return;
			}

			// Bundle.getInt gives 0 for a missing key, and 0 matches no case, so such a broadcast
			// changes nothing.
			switch (bundle.getInt("dataType")) {
			case 9:
				if (bundle.getInt("dataType2") == 40) {
					s.onResume();
				}
				break;
			case 8:
				if (bundle.getInt("dataType2") == 40) {
					s.onResume();
				}
				break;
			case 33: {// 任务单删除
				for (SafetyInspectItem item : s.dataList) {
					if (item.safetyInspect.getId().intValue() == Integer
							.valueOf(id == null ? "-1" : id).intValue()) {
						s.dataList.remove(item);
						// 删除对应的任务节点列表和节点人员列表
						SafetyInspectNodeDao nodeDao = new SafetyInspectNodeDao(
								s.act);
						// Nodes are listed before deleteNodesByOrder runs, because their ids are
						// needed to delete the node users; in the other order the list would come
						// back without those nodes.
						List<SafetyInspectNode> nodeList = nodeDao
								.listNodes(Integer.valueOf(id),
										s.userId,
										s.enterpriseCode);
						if (nodeList != null) {
							for (SafetyInspectNode node : nodeList) {
								SafetyInspectNodeUsersDao nodeUserDao = new SafetyInspectNodeUsersDao(
										s.act);
								nodeUserDao
										.deleteNodeUsersByNode(
												new StringBuilder(String.valueOf(node
														.getId())).toString(),
												s.userId,
												s.enterpriseCode);
							}
						}

						// 删除任务单
						new SafetyInspectDao(s.act).deleteInspect(
								Integer.valueOf(id).intValue(), s.userId,
								s.enterpriseCode);
						new SafetyInspectUsersDao(s.act).deleteUsersByOrder(
								Integer.valueOf(id), s.userId,
								s.enterpriseCode);
						new SafetyInspectAttachmentDao(s.act)
								.deleteByOrderId(Integer.valueOf(id),
										s.userId,
										s.enterpriseCode);
						new SafetyInspectAttachmentFileDao(s.act)
								.deleteFilesByOrderId(
										Integer.valueOf(id),
										s.userId,
										s.enterpriseCode);
						// Unlike the other DAO calls, the discussion delete takes the id as the
						// original string.
						new SafetyInspectDiscussDao(s.act)
								.deleteDiscussByOrder(
										id,
										s.userId,
										s.enterpriseCode);

						new SafetyInspectNodeDao(s.act).deleteNodesByOrder(
								Integer.valueOf(id).intValue(), s.userId,
								s.enterpriseCode);

						new SafetyInspectResultDao(s.act).deleteResultsByOrder(
								Integer.valueOf(id), s.userId,
								s.enterpriseCode);
						// Iteration stops right after the matching item is removed, so the
						// for-each never advances over the changed list.
						break;
					}
				}
				// The empty-list placeholder is updated even when no item matched, so it always
				// reflects the current list.
				if (s.dataList != null && s.dataList.size() > 0) {
					s.nullLinearLayout.setVisibility(View.GONE);
				} else {
					s.nullLinearLayout.setVisibility(View.VISIBLE);
				}
				s.orderAdapter.notifyDataSetChanged();
				break;
			}
			case 35:// 修改任务单的状态
				// There is no break here: every item with this id is updated. A non-numeric
				// "string2" throws, and the catch below reloads the list instead.
				for (SafetyInspectItem item : s.dataList) {
					if (item.safetyInspect.getId().intValue() == Integer
							.valueOf(id == null ? "-1" : id).intValue()) {
						String workState = bundle.getString("string2");
						item.safetyInspect.setWorkState(Integer
								.valueOf(workState));
					}
				}
				s.orderAdapter.notifyDataSetChanged();
				break;
			}
		} catch (Exception e) {
			// This also catches a broadcast with no extras, since getExtras then gives null and
			// the first getString throws.
			Log.e("SafetyBroadcastHandler", "broadcast handling failed", e);
			s.onResume();
		}
	}
}
