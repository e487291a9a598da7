/*
 * Screen for editing one quality-inspection node. It loads the node and its executors from local
 * DAOs, fills the number, name and note fields, and shows the executors in a grid. Saving the
 * form, deleting the node and adding users picked in SelectNodeUserActivity each send an HttpTask.
 * Each task carries a tag: 97 for save, 98 for delete, 96 for adding users and 93 for common
 * contacts. Changing the work state goes through a RadioListDialog. Every reply to onReceiveHttp
 * is handed to NodeResponseHandler. The fields are public so the listeners and the adapter in this
 * package can read them directly.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.entity.QualityInspectNodeUsers;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateNodeActivity extends BaseActivity2 {

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	
	@ViewInject(R.id.node_number)public EditText node_number;
	@ViewInject(R.id.node_name)public EditText node_name;
	@ViewInject(R.id.node_note)public EditText node_note;
	@ViewInject(R.id.btn_nodeDelete)public Button btn_nodeDelete;
	@ViewInject(R.id.nodeStateImg)public ImageView nodeStateImg;
	@ViewInject(R.id.nodeStateText)public TextView nodeStateText;
	@ViewInject(R.id.nodeStateLayout)public LinearLayout nodeStateLayout;
	@ViewInject(R.id.exePersonnel)public ExpandGridView exePersonnel;
	
	/**
	 * The node being edited. It is loaded in onCreate and replaced by a new object built from the
	 * form on each save.
	 */
	public QualityInspectNode orderNode;
	public String nodeId;
	public NodeUserGridAdapter adapter;
	/**
	 * The current work state code. It decides which choices the state dialog offers and is the
	 * state sent on save.
	 */
	public Integer workStateId;
	public LoadingDialog dialog;
	public String orderId;
	public LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * The executors shown by the grid. NodeUserGridAdapter reads this list directly for its count
	 * and cells.
	 */
	public List<User> users;
	public String userId;
	public String enterpriseCode;
	/**
	 * Returned by getHandler. onDestroy clears its queue and sets it to null, so getHandler
	 * returns null after that.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Comes from the launching intent and defaults to false. When it is true, the grid adds the
	 * add and remove tiles.
	 */
	public boolean is_admin;

	/**
	 * Display options the grid passes to imageLoader with each avatar.
	 */
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_node_update);
		((TextView)findViewById(R.id.topText)).setText(R.string.app_qualityInspectNode_msg);
		// The stored server user id and enterprise code scope each DAO lookup below.
		userId=AppPreferences.getString(UpdateNodeActivity.this, "userServerId");
		enterpriseCode=AppPreferences.getString(UpdateNodeActivity.this, "enterpriseCode");
		// ViewUtils.inject fills the @ViewInject fields, so none of them may be used before this
		// line.
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.save));
		Intent intent = getIntent();
		nodeId = intent.getStringExtra("nodeId");
		orderId = intent.getStringExtra("orderId");
		is_admin = intent.getBooleanExtra("is_admin",false);
		orderNode = new QualityInspectNodeDao(this)
		.findNode(orderId, nodeId, userId,enterpriseCode );
		// A missing node closes the screen at once. The return stops the rest of onCreate from
		// reading a null orderNode.
		if(orderNode==null){
			Toast.makeText(getApplicationContext(), "未找到节点数据", Toast.LENGTH_SHORT).show();
			finish();return;
		}
		// A null number shows as an empty field rather than the text "null".
		String number = orderNode.getNumber() == null ? "" : String
				.valueOf(orderNode.getNumber());
		node_number.setText(number);
		node_name.setText(orderNode.getName());
		node_note.setText(orderNode.getNote());

		dialog = LoadingDialog.create(this);

		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

		
		//执行人
		List<QualityInspectNodeUsers> inspectNodeUsers = new QualityInspectNodeUsersDao(this).listUsers(nodeId, userId,enterpriseCode);
		users = new ArrayList<User>();
		// Each node-user row is looked up as a full User. Rows with no matching user are skipped,
		// so the grid can show fewer people than the node lists.
		for (int i = 0; i < inspectNodeUsers.size(); i++) {
			UserDbManager userDb=new UserDbManager(this);
			User user=userDb.findByServerUser(inspectNodeUsers.get(i).getUserId(),AppPreferences.getString(this, "userServerId"),enterpriseCode);
			if(user!=null){
				users.add(user);
			}
		}
		UpdateNodeHelper.initAdapter(this);
		workStateId = orderNode.getWorkState();
		UpdateNodeHelper.updateWorkState(this, workStateId);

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only picker results under code 96 that carry data are handled. A result with no data
		// does nothing.
		if(requestCode == 96 && data != null){
			List<String> result =  data.getStringArrayListExtra("string1");
			// An empty selection sends nothing. Otherwise two requests follow: the first adds
			// every picked id to the node. The second adds to the order's common contacts only the
			// ids not already stored locally.
			if(result != null && result.size() > 0){
				dialog.setMessage(getString(R.string.load_submit));
				dialog.show();
				HttpTask newHttp = new HttpTask();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("orderId", orderNode.getOrderId() ));
				params.add(new BasicNameValuePair("nodeId", nodeId ));
				for(String s : result){
					params.add(new BasicNameValuePair("userIds", s ));
				}
				// The tag array carries 96 and the picked ids along with this request.
				newHttp.execute(
						this,
						AppPreferences.getString(getBaseContext(), "bcHttpUrl") +
						getString(R.string.bcHttpUrl_qualityNode_addUsers),
						params,new Object[]{96,result});

				//追加到常用联系人
				HttpTask newHttp2 = new HttpTask();
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				params2.add(new BasicNameValuePair("orderId", orderNode.getOrderId() ));
				QualityInspectUsersDao guDao = new QualityInspectUsersDao(this);
				List<String> ids = new ArrayList<String>();
				for(String s : result){
					// Integer.valueOf expects the order id to be a decimal string. A non-numeric
					// id throws NumberFormatException here.
					if(!guDao.hasUser(Integer.valueOf(orderNode.getOrderId()), s, userId,enterpriseCode)){
						params2.add(new BasicNameValuePair( "userIds", s ));
						ids.add(s);
					}
				}
				// When every picked user is already stored, the second request is skipped; the
				// first one has already been sent.
				if(ids == null || ids.size()<=0){//本地已存在
					return;
				}
				// Tagged 93 with only the new ids. For example, picking A and B when A is already
				// stored sends and tags just B.
				newHttp2.execute(
						this,
						AppPreferences.getString( this, "bcHttpUrl") +
						getString(R.string.bcHttpUrl_quality_relatedUsersAdd),
						params2,new Object[]{93,ids});
			}
		}
	}

	@OnClick({ R.id.topBack,
		R.id.tv_checked,R.id.nodeStateLayout,R.id.btn_nodeDelete
		})
	public void onClick(View v) {
		// Bound through @OnClick when ViewUtils.inject runs in onCreate.
		switch (v.getId()) {
		case R.id.topBack:// 返回上一层
			finish();
			break;
		case R.id.tv_checked:
			// Save checks run in order: the name is not blank, the number is not blank, and the
			// number parses as an integer. Each failure shows a toast and breaks out before
			// anything is sent. For example, "12a" passes the first two checks and fails the
			// third.
			if(node_name.getText()==null||node_name.getText().toString().trim().equals("")){
				Toast.makeText(this, getString(R.string.node_name)+getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
				break;
			}
			if(node_number.getText()==null||node_number.getText().toString().trim().equals("")){
				Toast.makeText(this, getString(R.string.node_number)+getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
				break;
			}
			Integer nodeNumber;
			try{
				nodeNumber=Integer.valueOf(node_number.getText().toString().trim());
			}catch(NumberFormatException e){
				Toast.makeText(this, getString(R.string.node_number) + "格式不正确", Toast.LENGTH_LONG).show();
				break;
			}
			dialog.setMessage(getString(R.string.load_order_update));
			dialog.show();
			// Rebuilds orderNode from the form. The number field must hold a decimal integer. The
			// saved node keeps its current state, workStateId.
			orderNode=new QualityInspectNode(null, orderNode.getId(), orderNode.getOrderId(), nodeNumber, node_name.getText().toString(), node_note.getText()==null?null: node_note.getText().toString(), workStateId, userId, orderNode.getCreateTime(),orderNode.getEndTime(), enterpriseCode);
			HttpTask task=new HttpTask();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Fields go out with a po. prefix and are read from the rebuilt orderNode, not from
			// the form views.
			params.add(new BasicNameValuePair("po.id",orderNode.getId()));
			params.add(new BasicNameValuePair("po.qualityId",orderNode.getOrderId()));
			params.add(new BasicNameValuePair("po.number",orderNode.getNumber()==null?null: orderNode.getNumber()+""));
			params.add(new BasicNameValuePair("po.name",orderNode.getName()));
			params.add(new BasicNameValuePair("po.note",orderNode.getNote()));
			// A null work state is sent as "0".
			params.add(new BasicNameValuePair("po.workState",orderNode.getWorkState()==null?"0": orderNode.getWorkState()+""));
			// Type 97 is set on the node object passed with this request; deleteNode sets 98
			// instead.
			orderNode.setType(97);
			task.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_sysAttr_editQualityWorkFlowMode), params, orderNode);
			break;
		case R.id.nodeStateLayout://节点状态
			// The choices depend on the current state. Executing may move to finished or paused,
			// finished only back to executing, and paused to executing or finished. A null or
			// other state leaves the list empty. Each status array holds its numeric code at index
			// 0.
			List<String[]> values = new ArrayList<String[]>();
			if(workStateId != null &&
					workStateId.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){
				values.add(StatusConstants.finishedStatus);
				values.add(StatusConstants.pausedStatus);
			}else if(workStateId != null &&
					workStateId.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
				values.add(StatusConstants.executingStatus);

			}else if(workStateId != null &&
					workStateId.intValue() ==  Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()){
				values.add(StatusConstants.executingStatus);
				values.add(StatusConstants.finishedStatus);
			}
			RadioListDialog changeStatus = new RadioListDialog(
					this,
					"设置状态",
					values,
					"取消",
					"确定",
					new WorkStateClickListener(this,values));
			changeStatus.show();
			break;
		case R.id.btn_nodeDelete://删除节点
			// This local dialog hides the loading-dialog field inside this case. The node is
			// deleted only through DeleteNodeClickListener after the user confirms.
			ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmDelete), getString(R.string.btn_back), getString(R.string.btn_confirm), new DeleteNodeClickListener(this));
			dialog.show();			
			break;
		}
	}

	/**
	 * Shows the loading dialog, then sends the delete request with the node id and order id. The
	 * node is tagged with type 98.
	 */
	public void deleteNode(){
		dialog.setMessage(getString(R.string.load_order_delete));
		dialog.show();
		HttpTask task=new HttpTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("po.id",orderNode.getId()));
		params.add(new BasicNameValuePair("po.qualityId",orderNode.getOrderId()));
		orderNode.setType(98);
		task.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_sysAttr_deleteQualityWorkFlowMode), params, orderNode);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onDestroy() {
		// Pending callbacks and messages are dropped before the activity is destroyed, so none of
		// them run after it.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onReceiveHttp(AlertParams params) {
		// Every HTTP reply (save, delete, add users and common contacts) is passed to
		// NodeResponseHandler together with this activity.
		NodeResponseHandler.handleResponse(this,params);
	}
}
