/*
 * Shows a work order's nodes as a list beside a detail pane, and creates, refreshes and removes
 * nodes. onAttach binds the host WorkOrderDetailActivity and onCreateView injects the views.
 * onActivityCreated then loads the nodes from the local database, opens the selected node's detail
 * and registers a broadcast receiver, which onDestroyView unregisters. showDetail switches the
 * pane and caches detail fragments by list position in fmMap, with the selection kept in
 * mCurCheckPosition; broadcasts reload or patch dataList and reset the pane. New nodes come from
 * NodeCreateDialog or from a workflow template posted to the server, and NodeActions handles the
 * reply.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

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
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.detail.NodeDetailFragment;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.common.EmptyFragment;
import com.branerex.buildcloud.common.selecteWorkFlowModel.SelecteWorkFlowModelActivity;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dao.WorkFlowModeNodeDao;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderResult;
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
public class NodesFragment extends SupportBaseFragment implements
		View.OnClickListener {
	

	@ViewInject(R.id.btn_createNode)
	public Button btn_createNode;
	@ViewInject(R.id.list)
	public ListView list;
	public NodeListAdapter adapter;
	public LoadingDialog dialog;
	/**
	 * userId is the stored server user id and is used to mark results read; the node queries use
	 * act.userId instead.
	 */
	public String userId;
	public String enterpriseCode;

	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		super.onDestroy();
	}

	public ViewPager viewPager;
	public NodePagerAdapter pageAdapter;
	/**
	 * Detail fragments keyed by their position in dataList, so showDetail can hide and show pages
	 * it has seen instead of recreating them. NodePagerAdapter reads it too.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, Fragment> fmMap = new HashMap<Integer, Fragment>();
	public WorkOrderDetailActivity act;
	/**
	 * Chooser shown when the order has no nodes yet; onClick dismisses it, if it is showing,
	 * before it handles nodeCustom or workFlowMode.
	 */
	public NodeCreateSelectDialog selectDialog;
	/**
	 * Request code for the workflow template picker; it is also set as the type of each template
	 * node sent with the create request.
	 */
	private static final int REQUSETGETNODE = 99;

	/**
	 * The number field defaults to the node count plus one, so with three nodes it shows "4".
	 * Requires dataList, which onActivityCreated sets.
	 */
	public void createCustom() {
		NodeCreateDialog cDialog = new NodeCreateDialog(
				getActivity(),
				getActivity().getString(R.string.node_create),
				getActivity().getString(R.string.cancel),
				getActivity().getString(R.string.btn_confirm),
				new CreateNodeClickListener(NodesFragment.this),
				dataList.size() + 1 + "");
		cDialog.show();
	}

	/**
	 * Set in onActivityCreated, where a null query result becomes an empty list; broadcast
	 * handling later replaces it with fresh queries.
	 */
	public List<WorkOrderNode> dataList;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(),
				"enterpriseCode");

		// Nodes are read from the local database for this order, user and enterprise.
		dataList = new WorkOrderNodeDao(getActivity()).queryNodes(
				act.orderId, act.userId, enterpriseCode);
		if (dataList == null)
			dataList = new ArrayList<>();

		if (savedInstanceState != null) {
			// A saved position past the end of the reloaded list falls back to 0; for example, a
			// saved 5 with three nodes gives 0.
			mCurCheckPosition = savedInstanceState.getInt("curChoice", 0);
			if (mCurCheckPosition >= dataList.size())
				mCurCheckPosition = 0;
		}
		
		if (dataList != null && dataList.size() > 0) {
			
			// The activity's nodeId is set before the pane is built, so it refers to the node
			// being shown.
			act.nodeId =dataList.get(mCurCheckPosition).getId();
			// mCurCheckPosition has already been restored from savedInstanceState above.
			showDetail(mCurCheckPosition);
			if (act.currIndex==0) {
				act.iv_more.setVisibility(View.VISIBLE);
			}
			
			// The id and unread count go to the activity before the count is cleared below, so the
			// activity gets the count as it was loaded.
			act.onReceiveCallBack(new String[]{dataList.get(mCurCheckPosition).getId()+"",dataList.get(mCurCheckPosition).getUnReadCount()+""});
			
			// 将节点下所有的留言标记为已读
			new WorkOrderResultDao(getActivity()).markResultRead(dataList
					.get(mCurCheckPosition).getId() + "", userId, enterpriseCode);
			// 无消息
			dataList.get(mCurCheckPosition).setUnReadCount(0);

		} else {
			// With no nodes the pane holds an EmptyFragment, which showDetail later detects and
			// replaces.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.nodeFramLayoutId, new EmptyFragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
		}

		// The adapter is built only after dataList is ready.
		adapter = new NodeListAdapter(this);
		list.setAdapter(adapter);

		// Only admins see the create-node button.
		if (act.is_admin) {
			btn_createNode.setVisibility(View.VISIBLE);
		} else {
			btn_createNode.setVisibility(View.GONE);
		}
		
		// The receiver is registered last, so broadcasts find dataList and adapter already set.
		castUtil = new NodeBroadcastRegistrar();
		castUtil.register(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUSETGETNODE:
			if (data != null) {
				// string1 carries the chosen workflow mode id, and that template's nodes are
				// loaded from the local database.
				String workFlowModeId = data.getStringExtra("string1");
				List<SysAttrWorkFlowModeNode> ProductionLine = new WorkFlowModeNodeDao(
						act).queryNodes(workFlowModeId, act.enterpriseCode);
				if (ProductionLine != null && ProductionLine.size() > 0) {

					// The loading dialog is kept in a field so onDestroy can dismiss it if it is
					// still showing.
					dialog = LoadingDialog.create(getActivity());
					dialog.setMessage(act.getString(R.string.load_order_create));
					dialog.show();

					HttpFragmentTask task = new HttpFragmentTask();
					// The parameters are orderId once, then a number, name and note per template
					// node under the same repeated keys. Two template nodes give 7 pairs. A null
					// number is sent as "" and note is always null.
					act.params = new ArrayList<>();
					act.params.add(new BasicNameValuePair("orderId", act.orderId + ""));
					for (SysAttrWorkFlowModeNode bean : ProductionLine) {
						act.params.add(new BasicNameValuePair("number", bean
								.getNumber() == null ? "" : bean.getNumber()
								+ ""));
						act.params.add(new BasicNameValuePair("name", bean
								.getName()));
						act.params.add(new BasicNameValuePair("note", null));
						bean.setType(REQUSETGETNODE);

					}

					// The URL is the stored bcHttpUrl base plus a path from resources. This
					// fragment and the node list are passed in, and the reply comes back through
					// onReceiveHttp.
					task.execute(this,
									AppPreferences.getString(act, "bcHttpUrl")
											+ act.getString(R.string.bcHttpUrl_sysAttr_addWorkFlowMode),
									act.params,
									ProductionLine);
				} else
					Toast.makeText(getActivity().getApplicationContext(),
							getString(R.string.nullData), Toast.LENGTH_SHORT)
							.show();

			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a WorkOrderDetailActivity, since the cast throws otherwise; most
		// methods here read act.
		act = (WorkOrderDetailActivity) activity;
	}

	@Override
	@OnClick({R.id.nodeCustom, R.id.workFlowMode,R.id.btn_createNode })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_createNode:

			// Nodes can only be created while workState is null or equals the executing
			// state code. Otherwise a toast shows the current state.
			if (act.workState != null && act.workState.intValue() != Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
				Toast.makeText(act, "状态已"+StatusConstants.statusCodeToText(act.workState), Toast.LENGTH_LONG).show();
				break;
			}
			
			// When the order already has nodes, the custom node dialog opens at once. Otherwise
			// the chooser offers a custom node or a workflow template.
			if (dataList != null && dataList.size() > 0) {
				createCustom();
			} else {
				selectDialog = NodeCreateSelectDialog.create(this, act.orderId+"");
				selectDialog.show();
			}
			break;
		case R.id.nodeCustom:
			if (selectDialog != null && selectDialog.isShowing())
				selectDialog.dismiss();
			// 自定义节点创建
			createCustom();
			break;
		case R.id.workFlowMode:
			if (selectDialog != null && selectDialog.isShowing())
				selectDialog.dismiss();
			Intent intent = new Intent(getActivity(),
					SelecteWorkFlowModelActivity.class);
			// The picker's result comes back to onActivityResult under REQUSETGETNODE.
			startActivityForResult(intent, REQUSETGETNODE);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_detail_nodes,
				container, false);
		// Injection binds the @ViewInject fields and the @OnClick handler; it must run before
		// onActivityCreated uses list and btn_createNode.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// castUtil is still null if the view is destroyed before onActivityCreated has run.
		if (castUtil != null)
			castUtil.unregister();
		super.onDestroyView();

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
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onActivityCreated as the position to reopen.
		outState.putInt("curChoice", mCurCheckPosition);
	}

	public Handler mHandler = new Handler();

	protected NodeBroadcastRegistrar castUtil;
	
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// dataType picks the action; string1 and string2 carry the order and node ids.
				int dType = extras.getInt("dataType");
				switch (dType) {
				case 22:
					String orderId = intent.getStringExtra("string1");
					String nodeId = intent.getStringExtra("string2");
					// Only a broadcast for this fragment's order triggers a reload.
					if (act.orderId == Integer.valueOf(orderId)) {
						dataList = new WorkOrderNodeDao(getActivity())
								.queryNodes(act.orderId, act.userId,
										enterpriseCode);

						// 当前选中的节点消除未阅标记
						for (WorkOrderNode workOrderNode : dataList) {
							if (workOrderNode.getId().equals(nodeId)) {
								workOrderNode.setUnReadCount(0);
								break;
							}
						}
						adapter.notifyDataSetChanged();

						// Cached fragments are keyed by list position, and a reload can change the
						// positions. So the cache is cleared and the first node is shown afresh.
						fmMap.clear();
						mCurCheckPosition = 0;
						FragmentTransaction ftaction = getFragmentManager()
								.beginTransaction();
						NodeDetailFragment detai = NodeDetailFragment.newInstance(
								dataList.get(mCurCheckPosition).getId()
										+ "", dataList.get(mCurCheckPosition)
										.getName(), dataList.get(mCurCheckPosition)
										.getWorkState(), dataList.get(
										mCurCheckPosition).getCreateTime(),
								dataList.get(mCurCheckPosition).getEndTime(),
								dataList.get(mCurCheckPosition).getNote());
						fmMap.put(mCurCheckPosition, detai);

						ftaction.replace(R.id.nodeFramLayoutId, detai);
						// commitAllowingStateLoss lets the transaction go through even when the
						// broadcast arrives after onSaveInstanceState, where commit would throw.
						ftaction.commitAllowingStateLoss();
					}
					break;
				case 18:
					// 更新节点状态
					String key = intent.getStringExtra("string1");
					String updateDateTime = intent.getStringExtra("string2");
					// A missing int1 extra gives workState 0.
					Integer workState = intent.getIntExtra("int1", 0);

					for (WorkOrderNode workOrderNode : dataList) {
						if (workOrderNode.getId().equals(key)) {
							workOrderNode.setWorkState(workState);
							workOrderNode.setEndTime(updateDateTime);
							adapter.notifyDataSetChanged();
							break;
						}
					}

					break;

				// A plain reload that refreshes the list but leaves the detail pane as it is.
				case 14:
					// 更新数据
					dataList = new WorkOrderNodeDao(getActivity()).queryNodes(
							act.orderId, act.userId, enterpriseCode);
					adapter.notifyDataSetChanged();
					break;

				case 9:

					// Only a WorkOrderResult payload is forwarded; the activity receives its node
					// id.
					if(extras.getSerializable("bundleMessage")instanceof WorkOrderResult)
					{
						WorkOrderResult bean = (WorkOrderResult) extras.getSerializable("bundleMessage");
						act.onReceiveCallBack(bean.getNodeId());
					}
					break;
				
				default:
					// Any other dataType comes here. When both string1 and string2 are present,
					// the list is reloaded and the first node is shown; the break inside that
					// branch skips the deletion path below.
					String delNodeId = intent.getStringExtra("delNodeId");
					String orderIdString = intent.getStringExtra("string1");
					String nodeIdString = intent.getStringExtra("string2");
					
					if (dataList != null
							&& dataList.size() > 0
							&& orderIdString != null
							&& nodeIdString != null) {

						dataList = new WorkOrderNodeDao(getActivity())
								.queryNodes(act.orderId, act.userId,
										enterpriseCode);

						adapter.notifyDataSetChanged();

						fmMap.clear();
						mCurCheckPosition = 0;
						FragmentTransaction ftaction = getFragmentManager()
								.beginTransaction();
						NodeDetailFragment detai = NodeDetailFragment.newInstance(
								dataList.get(mCurCheckPosition).getId()
										+ "", dataList.get(mCurCheckPosition)
										.getName(), dataList.get(mCurCheckPosition)
										.getWorkState(), dataList.get(
										mCurCheckPosition).getCreateTime(),
								dataList.get(mCurCheckPosition).getEndTime(),
								dataList.get(mCurCheckPosition).getNote());
						fmMap.put(mCurCheckPosition, detai);

						ftaction.replace(R.id.nodeFramLayoutId, detai);
						ftaction.commitAllowingStateLoss();

						break;
					}
					
					
					
					// Deletion path, taken when only delNodeId identifies the change.
					if (dataList != null && dataList.size() > 0 && delNodeId != null) {
						
						// The selected node is captured before removal because removing an earlier
						// entry shifts the positions. If node 2 is selected and node 0 is deleted,
						// currentNode still holds the same object.
						WorkOrderNode currentNode = dataList.get(mCurCheckPosition);
						
						for (WorkOrderNode workOrderNode : dataList) {
							if (workOrderNode.getId().equals(delNodeId)) {
								// The loop breaks right after remove, since continuing a for-each
								// over the modified list would throw
								// ConcurrentModificationException.
								dataList.remove(workOrderNode);
								adapter.notifyDataSetChanged();
								break;
							}
						}
						
						// The pane is rebuilt only when the selected node itself was deleted.
						if (currentNode.getId().equals(delNodeId)) {
							//全删,直接清空右侧界面
							if (dataList.size() == 0) {
								FragmentTransaction ft = getFragmentManager().beginTransaction();
								ft.replace(R.id.nodeFramLayoutId, new EmptyFragment());
								ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
								ft.commitAllowingStateLoss();
								
								// With no nodes left, the break ends the switch after the
								// EmptyFragment is shown.
								break;
							}
							
							adapter.notifyDataSetChanged();

							fmMap.clear();
							mCurCheckPosition = 0;
							FragmentTransaction ftaction = getFragmentManager()
									.beginTransaction();
							NodeDetailFragment detai = NodeDetailFragment
									.newInstance(
											dataList.get(mCurCheckPosition)
													.getId() + "",
											dataList.get(mCurCheckPosition)
													.getName(),
											dataList.get(mCurCheckPosition)
													.getWorkState(),
											dataList.get(mCurCheckPosition)
													.getCreateTime(),
											dataList.get(mCurCheckPosition)
													.getEndTime(),
											dataList.get(mCurCheckPosition)
													.getNote());
							fmMap.put(mCurCheckPosition, detai);

							ftaction.replace(R.id.nodeFramLayoutId, detai);
							ftaction.commitAllowingStateLoss();
						}
						
					}

					break;
				}

			}
		}
	}

	/**
	 * 将查看过的fragment，使用状态显示hide的方案显示
	 */
	public void showDetail(int index) {
		// findFragmentById returns whatever occupies the pane: null before anything is added, an
		// EmptyFragment, or a detail page.
		WorkOrderNode bean = dataList.get(index);
		Fragment emptyFm = getFragmentManager().findFragmentById(
				R.id.nodeFramLayoutId);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// An empty container gets a new detail fragment added and cached under index.
		if (emptyFm == null) {
			NodeDetailFragment detai = NodeDetailFragment.newInstance(
					bean.getId() + "", bean.getName(), bean.getWorkState(),
					bean.getCreateTime(), bean.getEndTime(), bean.getNote());
			fmMap.put(index, detai);
			ft.add(R.id.nodeFramLayoutId, detai);
		} else {
			if (mCurCheckPosition != index) {// 点击不是同一条
				// When the selection is 0 with no cached fragment, such as after the pane showed
				// an EmptyFragment, there is nothing to hide, so the pane is replaced.
				if (mCurCheckPosition == 0 && fmMap.get(mCurCheckPosition) == null) {
					NodeDetailFragment detai = NodeDetailFragment.newInstance(
							bean.getId() + "", bean.getName(), bean.getWorkState(),
							bean.getCreateTime(), bean.getEndTime(), bean.getNote());
					fmMap.put(index, detai);
					ft.replace(R.id.nodeFramLayoutId, detai);
				} else {
					// The first visit to a position hides the current page and adds a new one.
					// Going from 0 to 2 adds page 2, and going back to 0 hides 2 and shows the
					// cached 0.
					if ((NodeDetailFragment) fmMap.get(index) == null) {
						ft.hide(fmMap.get(mCurCheckPosition));
						NodeDetailFragment detai = NodeDetailFragment.newInstance(
								bean.getId() + "", bean.getName(),
								bean.getWorkState(), bean.getCreateTime(),
								bean.getEndTime(), bean.getNote());
						fmMap.put(index, detai);
						ft.add(R.id.nodeFramLayoutId, detai);
					} else {
						ft.hide(fmMap.get(mCurCheckPosition));
						ft.show(fmMap.get(index));
					}
				}
			} else {
					// Reopening the selected position always builds a new detail fragment that
					// replaces the pane, whether it held an EmptyFragment or a detail page.
					if (emptyFm instanceof EmptyFragment) {
						NodeDetailFragment detai = NodeDetailFragment.newInstance(
								bean.getId() + "", bean.getName(),
								bean.getWorkState(), bean.getCreateTime(),
								bean.getEndTime(), bean.getNote());
						fmMap.put(index, detai);
						ft.replace(R.id.nodeFramLayoutId, detai);

					} else {
						NodeDetailFragment detai = NodeDetailFragment.newInstance(
								bean.getId() + "", bean.getName(),
								bean.getWorkState(), bean.getCreateTime(),
								bean.getEndTime(), bean.getNote());
						fmMap.put(index, detai);
						ft.replace(R.id.nodeFramLayoutId, detai);
					}
			}
		}
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
		// Updated only after the commit, so the branches above compare the old selection with the
		// new index.
		mCurCheckPosition = index;
	}
	
	/**
	 * Index into dataList of the node shown in the pane; saved as curChoice across recreation.
	 */
	public int mCurCheckPosition = 0;

	@Override
	public void onReceiveHttp(final DialogConfig dialog) {
		// The HTTP reply, such as the one for a workflow node creation, is handled by NodeActions
		// with this fragment.
		NodeActions.handleResponse(this, dialog);
	}
}
