/*
 * Read-only screen for one safety-inspection node. onCreate looks up the node in the local
 * database using the order and node ids from the intent, plus the user id and enterprise code from
 * app preferences, then fills the header fields. It then resolves the node's assigned users into
 * User records and shows them in a grid through NodeUserAdapter. If the node is missing, the
 * screen shows a toast and closes. The adapter reads the public users field directly, so that list
 * must be complete before the adapter is set.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.view;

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
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectNodeUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：巡检单节点查看
 */
public class ViewNodeActivity extends BaseActivity2 {

    @ViewInject(R.id.exePersonnel)
    public ExpandGridView exePersonnel;
    @ViewInject(R.id.node_name)
    public TextView node_name;
    @ViewInject(R.id.node_note)
    public TextView node_note;
    @ViewInject(R.id.node_startDt)
    public TextView node_startDt;
    @ViewInject(R.id.node_endDt)
    public TextView node_endDt;
    @ViewInject(R.id.node_state)
    public TextView node_state;
    @ViewInject(R.id.node_endDtLL)
    public LinearLayout node_endDtLL;
    @ViewInject(R.id.node_number)
    public TextView node_number;

    /**
     * 广播管理者
     */
    public LocalBroadcastManager mLocalBroadcastManager;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 企业编号
     */
    public String enterpriseCode;

    public String nodeId;

    public String orderId;

    /**
     * Null only until the lookup in onCreate runs, because the screen finishes rather than run
     * without a node.
     */
    public SafetyInspectNode orderNode;

    /**
     * Shared with NodeUserAdapter, which reads it on every getCount and getView call. It holds
     * only users found in the local user table.
     */
    public List<User> users;

    public NodeUserAdapter adapter;

    @Override
    public void onReceiveHttp(AlertParams alertParams) {

    }

    @Override
    public void onReceiveBroadCast(Context arg0, Intent arg1) {

    }

    @Override
    public Handler getHandler() {
        // Returns null, so this screen hands no Handler to the base class.
        return null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Display settings that NodeUserAdapter passes to the image loader for each avatar.
     */
    DisplayImageOptions options;

    @ViewInject(R.id.topBack)
    public ImageView topBack;

    /**
     * Bound by ViewUtils.inject to the back arrow. Finishing returns to the previous screen.
     */
    @OnClick({R.id.topBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and before ViewUtils.inject, which fills the
        // @ViewInject fields from it.
        setContentView(R.layout.activity_node_view);
        ((TextView) findViewById(R.id.topText)).setText(R.string.app_safetyInspectNode_msg);
        ViewUtils.inject(this);
        userId = AppPreferences.getString(ViewNodeActivity.this, "userServerId");
        enterpriseCode = AppPreferences.getString(ViewNodeActivity.this, "enterpriseCode");
        topBack.setVisibility(View.VISIBLE);
        nodeId = getIntent().getStringExtra("nodeId");
        orderId = getIntent().getStringExtra("orderId");
        // The lookup receives the current user and enterprise code as well as both ids.
        orderNode = new SafetyInspectNodeDao(ViewNodeActivity.this).findNode(orderId, nodeId, userId, enterpriseCode);
        if (orderNode == null) {
            Toast.makeText(this.getApplicationContext(), "未找到节点数据", Toast.LENGTH_SHORT)
                    .show();
            this.finish();
            // The return is needed because finish only schedules closing. Without it, the lines
            // below would dereference the null node.
            return;
        }
        node_startDt.setText(orderNode.getCreateTime());
        node_state.setText(StatusConstants.statusCodeToText(orderNode.getWorkState()));
        // Work state 1 is the only value that shows the end-date row. Any other state hides it
        // with GONE, so the row takes no space.
        if (orderNode.getWorkState() == 1) {
            node_endDtLL.setVisibility(View.VISIBLE);
            node_endDt.setText(orderNode.getEndTime());
        } else {
            node_endDtLL.setVisibility(View.GONE);
        }
        // A null number shows as empty text instead of the string "null" that String.valueOf would
        // give.
        node_number.setText(orderNode.getNumber() == null ? "" : String.valueOf(orderNode.getNumber()));
        node_name.setText(orderNode.getName());
        node_note.setText(orderNode.getNote());

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

        List<SafetyInspectNodeUsers> pusers = new SafetyInspectNodeUsersDao(ViewNodeActivity.this).listNodeUsers(nodeId, userId, enterpriseCode);
        users = new ArrayList<User>();
        // Each node-user record is resolved to a full User by server id. A record with no matching
        // local user is skipped, so the grid can show fewer people than the node lists. For
        // example, three records with one unknown id give two cells.
        for (int i = 0; i < pusers.size(); i++) {
            User u = new UserDbManager(ViewNodeActivity.this).findByServerUser(pusers.get(i).getUserId(),
                    AppPreferences.getString(this, "userServerId"), enterpriseCode);
            if (u != null) {
                users.add(u);
            }
        }

        // Created only after users is complete, because the adapter holds this activity rather
        // than its own list.
        adapter = new NodeUserAdapter(this);
        exePersonnel.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
