/*
 * Lists an order's safety-inspection nodes and shows the selected node's NodeUserFragment in the
 * nodeFramLayoutId container, or an EmptyFragment when there are none. onAttach stores the
 * SafetyInspectDetailActivity in act; onActivityCreated then loads dataList from
 * SafetyInspectNodeDao, shows the node at mCurCheckPosition and registers for broadcasts, which
 * onDestroyView unregisters. fmMap caches detail fragments by list position and mCurCheckPosition
 * marks the shown one; showDetail and onReceiveBroadCast keep both in step with dataList, and
 * NodePagerAdapter reads fmMap directly. New nodes come either from a workflow template uploaded
 * through HttpFragmentTask, with the reply going to NodeResultHandler, or from NodeCreateDialog.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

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
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.user.NodeUserFragment;
import com.branerex.buildcloud.common.EmptyFragment;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.selecteWorkFlowModel.SelecteWorkFlowModelActivity;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dao.WorkFlowModeNodeDao;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectResult;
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

@SuppressLint("ValidFragment")
public class NodesFragment extends SupportBaseFragment implements View.OnClickListener{

	/**
	 * Filled by ViewUtils.inject in onCreateView, so it is null until the view exists.
	 */
	@ViewInject(R.id.list)
	public ListView	list;
	@ViewInject(R.id.btn_createNode)
	public Button	btn_createNode;

	/**
	 * Set in onAttach; nearly every method reads order, user and enterprise values from it, so
	 * they can run only after attach.
	 */
	public SafetyInspectDetailActivity	act;
	/**
	 * Keys are list positions, not node ids, so any insertion into or removal from dataList must
	 * renumber or clear this map; a position may have no entry yet.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, Fragment>	fmMap	= new HashMap<Integer, Fragment>();
	/**
	 * Index into dataList of the displayed node; saved under curChoice and reset to 0 when it no
	 * longer fits the restored list.
	 */
	public int mCurCheckPosition = 0;	

	public List<SafetyInspectNode>	dataList;
	public NodeListAdapter	adapter;
	public LoadingDialog	dialog;
	/**
	 * Request code for the workflow-template picker started from onClick and matched in
	 * onActivityResult.
	 */
	private static final int REQUSETGETNODE = 99;
	public Handler	mHandler	= new Handler();
	public ViewPager viewPager;
	public NodePagerAdapter pageAdapter;
	/**
	 * Kept so that choosing either of its options can dismiss it first.
	 */
	public NodeCreateSelectDialog selectDialog;
	/**
	 * Read from preferences in onActivityCreated; only markResultsRead uses it, while the node
	 * queries use act.userId.
	 */
	public String userId;
	public String enterpriseCode;
	protected NodeBroadcastRegistrar castUtil;
	
	public NodesFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		// Loaded from the local database; a null result becomes an empty list so that the later
		// size checks hold.
		dataList = new SafetyInspectNodeDao(getActivity()).listNodes(act.orderId, act.userId, act.enterpriseCode);
		if(dataList == null){
			dataList = new ArrayList<SafetyInspectNode>();
		}
		// 如果activity再次激活时，则恢复之前保存的状态，重新设置当前选中Item
		if(savedInstanceState != null){
			mCurCheckPosition = savedInstanceState.getInt("curChoice", 0);
			// Guards against a list that shrank since the state was saved: a saved choice of 5
			// with only 3 nodes now falls back to 0.
			if(mCurCheckPosition >= dataList.size()){
				mCurCheckPosition = 0;
			}
		}
		if(null != dataList && dataList.size() > 0){
			// Tells the activity which node is selected before the detail fragment is built.
			act.nodeId = dataList.get(mCurCheckPosition).getId();			
			// The saved choice has been read above, so this first display shows that node.
			showDetail(mCurCheckPosition, false);
			// The activity's extra icon is made visible only when act.currIndex is 0.
			if(act.currIndex == 0){
				act.iv_more.setVisibility(View.VISIBLE);		
			}
			//更新点的未读消息个数显示
			act.onReceiveCallBack(new String[]{dataList.get(mCurCheckPosition).getId()+"",dataList.get(mCurCheckPosition).getUnReadCount()+""});
			//更新本地检查结果已读状态
			new SafetyInspectResultDao(getActivity()).markResultsRead(dataList.get(mCurCheckPosition).getId()+"", userId, act.enterpriseCode);
			// Clears the in-memory count as well, so the adapter created below starts with zero
			// unread for this node.
			dataList.get(mCurCheckPosition).setUnReadCount(0);
		}else{
			// With no nodes the container gets an EmptyFragment; showDetail later replaces it when
			// it finds that fragment there.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.nodeFramLayoutId, new EmptyFragment());			
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}
		adapter = new NodeListAdapter(this);
		list.setAdapter(adapter);
		if(act.is_admin){
			btn_createNode.setVisibility(View.VISIBLE);
		}else{
			btn_createNode.setVisibility(View.GONE);
		}
		// Registered last, so broadcasts are handled only once dataList, the adapter and the list
		// are set up.
		castUtil = new NodeBroadcastRegistrar();
		castUtil.register(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUSETGETNODE:
			if(null != data){
				// The picker returns the chosen template id under string1; a result without an
				// Intent is ignored.
				String workFlowModeId = data.getStringExtra("string1");
				// Template nodes come from the local database, filtered by the activity's
				// enterprise code.
				List<SysAttrWorkFlowModeNode> nodes = new WorkFlowModeNodeDao(act).queryNodes(workFlowModeId, act.enterpriseCode);
				if(null != nodes && nodes.size() > 0){
					//执行上传动作
					dialog = LoadingDialog.create(getActivity());
					dialog.setMessage(act.getString(R.string.load_order_create));
					dialog.show();
					HttpFragmentTask httpFragmentTask = new HttpFragmentTask();
					// act.params is rebuilt here and is shared with the activity, so it holds this
					// request's pairs until something else replaces it.
					act.params = new ArrayList<BasicNameValuePair>();
					act.params.add(new BasicNameValuePair("orderId", act.orderId+""));
					// Each template node adds a number, name and note triple after the single
					// orderId pair, so three nodes give seven pairs; a null number is sent as an
					// empty string.
					for(SysAttrWorkFlowModeNode n : nodes){
						act.params.add(new BasicNameValuePair("number", n.getNumber() == null ? "" : n.getNumber()+""));
						act.params.add(new BasicNameValuePair("name", n.getName()));
						act.params.add(new BasicNameValuePair("note", null));
						// Each node is given type 99 before the list is handed to the task along
						// with the request.
						n.setType(99);
					}
					// The URL joins the base address stored under bcHttpUrl with the endpoint path
					// from the string resources.
					httpFragmentTask.execute(this,
							AppPreferences.getString(act, "bcHttpUrl")+ act.getString(R.string.bcHttpUrl_sysAttr_addSafetyWorkFlowMode),
							act.params,
							nodes);
				}else{
					Toast.makeText(getActivity().getApplicationContext(), getString(R.string.nullData),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SafetyInspectDetailActivity, or this cast throws ClassCastException.
		act = (SafetyInspectDetailActivity) activity;
	}
		
	@OnClick({R.id.workFlowMode,R.id.nodeCustom,R.id.btn_createNode})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.workFlowMode:
			if(null != selectDialog && selectDialog.isShowing()){
				selectDialog.dismiss();
			}
			startActivityForResult(new Intent(getActivity(), SelecteWorkFlowModelActivity.class),
					REQUSETGETNODE);
			break;
		case R.id.nodeCustom:
			if(null != selectDialog && selectDialog.isShowing()){
				selectDialog.dismiss();
			}
			createCustom();
			break;
		case R.id.btn_createNode:
			// Creation is refused whenever the activity has a work state other than the first
			// executing status; a null state allows it.
			if(act.workState != null && act.workState.intValue() != Integer.valueOf(StatusConstants.executingStatus[0])){
				Toast.makeText(act, "状态已"+StatusConstants.statusCodeToText(act.workState), Toast.LENGTH_LONG).show();
				return;
			}
			
			// An order that already has nodes only takes custom nodes; an empty order first gets
			// the select dialog, whose workFlowMode and nodeCustom clicks come back to this
			// method.
			if(null != dataList && dataList.size() > 0){
				createCustom();
			}else{
				selectDialog = NodeCreateSelectDialog.newSelectDialog(this,act.orderId+"");
				selectDialog.show();
			}
			break;
		default:
			break;
		}
	}

	public void createCustom(){
		// The suggested number is the list size plus one, so 3 nodes give "4". Button clicks go to
		// NodeCreateClickHandler.
		NodeCreateDialog dialog = new NodeCreateDialog(getActivity(), getActivity().getString(R.string.node_create), getActivity().getString(R.string.cancel), getActivity().getString(R.string.btn_confirm), new NodeCreateClickHandler(this), (dataList.size()+1)+"");
		dialog.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_order_detail_nodes, container, false);
		// Injection must run on the inflated view before onActivityCreated uses list and
		// btn_createNode.
		ViewUtils.inject(this, contentView);
		return contentView;
	}

	@Override
	public void onDestroy() {
		// Dismisses a still-open upload progress dialog so that it does not outlive the fragment.
		if(null != dialog && dialog.isShowing()){
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// castUtil is set only in onActivityCreated, so it can still be null when the view is torn
		// down.
		if(castUtil != null){
			castUtil.unregister();
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		if(intent == null){
			return;
		}
		Bundle bundle = intent.getExtras();
		if(bundle == null){
			return;
		}
		// Dispatches on the integer dataType extra; any value not listed falls to default, which
		// tells a full reload apart from a single deletion.
		switch (bundle.getInt("dataType")) {
			case 14:
				{
					// Reloads from the database; fmMap and mCurCheckPosition are left as they are.
					dataList = new SafetyInspectNodeDao(getActivity()).listNodes(act.orderId, act.userId, act.enterpriseCode);
					adapter.notifyDataSetChanged();
				}
				break;
			case 39:
				{
					String orderId = intent.getStringExtra("string1");
					String nodeId = intent.getStringExtra("string2");
					// The Integer is unboxed, so the order ids are compared by value; any other
					// order leaves this fragment unchanged.
					if(act.orderId == Integer.valueOf(orderId)){
						dataList = new SafetyInspectNodeDao(getActivity()).listNodes(act.orderId, act.userId, act.enterpriseCode);
						// Zeroes the unread count only on the freshly loaded copy of the node
						// named in string2.
						for(SafetyInspectNode d : dataList){
							if(d.getId().equals(nodeId)){
								d.setUnReadCount(0);
								break;
							}
						}
						adapter.notifyDataSetChanged();
						// After a reload the cached fragments may not match the new positions, so
						// the cache is dropped and the first node is shown fresh.
						this.fmMap.clear();
						mCurCheckPosition = 0;
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						NodeUserFragment userFragment = NodeUserFragment.newInstance(dataList.get(mCurCheckPosition).getId() + "",
								dataList.get(mCurCheckPosition).getName(),
								dataList.get(mCurCheckPosition).getWorkState(),
								dataList.get(mCurCheckPosition).getCreateTime(),
								dataList.get(mCurCheckPosition).getEndTime(),
								dataList.get(mCurCheckPosition).getNote());
						fmMap.put(mCurCheckPosition, userFragment);
						ft.replace(R.id.nodeFramLayoutId, userFragment);
						// commitAllowingStateLoss lets the swap go through even after the state
						// has been saved, since a broadcast can arrive at any point.
						ft.commitAllowingStateLoss();
					}
				}
				break;
			case 38:
			{
				String nodeId = intent.getStringExtra("string1");
				String endTime = intent.getStringExtra("string2");
				// A missing int1 extra reads as 0.
				Integer workState = intent.getIntExtra("int1", 0);
				// Updates the matching node in place, so positions and cached fragments stay
				// valid.
				for (SafetyInspectNode node : dataList) {
					if(node.getId().equals(nodeId)){
						node.setWorkState(workState);
						node.setEndTime(endTime);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
				
		case 9:{
				// Acts only when the message is a SafetyInspectResult, whose node id goes to the
				// activity's callback.
				if(intent != null && bundle.getSerializable("bundleMessage") instanceof SafetyInspectResult){
					SafetyInspectResult r = (SafetyInspectResult) bundle.getSerializable("bundleMessage");
					act.onReceiveCallBack(r.getNodeId());
				}
			}
			break;
		default: 
			String nodeId = intent.getStringExtra("delNodeId");
			String userServerId = intent.getStringExtra("string1");
			String pgtfSize = intent.getStringExtra("string2");
			// When string1 and string2 are both set, the whole list is reloaded and the first node
			// shown; otherwise a delNodeId means that one node was removed.
			if(dataList != null && dataList.size() > 0 && userServerId != null && pgtfSize != null){
				dataList = new SafetyInspectNodeDao(getActivity()).listNodes(act.orderId, act.userId, act.enterpriseCode);
				adapter.notifyDataSetChanged();
				this.fmMap.clear();
				mCurCheckPosition = 0;
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				NodeUserFragment userFragment = NodeUserFragment.newInstance(dataList.get(mCurCheckPosition).getId() + "",
						dataList.get(mCurCheckPosition).getName(),
						dataList.get(mCurCheckPosition).getWorkState(),
						dataList.get(mCurCheckPosition).getCreateTime(),
						dataList.get(mCurCheckPosition).getEndTime(),
						dataList.get(mCurCheckPosition).getNote());
				fmMap.put(mCurCheckPosition, userFragment);
				ft.replace(R.id.nodeFramLayoutId, userFragment);
				ft.commitAllowingStateLoss();
			}else if(dataList != null && dataList.size() > 0 && nodeId != null){
				//如果删除的节点正在显示，就更新
				SafetyInspectNode fragmentNode = dataList.get(mCurCheckPosition);
				int delIndex = -1;
				// The removal inside the for-each is followed at once by break, so the iterator
				// never advances over the changed list.
				for (SafetyInspectNode node : dataList) {
					if(node.getId().equals(nodeId)){
						delIndex = dataList.indexOf(node);
						dataList.remove(node);
						adapter.notifyDataSetChanged();
						break;
					}
				}
				if(fragmentNode.getId().equals(nodeId)){
					// The last node was removed, so the container falls back to an EmptyFragment.
					if(dataList.size() == 0){
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						ft.replace(R.id.nodeFramLayoutId, new EmptyFragment());			
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						ft.commitAllowingStateLoss();
					}else{
						adapter.notifyDataSetChanged();
						this.fmMap.clear();
						mCurCheckPosition = 0;
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						NodeUserFragment userFragment = NodeUserFragment.newInstance(dataList.get(mCurCheckPosition).getId() + "",
								dataList.get(mCurCheckPosition).getName(),
								dataList.get(mCurCheckPosition).getWorkState(),
								dataList.get(mCurCheckPosition).getCreateTime(),
								dataList.get(mCurCheckPosition).getEndTime(),
								dataList.get(mCurCheckPosition).getNote());
						fmMap.put(mCurCheckPosition, userFragment);
						ft.replace(R.id.nodeFramLayoutId, userFragment);
						ft.commitAllowingStateLoss();
					}
				}else if(delIndex >= 0){
					// Positions after the removed node move up by one.
					Map<Integer, Fragment> shifted = new HashMap<Integer, Fragment>();
					// Worked example: deleting position 1 with entries at 0, 1 and 2 keeps 0,
					// drops 1 and moves 2 to key 1, and a current position of 2 becomes 1.
					for(Map.Entry<Integer, Fragment> e : fmMap.entrySet()){
						if(e.getKey() < delIndex){
							shifted.put(e.getKey(), e.getValue());
						}else if(e.getKey() > delIndex){
							shifted.put(e.getKey() - 1, e.getValue());
						}
					}
					fmMap.clear();
					fmMap.putAll(shifted);
					if(mCurCheckPosition > delIndex){
						mCurCheckPosition--;
					}
				}
			}
			break;
		}
	}

	@Override
	public void onReceiveHttp(DialogConfig dialogConfig) {
		NodeResultHandler.handleNodeResponse(this, dialogConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onActivityCreated and checked there against the size of the reloaded list.
		outState.putInt("curChoice", mCurCheckPosition);
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Shows the node at actPosition in the container, reusing a cached fragment from fmMap where
	 * one exists, and then makes actPosition current.
	 */
	public void showDetail(int actPosition,boolean isMainThread){
		final SafetyInspectNode node = dataList.get(actPosition);
		Fragment nu = getFragmentManager().findFragmentById(R.id.nodeFramLayoutId);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// An empty container simply gets a new detail fragment added.
		if(nu == null){
			NodeUserFragment userFragment = NodeUserFragment.newInstance(node.getId() + "", node.getName(), node.getWorkState(), node.getCreateTime(), node.getEndTime(), node.getNote());
			fmMap.put(actPosition, userFragment);
			ft.add(R.id.nodeFramLayoutId, userFragment);
		}else{
			// Switching to another position hides the current fragment and shows or adds the
			// target, except when position 0 has nothing cached.
			if(this.mCurCheckPosition != actPosition){
				// With nothing cached at position 0, as after a reload cleared fmMap, there is no
				// fragment to hide, so the container is replaced instead.
				if(this.mCurCheckPosition == 0 && fmMap.get(mCurCheckPosition) == null){
					NodeUserFragment userFragment = NodeUserFragment.newInstance(node.getId() + "", node.getName(), node.getWorkState(), node.getCreateTime(), node.getEndTime(), node.getNote());
					fmMap.put(actPosition, userFragment);
					ft.replace(R.id.nodeFramLayoutId, userFragment);
				}else{
					NodeUserFragment scu = (NodeUserFragment) fmMap.get(actPosition);	// 获取新的Item对应的Fragment
					if(scu == null){
						// Hidden fragments stay attached, so a later return to their position only
						// needs show.
						ft.hide(fmMap.get(this.mCurCheckPosition));
						NodeUserFragment userFragment = NodeUserFragment.newInstance(node.getId() + "", node.getName(), node.getWorkState(), node.getCreateTime(), node.getEndTime(), node.getNote());
						fmMap.put(actPosition, userFragment);
						ft.add(R.id.nodeFramLayoutId, userFragment);
					}else{
						ft.hide(fmMap.get(this.mCurCheckPosition));
						ft.show(fmMap.get(actPosition));
					}
				}
			}else{
				// On the same position an EmptyFragment is replaced by a new detail fragment.
				if(nu instanceof EmptyFragment){
					NodeUserFragment userFragment = NodeUserFragment.newInstance(node.getId() + "", node.getName(), node.getWorkState(), node.getCreateTime(), node.getEndTime(), node.getNote());
					fmMap.put(actPosition, userFragment);
					ft.replace(R.id.nodeFramLayoutId, userFragment);
				}else{
					// On the same position with a detail fragment showing, the cache is cleared
					// and a fresh fragment replaces it, so reselecting a node rebuilds its view.
					NodeUserFragment userFragment = NodeUserFragment.newInstance(node.getId() + "", node.getName(), node.getWorkState(), node.getCreateTime(), node.getEndTime(), node.getNote());
					fmMap.clear();
					fmMap.put(actPosition, userFragment);
					ft.replace(R.id.nodeFramLayoutId, userFragment);
				}
			}			
		}
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
		// Updated only after the transaction, because the branches above compare actPosition
		// against the previous position.
		this.mCurCheckPosition = actPosition;
	}
}
