/*
 * Applies the result of a node request to a NodesFragment by reading and writing its fields
 * (dataList, adapter, fmMap, mCurCheckPosition, dialog) directly. It first dismisses the progress
 * dialog, then checks the connection flag and the server's JSON verdict. It then picks a branch
 * from a type code taken from the runtime class of result.data. Type 97 updates the order version
 * and one node's work state and broadcasts the change. Type 98 stores a custom node and resets the
 * detail pane, and type 99 appends template nodes, one for each id the server returns.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.user.NodeUserFragment;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 节点列表请求结果处理类
 */
public class NodeResultHandler {

	/**
	 * Re-reads the nodes for the current order, user and enterprise from the local database,
	 * refreshes the adapter and re-shows the detail at the current position.
	 */
	public static void reloadNodeList(NodesFragment nodesFragment){
		nodesFragment.dataList = new SafetyInspectNodeDao(nodesFragment.getActivity()).listNodes(Integer.valueOf(nodesFragment.act.orderId),nodesFragment.userId,nodesFragment.enterpriseCode);
		nodesFragment.adapter.notifyDataSetChanged();
		nodesFragment.showDetail(nodesFragment.mCurCheckPosition, true);
	}

	public static void handleNodeResponse(NodesFragment nodesFragment,DialogConfig result) {
		try {
			// The dialog is dismissed first, so it closes on every path, including the no-network
			// branch and any exception thrown further down.
			if(nodesFragment.dialog != null && nodesFragment.dialog.isShowing()){
				nodesFragment.dialog.dismiss();
			}

			if (result != null) {
				// DialogConfig is reused here: cancelable carries "request reached the server" and
				// title carries the raw JSON response body.
				if (result.cancelable) {  //连接成功
					JSONObject json = new JSONObject(result.title);
					// A false "result" from the server only shows its message, and no local data
					// is touched.
					if (!json.getBoolean("result")) {
						Toast.makeText(nodesFragment.getActivity().getApplicationContext(),json.getString("message"),Toast.LENGTH_SHORT).show();
					}else {
						List<SysAttrWorkFlowModeNode> list = null;
						SafetyInspectNode node = null;
						// Type stays -1 when data is null or of another class, and no switch case
						// matches -1, so nothing is applied.
						int type = -1;
						int isEnd = 0;
						String id = null;
						if (result.data != null && result.data instanceof List) {
							list = (List<SysAttrWorkFlowModeNode>) result.data;
							// A list takes its type from its first element, so an empty list
							// throws here and ends in the catch at the bottom.
							type = list.get(0).getType();
						} else if (result.data != null && result.data instanceof SafetyInspectNode) { //添加自定义节点
							node = (SafetyInspectNode) result.data;
							type = node.getType();
						}else if (result.data != null && result.data instanceof String[]) { //修改节点状态
							// The array layout is [0] type, [1] end flag (1 means finished), [2]
							// node id. Non-numeric entries throw NumberFormatException, which the
							// catch at the bottom swallows.
							String data[] = (String[])result.data;
							type = Integer.valueOf(data[0]);
							isEnd = Integer.valueOf(data[1]);
							id    = data[2];
						}
						String createTime = null;
						switch (type) {
							case 97://修改安全检查订单
								// "po" holds the order id and its new version, and the version is
								// copied onto the stored order only when that order exists
								// locally.
								JSONObject orderObj = json.getJSONObject("po");
								SafetyInspectDao orderDao=new SafetyInspectDao(nodesFragment.getActivity());
								SafetyInspect safetyInspect=orderDao.findInspect(Integer.valueOf(orderObj.getString("id")), nodesFragment.act.userId,nodesFragment.enterpriseCode);
								// One timestamp is taken here so that the node's end time and the
								// broadcast extra carry the same value.
								createTime = ServerClock.formatDateTime();
								if(safetyInspect!=null){
									safetyInspect.setVersion(Integer.valueOf(orderObj.getString("version")));
									SafetyInspectDao SafetyInspectDao = new SafetyInspectDao(nodesFragment.getActivity());
									SafetyInspectDao.updateInspect(safetyInspect, nodesFragment.enterpriseCode);
								}
								//更新节点状态
								SafetyInspectNode nodeNew=null;
								for(int i=0;i < nodesFragment.dataList.size();i++){
									// id is only set in the String[] branch, so a 97 reached any
									// other way matches no node. The end time is written only when
									// isEnd is 1; otherwise the old value is kept.
									if(nodesFragment.dataList.get(i).getId().equals(id)){
										nodeNew=nodesFragment.dataList.get(i);
										nodeNew.setWorkState(isEnd);
										if(isEnd==1){
											nodeNew.setEndTime(createTime);
										}
										SafetyInspectNodeDao safetyInspectNodeDao = new SafetyInspectNodeDao(nodesFragment.getActivity());
										safetyInspectNodeDao.updateNode(nodeNew, nodesFragment.enterpriseCode);
										break;
									}

								}

								//发广播，通知其他相关页面刷新列表
								Intent intent = new Intent();
								intent.putExtra("string1", id);
								intent.putExtra("string2", createTime);//节点结束时间
								intent.putExtra("int1", isEnd);

								Bundle bundle = new Bundle();
								bundle.putInt("dataType", 38);
								// putExtras merges dataType 38 into the same extras as string1
								// (node id), string2 (end time) and int1 (end flag) that listeners
								// read.
								intent.putExtras(bundle);

								intent.setAction("com.branerex.buildcloud.updateNodeState");
								nodesFragment.act.mLocalBroadcastManager.sendBroadcast(intent);
								Toast.makeText(nodesFragment.act.getApplicationContext(), nodesFragment.act.getString(R.string.text_updateState_msg),Toast.LENGTH_SHORT).show();
								break;
							case 98: //自定义节点标签
								if (nodesFragment.dataList == null || nodesFragment.dataList.size() == 0) {
									nodesFragment.dataList = new ArrayList<SafetyInspectNode>();
								}
								// The server's first returned id becomes the node's id before the
								// save, so the stored row and the list use the server id.
								node.setId(json.getJSONArray("ids").getString(0));
								node.setCreateTime(ServerClock.formatDateTime());
								SafetyInspectNodeDao safetyInspectNodeDao = new SafetyInspectNodeDao(nodesFragment.getActivity());
								safetyInspectNodeDao.saveNodeIfAbsent(node,nodesFragment.enterpriseCode);

								// The list is rebuilt from the database for the new node's order,
								// so its order and contents match what was stored rather than what
								// was in memory.
								nodesFragment.dataList = new SafetyInspectNodeDao(nodesFragment.getActivity()).
										listNodes(Integer.valueOf(node.getOrderId()), nodesFragment.userId, nodesFragment.enterpriseCode);
								nodesFragment.adapter.notifyDataSetChanged();

								// Cached detail fragments are keyed by list position, and
								// positions shift after a reload, so the cache is emptied and
								// rebuilt with the first node only.
								nodesFragment.fmMap.clear();
								//return to the first fragment
								nodesFragment.mCurCheckPosition = 0;
								FragmentTransaction trans = nodesFragment.getFragmentManager().beginTransaction();
								NodeUserFragment newFragment = NodeUserFragment.newInstance(nodesFragment.dataList.get(nodesFragment.mCurCheckPosition).getId() + "",
										nodesFragment.dataList.get(nodesFragment.mCurCheckPosition).getName(),
										nodesFragment.dataList.get(nodesFragment.mCurCheckPosition).getWorkState(),
										nodesFragment.dataList.get(nodesFragment.mCurCheckPosition).getCreateTime(),
										nodesFragment.dataList.get(nodesFragment.mCurCheckPosition).getEndTime(),
										nodesFragment.dataList.get(nodesFragment.mCurCheckPosition).getNote());
								nodesFragment.fmMap.put(nodesFragment.mCurCheckPosition, newFragment);
								trans.replace(R.id.nodeFramLayoutId, newFragment);
								// commitAllowingStateLoss lets the replace go through even when
								// this response arrives after the activity's state has been saved.
								trans.commitAllowingStateLoss();

								// "orderPo" carries the order id and its new nodeVersion, which is
								// stored on the local order when one exists.
								JSONObject orderObj2 = json.getJSONObject("orderPo");
								SafetyInspectDao orderDao1=new SafetyInspectDao(nodesFragment.getActivity());
								SafetyInspect safetyInspect1=orderDao1.findInspect(Integer.valueOf(orderObj2.getString("id")), nodesFragment.act.userId,nodesFragment.enterpriseCode);
								if(safetyInspect1!=null){
									safetyInspect1.setNodeVersion(orderObj2.getInt("nodeVersion"));
									SafetyInspectDao safetyInspectDao1 = new SafetyInspectDao(nodesFragment.getActivity());
									safetyInspectDao1.updateInspect(safetyInspect1, nodesFragment.enterpriseCode);
								}
								break;
							case 99: //加载标签
								// isTip records whether nodes were already listed, and the detail
								// pane is only opened automatically when the list started empty.
								boolean isTip=false;
								if (nodesFragment.dataList == null || nodesFragment.dataList.size() == 0) {
									nodesFragment.dataList = new ArrayList<SafetyInspectNode>();
								}else{
									isTip=true;
								}
								for (int i = 0; i < list.size(); i++) {
									SysAttrWorkFlowModeNode node1 = list.get(i);
									// Template node i is paired with ids[i]. For example, 3
									// template nodes and ids ["a","b","c"] append nodes a, b and
									// c, all in the executing state. Fewer ids than nodes throws a
									// JSONException partway through, leaving earlier nodes saved.
									JSONArray ids = json.getJSONArray("ids");
									createTime = ServerClock.formatDateTime();
									SafetyInspectNode sn = new SafetyInspectNode(null,ids.getString(i),nodesFragment.act.orderId + "",node1.getNumber(),
											node1.getName(), null,Integer.valueOf(StatusConstants.executingStatus[0]), nodesFragment.userId,createTime,null,nodesFragment.enterpriseCode);
									SafetyInspectNodeDao safetyInspectNodeDao2 = new SafetyInspectNodeDao(nodesFragment.getActivity());
									safetyInspectNodeDao2.saveNodeIfAbsent(sn,nodesFragment.enterpriseCode);
									nodesFragment.dataList.add(sn);
								}
								nodesFragment.adapter.notifyDataSetChanged();

								JSONObject orderObj3 = json.getJSONObject("orderPo");
								SafetyInspectDao orderDao2=new SafetyInspectDao(nodesFragment.getActivity());
								SafetyInspect safetyInspect2=orderDao2.findInspect(Integer.valueOf(orderObj3.getString("id")), nodesFragment.act.userId,nodesFragment.enterpriseCode);
								if(safetyInspect2!=null){
									safetyInspect2.setNodeVersion(orderObj3.getInt("nodeVersion"));
									SafetyInspectDao SafetyInspectDao3 = new SafetyInspectDao(nodesFragment.getActivity());
									SafetyInspectDao3.updateInspect(safetyInspect2, nodesFragment.enterpriseCode);
								}
								//return to the first fragment
								if(!isTip){
									nodesFragment.showDetail(nodesFragment.mCurCheckPosition,false);
								}
								break;
						}
					}
				} else {//断网
					// cancelable false means the request never reached the server.
					Toast.makeText(nodesFragment.getActivity().getApplicationContext(),nodesFragment.getActivity().getString(R.string.text_nullNetWork),Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
