/*
 * Shows one work-order node as a chat-style result screen, on top of the shared
 * OrderResultFragment base. newInstance packs the node's fields into arguments. onAttach captures
 * the host WorkOrderDetailActivity, and onActivityCreated then reads the order id and work state
 * from it. It fills the header views, loads the stored results into the list and scrolls to the
 * newest one. reloadUser shows the bottom input bar only when the DAO reports the current user as
 * a member of this node.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.common.chat.ChatMsgAdapter;
import com.branerex.buildcloud.common.chat.OrderResultFragment;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

@SuppressLint("ValidFragment")
public class NodeDetailFragment extends OrderResultFragment {

	public static NodeDetailFragment newInstance(String nodeId, String nodeName, Integer nodeWorkState,
			String createTime, String endTime, String note) {
		NodeDetailFragment f = new NodeDetailFragment();
		Bundle args = new Bundle();
		args.putString("nodeId", nodeId);
		args.putString("nodeName", nodeName);
		args.putString("createTime", createTime);
		args.putString("endTime", endTime);
		args.putString("note", note);
		// A null state is stored as -1, because a Bundle int cannot hold null.
		args.putInt("nodeWorkState", nodeWorkState == null ? -1 : nodeWorkState);
		f.setArguments(args);
		return f;
	}

	public int getShownIndex() {
		// newInstance never stores "index", so this returns 0 unless the arguments are supplied
		// some other way.
		return getArguments().getInt("index", 0);
	}

	public WorkOrderDetailActivity actDetail;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		type = 6;
		// actDetail is assigned in onAttach, which runs before this callback, so it is set by the
		// time it is read here.
		orderId = actDetail.orderId + "";
		nodeId = getArguments().getString("nodeId");
		workState = actDetail.workState;
		nodeWorkState = getArguments().getInt("nodeWorkState");
		// Runs after the identifying fields are assigned and before any header view or the list is
		// touched.
		init();
		topNodeName.setText(getArguments().getString("nodeName"));
		topNodeCreateTime.setText(getArguments().getString("createTime"));
		topNodeCreateTimeLL.setVisibility(View.GONE);
		topNodeEndTimeLL.setVisibility(View.GONE);
		// The end time is filled in only when the node state is 1; otherwise that view keeps
		// whatever text it already had.
		if (nodeWorkState == 1) {
			topNodeEndTime.setText(getArguments().getString("endTime"));
		}
		topNodeState.setText(getString(R.string.current_state_) + StatusConstants.statusCodeToText(nodeWorkState));
		topNodeNoteLL.setVisibility(View.GONE);
		topNodeNote.setText(getArguments().getString("note"));

		processNodeUser();
		dataList = new WorkOrderResultDao(getActivity()).queryResults(nodeId, userId, 0L, 20L, enterpriseCode);
		adapter = new ChatMsgAdapter(this);
		list.setAdapter(adapter);
		// Touching the list closes the node menu and the keyboard.
		list.setOnTouchListener(new NodeFragmentTouchListener(this));

		// Jumps to the last row so the most recent result is visible.
		int count = list.getCount();
		if (count > 0) {
			list.setSelection(count - 1);
		}
		reloadUser();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both fields point to the same activity. Attaching to any other activity type throws
		// ClassCastException here.
		act = (WorkOrderDetailActivity) activity;
		actDetail = (WorkOrderDetailActivity) activity;
		hideKeyboard();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void reloadUser() {
		WorkOrderNodeUsersDao dao = new WorkOrderNodeUsersDao(getActivity());
		boolean flag = dao.hasNodeUser(nodeId, AppPreferences.getString(getActivity(), "userServerId"), userId, enterpriseCode);
		if (flag) {
			bar_bottom.setVisibility(View.VISIBLE);
		} else {
			bar_bottom.setVisibility(View.GONE);
		}
	}

}
