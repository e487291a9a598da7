/*
 * Lists groups for synchronisation, lets the user tick them, and posts one sync request per
 * selected group. seach turns the four-slot data array written by SearchPopWindow into request
 * parameters and fires an HttpTask tagged 99. save sends one request per ticked id, tagged {98,
 * addList}. Replies reach onReceiveHttp and go to SynchroResultHandler. The selection is held in
 * three places that must stay in step: addList (server group ids), total (the count on the sync
 * label) and orderAdapter.checked. processAddData, processDelData, allChecked, seach(1) and save
 * each update them.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.groupTopic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SynchroGroupTopicActivity extends BaseWorkOrderActivity {
	/**
	 * Null means no filter. Otherwise the slots are name, "id,label" type, start date and end
	 * date, each null when unset.
	 */
	public String[] data;
	public ArrayList<NameValuePair> params;
	public SearchPopWindow searchPopWindow;	
	/**
	 * Sent as the type parameter instead of slot 1 of data. The popup's cancel icon nulls it.
	 */
	public String searchTypeId;
	public LoadingDialog dialog;
	public ListView typeListView;
	public YesNoAdapter yesOrNoAdapter;
	public List<String[]> yesOrNo;
	public PopupWindow popwindow;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	@ViewInject(R.id.tv_allChecked)
	public TextView tv_allChecked;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;

	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	@ViewInject(R.id.orderList)
	public ListView orderList;
	public GroupTopicSynchroAdapter orderAdapter;

	/**
	 * Mirrors the number of ids in addList and drives the "同步(n)" label.
	 */
	public int total = 0;
	public boolean isloading;
	public ArrayList<String> addList = new ArrayList<String>();
	/**
	 * Every new search resets this to 1 before building parameters.
	 */
	public int page = 1;	
	public List<GroupChatInfo> dataList;
	public DisplayImageOptions options;
	public String userId;	
	public String enterpriseCode;
	public String userName;
	public Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_order_list);
		((TextView)this.findViewById(R.id.topText)).setText(R.string.text_synch_groupTopic);
		// Must run after setContentView so the @ViewInject fields resolve against the inflated
		// layout.
		ViewUtils.inject(this);

		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userName = AppPreferences.getDisplayName(this);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText("同步");
		tv_allChecked.setVisibility(View.VISIBLE);
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
		dataList = new ArrayList<GroupChatInfo>();
		orderAdapter = new GroupTopicSynchroAdapter(this);
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(new LoadMoreScrollListener(this));
		// display options for the default avatar images
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
				.build();
		// The first load passes 0, so the empty selection state is left as it is.
		seach(0);
	}

	@OnClick({ R.id.topBack,R.id.iv_app_moreLinearLayout, R.id.tv_checked,R.id.tv_allChecked })
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.topBack:
			this.finish();
			break;
		case R.id.iv_app_moreLinearLayout:
			// A new panel is built on every tap, seeded with the current criteria so earlier
			// filters reappear.
			if (iv_more.getVisibility() == View.VISIBLE) {
				searchPopWindow = new SearchPopWindow(this,R.layout.popupwindow_group_synchro_search,data);
				searchPopWindow.toggle(iv_app_moreLinearLayout);
			}
			break;
			
		case R.id.tv_checked:
			save();
			break;
		case R.id.tv_allChecked:
			allChecked();
			break;
		default:
			break;

		}
	}
	

	/**
	 * Rebuilds the type list each time with two fixed entries, "0" 聊天群 and "1" 专题讨论群, and returns
	 * true. The row-click listener receives the target TextView.
	 */
	private boolean initViewAndGetImportantStateData(TextView view) {
		typeListView = new ListView(this);
		typeListView.setOnItemClickListener(new SearchTypeClickListener(this,view));
		typeListView.setDivider(null);
		typeListView.setDividerHeight(0);
		typeListView.setBackgroundResource(R.drawable.bg_pop);
		yesOrNo = new ArrayList<String[]>();
		yesOrNo.add(new String[] { "0", "聊天群" });
		yesOrNo.add(new String[] { "1", "专题讨论群" });
		yesOrNoAdapter = new YesNoAdapter(this);
		typeListView.setAdapter(yesOrNoAdapter);
		
		return true;
	}

	/**
	 * An open type list is closed first, so it can be rebuilt and shown fresh.
	 */
	public void showPp(TextView view) {
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
		}
		
		showImportantStatePopwindow(view);
	}
	public void showImportantStatePopwindow(TextView view) {
		boolean isOk = initViewAndGetImportantStateData(view);
		if (isOk) {
			processImportantStatePopwindow(view);
		}
	}
	
	/**
	 * 处理重要度的popupWindow
	 */
	public void processImportantStatePopwindow(TextView view) {
		// The list is sized to the search panel's content and anchored under the same layout, so
		// it overlays the panel. A second open list is never stacked on top.
		if (popwindow == null || popwindow.isShowing() == false) {
			popwindow = new PopupWindow(typeListView,
					searchPopWindow.contentView.getWidth(), searchPopWindow.contentView.getHeight());
			popwindow.setOutsideTouchable(true);
			popwindow.setBackgroundDrawable(new BitmapDrawable());
			popwindow.setFocusable(true);
			popwindow.showAsDropDown(iv_app_moreLinearLayout);
		}
	}
	
	/** 搜索起始结束时间 */
	public void showDate(TextView view) {
		// The picker writes the chosen date into the passed view.
		new DatePickerHelper(this, view).getDialog().show();
	}

	@Override
	public void onReceiveCallBack(Object tag) {


	}

	@Override
	public void onReceiveBroadCast(Context arg0, Intent arg1) {
	

	}
	/**
	 * An index of 1 also clears the selection (count, label, ids and adapter flags), while 0 keeps
	 * it. For example, data {"abc", "1,专题讨论群", null, null} with searchTypeId "1" sends name=abc,
	 * type=1, userId and page=1.
	 */
	public void seach(int index){
		if(index==1){
			total = 0;
			tv_checked.setText("同步");
			addList.clear();
			orderAdapter.checked = new boolean[0];
		}
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.show();
		page = 1;
		params = new ArrayList<NameValuePair>();
		if (this.data != null && this.data.length == 4 && this.data[0] != null) {
			params.add(new BasicNameValuePair("name", this.data[0]));
		}
		if (this.data != null && this.data.length == 4 && this.data[1] != null) {
			params.add(new BasicNameValuePair("type", searchTypeId));
		}
		if (this.data != null && this.data.length == 4 && this.data[2] != null) {
			params.add(new BasicNameValuePair("startDt", this.data[2]));
		}
		if (this.data != null && this.data.length == 4 && this.data[3] != null) {
			params.add(new BasicNameValuePair("endDt", this.data[3]));
		}	
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("page", page + ""));
		HttpTask task = new HttpTask();
		task.execute(
				this,
				AppPreferences.getString(getBaseContext(),"bcHttpUrl")+
						getResources().getString(
								R.string.bcHttpUrl_group_synchro), params,
				(Object) 99);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Closes the loading dialog and type list before the activity goes away, so neither window
		// outlives it.
		if (dialog != null) {
			dialog.cancel();
		}
		if(popwindow != null && popwindow.isShowing()){ 
			popwindow.dismiss() ;
		} 
		super.onDestroy();
	}
	

	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> adapter, View view, int position,long id) {
		// A row tap only toggles the row's checkbox; this method does not touch addList or total
		// itself.
		CheckBox checkboxView = (CheckBox) view.findViewById(R.id.checkbox);
		checkboxView.toggle();
	}

	
	public void save() {
		
		// An empty selection shows a toast and sends nothing.
		if(addList.size()==0){
			Toast.makeText(getApplicationContext(), "请选择工单", Toast.LENGTH_LONG).show();
		}else{
			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.show();
			orderAdapter.checked = new boolean[0];
			for (String id : addList) {
				HttpTask task = new HttpTask();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("po.id", id + ""));
				params.add(new BasicNameValuePair("userId", userId));
				// Each id gets its own request. The tag carries the same addList reference along
				// with code 98.
				task.execute(
						this,
						AppPreferences.getString(getBaseContext(),"bcHttpUrl")
								+ getString(R.string.bcHttpUrl_group_get),
						params, new Object[] { 98, addList });

			}
		}

	}

	public void allChecked() {
		if (addList == null) {
			addList = new ArrayList<String>();
		}else{
			addList.clear();
		}
		// Resizes the flags to the loaded list and rebuilds addList from it. With 3 loaded groups,
		// total ends at 3 and the label reads "同步(3)".
		orderAdapter.checked = new boolean[dataList.size()];
		total = 0;
		for (GroupChatInfo dataEntryModel : dataList) {
			addList.add(dataEntryModel.group.getServerGroupId());
			orderAdapter.checked[total] = true;
			total++;
		}
		orderAdapter.notifyDataSetChanged();
		tv_checked.setText("同步(" + total + ")");
	}

	public void processDelData(GroupChatInfo group) {
		// At zero or below the label drops the count. remove is given a String, so it removes that
		// id by value.
		total--;
		if(total<=0){
			tv_checked.setText("同步");
		}else if(total >0){
			tv_checked.setText("同步(" + total + ")");
		}
		addList.remove(group.group.getServerGroupId());
	}

	public void processAddData(GroupChatInfo group) {
		// An id already present is ignored, so a repeat tick cannot inflate total.
		boolean isExit = false;
		for (String id : addList) {
			if (id.equals(group.group.getServerGroupId())) {
				isExit = true;
				break;
			}
		}
		if (isExit == false) {
			total++;
			tv_checked.setText("同步(" + total + ")");

			addList.add(group.group.getServerGroupId());
		}
	}

	@Override
	public void onReceiveHttp(final AlertParams params) {
		// Both the search reply (tag 99) and the sync replies (tag 98) pass through here.
		SynchroResultHandler.onSynchroResult(this, params);
	}
	
	@Override
	public List<SysAttrWorkType> getWorkType() {
		// No work types are supplied by this screen.
		return null;
	}

	@Override
	public List<String[]> getYesOrNo() {
		// Stays null until the type list has first been built.
		return this.yesOrNo;
	}

	@Override
	public List<Project> getProjectList() {
		return null;
	}
}
