/*
 * Edits one safety-inspection node. onCreate loads the node and its executors from local DAOs
 * using the intent's orderId and nodeId, fills the number, name and note fields, and hands the
 * executor grid and state display to UpdateNodeHelper. Saving, deleting and adding executors each
 * build form parameters and run an HttpTask against a URL made from the stored bcHttpUrl
 * preference plus a string resource. onReceiveHttp passes each AlertParams it receives to
 * NodeUpdateResponseHandler. orderNode, users and workStateId are the shared state that the
 * listeners, the adapter and the helpers read and replace, and the click handlers rely on dialog,
 * orderNode and userId, which onCreate sets.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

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
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectNodeUsers;
import com.branerex.buildcloud.entity.User;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Requires the nodeId and orderId extras and reads an optional is_admin flag; without a matching
 * node in the local database it closes at once.
 */
public class UpdateNodeActivity extends BaseActivity2 {
    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.tv_checked)
    public TextView tv_checked;
    @ViewInject(R.id.nodeStateLayout)
    public LinearLayout nodeStateLayout;
    @ViewInject(R.id.btn_nodeDelete)
    public Button btn_nodeDelete;
    @ViewInject(R.id.nodeStateImg)
    public ImageView nodeStateImg;
    @ViewInject(R.id.node_number)
    public EditText node_number;
    @ViewInject(R.id.node_name)
    public EditText node_name;
    @ViewInject(R.id.node_note)
    public EditText node_note;
    @ViewInject(R.id.nodeStateText)
    public TextView nodeStateText;
    @ViewInject(R.id.exePersonnel)
    public ExpandGridView exePersonnel;
	/**
	 * Executors shown in the grid, built in onCreate from the node's user records; records with no
	 * matching local user are left out.
	 */
	public List<User> users;
    public String nodeId;
    public String orderId;
    public String userId;
    public String enterpriseCode;
    /**
     * Node being edited; when saving it is replaced by a copy rebuilt from the form before the
     * request is sent.
     */
    public SafetyInspectNode orderNode;
    /**
     * Controls whether the adapter shows the add and edit-mode cells.
     */
    public boolean is_admin;

    public LoadingDialog dialog;
    public LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Returned by getHandler and set to null in onDestroy, so getHandler gives null after the
     * activity is destroyed.
     */
    public Handler mHandler = new Handler();
    @Override
    public Handler getHandler() {
        return this.mHandler;
    }

    DisplayImageOptions options;
    /**
     * Current work state id, read from the node in onCreate. It is used both to choose the offered
     * transitions and as the state sent on save.
     */
    public Integer workStateId;
    public UpdateNodeAdapter adapter;

    /**
     * Single handler wired by xUtils annotations to the back, save, delete and state views.
     */
    @OnClick({R.id.topBack, R.id.tv_checked,R.id.btn_nodeDelete, R.id.nodeStateLayout})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.btn_nodeDelete:
                // Deleting only happens after confirmation; DeleteNodeClickListener receives the
                // dialog buttons.
                new ConfirmDialog(this, this.getString(R.string.tip), this.getString(R.string.text_confirmDelete),
                        this.getString(R.string.btn_back), this.getString(R.string.btn_confirm),
                        new DeleteNodeClickListener(this)).show();
                break;
            case R.id.nodeStateLayout :
                List<String[]> workstatus = new ArrayList<String[]>();
                // Offered transitions depend on the current state: executing offers finished or
                // paused, finished offers executing, and paused offers executing or finished. A
                // null or other state id leaves the list empty. Each state is compared by parsing
                // the first element of its StatusConstants array as an integer.
                if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){
                    workstatus.add(StatusConstants.finishedStatus);
                    workstatus.add(StatusConstants.pausedStatus);
                }else if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
                    workstatus.add(StatusConstants.executingStatus);
                }else if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()){
                    workstatus.add(StatusConstants.executingStatus);
                    workstatus.add(StatusConstants.finishedStatus);
                }
                new RadioListDialog(UpdateNodeActivity.this, "设置状态", workstatus, "取消", "确定", new WorkStateClickListener(this,workstatus)).show();
                break;
            case R.id.tv_checked:
                // Saving requires a non-blank name and a number that parses as an integer after
                // trimming. For example, " 7 " becomes 7, while "7a" shows the format toast and
                // sends nothing.
                if (node_name.getText() != null && !node_name.getText().toString().trim().equals("")) {
                    if (node_number.getText() == null || node_number.getText().toString().trim().equals("")) {
                        Toast.makeText(UpdateNodeActivity.this, getString(R.string.node_number) + getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
                        return;
                    }
                    Integer nodeNumber;
                    try {
                        nodeNumber = Integer.valueOf(node_number.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(UpdateNodeActivity.this, getString(R.string.node_number) + "格式不正确", Toast.LENGTH_LONG).show();
                        return;
                    }
                    dialog.setMessage(getString(R.string.load_order_update));
                    dialog.show();
                    // This rebuilds the node from the form while keeping its id, order id, create
                    // and end times. The work state is kept as the current workStateId.
                    orderNode = new SafetyInspectNode(null, orderNode.getId(), orderNode.getOrderId(),
                            nodeNumber, node_name.getText().toString(), node_note.getText()==null?null:node_note.getText().toString(),
                            workStateId,userId,orderNode.getCreateTime(),orderNode.getEndTime(),enterpriseCode);
                    HttpTask task = new HttpTask();
                    List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
                    urlParams.add(new BasicNameValuePair("po.id",	orderNode.getId()));
                    urlParams.add(new BasicNameValuePair("po.safetyId",		orderNode.getOrderId()));
                    // Missing values are passed through as they are: a null number is sent as a
                    // null value, while a null work state is sent as "0".
                    urlParams.add(new BasicNameValuePair("po.number", orderNode.getNumber()==null?null:orderNode.getNumber()+""));
                    urlParams.add(new BasicNameValuePair("po.name", orderNode.getName()));
                    urlParams.add(new BasicNameValuePair("po.note", orderNode.getNote()));
                    urlParams.add(new BasicNameValuePair("po.workState", orderNode.getWorkState() == null?"0":orderNode.getWorkState()+""));
                    // Save marks orderNode with type 97 and deleteNode uses 98, and the same
                    // orderNode is handed to HttpTask along with the request.
                    orderNode.setType(97);
                    task.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_sysAttr_editSafetyWorkFlowMode), urlParams, orderNode);
                }else{
                    Toast.makeText(UpdateNodeActivity.this, getString(R.string.node_name) + getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.topBack:
                finish();
                break;
        }
    }

    /**
     * Starts the delete request for the current node, sending only its id and order id, and shows
     * the loading dialog first.
     */
    public void deleteNode() {
        dialog.setMessage(getString(R.string.load_order_delete));
        dialog.show();
        HttpTask task = new HttpTask();
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("po.id", orderNode.getId()));
        urlParams.add(new BasicNameValuePair("po.safetyId", orderNode.getOrderId()));
        orderNode.setType(98);
        task.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_sysAttr_deleteSafetyWorkFlowMode), urlParams, orderNode);
    }

    // 选择执行人后更新执行人列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 96 is the request code SelectUserClickListener uses when opening the picker, and
        // the picked ids come back under the same string1 key it sent.
        if (requestCode == 96) {
            if (data != null) {
                // 获取选取的执行人id(多选)
                List<String> personnels = data.getStringArrayListExtra("string1");
                // An empty or missing selection sends nothing and leaves the loading dialog
                // hidden.
                if (personnels != null && personnels.size() > 0) {
                    dialog.setMessage(getString(R.string.load_submit));
                    dialog.show();
                    {
                        // 向服务器发送请求保存
                        HttpTask task = new HttpTask();
                        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
                        urlParams.add(new BasicNameValuePair("orderId", orderNode.getOrderId()));
                        urlParams.add(new BasicNameValuePair("nodeId", nodeId));
                        // Each id becomes its own userIds pair. The loop variable shadows the
                        // userId field, which is not sent in this request.
                        for (String userId : personnels) {
                            urlParams.add(new BasicNameValuePair("userIds", userId));
                        }
                        // The request code 96 and the picked ids are handed to HttpTask together
                        // with the parameters.
                        task.execute(this,
                                AppPreferences.getString(getBaseContext(), "bcHttpUrl")
                                        +getString(R.string.bcHttpUrl_safetyNode_addUsers), urlParams, 96, personnels);
                    }
                    {
                        // 检查添加执行人到质量安全相关人
                        HttpTask task = new HttpTask();
                        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
                        urlParams.add(new BasicNameValuePair("orderId", orderNode.getOrderId()));
                        //遍历添加的新增执行人列表，获取不在质量安全表中的人员
                        SafetyInspectUsersDao safetyInspectUsersDao = new SafetyInspectUsersDao(this);
                        List<String> relatedUsers = new ArrayList<String>();
                        for (String safetyUserId : personnels) {
                            // Ids already recorded as related users of this order in the local
                            // table are skipped, so only new ones are sent. The order id must
                            // parse as an integer here.
                            boolean exists = safetyInspectUsersDao.existsUser(Integer.valueOf(orderNode.getOrderId()),
                                    safetyUserId,userId, enterpriseCode);
                            if (exists) {
                                continue;
                            }
                            urlParams.add(new BasicNameValuePair("userIds", safetyUserId));
                            relatedUsers.add(safetyUserId);
                        }
                        // The related-users request with code 93 is only sent when at least one
                        // picked id is new.
                        if (relatedUsers != null && relatedUsers.size() > 0) {
                            task.execute(
                                    this,
                                    AppPreferences.getString(this, "bcHttpUrl")
                                            + getString(R.string.bcHttpUrl_safety_relatedUsersAdd),
                                    urlParams, 93, relatedUsers);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_update);
        ((TextView) this.findViewById(R.id.topText)).setText(R.string.app_safetyInspectNode_msg);
        // userId and enterpriseCode must be read before the DAO lookups below, which all filter by
        // them.
        userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        // xUtils fills the @ViewInject fields here, so no view field may be touched before this
        // call.
        ViewUtils.inject(this);
        topBack.setVisibility(View.VISIBLE);
        tv_checked.setVisibility(View.VISIBLE);
        tv_checked.setText(getString(R.string.save));
        nodeId = getIntent().getStringExtra("nodeId");
        orderId = getIntent().getStringExtra("orderId");
        is_admin = getIntent().getBooleanExtra("is_admin", false);
        orderNode = new SafetyInspectNodeDao(this).findNode(orderId, nodeId,userId, enterpriseCode);
        // With no node found the activity shows a toast and closes, and the return keeps the rest
        // of onCreate from reading a null orderNode.
        if(orderNode == null){
            Toast.makeText(getApplicationContext(), "未找到节点数据", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        //设置输入框值
        node_number.setText(orderNode.getNumber() == null ? "":String.valueOf(orderNode.getNumber()));
        node_name.setText(orderNode.getName());
        node_note.setText(orderNode.getNote());

        // The loading dialog is created only after the node check, so it exists for every later
        // request.
        dialog = LoadingDialog.create(UpdateNodeActivity.this);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

		//绑定执行人列表
        List<SafetyInspectNodeUsers>safetyInspectNodeUsersList = new SafetyInspectNodeUsersDao(this).listNodeUsers(nodeId,userId, enterpriseCode);
        users = new ArrayList<User>();
        for (int i = 0; i < safetyInspectNodeUsersList.size(); i++) {
        	// Each node user record is matched to a local User by server id, and unmatched records
        	// are skipped. For example, 4 records with 1 unknown id yield 3 executors.
        	User user = new UserDbManager(this).findByServerUser(safetyInspectNodeUsersList.get(i).getUserId(),AppPreferences.getString(this, "userServerId"), enterpriseCode);
        	if(user != null){
                users.add(user);
            }
        }
        // Runs only after users is filled; the state display is then set from the node's stored
        // work state.
        UpdateNodeHelper.setupExePersonnel(this);
        workStateId = orderNode.getWorkState();
        UpdateNodeHelper.setWorkState(this, workStateId);
    }

    @Override
    public void onReceiveHttp(AlertParams alertParams) {
        // HTTP replies reaching this activity are passed on to NodeUpdateResponseHandler together
        // with the activity itself.
        NodeUpdateResponseHandler.handleResponse(this, alertParams);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        if (this.mHandler != null) {
            // Passing null removes every pending callback and message, so nothing posted to this
            // handler runs after destroy.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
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
