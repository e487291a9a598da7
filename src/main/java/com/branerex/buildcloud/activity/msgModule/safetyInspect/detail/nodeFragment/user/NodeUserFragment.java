/*
 * Shows the result entries for one safety-inspection node inside the inspection detail activity.
 * newInstance packs the node's details into arguments, and onAttach keeps the host activity, which
 * onActivityCreated later reads for the order id and work state. onActivityCreated then fills the
 * header from the arguments, loads stored results into a chat adapter scrolled to the end, and
 * calls reloadUser. reloadUser shows the bottom bar only when the current user is recorded for
 * this node.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.common.chat.OrderResultFragment;
import com.branerex.buildcloud.common.chat.ChatMsgAdapter;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;

/**
 * 用户回复表
 */
@SuppressLint("ValidFragment")
public class NodeUserFragment extends OrderResultFragment {
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onActivityCreated, so it is
	 * non-null there; TouchHideListener also reads it.
	 */
	public SafetyInspectDetailActivity actDetail;
	
	public NodeUserFragment() {
		super();
	}

	public static NodeUserFragment newInstance(String nodeId, String nodeName, Integer nodeState, String createTime, String endTime, String note) {
		NodeUserFragment f = new NodeUserFragment();

		Bundle args = new Bundle();
		args.putString("nodeId", nodeId);
		args.putString("nodeName", nodeName);
		args.putString("createTime", createTime);
		args.putString("endTime", endTime);
		args.putString("note", note);
		// A null state is stored as -1, and nodeState is unboxed only when it is non-null, so a
		// null argument cannot throw here.
		args.putInt("nodeWorkState", nodeState == null ? -1 : nodeState);
		f.setArguments(args);

		return f;
	}

	public int getShownIndex() {
		// newInstance never stores "index", so fragments built by it always report 0.
		return this.getArguments().getInt("index", 0);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		type = 8;
		orderId = String.valueOf(actDetail.orderId);
		nodeId = getArguments().getString("nodeId");
		workState = actDetail.workState;
		nodeWorkState = getArguments().getInt("nodeWorkState");
		init();
		topNodeName.setText(getArguments().getString("nodeName"));

		topNodeCreateTime.setText(getArguments().getString("createTime"));
		topNodeCreateTimeLL.setVisibility(View.GONE);

		topNodeEndTimeLL.setVisibility(View.GONE);
		// The end time text is filled only for state 1, though its row is hidden either way.
		if (nodeWorkState == 1) {
			topNodeEndTime.setText(getArguments().getString("endTime"));
		}
		topNodeState.setText(getString(R.string.current_state_)+ StatusConstants.statusCodeToText(nodeWorkState));

		topNodeNoteLL.setVisibility(View.GONE);
		topNodeNote.setText(getArguments().getString("note"));

		//检查时人员
		processNodeUser();

		dataList = new SafetyInspectResultDao(getActivity()).listResults(nodeId, userId, 0L, 20L,enterpriseCode);
		adapter = new ChatMsgAdapter(this);
		list.setAdapter(adapter);
		list.setOnTouchListener(new TouchHideListener(this));
		// Scrolls to the last entry so the newest is visible; an empty list is skipped because
		// count-1 would be -1.
		final int count = list.getCount();
		if (count > 0) {
			list.setSelection(count-1);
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
		// The cast throws ClassCastException if any other activity hosts this fragment; the same
		// instance is kept as both act and actDetail.
		this.act = (SafetyInspectDetailActivity) activity;
		this.actDetail = (SafetyInspectDetailActivity) activity;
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
		SafetyInspectNodeUsersDao dao = new SafetyInspectNodeUsersDao(getActivity());
		// The bar stays visible only if the DAO finds a record matching the node, the stored
		// "userServerId", the user and the enterprise code; otherwise GONE removes it from the
		// layout.
		if (dao.existsNodeUser(nodeId,AppPreferences.getString(getActivity(),"userServerId"),userId,enterpriseCode)){
			bar_bottom.setVisibility(View.VISIBLE);
		}else {
			bar_bottom.setVisibility(View.GONE);
		}
	}
}
