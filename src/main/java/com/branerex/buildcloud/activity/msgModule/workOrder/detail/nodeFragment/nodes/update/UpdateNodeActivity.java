/*
 * Edits one work order node. onCreate loads the node and its members from local DAOs using the
 * nodeId and orderId extras, fills the form and member grid, and applies the work state. Saving,
 * deleting, adding members and changing state each end in an HttpTask request, and responses reach
 * onReceiveHttp, which hands them to NodeUpdateResultHandler. The orderNode field is shared state:
 * save replaces it with a rebuilt node, and both save and delete tag it with a type before
 * sending. New members come back from SelectNodeUserActivity under request code 96.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.entity.WorkOrderNodeUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.RadioListDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UpdateNodeActivity extends BaseActivity2 {
    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.node_number)
    public EditText node_number;
    @ViewInject(R.id.node_name)
    public EditText node_name;
    @ViewInject(R.id.node_note)
    public EditText node_note;
    @ViewInject(R.id.exePersonnel)
    public ExpandGridView exePersonnel;
    @ViewInject(R.id.nodeStateLayout)
    public LinearLayout nodeStateLayout;
    @ViewInject(R.id.nodeStateImg)
    public ImageView nodeStateImg;
    @ViewInject(R.id.nodeStateText)
    public TextView nodeStateText;
    @ViewInject(R.id.tv_checked)
    public TextView tv_checked;
    @ViewInject(R.id.btn_nodeDelete)
    public Button btn_nodeDelete;
    /**
     * Both come from the launching intent and key the local node and node-user lookups.
     */
    public String nodeId;
    public String orderId;
    /**
     * Read from the is_admin extra and false when absent; NodeUserAdapter adds the add and delete
     * tiles only when it is true.
     */
    public boolean is_admin;
    /**
     * Read by helpers and listeners such as AddUserClickListener; it is replaced on save and
     * tagged with a type before each save or delete request.
     */
    public WorkOrderNode orderNode;
    public NodeUserAdapter adapter;
    /**
     * Members resolved from the local user table. NodeUserAdapter reads this list live, and
     * AddUserClickListener sends its ids as the preselection.
     */
    public List<User> users;
    public LoadingDialog dialog;

    public LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Current work state, starting from the node's own; it is sent on save and decides the choices
     * in the state dialog.
     */
    public Integer workStateId;
    /**
     * Current user's server id from preferences; it scopes every DAO lookup here and is recorded
     * as the editor on save.
     */
    public String userId;
    public String enterpriseCode;

    DisplayImageOptions options;

    /**
     * Returned by getHandler; onDestroy clears and nulls it, so getHandler returns null
     * afterwards.
     */
    public Handler mHandler = new Handler();
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_update);
        ((TextView) findViewById(R.id.topText)).setText(R.string.app_orderNode_msg);
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        // 注解布局
        ViewUtils.inject(this);
        // 顶部栏
        topBack.setVisibility(View.VISIBLE);
        // The injected views are usable from here only because ViewUtils.inject ran after
        // setContentView.
        tv_checked.setVisibility(View.VISIBLE);
        tv_checked.setText(getString(R.string.save));
        // 当前节点ID、工作通ID、是否管理员
        nodeId = getIntent().getStringExtra("nodeId");
        orderId = getIntent().getStringExtra("orderId");
        is_admin = getIntent().getBooleanExtra("is_admin", false);

        // 读取节点数据
        orderNode = new WorkOrderNodeDao(UpdateNodeActivity.this).findNode(orderId, nodeId, userId, enterpriseCode);
        // The node lookup above is scoped by orderId, nodeId, the current user and the enterprise
        // code. With no match the screen closes before the form, loading dialog, broadcast manager
        // and member list are set up.
        if (orderNode == null) {
            Toast.makeText(getApplicationContext(), "未找到节点数据", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // 填充页面
        node_number.setText(orderNode.getNumber() == null ? "" : String.valueOf(orderNode.getNumber()));
        // The number field above shows empty for a null number, otherwise its decimal text.
        node_name.setText(orderNode.getName());
        node_note.setText(orderNode.getNote());
        // 页面处理
        dialog = LoadingDialog.create(UpdateNodeActivity.this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(UpdateNodeActivity.this);
        // 读取节点用户列表，通过节点用户列表去读取人员数据
        List<WorkOrderNodeUsers> orderNodeUsersList = new WorkOrderNodeUsersDao(this).queryNodeUsers(nodeId, userId, enterpriseCode);
        // Node-user rows carry only user ids. Each id is looked up in the local user table and
        // skipped when missing, so 4 rows with 1 unknown id give 3 members.
        users = new ArrayList<User>();
        for (int i = 0; i < orderNodeUsersList.size(); i++) {
            User user = new UserDbManager(this).findByServerUser(orderNodeUsersList.get(i).getUserId(), AppPreferences.getString(this, "userServerId"), enterpriseCode);
            if (user != null) {
                users.add(user);
            }
        }
        // Runs once users is filled and before the work state is applied.
        UpdateNodeHelper.init(this);
        // 初始化工作状态
        workStateId = orderNode.getWorkState();
        // workStateId may be null here, in which case the state dialog offers no target states.
        UpdateNodeHelper.updateWorkState(this, workStateId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 96 matches AddUserClickListener. A null intent, or a missing or empty id
        // list, sends nothing.
        if (requestCode == 96 && data != null) {
            // 人员列表
            List<String> userserverIds = data.getStringArrayListExtra("string1");
            if (userserverIds == null || userserverIds.size() <= 0) {
                return;
            }
            // 提交到服务器
            dialog.setMessage(getString(R.string.load_submit));
            dialog.show();
            // The first request adds every chosen id to the node, with one userIds pair per id;
            // the trailing array pairs code 96 with the ids.
            HttpTask http = new HttpTask();
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("orderId", orderNode.getOrderId()));
            params.add(new BasicNameValuePair("nodeId", nodeId));
            for (String usersServerId : userserverIds) {
                params.add(new BasicNameValuePair("userIds", usersServerId));
            }
            http.execute(UpdateNodeActivity.this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_node_addUsers), params, new Object[]{96, userserverIds});
            // 以及将其他人加入工作组相关人员
            HttpTask httpExt = new HttpTask();
            // The second request adds only ids not yet among the order's related users. Choosing
            // u1 and u2 with u1 already related sends both above but only u2 here, tagged 93; if
            // every id is already related, this request is not sent. Both requests start back to
            // back without waiting on each other.
            List<BasicNameValuePair> extParams = new ArrayList<BasicNameValuePair>();
            extParams.add(new BasicNameValuePair("orderId", orderNode.getOrderId()));
            WorkOrderUsersDao workOrderUsersDao = new WorkOrderUsersDao(this);
            List<String> extractedUsers = new ArrayList<String>();
            for (String userServerId : userserverIds) {
                // Integer.valueOf needs the node's orderId to be decimal text; any other text
                // throws NumberFormatException here.
                boolean isExist = workOrderUsersDao.hasUser(Integer.valueOf(orderNode.getOrderId()), userServerId, userId, enterpriseCode);
                if (!isExist) {
                    extParams.add(new BasicNameValuePair("userIds", userServerId));
                    extractedUsers.add(userServerId);
                }
            }
            if (extractedUsers != null && extractedUsers.size() > 0) {
                httpExt.execute(this,
                        AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_group_relatedUsersAdd), extParams, new Object[]{93, extractedUsers});
            }
        }
    }

    @OnClick({R.id.topBack, R.id.tv_checked, R.id.nodeStateLayout, R.id.btn_nodeDelete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBack:
                this.finish();
                break;
            case R.id.tv_checked:
                // Name is validated before number. Each must be non-blank after trimming, and a
                // failure shows a toast and sends nothing.
                if (node_name.getText() == null || node_name.getText().toString().trim().equals("")) {
                    Toast.makeText(this, getString(R.string.node_name) + getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
                } else if (node_number.getText() == null || node_number.getText().toString().trim().equals("")) {
                    Toast.makeText(this, getString(R.string.node_number) + getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
                } else {
                    Integer nodeNumber;
                    // Text such as 1a, or a value beyond the int range, fails here; the break
                    // leaves the switch before the loading dialog or any request.
                    try {
                        nodeNumber = Integer.valueOf(node_number.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, getString(R.string.node_number) + "格式不正确", Toast.LENGTH_LONG).show();
                        break;
                    }
                    dialog.setMessage(getString(R.string.load_order_update));
                    dialog.show();
                    // Rebuilt from the form. The number field holds integer text ("12" gives 12;
                    // anything non-numeric was refused above). The work state is the current
                    // workStateId, and userId is recorded as the editor. id, orderId and the create
                    // and end times carry over.
                    orderNode = new WorkOrderNode(null,
                            orderNode.getId(),
                            orderNode.getOrderId(),
                            nodeNumber,
                            node_name.getText().toString(),
                            node_note.getText() == null ? null : node_note.getText().toString(),
                            workStateId,
                            userId,
                            orderNode.getCreateTime(),
                            orderNode.getEndTime(),
                            enterpriseCode
                    );
                    HttpTask http = new HttpTask();
                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    // Fields are sent with the po. prefix, and a null note is sent as a null
                    // value.
                    params.add(new BasicNameValuePair("po.id", orderNode.getId()));
                    params.add(new BasicNameValuePair("po.orderId", orderNode.getOrderId()));
                    // The number goes as decimal text, so 12 is sent as "12".
                    params.add(new BasicNameValuePair("po.number", orderNode.getNumber() == null ? null :  + orderNode.getNumber() + ""));
                    params.add(new BasicNameValuePair("po.name", orderNode.getName()));
                    params.add(new BasicNameValuePair("po.note", orderNode.getNote()));
                    // Sends "0" when the state is null. After the rebuild above it is the current
                    // workStateId.
                    params.add(new BasicNameValuePair("po.workState", orderNode.getWorkState() == null ? "0" : orderNode.getWorkState() + ""));
                    // 传参-本地执行
                    this.orderNode.setType(97);
                    // 提交到服务器
                    http.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_sysAttr_editWorkFlowMode), params, orderNode);
                }
                break;
            case R.id.btn_nodeDelete:
                // Deletion only proceeds through this confirm dialog, whose button clicks go to
                // DeleteNodeClickListener.
                ConfirmDialog confirmDialog = new ConfirmDialog(UpdateNodeActivity.this, getString(R.string.tip), getString(R.string.text_confirmDelete), getString(R.string.btn_back), getString(R.string.btn_confirm), new DeleteNodeClickListener(this));
                confirmDialog.show();
                break;
            case R.id.nodeStateLayout:
                // Choices depend on the current state, compared with the first entry of each
                // StatusConstants array parsed as an integer. Executing offers finished and
                // paused, finished offers executing, and paused offers executing and finished. A
                // null or any other state leaves the list empty, and the dialog is still shown.
                List states = new ArrayList();
                if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
                    states.add(StatusConstants.finishedStatus);
                    states.add(StatusConstants.pausedStatus);
                } else if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                    states.add(StatusConstants.executingStatus);
                } else if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
                    states.add(StatusConstants.executingStatus);
                    states.add(StatusConstants.finishedStatus);
                }
                // WorkStateDialogListener receives the same list that the dialog displays.
                RadioListDialog stateDialog = new RadioListDialog(this, "设置状态", states, "取消", "确定", new WorkStateDialogListener(UpdateNodeActivity.this, states));
                stateDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog, then sends the node id and order id to the delete endpoint. The
     * node is tagged with type 98 before it is passed to HttpTask as the final argument. Needs
     * orderNode to be loaded.
     */
    public void deleteNode() {
        dialog.setMessage(getString(R.string.load_order_delete));
        dialog.show();
        HttpTask http = new HttpTask();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("po.id", orderNode.getId()));
        params.add(new BasicNameValuePair("po.orderId", orderNode.getOrderId()));
        // 传参-本地执行
        this.orderNode.setType(98);
        // 提交到服务器
        http.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_sysAttr_deleteWorkFlowMode), params, orderNode);
    }



    @Override
    public void onReceiveHttp(AlertParams alertParams) {
        // Responses are handled by NodeUpdateResultHandler, which is given this activity so it can
        // reach the activity's fields.
        NodeUpdateResultHandler.handleResult(this, alertParams);
    }

    @Override
    public void onReceiveBroadCast(Context broadcastContext, Intent intent) {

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

    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages with a null token drops every pending runnable and message,
        // so none of them runs after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
