/*
 * Group settings screen: on every resume it loads the group and its members from the local
 * database, then asks the server for the latest group record. Renaming, removing members, exiting
 * and clearing history start here or in the small listener classes of this package, which call
 * back into this activity's fields and methods. Each server request goes through HttpTask with a
 * tag, either an Integer mark or an Object[] of mark and id list. onReceiveHttp passes each reply
 * to GroupSettingResultHandler, which switches on that mark, updates the database and the fields
 * shared here, and refreshes the views.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupChatRecordDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupMessageDao;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupSettingActivity extends BaseActivity2{
	@ViewInject(R.id.topBack)
    public ImageView topBack;
	@ViewInject(R.id.topText)
    public TextView topText;
	@ViewInject(R.id.re_change_groupname)
    public RelativeLayout re_change_groupname;
	@ViewInject(R.id.tv_groupname)
    public TextView tv_groupname;
	@ViewInject(R.id.gridview)
    public ExpandGridView gridview;
    @ViewInject(R.id.re_clear)
    public RelativeLayout re_clear;
    @ViewInject(R.id.btn_exit_grp)
    public Button btn_exit_grp;
    
    @ViewInject(R.id.progressBar)
    ProgressDialog progressBar;

    /**
     * Local database id of the group, read from the "groupId" intent extra; it is parsed with
     * Integer.valueOf, so a missing or non-numeric extra throws NumberFormatException.
     */
    public String groupId;
    public String group_name;
    public DisplayImageOptions options;
    /**
     * Member count shown in the title as text_chat_message followed by "(n)"; the result handler
     * decrements it on removal and resets it from members after a member reload.
     */
    public int m_total = 0;
   
	public MemberGridAdapter adapter;
	
    public String userId;
    public String enterpriseCode;
    
    public GroupChatInfo groupVO;
	boolean is_admin = false;
	
	public LocalBroadcastManager mLocalBroadcastManager;
	public List<User> members = new ArrayList<User>();
	/**
	 * Shown while an exit or remove request is pending; GroupSettingResultHandler dismisses it
	 * when any reply arrives.
	 */
	ProgressDialog deleteDialog; 
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_setting);
        ViewUtils.inject(this);

        // Current user's server id; it decides whether deleteMembersFromGroup exits or removes,
        // and whether the user counts as the group's creator.
        userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(GroupSettingActivity.this, "enterpriseCode");

        topBack.setVisibility(View.VISIBLE);
        groupId =getIntent().getStringExtra("groupId");
        // progressBar gets a new ProgressDialog here; the clear-history flow shows it and
        // DismissProgressTask closes it.
        progressBar = new ProgressDialog(this);
        deleteDialog = new ProgressDialog(this);
        
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        
        // 成员头像的显示选项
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
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
    
    @Override
    protected void onResume() {
 	   super.onResume();
 	   // initData must run first: it fills groupVO, which updateGroup reads, and it finishes the
 	   // screen if the group is gone. Both run on every resume, so coming back to this screen
 	   // reloads local data and refetches from the server.
 	   initData();
 	   updateGroup();
    }
    
    @Override
	public Handler getHandler() {
    	return null;
	}
    
	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}
    
    private void initData() {
 	   
    	// groupVO is rebuilt from the local database; a null group means the group no longer
    	// exists locally.
    	groupVO=new GroupDao(this).getGroupChatInfo(Integer.valueOf(groupId),userId,enterpriseCode);
    	if(groupVO.group!=null){
    		group_name = groupVO.group.getName();
    		tv_groupname.setText(group_name);
    		// m_total is taken before null entries are filtered out, so the title counts them
    		// while members does not.
    		m_total = groupVO.members.size();
    		topText.setText(getString(R.string.text_chat_message)+"("+String.valueOf(m_total)+")");
    		members = new ArrayList<User>();
			for(int i=0;i<m_total;i++){
				if(groupVO.members.get(i)!=null){
					members.add(groupVO.members.get(i));
				}
			}
			showMembers(members);
			
		    // is_admin becomes true only when the current user created the group.
		    if(userId.equals(groupVO.group.getCreateUserId())){
		    	is_admin = true;
		    }

    	}else{
    		Toast.makeText(getApplicationContext(), "该群已经被解散...", Toast.LENGTH_SHORT).show();
			// Result code 100 tells the caller the group was dissolved, as distinct from the
			// RESULT_OK that the back paths set.
			setResult(100);
			finish();
    	}
    }
    
    /**
     * 显示群成员头像昵称
     * @param members
     */
    private void showMembers(List<User> members) {
		// A new adapter and touch listener are attached on every call, so each resume rebuilds the
		// grid.
		adapter = new MemberGridAdapter(GroupSettingActivity.this);
		gridview.setAdapter(adapter);
		gridview.setOnTouchListener(new GridTouchListener(this));
    }

	/**
	 * 修改群名
	 */
	private void showNameAlert() {
		// 自定义Dialog
		AlertDialog alertDialogsetting = new AlertDialog.Builder(this).create();
		alertDialogsetting.show();
		Window window = alertDialogsetting.getWindow();
		window.setContentView(R.layout.activity_group_setting_alertdialog);
		
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the EditText inside
		// this custom dialog window.
		alertDialogsetting.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
		final EditText ed_name = (EditText) window.findViewById(R.id.ed_name);
		ed_name.setText(tv_groupname.getText());
		ed_name.requestFocus();
		// The confirm listener gets the input field and the dialog, so it can read the new name
		// and close the dialog after sending.
		btn_ok.setOnClickListener(new RenameGroupListener(this, ed_name, alertDialogsetting));
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new CancelDialogListener(this, alertDialogsetting));

	}
    
	/**
     * 清空群聊天记录
     * 
     */
    public void clearGroupHistory() {
    	// Only local message and chat-record rows are deleted; no server request is made.
    	new GroupMessageDao(this).deleteGroupMessages(groupVO.group.getId(), enterpriseCode);
    	new GroupChatRecordDao(this).deleteByGroupId(String.valueOf(groupVO.group.getId()), enterpriseCode);
    	Toast.makeText(getBaseContext().getApplicationContext(), "群聊天记录已清空", Toast.LENGTH_SHORT).show();
    	Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putString("string1", String.valueOf(groupVO.group.getId()));
		bundle.putInt("dataType", 10);
		intent.putExtras(bundle);
		intent.setAction("com.branerex.buildcloud.emptyChat");
		// Listeners of the emptyChat action get the group id as string1 and dataType 10.
		mLocalBroadcastManager.sendBroadcast(intent);
        // The progress dialog that onClick shows is closed about 500 ms later by
        // DismissProgressTask.
        new Thread(new DismissProgressTask(GroupSettingActivity.this)).start();
    }
	 
	protected void deleteMembersFromGroup(final String userName) {
		// Passing the current user's own id means leaving the group; any other id removes that
		// member. Both branches show deleteDialog and send the server group id, the acting user id
		// and the stored display name.
		if(userId.equals(userName)){
			deleteDialog.setMessage("正在退出...");
			deleteDialog.setCanceledOnTouchOutside(false);
			deleteDialog.show();
			
			HttpTask httpTask = new HttpTask();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("po.id", groupVO.group.getServerGroupId()));
			params.add(new BasicNameValuePair("po.userId", userId));
			params.add(new BasicNameValuePair("po.userName", AppPreferences.getString(this, "nameZh")));
			
			List<String> l = new ArrayList<String>();
			l.add(String.valueOf(groupVO.group.getId()));
			
			// Tag {2, [local group id]} routes the reply to MARK_EXIT in
			// GroupSettingResultHandler, which broadcasts that id.
			httpTask.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl")+getString(R.string.bcHttpUrl_group_outGroup), params, new Object[]{2,l});
		}
		else{
			deleteDialog.setMessage("正在移除...");
			deleteDialog.setCanceledOnTouchOutside(false);
			deleteDialog.show();
			
			HttpTask httpTask = new HttpTask();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("po.id", groupVO.group.getServerGroupId()));
			params.add(new BasicNameValuePair("po.userId", userId));
			params.add(new BasicNameValuePair("po.userName", AppPreferences.getString(this, "nameZh")));
			params.add(new BasicNameValuePair("po.userIds", userName));
			
			List<String> l = new ArrayList<String>();
			l.add(userName);
			
			// Tag {0, [removed user id]} routes the reply to MARK_REMOVE, which deletes that
			// member locally and drops it from members.
			httpTask.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl")+getString(R.string.bcHttpUrl_group_removeUsers), params, new Object[]{0,l});
		}
	}
	
	    /**
		 * 点击事件
		 */
		@OnClick({R.id.topBack,R.id.btn_exit_grp,R.id.re_change_groupname,R.id.re_clear})
		public void onClick(View view){
			switch (view.getId()) {
			case R.id.topBack:
				finish();
				break;
			case R.id.re_clear:
				// The progress dialog is shown before clearGroupHistory is called, because that
				// method starts the task that dismisses it.
				progressBar.setMessage("正在清空群消息...");
				progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBar.show();
				clearGroupHistory();
				break;
			case R.id.re_change_groupname:
				showNameAlert();
				break;
			case R.id.btn_exit_grp:
				// ExitGroupListener acts only on the positive (confirm) button.
				ConfirmDialog exitDialog=new ConfirmDialog(GroupSettingActivity.this,
						getString(R.string.tip),getString(R.string.text_exitGroup), getString(R.string.btn_back),
						getString(R.string.btn_confirm), new ExitGroupListener(this));
				exitDialog.show();
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onReceiveBroadCast(Context context, Intent intent) {
			
		}

	
		@Override
		public void onReceiveHttp(AlertParams ap) {
			// Every reply, including the one for the rename request sent by RenameGroupListener,
			// is dispatched there on its tag mark.
			GroupSettingResultHandler.handleResponse(this,ap);
		}
		
    protected void updateGroup(){
    	// 群已不存在时 initData 已结束页面
    	if(groupVO.group==null){
    		return;
    	}
	    HttpTask loadData = new HttpTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("po.id", groupVO.group.getServerGroupId()));
		// Integer tag 3 maps to MARK_UPDATE, which saves the fetched group and then requests the
		// member list with mark 4.
		loadData.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl")+getString(R.string.bcHttpUrl_group_get), params, 3);
    }
}
