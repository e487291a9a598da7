/*
 * Shows one quality-inspection node read-only. onCreate takes nodeId and orderId from the
 * launching intent and looks the node up in the local database, limited to the current user and
 * enterprise. It then fills the text fields and builds the executing-user list for the grid. If no
 * node is found, it shows a toast and finishes before any field is filled. The other callbacks
 * either do nothing or only call the superclass.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectNodeUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ViewNodeActivity extends BaseActivity2 {
	@ViewInject(R.id.node_name)public TextView node_name;
	@ViewInject(R.id.node_endDt)public TextView node_endDt;
	@ViewInject(R.id.node_endDtLL)public LinearLayout node_endDtLL;
	@ViewInject(R.id.node_startDt)public TextView node_startDt;
	@ViewInject(R.id.node_state)public TextView node_state;
	@ViewInject(R.id.node_number)public TextView node_number;
	@ViewInject(R.id.exePersonnel)public ExpandGridView exePersonnel;
	@ViewInject(R.id.node_note)public TextView node_note;;
	@ViewInject(R.id.topBack)public ImageView topBack;//返回按钮
	public String nodeId;
	public String orderId;
	/**
	 * Read directly by NodeUserAdapter on every call. It holds only users found in the local user
	 * table, so it can be shorter than the node's user rows.
	 */
	public List<User> users;
	public NodeUserAdapter adapter;
	public LocalBroadcastManager mLocalBroadcastManager;
	public QualityInspectNode orderNode;
	public String userId;
	public String enterpriseCode;
	DisplayImageOptions options;
	
	@OnClick({R.id.topBack})
	public void onClick(View v) {
		switch (v.getId()) { 
			case R.id.topBack:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_node_view);
		//初始化title栏
		((TextView) findViewById(R.id.topText)).setText(R.string.app_qualityInspectNode_msg);
		// Must run before any @ViewInject field is used. Without it, topBack and the node fields
		// below are null and the first setVisibility or setText throws.
		ViewUtils.inject(this);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		topBack.setVisibility(View.VISIBLE);
		nodeId = getIntent().getStringExtra("nodeId");
		orderId = getIntent().getStringExtra("orderId");
		// The lookup is scoped by order, node, current user id and enterprise code, so a node that
		// belongs to another account returns null.
		orderNode = new QualityInspectNodeDao(this).findNode(orderId, nodeId, userId, enterpriseCode);
		if(orderNode == null){
			Toast.makeText(getApplicationContext(), "未找到节点数据", Toast.LENGTH_SHORT).show();
			finish();
			// finish() alone does not end onCreate; this return keeps the code below from
			// dereferencing the null node.
			return;
		}
		node_startDt.setText(orderNode.getCreateTime());
		node_state.setText(StatusConstants.statusCodeToText(orderNode.getWorkState()));
		// Only work state 1 shows the end-date row with its time; every other state hides the row.
		if(orderNode.getWorkState()==1){
			node_endDtLL.setVisibility(View.VISIBLE);
			node_endDt.setText(orderNode.getEndTime());
		}else{
			node_endDtLL.setVisibility(View.GONE);
		}
		// A null number shows as empty text instead of the word "null".
		node_number.setText(orderNode.getNumber()==null?"":String.valueOf(orderNode.getNumber()));
		node_name.setText(orderNode.getName());
		node_note.setText(orderNode.getNote());
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		//执行人员
		List<QualityInspectNodeUsers> nodeUsers = new QualityInspectNodeUsersDao(this)
		.listUsers(nodeId, userId, enterpriseCode);
		users = new ArrayList<User>();
		// Resolves each node-user row to a full User by server id; a row with no matching local
		// user is skipped without notice.
		for (int i = 0; i < nodeUsers.size(); i++) {
			User user = new UserDbManager(this).findByServerUser(nodeUsers.get(i).getUserId(), AppPreferences.getString(this, "userServerId"),enterpriseCode);
			if(user!=null) users.add(user);
		}
		// Created only after users is complete, because the adapter sizes the grid from that list.
		adapter = new NodeUserAdapter(this);
		exePersonnel.setAdapter(adapter);
	}
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}
	@Override
	public void onReceiveHttp(AlertParams alertParams) {
	}
	@Override
	public Handler getHandler() {
		// This screen provides no handler.
		return null;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
