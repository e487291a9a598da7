/*
 * Shows the members of one discussion as a grid and lets the user clear the local chat history;
 * when is_admin is set it also lets them add or remove members over HTTP. The type picks which
 * kind of discussion it is: work order, quality inspection, safety inspection, CRM item or ask
 * report. onCreate reads the intent extras and builds the dialogs and image options, and each
 * onResume calls initData, which rebuilds members from local storage and installs a fresh
 * MemberGridAdapter. Add and remove requests go out through HttpTask, and onReceiveHttp hands
 * their results to ChatMemberResultHandler. The adapter and its listeners read this activity's
 * public fields directly, so those fields must be set before the grid is shown.
 */
package com.branerex.buildcloud.common.chatFragment.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportUsersDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmUsersDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.AskReportUsers;
import com.branerex.buildcloud.entity.CrmUsers;
import com.branerex.buildcloud.entity.QualityInspectUsers;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrderUsers;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChatFmSettingActivity extends BaseActivity2 {
	@ViewInject(R.id.gridview)
	public ExpandGridView gridview;
	@ViewInject(R.id.re_change_groupname)
	public RelativeLayout re_change_groupname;
	@ViewInject(R.id.re_clear)
	public RelativeLayout re_clear;
	@ViewInject(R.id.btn_exit_grp)
	public Button btn_exit_grp;
	/**
	 * Besides allowing management, this makes the adapter append the add and remove tiles, so
	 * getCount becomes members.size() + 2.
	 */
	boolean is_admin = false; // 可管理相关人员，默认 false
	/**
	 * onCreate hides the re_clear row when this is true.
	 */
	boolean isHideClear = false; // 是否不显示清理记录
	
    /**
     * Deletes the locally stored discussion for orderId under the current userId and
     * enterpriseCode, using the DAO that matches type. It then tells listeners through a local
     * broadcast and closes the progress dialog that onClick opened. For a type other than 3, 4, 5,
     * 10 or 11 nothing is deleted, but the toast and the broadcast still go out.
     */
    public void clearHistory() {
    	if (type == 3) {
			new WorkOrderDiscussDao(ChatFmSettingActivity.this).deleteDiscussions(orderId, userId, enterpriseCode);
		} else if (type == 10) {
			new DiscussDao(ChatFmSettingActivity.this).deleteByCrmId(orderId, userId, enterpriseCode);
		} else if (type == 11) {
			new AskReportDiscussDao(this).deleteByAskReport(orderId, userId, enterpriseCode);
		} else if (type == 4) { // 质量巡检
			new QualityInspectDiscussDao(this).deleteByOrder(orderId, userId, enterpriseCode);
		} else if (type == 5) {
			new SafetyInspectDiscussDao(this).deleteDiscussByOrder(orderId, userId, enterpriseCode);
		}
		Toast.makeText(getBaseContext().getApplicationContext(), "记录已清空", Toast.LENGTH_SHORT).show();
        // The broadcast carries orderId under "string1", int1 0 and dataType 10 on the
        // workEmptyChat action; only receivers registered with the same LocalBroadcastManager get
        // it.
        Intent sendIntent = new Intent();
	   	Bundle mBundle = new Bundle();
	    mBundle.putString("string1", orderId);
	    mBundle.putInt("int1", 0);
	    mBundle.putInt("dataType", 10);
	    sendIntent.putExtras(mBundle);
	    sendIntent.setAction("com.branerex.buildcloud.workEmptyChat");
	    mLocalBroadcastManager.sendBroadcast(sendIntent);
	    // The dialog is dismissed from a separate thread after a 500 ms pause (see
	    // DismissProgressRunnable).
	    new Thread(new DismissProgressRunnable(ChatFmSettingActivity.this)).start();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the member picker started by AddMemberListener.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    ArrayList<String> selectedUserIds = data.getStringArrayListExtra("string1");
                    // A missing or empty selection sends nothing and shows no dialog.
                    if (selectedUserIds != null && selectedUserIds.size() > 0) {
                    	deleteDialog.setMessage(getString(R.string.load_submit));
                        deleteDialog.setCanceledOnTouchOutside(false);
                        deleteDialog.show();
                        HttpTask httpTask = new HttpTask();
        			    // Each selected id becomes its own repeated userIds parameter after
        			    // orderId; for example, picks A and B give orderId, userIds=A, userIds=B.
        			    List<BasicNameValuePair> paramsGet = new ArrayList<BasicNameValuePair>();
        			    paramsGet.add(new BasicNameValuePair("orderId", orderId));
        			    for (String id : selectedUserIds) {
        				   paramsGet.add(new BasicNameValuePair("userIds", id));
        			    }
        			    // Only types 3, 10, 4 and 5 have an add endpoint. Add requests pass 1 in
        			    // the fourth argument, deleteMembers passes 0 there, and both pass the
        			    // affected ids last.
        			    if (type == 3) { // 工单
        			    	httpTask.execute(ChatFmSettingActivity.this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_group_relatedUsersAdd), paramsGet, 1, selectedUserIds);
        			    } else if (type == 10) { // crm
        			    	// The CRM endpoint gets the same orderId again as crmId.
        			    	paramsGet.add(new BasicNameValuePair("crmId", orderId));
        			    	httpTask.execute(ChatFmSettingActivity.this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_crm_relatedUsersAdd), paramsGet, 1, selectedUserIds);
        			    } else if (type == 4) { // 质量巡检
        			    	httpTask.execute(ChatFmSettingActivity.this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_quality_relatedUsersAdd), paramsGet, 1, selectedUserIds);
        				} else if (type == 5) { // 安全巡检
        					httpTask.execute(ChatFmSettingActivity.this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_safety_relatedUsersAdd), paramsGet, 1, selectedUserIds);
        				}
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * xUtils binds this handler to the back arrow and the clear row when ViewUtils.inject runs in
     * onCreate.
     */
    @OnClick({R.id.topBack, R.id.re_clear})
    public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.topBack: // 返回
			finish();
			break;
		case R.id.re_clear: // 清空记录
			// progressBar is shown here and dismissed at the end of clearHistory.
			progressBar.setMessage("正在清空...");
		    progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		    progressBar.show();
			clearHistory();
			break;
		default:
			break;
		}
    }
    
    /**
     * Created in onCreate; used for both add and remove requests.
     */
    ProgressDialog deleteDialog;
    /**
     * onCreate replaces whatever injection put here with a new ProgressDialog.
     */
    @ViewInject(R.id.progressBar)
    ProgressDialog progressBar;
    // 页面相关
    @ViewInject(R.id.topBack)
	public ImageView topBack;
    @ViewInject(R.id.topText)
    public TextView topText;

    // 参数
	public Integer workState;
	/**
	 * initData parses this with Integer.valueOf, so it must be numeric text; null or non-numeric
	 * text throws.
	 */
	public String orderId;
	public String orderName;
	public String userId;
	public String enterpriseCode;
	/**
	 * createUserId and responUserId mark protected members. The adapter hides their delete badge
	 * and MemberItemClickListener ignores taps on them, but for type 10 only createUserId is
	 * checked.
	 */
	public String createUserId;
	public String responUserId;
	public int type; // 3 工单 4 质量巡检 5 安全巡检 10 crm 11 askReport
    
    // 参数
    public List<User> members = new ArrayList<User>();
    
    /**
     * Rebuilds members on every onResume. Each DAO returns the link rows for the order, and each
     * row's userId is resolved to a local User through UserDbManager. Rows with no local user are
     * dropped, so the grid can show fewer people than the DAO returned. For an unhandled type,
     * members stays empty and showMembers is not called.
     */
    private void initData() {
		topText.setText(orderName);
		// The adapter reads activity.members on every call, so the new list is what the grid shows
		// once showMembers installs the new adapter.
		members = new ArrayList<User>();
		if (type == 3) { // 工单
			List<WorkOrderUsers> ilist = new WorkOrderUsersDao(this).queryUsers(Integer.valueOf(orderId), userId, enterpriseCode);
			for (int i = 0; i < ilist.size(); i++) {
				User temp = new UserDbManager(this).findByServerUser(ilist.get(i).getUserId(), userId, enterpriseCode);
				if (temp != null) members.add(temp);
			}
			showMembers(members);
		} else if (type == 10) { // crm
			List<CrmUsers> ilist = new CrmUsersDao(this).findUsers(Integer.valueOf(orderId), userId, enterpriseCode);
			for (int i = 0; i < ilist.size(); i++) {
				User temp = new UserDbManager(this).findByServerUser(ilist.get(i).getUserId(), userId, enterpriseCode);
				if (temp != null) members.add(temp);
			}
			showMembers(members);
		} else if (type == 11) {
			List<AskReportUsers> list = new AskReportUsersDao(this).listUsers(Integer.valueOf(orderId), userId, enterpriseCode);
			for (int i = 0; i < list.size(); i++) {
				User temp = new UserDbManager(this).findByServerUser(list.get(i).getUserId(), userId, enterpriseCode);
				if (temp != null) members.add(temp);
			}
			showMembers(members);
		} else if (type == 4) { // 质量巡检 
			List<QualityInspectUsers> list = new QualityInspectUsersDao(this).listUsers(Integer.valueOf(orderId), userId, enterpriseCode);
			for (int i = 0; i < list.size(); i++) {
				User temp = new UserDbManager(this).findByServerUser(list.get(i).getUserId(), userId, enterpriseCode);
				if (temp != null) members.add(temp);
			}
			showMembers(members);
		} else if (type == 5) { // 安全巡检 
			List<SafetyInspectUsers> list = new SafetyInspectUsersDao(this).listUsers(Integer.valueOf(orderId), userId, enterpriseCode);
			for (int i = 0; i < list.size(); i++) {
				User temp = new UserDbManager(this).findByServerUser(list.get(i).getUserId(), userId, enterpriseCode);
				if (temp != null) members.add(temp);
			}
			showMembers(members);
		}
    }
    
    /**
     * 更新成员列表GridView
     * @param users
     */
    private void showMembers(List<User> users) {
		// A new adapter each time also resets editMode to false.
		adapter = new MemberGridAdapter(this);
		gridview.setAdapter(adapter);
        // 设置OnTouch监听, 按下时退出删除模式
        gridview.setOnTouchListener(new ExitEditModeTouchListener(this));
	}
    
    @Override
    public Handler getHandler() {
    	return null;
    }
    
    /**
     * Returns RESULT_OK to the caller, the same as back(View).
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
    
    /**
     * Sends a remove request for one member once the user confirms it in
     * DeleteMemberConfirmListener. The parameters mirror the add request in onActivityResult, but
     * with a single userIds entry and 0 instead of 1; only types 3, 10, 4 and 5 have a remove
     * endpoint.
     */
    protected void deleteMembers(String memberUserId) {
    	deleteDialog.setMessage("正在移除...");
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
	    HttpTask httpTask = new HttpTask();
	   	List<BasicNameValuePair> paramsGet = new ArrayList<BasicNameValuePair>();
	    paramsGet.add(new BasicNameValuePair("orderId", orderId));
	    paramsGet.add(new BasicNameValuePair("userIds", memberUserId));
	    // The id is wrapped in a one-element list to match the list form the add request passes.
	    List<String> temp = new ArrayList<String>();
	    temp.add(memberUserId);
	    if (type == 3) { // 工单
	    	httpTask.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_group_relatedUsersDel), paramsGet, 0, temp);
	    } else if (type == 10) { // crm
	    	paramsGet.add(new BasicNameValuePair("crmId", orderId));
	    	httpTask.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_crm_relatedUsersDel), paramsGet, 0, temp);
	    } else if (type == 4) { // 质量巡检
	    	httpTask.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_quality_relatedUsersDel), paramsGet, 0, temp);
		} else if (type == 5) { // 安全巡检
			httpTask.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_safety_relatedUsersDel), paramsGet, 0, temp);
		}
	}
    
    @Override
    public void onReceiveHttp(AlertParams args) {
    	// Both add and remove results arrive here.
    	ChatMemberResultHandler.handleMemberResult(this, args);
    }
    
    // 定义其他
    public MemberGridAdapter adapter;
    
    /**
     * Set to null in onDestroy, so clearHistory must not run after the activity is destroyed.
     */
    public LocalBroadcastManager mLocalBroadcastManager;
    // 设置图片参数
    DisplayImageOptions options;
    
    @Override
	public void onReceiveBroadCast(Context arg0, Intent arg1) {}
    
    public void back(View v) {
        setResult(RESULT_OK);
        finish();
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        ViewUtils.inject(this);

        // These are read before onResume calls initData, which uses them as keys for every DAO and
        // user lookup.
        userId = AppPreferences.getString(ChatFmSettingActivity.this, "userServerId");
		enterpriseCode = AppPreferences.getString(ChatFmSettingActivity.this, "enterpriseCode");
        
        re_change_groupname.setVisibility(View.GONE);
        btn_exit_grp.setVisibility(View.GONE);
        topBack.setVisibility(View.VISIBLE);
        
        // getIntExtra gives -1 when the extra is absent, and -1 becomes null, which the listeners
        // treat as editable. For example, no workState extra gives null; any other value must
        // equal the first executing status to allow edits.
        Integer tempStatus = getIntent().getIntExtra("workState", -1);
		workState = (tempStatus == -1 ? null : getIntent().getIntExtra("workState", -1));
        orderId = getIntent().getStringExtra("orderId");
        orderName = getIntent().getStringExtra("orderName");
        createUserId = getIntent().getStringExtra("createUserId");
        responUserId = getIntent().getStringExtra("responUserId");
        // A missing type gives 0, which matches no branch in initData, clearHistory or the request
        // methods.
        type = getIntent().getIntExtra("type", 0);
        is_admin = getIntent().getBooleanExtra("is_admin", false);
        isHideClear = getIntent().getBooleanExtra("isHideClear", false);
        
        if (isHideClear) {
        	re_clear.setVisibility(View.GONE);
		} else {
			re_clear.setVisibility(View.VISIBLE);
		}
        // Created after ViewUtils.inject, so these dialog instances are the ones the rest of the
        // class uses.
        progressBar = new ProgressDialog(this);
        deleteDialog = new ProgressDialog(this);
        
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        
        // The adapter uses these options for every avatar: the default avatar is shown while
        // loading, for empty URIs and on failure. Images are cached in memory and on disk and
        // drawn with a rounded-corner radius of 5.
        options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.default_useravatar)
	    .showImageForEmptyUri(R.drawable.default_useravatar)
	    .showImageOnFail(R.drawable.default_useravatar)
	    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
	    .build();
        
    }
    
    @Override
	protected void onDestroy() {
		mLocalBroadcastManager = null;
		super.onDestroy();
	}
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Because this runs on every resume, including the return from the picker or from friend
    	// details, the grid is rebuilt from local data each time.
    	initData();
    }


    
}
