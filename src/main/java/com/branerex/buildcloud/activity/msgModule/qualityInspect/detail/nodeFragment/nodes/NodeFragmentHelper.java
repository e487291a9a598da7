/*
 * Applies the results of node operations to a NodesFragment's node list. reloadNodes refreshes the
 * list from the local database. handleNodeResult reads a server reply, saves added or changed
 * nodes locally, copies version fields onto the stored inspection, and refreshes the list and
 * detail pane. The reply arrives in a DialogConfig: cancelable says whether a reply exists, title
 * holds its JSON text, and data carries the request payload, whose type picks the branch. Both
 * methods read and write the fragment's fields directly and touch its adapter, so they run on the
 * UI thread.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.detail.NodeInfoFragment;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own; all state lives in the NodesFragment passed in.
 */
public class NodeFragmentHelper {

	public static void reloadNodes(NodesFragment nf) {
		// Reads the nodes for the fragment's order, user and enterprise from the database, then
		// reselects the current position so the detail pane matches the refreshed list.
		nf.dataList = new QualityInspectNodeDao(nf.getActivity()).listNodes(
				Integer.valueOf(nf.act.orderId), nf.userId, nf.enterpriseCode);
		nf.adapter.notifyDataSetChanged();
		nf.showDetail(nf.mCurCheckPosition, true);
	}

	/**
	 * 处理执行节点回调方法
	 * 
	 * @param dialog
	 */
	public static void handleNodeResult(final NodesFragment nf,
			DialogConfig dialog) {
		// Any exception is caught and only printed, such as a missing JSON key, a bad number or an
		// unexpected payload. Steps already done stay applied, for example nodes saved before a
		// failure, and the remaining steps are skipped.
		try {
			// The pending dialog is closed first, so it goes away whether the reply reports
			// success, failure or no network.
			if (nf.dialog != null && nf.dialog.isShowing()) {
				nf.dialog.dismiss();
			}
			if (dialog != null) {
				String tipMessage;
				if (dialog.cancelable) {
					// The reply JSON carries a boolean "result" and a "message" on failure. On
					// success it carries "ids" for added nodes, "orderPo" for adds, or "po" for
					// state changes.
					JSONObject jo = new JSONObject(dialog.title);
					if (!jo.getBoolean("result")) {
						tipMessage = jo.getString("message");
						Toast.makeText(nf.getActivity().getApplicationContext(),
								tipMessage, Toast.LENGTH_SHORT).show();
					} else {
						List<SysAttrWorkFlowModeNode> addNodes = null;
						QualityInspectNode addNode = null;
						// Stays -1 when data is null or of any other type, which falls through to
						// default and changes nothing.
						int operation = -1;
						int workState = 0;
						String id = null;
						if (dialog.data != null
								&& dialog.data instanceof List) {
							// In a batch payload, the first element's type decides the branch for
							// the whole list.
							addNodes = (List) dialog.data;
							operation = addNodes.get(0).getType();
						} else if (dialog.data != null
								&& dialog.data instanceof QualityInspectNode) {
							addNode = (QualityInspectNode) dialog.data;
							operation = addNode.getType();
						} else if (dialog.data != null
								&& dialog.data instanceof String[]) {
							// The payload is {operation, workState, id}. For example
							// {"97","1","n5"} gives operation 97, workState 1 and node id "n5".
							String[] values = (String[]) dialog.data;
							operation = Integer.valueOf(values[0]);
							workState = Integer.valueOf(values[1]);
							id = values[2];
						}
						switch (operation) {
						case 99:
							// Records whether the list was empty before this batch. Only in that
							// case is the detail pane opened afterwards, because no node was shown
							// before.
							boolean hasOrigin = true;
							if (nf.dataList == null
									|| nf.dataList.size() == 0) {
								hasOrigin = false;
								nf.dataList = new ArrayList<QualityInspectNode>();
							}
							for (int i = 0; i < addNodes.size(); i++) {
								SysAttrWorkFlowModeNode node = addNodes.get(i);
								// The i-th server id pairs with the i-th template node. For two
								// templates and ids ["a","b"], nodes a and b are saved and
								// appended in that order. Fewer ids than templates throws, leaving
								// the earlier nodes saved.
								JSONArray array = jo.getJSONArray("ids");
								QualityInspectNode addNode1 = new QualityInspectNode(
										null, array.getString(i),
										String.valueOf(nf.act.orderId),
										node.getNumber(), node.getName(), null,
										Integer.valueOf(StatusConstants.executingStatus[0]),
										nf.userId, ServerClock.formatDateTime(),
										null, nf.enterpriseCode);
								new QualityInspectNodeDao(nf.getActivity())
										.saveNode(addNode1, nf.enterpriseCode);
								nf.dataList.add(addNode1);
							}
							nf.adapter.notifyDataSetChanged();
							// Copies the server's nodeVersion onto the locally stored inspection,
							// but only if that inspection exists locally.
							JSONObject op1 = jo.getJSONObject("orderPo");
							QualityInspect order1 = new QualityInspectDao(nf
									.getActivity()).findInspect(
									Integer.valueOf(op1.getString("id")),
									nf.act.userId, nf.enterpriseCode);
							if (order1 != null) {
								order1.setNodeVersion(op1.getInt("nodeVersion"));
								new QualityInspectDao(nf.getActivity()).update(
										order1, nf.enterpriseCode);
							}
							if (!hasOrigin) {
								nf.showDetail(nf.mCurCheckPosition, false);
							}
							break;// 处理批量添加
						case 98:

							if (nf.dataList == null
									|| nf.dataList.size() == 0) {
								nf.dataList = new ArrayList<QualityInspectNode>();
							}
							// The server-issued id and a current timestamp are set before saving,
							// so the stored row matches the server.
							addNode.setId(jo.getJSONArray("ids").getString(0));
							addNode.setCreateTime(ServerClock.formatDateTime());
							new QualityInspectNodeDao(nf.getActivity())
									.saveNode(addNode, nf.enterpriseCode);
							// Reloads from the database instead of appending, so the list follows
							// the stored order. That order may change positions, which is why the
							// cache and position are reset next.
							nf.dataList = new QualityInspectNodeDao(nf
									.getActivity()).listNodes(
									Integer.valueOf(addNode.getOrderId()), nf.userId,
									nf.enterpriseCode);
							nf.adapter.notifyDataSetChanged();
							// Cached detail fragments are keyed by position, so they are dropped
							// once positions may have shifted.
							nf.fmMap.clear();
							nf.mCurCheckPosition = 0;
							FragmentTransaction transaction = nf
									.getFragmentManager().beginTransaction();
							NodeInfoFragment fragment = NodeInfoFragment
									.newInstance(
											nf.dataList.get(
													nf.mCurCheckPosition)
													.getId() + "",
											nf.dataList.get(
													nf.mCurCheckPosition)
													.getName(),
											nf.dataList.get(
													nf.mCurCheckPosition)
													.getWorkState(),
											nf.dataList.get(
													nf.mCurCheckPosition)
													.getCreateTime(),
											nf.dataList.get(
													nf.mCurCheckPosition)
													.getEndTime(),
											nf.dataList.get(
													nf.mCurCheckPosition)
													.getNote());
							nf.fmMap.put(nf.mCurCheckPosition, fragment);
							transaction
									.replace(R.id.nodeFramLayoutId, fragment);
							// Allows the commit even if the activity already saved its state while
							// the request was running, instead of throwing.
							transaction.commitAllowingStateLoss();
							JSONObject op2 = jo.getJSONObject("orderPo");
							QualityInspect order2 = new QualityInspectDao(nf
									.getActivity()).findInspect(
									Integer.valueOf(op2.getString("id")),
									nf.act.userId, nf.enterpriseCode);
							if (order2 != null) {
								order2.setNodeVersion(op2.getInt("nodeVersion"));
								new QualityInspectDao(nf.getActivity()).update(
										order2, nf.enterpriseCode);
							}
							break;//处理单个添加
						case 97://处理执行操作的下达
							JSONObject op3 = jo.getJSONObject("po");
							QualityInspect order3 = new QualityInspectDao(nf
									.getActivity()).findInspect(
									Integer.valueOf(op3.getString("id")),
									nf.act.userId, nf.enterpriseCode);
							if (order3 != null) {
								// The "po" version arrives as a string and is parsed before it is
								// stored.
								order3.setVersion(Integer.valueOf(op3
										.getString("version")));
							}
							// One timestamp serves both as the node's end time and as the
							// broadcast value, so the two always agree.
							String endTime = ServerClock.formatDateTime();
							if (order3 != null) {
								new QualityInspectDao(nf.getActivity()).update(
										order3, nf.enterpriseCode);
							}
							// Only the first node with a matching id is updated. If none matches,
							// nothing is stored, but the broadcast below is still sent.
							for (QualityInspectNode node : nf.dataList) {
								if (node.getId().equals(id)) {
									node.setWorkState(workState);
									if (workState == 1) {
										// 设置结束时间
										node.setEndTime(endTime);
									}
									new QualityInspectNodeDao(nf.getActivity())
											.updateNode(node, nf.enterpriseCode);
									break;
								}
							}
							// Tells local receivers of the updateNodeState action which node
							// changed, its end time and its new state. The bundle adds dataType
							// 30.
							Intent intent = new Intent();
							intent.putExtra("string1", id);
							intent.putExtra("string2", endTime);
							intent.putExtra("int1", workState);
							Bundle bundle = new Bundle();
							bundle.putInt("dataType", 30);
							intent.putExtras(bundle);
							intent.setAction("com.branerex.buildcloud.updateNodeState");
							nf.act.mLocalBroadcastManager.sendBroadcast(intent);
							Toast.makeText(nf.act.getApplicationContext(),
									nf.act.getString(R.string.text_updateState_msg), Toast.LENGTH_SHORT)
									.show();
							break;
						default:
							break;
						}
					}
				} else {
					// With no reply, the text_nullNetWork string is shown instead.
					Toast.makeText(
							nf.getActivity().getApplicationContext(),
							nf.getActivity().getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
