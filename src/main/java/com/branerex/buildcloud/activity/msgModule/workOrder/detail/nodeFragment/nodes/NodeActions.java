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
	 * Reloads from the database rather than patching dataList, then re-shows the detail at the
	 * current selection. orderId is parsed as an Integer, so it must be numeric.
	 */
	public static void reloadNodes(NodesFragment v) {
		v.dataList = new WorkOrderNodeDao(v.getActivity()).queryNodes(Integer.valueOf(v.act.orderId), v.userId, v.enterpriseCode);
		v.adapter.notifyDataSetChanged();
		v.showDetail(v.mCurCheckPosition);
	}

	@SuppressWarnings("unchecked")
	public static void handleResponse(NodesFragment v, final DialogConfig config) {
		try {
			if (v.dialog != null && v.dialog.isShowing())
				v.dialog.dismiss();
			if (config != null) {
				// When cancelable is false, only the no-network toast is shown and nothing is
				// parsed.
				if (config.cancelable) {
					JSONObject resultObj = new JSONObject(config.title);
					if (resultObj.getBoolean("result")) {
						// Type stays -1 when data is null, so no case below runs and nothing
						// changes.
						int type = -1;
						int oprType = 0;
						List<SysAttrWorkFlowModeNode> checkedNode = null;
						WorkOrderNode customNode = null;
						String id = null;
						if (config.data == null) {
						} else if (config.data instanceof List<?>) {
							checkedNode = (List<SysAttrWorkFlowModeNode>) config.data;
							type = checkedNode.get(0).getType();
						} else if (config.data instanceof WorkOrderNode) {
							customNode = (WorkOrderNode) config.data;
							type = customNode.getType();
						} else if (config.data instanceof String[]) {
							String[] updateNode = (String[]) config.data;
							type = Integer.valueOf(updateNode[0]);
							oprType = Integer.valueOf(updateNode[1]);
							id = updateNode[2];
						}
						switch (type) {
						// The server's order version is stored locally before the node is updated.
						case 97://修改状态
							JSONObject jsonObj = resultObj.getJSONObject("po");
							WorkOrderDao dao = new WorkOrderDao(v.getActivity());
							WorkOrder orderPo = dao.queryOrder(Integer.valueOf(jsonObj.getString("id")), v.act.userId, v.enterpriseCode);
							if (orderPo != null) {
								orderPo.setVersion(Integer.valueOf(jsonObj.getString("version")));
							}
							// The same timestamp goes into the node's end time and the broadcast,
							// so receivers see the same value.
							String endDate = ServerClock.formatDateTime();
							if (orderPo != null) {
								new WorkOrderDao(v.getActivity()).updateOrder(orderPo, v.enterpriseCode);
							}
							for (WorkOrderNode workOrderNode : v.dataList) {
								if (workOrderNode.getId().equals(id)) {
									workOrderNode.setWorkState(oprType);
									// An end time is recorded only when the new state is 1.
									if (oprType == 1) {
										workOrderNode.setEndTime(endDate);
									}
									new WorkOrderNodeDao(v.getActivity()).updateNode(workOrderNode, v.enterpriseCode);
									break;
								}
							}
							// Receivers read string1 as the node id, string2 as the end date and
							// int1 as the new state, with dataType 18.
							Intent intent = new Intent();
							intent.putExtra("string1", id);
							intent.putExtra("string2", endDate);
							intent.putExtra("int1", oprType);
							Bundle bundle = new Bundle();
							bundle.putInt("dataType", 18);
							intent.putExtras(bundle);
							intent.setAction("com.branerex.buildcloud.updateNodeState");
							v.act.mLocalBroadcastManager.sendBroadcast(intent);
							Toast.makeText(v.act.getApplicationContext(), v.act.getString(R.string.text_updateState_msg), Toast.LENGTH_SHORT).show();
							break;
						case 98://自定义节点
							if (v.dataList == null || v.dataList.size() == 0) {
								v.dataList = new ArrayList<WorkOrderNode>();
							}
							customNode.setId(resultObj.getJSONArray("ids").getString(0));
							customNode.setCreateTime(ServerClock.formatDateTime());
							new WorkOrderNodeDao(v.getActivity()).saveNodeIfAbsent(customNode, v.enterpriseCode);
							// The list is rebuilt from the database so the new node sits in stored
							// order.
							v.dataList = new WorkOrderNodeDao(v.getActivity()).queryNodes(Integer.valueOf(customNode.getOrderId()), v.userId, v.enterpriseCode);
							v.adapter.notifyDataSetChanged();
							// Cached detail fragments are dropped and the selection returns to the
							// first node, so no stale detail is reused.
							v.fmMap.clear();
							v.mCurCheckPosition = 0;
							FragmentTransaction ft = v.getFragmentManager().beginTransaction();
							// 替换fragment
							NodeDetailFragment pf = NodeDetailFragment.newInstance(
									String.valueOf(v.dataList.get(v.mCurCheckPosition).getId()),
									v.dataList.get(v.mCurCheckPosition).getName(),
									v.dataList.get(v.mCurCheckPosition).getWorkState(),
									v.dataList.get(v.mCurCheckPosition).getCreateTime(),
									v.dataList.get(v.mCurCheckPosition).getEndTime(),
									v.dataList.get(v.mCurCheckPosition).getNote());
							v.fmMap.put(v.mCurCheckPosition, pf);
							ft.replace(R.id.nodeFramLayoutId, pf);
							// Allowing state loss keeps a reply that arrives after the state is
							// saved from throwing.
							ft.commitAllowingStateLoss();

							jsonObj = resultObj.getJSONObject("orderPo");
							dao = new WorkOrderDao(v.getActivity());
							orderPo = dao.queryOrder(Integer.valueOf(jsonObj.getString("id")), v.act.userId, v.enterpriseCode);
							if (orderPo != null) {
								// nodeVersion is stored only if the order exists locally.
								orderPo.setNodeVersion(jsonObj.getInt("nodeVersion"));
								new WorkOrderDao(v.getActivity()).updateOrder(orderPo, v.enterpriseCode);
							}
							break;

						case 99:
							boolean isExisting_init = true;
							if (v.dataList == null || v.dataList.size() == 0) {
								isExisting_init = false;
								v.dataList = new ArrayList<WorkOrderNode>();
							}
							// The i-th checked template gets the i-th id from the reply, so ids
							// must be at least as long as checkedNode. New nodes start in the
							// first executing status.
							for (int i = 0; i < checkedNode.size(); i++) {
								SysAttrWorkFlowModeNode sysAttrWorkFlowModeNode = checkedNode.get(i);
								JSONArray ids = resultObj.getJSONArray("ids");
								WorkOrderNode workOrderNode = new WorkOrderNode(null, ids.getString(i),
										String.valueOf(v.act.orderId), sysAttrWorkFlowModeNode.getNumber(), sysAttrWorkFlowModeNode.getName(), null,
										Integer.valueOf(StatusConstants.executingStatus[0]), v.userId, ServerClock.formatDateTime(),
										null, v.enterpriseCode);
								new WorkOrderNodeDao(v.getActivity()).saveNodeIfAbsent(workOrderNode, v.enterpriseCode);
								v.dataList.add(workOrderNode);
							}
							v.adapter.notifyDataSetChanged();
							jsonObj = resultObj.getJSONObject("orderPo");
							dao = new WorkOrderDao(v.getActivity());
							orderPo = dao.queryOrder(Integer.valueOf(jsonObj.getString("id")), v.act.userId, v.enterpriseCode);
							if (orderPo != null) {
								orderPo.setNodeVersion(jsonObj.getInt("nodeVersion"));
								new WorkOrderDao(v.getActivity()).updateOrder(orderPo, v.enterpriseCode);
							}
							// The detail is shown here only when the list had been empty, so an
							// existing selection is kept.
							if (!isExisting_init)
								v.showDetail(v.mCurCheckPosition);
							break;
						}
					} else {
						Toast.makeText(v.getActivity().getApplicationContext(), resultObj.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(v.getActivity().getApplicationContext(), v.getActivity().getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
