/*
 * Shows the current user's project progress push messages in a list and keeps that list current.
 * onCreate reads the user id and enterprise code from preferences, builds the image options, calls
 * markAllShown for the user, attaches the adapter and registers for progress broadcasts. onResume
 * and matching broadcasts reload dataList from the DAO and notify the adapter, which reads that
 * same field. Tapping a row opens its progress detail, the top-right label offers to clear all
 * records, and onDestroy unregisters the receiver and clears the handler.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.msg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushDataDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail.PpDetailActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.ProjectProgressInfo;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

public class MsgProjectProgressActivity extends BaseActivity2 {
	@ViewInject(R.id.listView) public ListView listView;
	@ViewInject(R.id.topBack) public ImageView topBack;
	@ViewInject(R.id.tv_checked) public TextView tv_checked;

	/**
	 * Registered in onCreate and unregistered, then nulled, in onDestroy, so the receiver lives
	 * for the whole activity.
	 */
	public BroadcastHelper castUtil;
	public String userId, enterpriseCode;
	public Handler mHandler = new Handler();
	public DisplayImageOptions options;
	public DisplayImageOptions imgRoundOptions;
	public ProgressAdapter ppAdapter;
	/**
	 * Shared with ProgressAdapter and DeleteConfirmListener. It is replaced, not edited, on each
	 * reload, and the adapter reads the current reference on every call.
	 */
	public List<ProjectProgressInfo> dataList;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		setContentView(R.layout.activity_projectprocess_msg);
		((TextView) findViewById(R.id.topText)).setText(R.string.app_projectProgress_push);
		// Must come after setContentView, because the injected fields such as tv_checked are
		// looked up in that layout and are used just below.
		ViewUtils.inject(this);
		
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText("清空");
		topBack.setVisibility(View.VISIBLE);
		// 配置图片加载及显示选项（还有其他选项可配置）
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))// 圆角
				.build();
		
		// Avatar options with a corner radius of 100 give round heads. The attachment options
		// above use radius 5 and a photo placeholder instead.
		imgRoundOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_useravatar)
		.showImageForEmptyUri(R.drawable.default_useravatar)
		.showImageOnFail(R.drawable.default_useravatar)
		.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
		.cacheOnDisk(true).cacheInMemory(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100))// 圆角
		.build();
		// Runs before the list is built, for the user id just read from preferences.
		new ProjectProgressPushDataDao(getBaseContext()).markAllShown(userId);
		// Starts empty so the adapter's getCount works at once; the real rows arrive in onResume.
		dataList = new ArrayList<ProjectProgressInfo>();
		ppAdapter = new ProgressAdapter(this);
		listView.setAdapter(ppAdapter);
		castUtil = new BroadcastHelper();
		castUtil.register(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up records that changed while another screen was in
		// front, such as after returning from the detail view.
		firstViewData();
	}
	
	public void firstViewData(){
		// Also called by MsgDispatcher when a matching broadcast arrives.
		dataList = new ProjectProgressPushDataDao(this).listWithDetails(userId,enterpriseCode);
		ppAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
		// Pending posts are removed and the field is nulled, so getHandler returns null after
		// destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}
 
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		// Reached through ProgressReceiver, which forwards every broadcast that passes the
		// helper's filter.
		MsgDispatcher.dispatchMessage(this, intent);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@OnItemClick(R.id.listView) public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row whose entry, progress object or progress id is missing shows a "no longer exists"
		// toast instead of opening the detail screen.
		if(dataList.get(position)==null || dataList.get(position).projectProgress == null ||
				dataList.get(position).projectProgress.getId()==null ) {
			Toast.makeText(getApplicationContext(), "动态已不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress id travels to the detail screen under the extra key "int1".
		startActivity(new Intent(this,PpDetailActivity.class) 
		.putExtra("int1", dataList.get(position).projectProgress.getId()) );
	}
	
	@Override
	public void onReceiveHttp(AlertParams obj) {
	}
 
	@OnClick({R.id.topBack,R.id.tv_checked}) public void onClick(View view){
		switch (view.getId()) {
		case R.id.topBack: finish(); break;
		case R.id.tv_checked: 
			// Confirming in the dialog hands control to DeleteConfirmListener, which clears the
			// records and reloads the list.
			ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmDelete), 
					getString(R.string.btn_back),getString(R.string.btn_confirm),new DeleteConfirmListener(this));
			confirmDialog.show();
			break;
		}
	}
}
