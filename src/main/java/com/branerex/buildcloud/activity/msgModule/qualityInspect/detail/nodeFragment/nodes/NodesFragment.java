/*
 * Lists the quality-inspect nodes of the host activity's order and shows the selected node's
 * NodeInfoFragment in the nodeFramLayoutId container, or an EmptyFragment when there are no nodes.
 * dataList (loaded from QualityInspectNodeDao), fmMap (list position to cached detail fragment)
 * and mCurCheckPosition form the shared state; showDetail and shiftAfterDelete keep the three in
 * step, and NodePagerAdapter reads fmMap. onAttach must run before onActivityCreated because every
 * step uses act. Broadcasts reload or patch the list and may reset the selection to position 0.
 * New nodes come from a custom-node dialog or from a workflow-template picker whose nodes are
 * posted over HTTP.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.detail.NodeInfoFragment;
import com.branerex.buildcloud.common.EmptyFragment;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.selecteWorkFlowModel.SelecteWorkFlowModelActivity;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dao.WorkFlowModeNodeDao;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 节点
 * 
 */
@SuppressLint("ValidFragment")
public class NodesFragment extends SupportBaseFragment implements View.OnClickListener {
	public NodeListAdapter adapter;
	@ViewInject(R.id.list)
	public ListView list;
	public List<QualityInspectNode> dataList;// 节点列表数据
	public QualityInspectDetailActivity act;
	public LoadingDialog dialog;

	@ViewInject(R.id.btn_createNode)
	public Button btn_createNode;// 新建节点
	public ViewPager viewPager;
	public NodePagerAdapter pageAdapter;
	@SuppressLint("UseSparseArrays")
	public Map<Integer, Fragment> fmMap = new HashMap<Integer, Fragment>();
	/**
	 * Index into dataList of the node in the detail pane; it is saved under "curChoice" and
	 * clamped when restored.
	 */
	public int mCurCheckPosition = 0;
	public Handler mHandler = new Handler();
	public NodeCreateSelectDialog selectDialog;
	// 选择工作流模板的请求码
	private static final int REQUSETGETNODE = 99;
	public String userId;
	public String enterpriseCode;
	
	/**
	 * Prefills the number with one past the list size, so 3 existing nodes give "4"; this relies
	 * on dataList having been loaded in onActivityCreated.
	 */
	public void createCustom(){
		new NodeCreateDialog(getActivity(),getActivity().getString(R.string.node_create),
				getActivity().getString(R.string.cancel),getActivity().getString(R.string.btn_confirm),new NodeCreateClickListener(this),(dataList.size()+1)+"").show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This preference userId is used for markRead below, while the node queries use the
		// activity's userId.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		// A null result from the DAO becomes an empty list, so later size checks and createCustom
		// need no null test.
		dataList = new QualityInspectNodeDao(getActivity()).listNodes(act.orderId,act.userId,act.enterpriseCode);
		if (dataList == null) {
			dataList = new ArrayList<QualityInspectNode>();
		}
		// Restored before showDetail so the pane shows the saved selection.
		if (savedInstanceState != null) {
			mCurCheckPosition = savedInstanceState.getInt("curChoice", 0);
			// A saved index past the end, such as 5 when only 3 nodes remain, falls back to 0
			// instead of indexing out of range.
			if (mCurCheckPosition >= dataList.size()) {
				mCurCheckPosition = 0;
			}
		}
		if (dataList != null && dataList.size() > 0) {
			act.nodeId = dataList.get(mCurCheckPosition).getId();
			// mCurCheckPosition holds the restored selection here, or 0 on a fresh start.
			showDetail(this.mCurCheckPosition,false);
			if(act.currIndex == 0){
				act.iv_more.setVisibility(View.VISIBLE);
			}
			// The unread count goes to the activity before it is cleared in the DAO and in memory;
			// doing these steps in the other order would report 0.
			act.onReceiveCallBack(new String[] {dataList.get(mCurCheckPosition).getId()+"",dataList.get(mCurCheckPosition).getUnReadCount()+""});
			new QualityInspectResultDao(getActivity()).markRead(dataList.get(mCurCheckPosition).getId()+"", userId,act.enterpriseCode);
			dataList.get(mCurCheckPosition).setUnReadCount(0);
		} else {
			// With no nodes the pane gets an EmptyFragment, which showDetail later recognises and
			// replaces.
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.nodeFramLayoutId, new EmptyFragment());
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			fragmentTransaction.commit();
		}
		adapter = new NodeListAdapter(this);
		list.setAdapter(adapter);
		if(act.is_admin){
			btn_createNode.setVisibility(View.VISIBLE);
		}else{
			btn_createNode.setVisibility(View.GONE);
		}
		// Registered here and paired with unregister in onDestroyView.
		castUtil = new NodeReceiverRegistry();
	    castUtil.register(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// act is set here, before onActivityCreated, which reads the order id, flags and views
		// from it.
		act = (QualityInspectDetailActivity) activity;
	}

	protected NodeReceiverRegistry castUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_detail_nodes, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("curChoice", mCurCheckPosition);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 视图销毁时注销接收器
	 */
	@Override
	public void onDestroyView() {
		if(castUtil != null) {
			castUtil.unregister();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Closes the loading dialog started in onActivityResult if it is still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// dataType selects the handler. Any value no case matches goes to the default
				// branch, which handles node creation and deletion; that includes a missing key,
				// which reads as 0.
				int dataType = bundle.getInt("dataType");
				switch (dataType) {
					case 9: {
						// instanceof also rejects a missing message, so a null result never
						// reaches getNodeId.
						if(bundle.getSerializable("bundleMessage") instanceof QualityInspectResult){
							QualityInspectResult result = (QualityInspectResult) bundle.getSerializable("bundleMessage");
							act.onReceiveCallBack(result.getNodeId());
						}
						break;
					}
					case 14: {
						// A full reload; the selection and the cached fragments are left as they
						// are.
						dataList = new QualityInspectNodeDao(getActivity()).listNodes(act.orderId,act.userId,act.enterpriseCode);
						if (dataList == null) {
							dataList = new ArrayList<QualityInspectNode>();
						}
						adapter.notifyDataSetChanged();
						break;
					}
					case 30: {
						String nodeId = intent.getStringExtra("string1");// 节点id
						String endTime = intent.getStringExtra("string2");// 节点完成时间
						Integer workState = intent.getIntExtra("int1", 0);// 状态
						// Only the first node with a matching id is updated; an unknown id changes
						// nothing.
						for (QualityInspectNode node : dataList) {
							if (node.getId().equals(nodeId)) {
								node.setWorkState(workState);
								node.setEndTime(endTime);
								adapter.notifyDataSetChanged();
								break;
							}
						}
						break;
					}
					case 31: {
						String groupId = intent.getStringExtra("string1");// 组id
						String id = intent.getStringExtra("string2");// 节点id
						// Only messages whose group id equals this order's id are handled; all
						// others fall through to break.
						if (act.orderId == Integer.valueOf(groupId).intValue()) {// 判断是否是本组消息
							dataList = new QualityInspectNodeDao(getActivity()).listNodes(act.orderId,act.userId,act.enterpriseCode);
							for (QualityInspectNode node : dataList) {
								if (node.getId().equals(id)) {
									node.setUnReadCount(0);
									break;
								}
							}
							adapter.notifyDataSetChanged();
							// The cached fragments belong to the old list, so the cache is cleared
							// and the pane restarts at position 0 with a fresh fragment.
							fmMap.clear();
							mCurCheckPosition = 0;
							FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
							Fragment testFragment = NodeInfoFragment.newInstance(String.valueOf(dataList.get(mCurCheckPosition).getId()), dataList.get(mCurCheckPosition).getName(),
									dataList.get(mCurCheckPosition).getWorkState(),dataList.get(mCurCheckPosition).getCreateTime(),dataList.get(mCurCheckPosition).getEndTime(),dataList.get(mCurCheckPosition).getNote());
							fmMap.put(mCurCheckPosition, testFragment);
							fragmentTransaction.replace(R.id.nodeFramLayoutId, testFragment);
							// commitAllowingStateLoss lets the swap go through even when the
							// broadcast arrives after the state was saved, where commit would
							// throw.
							fragmentTransaction.commitAllowingStateLoss();
						}
						break;
					}
					default: {
						String delNodeId = intent.getStringExtra("delNodeId");
						String newNodeId = intent.getStringExtra("string1");
						String newNodeName = intent.getStringExtra("string2");
						// A new-node message is handled only when the list already has nodes and
						// both id and name are present. It reloads the list, shows the first node
						// and returns, which skips the delete path.
						if(dataList != null && dataList.size() > 0 && newNodeId != null && newNodeName != null){
							dataList = new QualityInspectNodeDao(getActivity()).listNodes(act.orderId,act.userId,act.enterpriseCode);
							adapter.notifyDataSetChanged();
							fmMap.clear();
							mCurCheckPosition = 0;
							FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
							Fragment testFragment = NodeInfoFragment.newInstance(String.valueOf(dataList.get(mCurCheckPosition).getId()), dataList.get(mCurCheckPosition).getName(),
									dataList.get(mCurCheckPosition).getWorkState(),dataList.get(mCurCheckPosition).getCreateTime(),dataList.get(mCurCheckPosition).getEndTime(),dataList.get(mCurCheckPosition).getNote());
							fmMap.put(mCurCheckPosition, testFragment);
							fragmentTransaction.replace(R.id.nodeFramLayoutId, testFragment);
							fragmentTransaction.commitAllowingStateLoss();
							return;
						}
						if(dataList != null && dataList.size() > 0 && delNodeId != null){
							// The selected node is captured before removal, so it can still be
							// compared with the deleted id after the indices shift.
							QualityInspectNode currNode = dataList.get(mCurCheckPosition);
							for (QualityInspectNode node : dataList) {
								if (node.getId().equals(delNodeId)) {
									// The break after remove keeps the for-each from
									// throwing ConcurrentModificationException.
									int delIndex = dataList.indexOf(node);
									dataList.remove(node);
									// Keys above the removed index move down by one, so fmMap
									// stays aligned with dataList.
									shiftAfterDelete(delIndex);
									adapter.notifyDataSetChanged();
									break;
								}
							}
							if(currNode.getId().equals(delNodeId)){//删除的为当前节点
								// If the deleted node was the one shown and no nodes remain, the
								// pane gets an EmptyFragment. Otherwise the cache is cleared and
								// the first node is shown.
								if(dataList.size() == 0){
									FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
									fragmentTransaction.replace(R.id.nodeFramLayoutId, new EmptyFragment());
									fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
									fragmentTransaction.commitAllowingStateLoss();
								}else{
									adapter.notifyDataSetChanged();
									fmMap.clear();
									mCurCheckPosition = 0;
									FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
									Fragment testFragment = NodeInfoFragment.newInstance(String.valueOf(dataList.get(mCurCheckPosition).getId()), dataList.get(mCurCheckPosition).getName(),
											dataList.get(mCurCheckPosition).getWorkState(),dataList.get(mCurCheckPosition).getCreateTime(),dataList.get(mCurCheckPosition).getEndTime(),dataList.get(mCurCheckPosition).getNote());
									fmMap.put(mCurCheckPosition, testFragment);
									fragmentTransaction.replace(R.id.nodeFramLayoutId, testFragment);
									fragmentTransaction.commitAllowingStateLoss();
								}
							}
						}
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void onReceiveHttp(DialogConfig dialogConfig) {
		NodeFragmentHelper.handleNodeResult(this, dialogConfig);
	}

	@Override
	@OnClick({R.id.workFlowMode, R.id.nodeCustom, R.id.btn_createNode})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.workFlowMode:
				// Each choice made from the select dialog closes that dialog first, if it is
				// showing.
				if(selectDialog != null && selectDialog.isShowing()){
					selectDialog.dismiss();
				}
				// The picker's result comes back through onActivityResult under REQUSETGETNODE.
				Intent intent = new Intent(getActivity(),SelecteWorkFlowModelActivity.class);
				startActivityForResult(intent, REQUSETGETNODE);
				break;
			case R.id.nodeCustom:
				if(selectDialog != null && selectDialog.isShowing()){
					selectDialog.dismiss();
				}
				createCustom();
				break;
			case R.id.btn_createNode:
				// Nodes can be created only while the order state is null or equals
				// executingStatus[0]. Otherwise a long toast shows the state name.
				if(act.workState != null && act.workState.intValue() != Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){
					Toast.makeText(act, "状态已"+StatusConstants.statusCodeToText(act.workState), Toast.LENGTH_LONG).show();
					return;
				}
				// With no nodes yet, the select dialog opens first; once nodes exist, the custom
				// form opens directly.
				if(dataList == null || dataList.size() == 0){
					selectDialog = NodeCreateSelectDialog.createDialog(this,act.orderId+"");
					selectDialog.show();
				}else{
					createCustom();
				}
				
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case REQUSETGETNODE:
				if(data != null){
					// Only a null data intent is skipped; "string1" carries the selected template
					// id used to query its nodes.
					String selecId = data.getStringExtra("string1");
					List<SysAttrWorkFlowModeNode> nodes = new WorkFlowModeNodeDao(act).queryNodes(selecId, act.enterpriseCode);
					if(nodes != null && nodes.size() > 0){
						// Kept in the dialog field so onDestroy can dismiss it if it is still
						// showing.
						dialog = LoadingDialog.create(getActivity());
						dialog.setMessage(act.getString(R.string.load_order_create));
						dialog.show();
						HttpFragmentTask httpTask = new HttpFragmentTask();
						// The params live on the activity. One orderId pair comes first, then
						// three pairs per template node in node order, so two nodes give 7 pairs:
						// orderId, number, name, note, number, name, note.
						act.params = new ArrayList<>();
						act.params.add(new BasicNameValuePair("orderId", act.orderId+""));
						for (SysAttrWorkFlowModeNode node: nodes) {
							// A null template number is sent as an empty string, and note is
							// always sent as null.
							act.params.add(new BasicNameValuePair("number", node.getNumber() == null ? "":node.getNumber()+""));
							act.params.add(new BasicNameValuePair("name", node.getName()));
							act.params.add(new BasicNameValuePair("note", null));
							// Each node object is marked with type 99 before the list goes to the
							// task together with the params.
							node.setType(99);
						}
						// The endpoint is the bcHttpUrl preference with the endpoint string
						// resource appended.
						String urlMenuStr = AppPreferences.getString(act, "bcHttpUrl") + 
								act.getString(R.string.bcHttpUrl_sysAttr_addQualityWorkFlowMode);
						httpTask.execute(this, urlMenuStr, act.params, nodes);
					}else{
						Toast.makeText(getActivity().getApplicationContext(), getString(R.string.nullData), Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
		}
	}

	/**
	 * Shows node i in the detail pane. It adds, replaces, hides or shows fragments depending on
	 * what the container holds and what fmMap caches, then makes i the current position. The
	 * branches read the old position before it is overwritten, so that assignment must stay last.
	 */
	public void showDetail(int i,boolean isNotify) {
		QualityInspectNode curNode = dataList.get(i);
		Fragment nodeFragment = getFragmentManager().findFragmentById(R.id.nodeFramLayoutId);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		// Empty container: the new fragment is added and cached at i.
		if (nodeFragment == null) {
			Fragment testFragment = NodeInfoFragment.newInstance(String.valueOf(curNode.getId()), curNode.getName(),curNode.getWorkState(),curNode.getCreateTime(),curNode.getEndTime(),curNode.getNote());
			fmMap.put(i, testFragment);
			fragmentTransaction.add(R.id.nodeFramLayoutId, testFragment);
		}	else {
			if (mCurCheckPosition != i) {// 点了下一个
				// At position 0 with nothing cached, as when an EmptyFragment filled the pane at
				// startup, there is no cached fragment to hide, so the container content is
				// replaced instead.
				if (mCurCheckPosition == 0 && fmMap.get(mCurCheckPosition) == null) {
					Fragment testFragment = NodeInfoFragment.newInstance(String.valueOf(curNode.getId()), curNode.getName(),curNode.getWorkState(),curNode.getCreateTime(),curNode.getEndTime(),curNode.getNote());
					fmMap.put(i, testFragment);
					fragmentTransaction.replace(R.id.nodeFramLayoutId, testFragment);
				} else if(fmMap.get(i) == null){// 第一次进不同的fragment
					fragmentTransaction.hide(fmMap.get(mCurCheckPosition));
					Fragment testFragment = NodeInfoFragment.newInstance(String.valueOf(curNode.getId()), curNode.getName(),curNode.getWorkState(),curNode.getCreateTime(),curNode.getEndTime(),curNode.getNote());
					fmMap.put(i, testFragment);
					fragmentTransaction.add(R.id.nodeFramLayoutId, testFragment);
				} else {// 不是第一次进不同的，只是show hide
					fragmentTransaction.hide(fmMap.get(mCurCheckPosition));
					fragmentTransaction.show(fmMap.get(i));					
				}
			} else {// 在当前界面刷新
				// Re-selecting the current position rebuilds the fragment from the node's current
				// fields in both branches and replaces whatever the container holds.
				if (nodeFragment instanceof EmptyFragment) {// 当前为空白页
					Fragment testFragment = NodeInfoFragment.newInstance(String.valueOf(curNode.getId()), curNode.getName(),curNode.getWorkState(),curNode.getCreateTime(),curNode.getEndTime(),curNode.getNote());
					fmMap.put(i, testFragment);
					fragmentTransaction.replace(R.id.nodeFramLayoutId, testFragment);
				}else{
					Fragment testFragment = NodeInfoFragment.newInstance(String.valueOf(curNode.getId()), curNode.getName(),curNode.getWorkState(),curNode.getCreateTime(),curNode.getEndTime(),curNode.getNote());
					fmMap.put(i, testFragment);
					fragmentTransaction.replace(R.id.nodeFramLayoutId, testFragment);
				}
			}
		}
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commit();
		mCurCheckPosition = i;
	}

	/**
	 * Re-keys fmMap after list index delIndex is removed: lower keys stay, higher keys drop by
	 * one, and the entry at delIndex is discarded. With keys {0,1,2,3} and delIndex 1, the result
	 * is {0,1,2}, and a selection of 3 becomes 2. A selection equal to delIndex keeps its index,
	 * and the caller handles that case.
	 */
	private void shiftAfterDelete(int delIndex) {
		Map<Integer, Fragment> shifted = new HashMap<Integer, Fragment>();
		for (Map.Entry<Integer, Fragment> e : fmMap.entrySet()) {
			if (e.getKey() < delIndex) {
				shifted.put(e.getKey(), e.getValue());
			} else if (e.getKey() > delIndex) {
				shifted.put(e.getKey() - 1, e.getValue());
			}
		}
		fmMap.clear();
		fmMap.putAll(shifted);
		if (delIndex < mCurCheckPosition) {
			mCurCheckPosition--;
		}
	}
}
