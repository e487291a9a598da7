/*
 * Shows one inspection node's details and result messages inside QualityInspectDetailActivity,
 * reusing the views and fields of OrderResultFragment. newInstance packs the node's values into
 * the arguments Bundle, and onAttach keeps the host activity. onActivityCreated then reads those
 * arguments and the activity's order fields, fills the header views, and loads the results into
 * the list. It also decides, through reloadUser, whether the bottom bar is shown. The fragment
 * therefore only works once attached to that activity.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.common.chat.ChatMsgAdapter;
import com.branerex.buildcloud.common.chat.OrderResultFragment;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

@SuppressLint("ValidFragment")
public class NodeInfoFragment extends OrderResultFragment {
	public QualityInspectDetailActivity actDetail;

	public NodeInfoFragment() {
		super();
	}

	public static NodeInfoFragment newInstance(String nodeId,
			String nodeName, Integer nodeWorkState, String createTime,
			String endTime, String note) {
		NodeInfoFragment newFragment = new NodeInfoFragment();
		Bundle args = new Bundle();
		args.putString("nodeId", nodeId);
		args.putString("nodeName", nodeName);
		args.putString("createTime", createTime);
		args.putString("endTime", endTime);
		args.putString("note", note);
		// A null state is stored as -1, since putInt takes a primitive and unboxing null would
		// throw.
		args.putInt("nodeWorkState", nodeWorkState == null ? -1 : nodeWorkState);
		newFragment.setArguments(args);
		return newFragment;
	}

	public int getShownIndex() {
		// newInstance never stores an index, so fragments built there always report 0.
		return getArguments().getInt("index", 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		type = 7;
		orderId = actDetail.orderId + "";
		nodeId = getArguments().getString("nodeId");
		workState = actDetail.workState;
		// Is -1 when newInstance was given a null state.
		nodeWorkState = getArguments().getInt("nodeWorkState");

		init();
		// 设置显示信息
		topNodeName.setText(getArguments().getString("nodeName")); // 节点名称
		topNodeCreateTime.setText(getArguments().getString("createTime")); // 节点开始时间
		topNodeCreateTimeLL.setVisibility(View.GONE);
		// 节点结束时间
		topNodeEndTimeLL.setVisibility(View.GONE);
		// The end time is only filled for state 1, and its row stays hidden by the line above.
		if (nodeWorkState == 1) {
			topNodeEndTime.setText(getArguments().getString("endTime"));
		}
		topNodeState.setText(this.getString(R.string.current_state_)
				+ StatusConstants.statusCodeToText(nodeWorkState)); // 节点状态
		topNodeNoteLL.setVisibility(View.GONE);
		topNodeNote.setText(getArguments().getString("note")); // 备注

		// 节点负责人
		processNodeUser();

		// 列出结果列表
		dataList = new QualityInspectResultDao(getActivity()).listResults(nodeId,
				userId, 0l, 20l, enterpriseCode);
		adapter = new ChatMsgAdapter(this);
		list.setAdapter(adapter);

		// Touching the result list hides the node menu and keyboard through HideMenuTouchListener.
		list.setOnTouchListener(new HideMenuTouchListener(NodeInfoFragment.this));

		// Checked so an empty list never calls setSelection with -1.
		int count = list.getCount();
		if (count > 0) {
			list.setSelection(count - 1);// listview始终定位在最后一条
		}
		
		// Called last so the bar visibility reflects the current user's rights once the views
		// exist.
		reloadUser();
	}
	
	@Override
	public void reloadUser() {
		// 判断操作权限
		boolean hasRight = new QualityInspectNodeUsersDao(getActivity())
		.hasUser(nodeId,
				AppPreferences.getString(getActivity(), "userServerId"),
				userId, enterpriseCode);
		
		// The bottom bar is shown only when the node-user table links this node to the current
		// user.
		if (hasRight) {
			bar_bottom.setVisibility(View.VISIBLE);
		} else {
			bar_bottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both fields hold the same activity; attaching to any other activity type throws
		// ClassCastException here.
		this.act = (QualityInspectDetailActivity) activity;
		this.actDetail = (QualityInspectDetailActivity) activity;
		hideKeyboard();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
