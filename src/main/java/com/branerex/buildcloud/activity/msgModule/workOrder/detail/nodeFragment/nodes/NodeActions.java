/*
 * Static helpers that act on a NodesFragment's fields. reloadNodes re-queries the order's nodes
 * from the local database and redraws the list. handleResponse reads a server reply carried in a
 * DialogConfig and mirrors it into local storage and the on-screen list. The JSON reply sits in
 * config.title, and config.cancelable tells whether a reply arrived. The type read from
 * config.data picks the branch: 97 changes a node's state, 98 adds a custom node and 99 adds
 * workflow nodes, each writing server ids or versions back through WorkOrderDao and
 * WorkOrderNodeDao.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.detail.NodeDetailFragment;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NodeActions {

	/**
	 * Replaces dataList with a fresh query for the current order, user and enterprise, then
	 * notifies the adapter and re-shows the detail at the remembered position.
	 */
	public static void reloadNodes(NodesFragment fragment) {
		fragment.dataList = new WorkOrderNodeDao(fragment.getActivity()).queryNodes(Integer.valueOf(fragment.act.orderId), fragment.userId, fragment.enterpriseCode);
		fragment.adapter.notifyDataSetChanged();
		fragment.showDetail(fragment.mCurCheckPosition);
	}

	@SuppressWarnings("unchecked")
	public static void handleResponse(NodesFragment fragment, final DialogConfig config) {
		try {
			// The progress dialog is closed first, so it goes away whether the reply succeeds,
			// fails or cannot be parsed.
			if (fragment.dialog != null && fragment.dialog.isShowing())
				fragment.dialog.dismiss();
			if (config != null) {
				// cancelable is false when no reply arrived, which leads to the no-network toast
				// below.
				if (config.cancelable) {
					// A malformed body throws JSONException, which the outer catch only logs.
					JSONObject resultObj = new JSONObject(config.title);
					if (resultObj.getBoolean("result")) {
						// type stays -1 when data is null or of another kind, so no case matches
						// and a successful reply changes nothing.
						int type = -1;
						int oprType = 0;
						List<SysAttrWorkFlowModeNode> checkedNode = null;
						WorkOrderNode customNode = null;
						String id = null;
						if (config.data == null) {
						} else if (config.data instanceof List<?>) {
							checkedNode = (List<SysAttrWorkFlowModeNode>) config.data;
							// The first workflow node's type picks the branch; an empty list
							// throws here, and the catch swallows it.
							type = checkedNode.get(0).getType();
						} else if (config.data instanceof WorkOrderNode) {
							customNode = (WorkOrderNode) config.data;
							type = customNode.getType();
						} else if (config.data instanceof String[]) {
							// The array is read by position: 0 is the type, 1 the new work state,
							// 2 the node id; for example {"97","1","42"} sets node 42 to state 1
							// and stamps its end time.
							String[] updateNode = (String[]) config.data;
							type = Integer.valueOf(updateNode[0]);
							oprType = Integer.valueOf(updateNode[1]);
							id = updateNode[2];
						}
						switch (type) {
						case 97://修改状态
							// po holds the updated order's id and version as strings, and the
							// local order row takes that version.
							JSONObject jsonObj = resultObj.getJSONObject("po");
							WorkOrderDao dao = new WorkOrderDao(fragment.getActivity());
							WorkOrder orderPo = dao.queryOrder(Integer.valueOf(jsonObj.getString("id")), fragment.act.userId, fragment.enterpriseCode);
							if (orderPo != null) {
								orderPo.setVersion(Integer.valueOf(jsonObj.getString("version")));
							}
							// One timestamp serves both the stored end time and the broadcast, so
							// listeners receive the value that was saved.
							String endDate = ServerClock.formatDateTime();
							if (orderPo != null) {
								new WorkOrderDao(fragment.getActivity()).updateOrder(orderPo, fragment.enterpriseCode);
							}
							// Only the first node with a matching id is updated and saved; if none
							// matches, no node row changes but the broadcast is still sent.
							for (WorkOrderNode workOrderNode : fragment.dataList) {
								if (workOrderNode.getId().equals(id)) {
									workOrderNode.setWorkState(oprType);
									// An end time is stamped only for state 1; other states keep
									// the existing end time.
									if (oprType == 1) {
										workOrderNode.setEndTime(endDate);
									}
									new WorkOrderNodeDao(fragment.getActivity()).updateNode(workOrderNode, fragment.enterpriseCode);
									break;
								}
							}
							// Other screens learn of the change through a local broadcast carrying
							// node id, end time and state, tagged with dataType 18.
							Intent intent = new Intent();
							intent.putExtra("string1", id);
							intent.putExtra("string2", endDate);
							intent.putExtra("int1", oprType);
							Bundle bundle = new Bundle();
							bundle.putInt("dataType", 18);
							intent.putExtras(bundle);
							intent.setAction("com.branerex.buildcloud.updateNodeState");
							fragment.act.mLocalBroadcastManager.sendBroadcast(intent);
							Toast.makeText(fragment.act.getApplicationContext(), fragment.act.getString(R.string.text_updateState_msg), Toast.LENGTH_SHORT).show();
							break;
						case 98://自定义节点
							if (fragment.dataList == null || fragment.dataList.size() == 0) {
								fragment.dataList = new ArrayList<WorkOrderNode>();
							}
							// The server returns the new node's id as the first element of ids.
							customNode.setId(resultObj.getJSONArray("ids").getString(0));
							customNode.setCreateTime(ServerClock.formatDateTime());
							new WorkOrderNodeDao(fragment.getActivity()).saveNodeIfAbsent(customNode, fragment.enterpriseCode);
							// The list is reloaded from the database instead of appended to, so
							// the new node appears in stored order.
							fragment.dataList = new WorkOrderNodeDao(fragment.getActivity()).queryNodes(Integer.valueOf(customNode.getOrderId()), fragment.userId, fragment.enterpriseCode);
							fragment.adapter.notifyDataSetChanged();
							// Cached detail fragments are dropped and the selection resets to the
							// first row, which must exist or get(0) throws.
							fragment.fmMap.clear();
							fragment.mCurCheckPosition = 0;
							FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
							// 替换fragment
							NodeDetailFragment pf = NodeDetailFragment.newInstance(
									String.valueOf(fragment.dataList.get(fragment.mCurCheckPosition).getId()),
									fragment.dataList.get(fragment.mCurCheckPosition).getName(),
									fragment.dataList.get(fragment.mCurCheckPosition).getWorkState(),
									fragment.dataList.get(fragment.mCurCheckPosition).getCreateTime(),
									fragment.dataList.get(fragment.mCurCheckPosition).getEndTime(),
									fragment.dataList.get(fragment.mCurCheckPosition).getNote());
							fragment.fmMap.put(fragment.mCurCheckPosition, pf);
							ft.replace(R.id.nodeFramLayoutId, pf);
							// commitAllowingStateLoss lets the swap go ahead even after the
							// activity state has been saved.
							ft.commitAllowingStateLoss();

							// orderPo carries the order's new nodeVersion, which is copied into
							// the local order row.
							jsonObj = resultObj.getJSONObject("orderPo");
							dao = new WorkOrderDao(fragment.getActivity());
							orderPo = dao.queryOrder(Integer.valueOf(jsonObj.getString("id")), fragment.act.userId, fragment.enterpriseCode);
							if (orderPo != null) {
								orderPo.setNodeVersion(jsonObj.getInt("nodeVersion"));
								new WorkOrderDao(fragment.getActivity()).updateOrder(orderPo, fragment.enterpriseCode);
							}
							break;

						case 99:
							// Records whether the list had rows before, so the detail pane is
							// opened only when the first nodes arrive.
							boolean isExisting_init = true;
							if (fragment.dataList == null || fragment.dataList.size() == 0) {
								isExisting_init = false;
								fragment.dataList = new ArrayList<WorkOrderNode>();
							}
							for (int i = 0; i < checkedNode.size(); i++) {
								SysAttrWorkFlowModeNode sysAttrWorkFlowModeNode = checkedNode.get(i);
								// ids is read in step with checkedNode, so ids[i] becomes the id
								// of node i and must exist for every node sent.
								JSONArray ids = resultObj.getJSONArray("ids");
								// Each new node starts in the first executing status, with the
								// current time as its creation time.
								WorkOrderNode workOrderNode = new WorkOrderNode(null, ids.getString(i),
										String.valueOf(fragment.act.orderId), sysAttrWorkFlowModeNode.getNumber(), sysAttrWorkFlowModeNode.getName(), null,
										Integer.valueOf(StatusConstants.executingStatus[0]), fragment.userId, ServerClock.formatDateTime(),
										null, fragment.enterpriseCode);
								// The node is saved only if absent, yet it is always appended to
								// the list.
								new WorkOrderNodeDao(fragment.getActivity()).saveNodeIfAbsent(workOrderNode, fragment.enterpriseCode);
								fragment.dataList.add(workOrderNode);
							}
							fragment.adapter.notifyDataSetChanged();
							jsonObj = resultObj.getJSONObject("orderPo");
							dao = new WorkOrderDao(fragment.getActivity());
							orderPo = dao.queryOrder(Integer.valueOf(jsonObj.getString("id")), fragment.act.userId, fragment.enterpriseCode);
							if (orderPo != null) {
								orderPo.setNodeVersion(jsonObj.getInt("nodeVersion"));
								new WorkOrderDao(fragment.getActivity()).updateOrder(orderPo, fragment.enterpriseCode);
							}
							if (!isExisting_init)
								fragment.showDetail(fragment.mCurCheckPosition);
							break;
						}
					} else {
						// A false result shows the server's own message text.
						Toast.makeText(fragment.getActivity().getApplicationContext(), resultObj.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getActivity().getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
