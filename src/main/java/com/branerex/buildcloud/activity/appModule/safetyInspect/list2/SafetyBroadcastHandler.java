/*
 * Applies incoming safety-inspection broadcasts to a SafetyListFragment's in-memory list and to
 * the local database. It first loads the inspection named in the intent. Only inspections created
 * by the fragment's current user are patched in place; everything else, including any failure,
 * falls back to a full reload through onResume. Depending on dataType, the handler reloads,
 * updates one item's work state, or removes one item and deletes its rows from each related table,
 * then refreshes the adapter and the empty-state view.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.list2;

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
	 * Synchronized on the class, so broadcasts are handled one at a time. The intent must carry
	 * the inspection id as decimal text in "string1". Any parse or lookup failure is logged and
	 * the list reloaded.
	 */
	public static synchronized void handleBroadcast(SafetyListFragment fragment, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			String id = bundle.getString("string1");
			SafetyInspectDao dao = new SafetyInspectDao(fragment.act);
			SafetyInspect inspect = dao.findInspect(Integer.valueOf(id), fragment.userId, fragment.enterpriseCode);
			// A missing inspection, a null creator, or a creator other than userId all take the
			// else branch and reload the whole first page.
			if(inspect!=null&&inspect.getCreateUserId()!=null&&inspect.getCreateUserId().equals(fragment.userId)){
				// A missing dataType reads as 0 from the Bundle, falls into default, and changes
				// nothing.
				switch (bundle.getInt("dataType")) {
				case 9:
					if (bundle.getInt("dataType2") == 40) {
						fragment.onResume();
					}
					break;
				case 8:
					if (bundle.getInt("dataType2") == 40) {
						fragment.onResume();
					}
					break;
				// Copies the work state from "string2" onto each loaded item whose id matches; a
				// non-numeric status throws and ends in the catch below.
				case 35:
					for (SafetyInspectItem order : fragment.dataList) {
						if (order.safetyInspect.getId().intValue() == Integer.valueOf(id == null ? "-1"
								: id).intValue()) {
							String status = bundle.getString("string2");
							order.safetyInspect.setWorkState(Integer.valueOf(status));
						}
					}
					fragment.orderAdapter.notifyDataSetChanged();
					break;
				case 33:
					for (SafetyInspectItem order : fragment.dataList) {
						if (order.safetyInspect.getId().intValue() == Integer.valueOf(id == null ? "-1"
								: id).intValue()) {
							// The break after the deletes leaves the loop right after the removal,
							// so the for-each iterator never advances over the changed list.
							fragment.dataList.remove(order);
							// Node ids must be read before deleteNodesByOrder below removes the
							// nodes, because node users are deleted by node id.
							List<SafetyInspectNode> nodes = new SafetyInspectNodeDao(
									fragment.act).listNodes(
									Integer.valueOf(id), fragment.userId,
									fragment.enterpriseCode);
							if (nodes != null) {
								for (SafetyInspectNode node : nodes) {
									new SafetyInspectNodeUsersDao(
											fragment.act)
											.deleteNodeUsersByNode(
													String.valueOf(node
															.getId()),
													fragment.userId,
													fragment.enterpriseCode);
								}
							}
							new SafetyInspectDao(fragment.act).deleteInspect(
									Integer.valueOf(id).intValue(), fragment.userId,
									fragment.enterpriseCode);
							new SafetyInspectUsersDao(fragment.act)
									.deleteUsersByOrder(Integer.valueOf(id),
											fragment.userId,
											fragment.enterpriseCode);
							new SafetyInspectAttachmentDao(fragment.act)
									.deleteByOrderId(Integer.valueOf(id),
											fragment.userId,
											fragment.enterpriseCode);
							new SafetyInspectAttachmentFileDao(fragment.act)
									.deleteFilesByOrderId(
											Integer.valueOf(id),
											fragment.userId,
											fragment.enterpriseCode);
							new SafetyInspectDiscussDao(fragment.act)
									.deleteDiscussByOrder(id,
											fragment.userId,
											fragment.enterpriseCode);
							new SafetyInspectNodeDao(fragment.act)
									.deleteNodesByOrder(Integer.valueOf(id).intValue(),
											fragment.userId,
											fragment.enterpriseCode);
							new SafetyInspectResultDao(fragment.act)
									.deleteResultsByOrder(
											Integer.valueOf(id),
											fragment.userId,
											fragment.enterpriseCode);
							break;
						}
					}
					// Runs even when no item matched, so the empty-state view always reflects the
					// current list size.
					if (fragment.dataList != null
							&& fragment.dataList.size() > 0) {
						fragment.nullLinearLayout.setVisibility(View.GONE);
					} else {
						fragment.nullLinearLayout.setVisibility(View.VISIBLE);
					}
					fragment.orderAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}else{
				fragment.onResume();
			}
		} catch (Exception e) {
			Log.e("SafetyBroadcastHandler", "Failed to handle safety inspect broadcast", e);
			fragment.onResume();
		}
	}
	
}
