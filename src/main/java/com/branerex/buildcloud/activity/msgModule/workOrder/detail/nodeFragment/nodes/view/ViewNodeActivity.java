/*
 * Read-only detail screen for one work-order node. In onCreate it loads the node from the local
 * database by order id and node id, scoped to the user and enterprise codes from preferences, and
 * fills the text views. It then resolves the node's user references into User records and fills
 * the users list. NodeUserAdapter reads that list and this activity's imageLoader and options
 * directly, so the list must be filled before the adapter is set. The node is not reloaded in
 * onResume.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.view;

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
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderNodeUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ViewNodeActivity extends BaseActivity2 {

    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.exePersonnel)
    public ExpandGridView exePersonnel;
    @ViewInject(R.id.node_startDt)
    public TextView node_startDt;
    @ViewInject(R.id.node_endDt)
    public TextView node_endDt;
    @ViewInject(R.id.node_endDtLL)
    public LinearLayout node_endDtLL;
    @ViewInject(R.id.node_number)
    public TextView node_number;
    @ViewInject(R.id.node_name)
    public TextView node_name;
    @ViewInject(R.id.node_state)
    public TextView node_state;
    @ViewInject(R.id.node_note)
    public TextView node_note;

    public String nodeId;
    public String userId;
    public LocalBroadcastManager mLocalBroadcastManager;
    public String orderId;
    public String enterpriseCode;
    /**
     * Null only when the lookup fails, in which case the activity finishes before using it.
     */
    public WorkOrderNode orderNode;

    public NodeUserAdapter adapter;
    /**
     * Shared by reference with NodeUserAdapter, which indexes it by position; changing it later
     * needs notifyDataSetChanged on the adapter to reach the grid.
     */
    public List<User> users;

    /**
     * Passed by NodeUserAdapter to the image loader for every avatar.
     */
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_view);

        ((TextView)findViewById(R.id.topText)).setText(R.string.app_orderNode_msg);

        // Must follow setContentView, because the injected views are looked up in the content
        // view; the fields used below depend on it.
        ViewUtils.inject(this);

        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");

        topBack.setVisibility(View.VISIBLE);

        nodeId = getIntent().getStringExtra("nodeId");
        orderId =getIntent().getStringExtra("orderId");
        // The node is scoped to the current user and enterprise, so the same ids under another
        // login find nothing.
        orderNode = new WorkOrderNodeDao(this).findNode(orderId, nodeId, userId,enterpriseCode);
        if(orderNode == null) {
            Toast.makeText(getApplicationContext(), "未找到节点数据", Toast.LENGTH_SHORT).show();
            finish();
            // Stops onCreate so none of the code below dereferences a null node.
            return;
        }
        node_startDt.setText(orderNode.getCreateTime());
        node_state.setText(StatusConstants.statusCodeToText(orderNode.getWorkState()));

        // Only work state 1 shows the end-date row; any other state hides it.
        if(orderNode.getWorkState() == 1) {
            node_endDtLL.setVisibility(View.VISIBLE);
            node_endDt.setText(orderNode.getEndTime());
        } else {
            node_endDtLL.setVisibility(View.GONE);
        }
        // A null number is shown as empty text.
        node_number.setText(orderNode.getNumber() == null? "" : String.valueOf(orderNode.getNumber()));
        node_name.setText(orderNode.getName());
        node_note.setText(orderNode.getNote());

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        List<WorkOrderNodeUsers> userRefs = new WorkOrderNodeUsersDao(this).queryNodeUsers(nodeId, userId, enterpriseCode);
        users = new ArrayList<User>();
        // One database lookup per reference; a user with no local record is skipped, so users can
        // be shorter than userRefs and positions need not match it.
        for(int i =0;i<userRefs.size();i++) {
            User user =  new UserDbManager(this).findByServerUser(userRefs.get(i).getUserId(),
                    AppPreferences.getString(this, "userServerId"),
                    enterpriseCode);
            if(user != null) {
                users.add(user);
            }
        }
        // Created only after users is filled, because the adapter sizes the grid from that list.
        adapter = new NodeUserAdapter(ViewNodeActivity.this);
        exePersonnel.setAdapter(adapter);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    public void onReceiveHttp(AlertParams params) {

    }

    @Override
    public android.os.Handler getHandler() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.topBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                // The back arrow just closes the screen; there is no unsaved state here.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
