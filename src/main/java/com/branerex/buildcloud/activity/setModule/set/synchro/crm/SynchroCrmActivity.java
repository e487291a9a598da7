/*
 * Lists CRM customers for the user, lets them tick entries, and sends one sync request per ticked
 * customer. onCreate sets up the header, adapter, load-more scroll listener and avatar image
 * options, then runs seach(0) for page 1. Selection state lives in three places that must move
 * together: addList holds the chosen customer ids, total counts them for the 同步(n) label, and
 * crmAdapter.checked flags rows by position. Filters arrive from CrmSearchPopWindow through the
 * data array, and every HTTP reply is passed to SynchroResultHandler.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.CrmUserInfo;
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

/**
 * crm同步
 */
public class SynchroCrmActivity extends BaseActivity2 {

	/**
	 * Returned by getHandler. onDestroy clears its queue and sets it to null, after which
	 * getHandler returns null.
	 */
	public Handler mHandler = new Handler();

	////////////////////基础数据//////////////////////////////
	public String userId;
	public String userName;
	/** 企业编号 */
	public String enterpriseCode;
	// 页码
	public int page = 1;
	public boolean isloading;
	public LoadingDialog dialog;
	public DisplayImageOptions options;
	/** 数据集 */
	public List<CrmUserInfo> dataList;
	public CrmAdapter crmAdapter;
	/** 选中总数 */
	public int total = 0;
	/** 选中集合 */
	public ArrayList<Integer> addList = new ArrayList<Integer>();
	
	//////////////////////控件//////////////////////////
	/** 查询弹出框 */
	public CrmSearchPopWindow searchPopWindow;
	/** 返回 */
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	/** 列表 */
	@ViewInject(R.id.crmList)
	public ListView crmList;
	/** 没有数据视图 */
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	/** 已选中 */
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	/** 全选 */
	@ViewInject(R.id.tv_allChecked)
	public TextView tv_allChecked;
	/** 查询 */
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	/** 更多 */
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	/** 人员 */
	public String searchHeadId;
	/** 建卡 */
	public String searchCreaterId;
	/** 查询参数,0:根据姓名进行查询;1:根据建档时间起始进行查询;2:根据建档时间结束进行查询 */
	public String[] data;
	/** 访问参数 */
	public ArrayList<NameValuePair> params;


	/**
	 * The more icon builds a search window only while iv_more is visible. A new window is made on
	 * every tap, prefilled from the current data filter.
	 */
	@OnClick({R.id.topBack, R.id.iv_app_moreLinearLayout, R.id.tv_checked, R.id.tv_allChecked})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBack:// 返回
			finish();
			break;

		case R.id.iv_app_moreLinearLayout:// 查询顶部图标
			if (iv_more.getVisibility() == View.VISIBLE) {
				searchPopWindow = new CrmSearchPopWindow(SynchroCrmActivity.this,R.layout.popupwindow_crm_synchro_search, data);
				searchPopWindow.toggleDropDown(iv_app_moreLinearLayout);
			}
			break;

		case R.id.tv_checked:// 保存
			save();
			break;

		case R.id.tv_allChecked:// 全选
			allChecked();
			break;

		default:
			break;
		}
	}

	/** 全选方法 */
	public void allChecked(){
		// Rebuilds the selection from scratch so ids that were already chosen are not added twice.
		if (addList == null) {
			addList = new ArrayList<Integer>();
		}else {
			addList.clear();
		}
		crmAdapter.checked = new boolean[dataList.size()];
		total = 0;
		// total doubles as the row index, so after the loop it equals dataList.size(). With three
		// rows, checked becomes [true, true, true] and the label reads 同步(3).
		for (CrmUserInfo crmUserInfo : dataList) {
			addList.add(crmUserInfo.crm.getId());
			crmAdapter.checked[total] = true;
			total++;
		}
		crmAdapter.notifyDataSetChanged();
		tv_checked.setText("同步("+ total +")");
	}

	/** 同步列表点击事件 */
	@OnItemClick(R.id.crmList)
	public void itemClick(AdapterView<?> parent, View view, int position, long id){
		// 取得CheckBox对象
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		// 改变CheckBox的状态
		checkBox.toggle();
	}

	/**
	 * 处理添加数据
	 * @param crmUserInfo
	 */
	public void processAddData(CrmUserInfo crmUserInfo){
		// Ignores an id already in addList, so total counts only distinct customers. Ids are
		// compared by int value, not by reference.
		boolean isExist = false;

		for (Integer crmId : addList) {
			if (crmId.intValue() == crmUserInfo.crm.getId().intValue()) {
				isExist = true;
				break;
			}
		}
		if(!isExist){
			total++;
			tv_checked.setText("同步("+ total +")");
			addList.add(crmUserInfo.crm.getId());
		}
	}

	/**
	 * 处理删除数据
	 * @param crmUserInfo
	 */
	public void processDelData(CrmUserInfo crmUserInfo){
		// total is decreased before the id is removed, and the label drops back to plain 同步 at
		// zero or below. The id is an Integer, so remove(Object) drops it by value, not by index.
		total--;
		if (total <= 0) {
			tv_checked.setText("同步");
		}else {
			tv_checked.setText("同步("+ total +")");
		}
		addList.remove(crmUserInfo.crm.getId());
	}

	/**
	 * 保存
	 */
	public void save(){
		// An empty selection stops here with a toast and never opens the dialog.
		if (addList.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择数据", Toast.LENGTH_LONG).show();
			return;
		}
		// 进度条
		dialog = LoadingDialog.create(SynchroCrmActivity.this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.show();
		// The row flags are emptied, while addList and total are left unchanged by this method.
		crmAdapter.checked = new boolean[0];
		for (Integer crmId : addList) {
			HttpTask httpTask2 = new HttpTask();
			List<NameValuePair> params2 = new ArrayList<NameValuePair>();
			// 客户id
			params2.add(new BasicNameValuePair("po.id", "" + crmId));
			// 用户
			params2.add(new BasicNameValuePair("userId", userId));
			String httpUrl = AppPreferences.getString(getBaseContext(),
					"bcHttpUrl") + getString(R.string.bcHttpUrl_crm_get);
			// One request goes out per selected id, each tagged 98 and carrying the same addList,
			// all under the one loading dialog.
			httpTask2.execute(SynchroCrmActivity.this, httpUrl, params2, new Object[]{98, addList});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_crm_list);
		TextView topText = (TextView) findViewById(R.id.topText);
		topText.setText("CRM");
		ViewUtils.inject(this);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userName = AppPreferences.getDisplayName(this);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText("同步");
		tv_allChecked.setVisibility(View.VISIBLE);
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
		dataList = new ArrayList<CrmUserInfo>();
		crmAdapter = new CrmAdapter(SynchroCrmActivity.this);
		crmList.setAdapter(crmAdapter);
		crmList.setOnScrollListener(new LoadMoreScrollListener(this));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
				.build();

		seach(0);
	}

	/**
	 * 进行查询
	 */
	public void seach(int isUpdate) {
		// An isUpdate of 1 marks a new filter and resets the count, the ids and the row flags. The
		// value 0, used on first load, keeps them.
		if (isUpdate == 1) {
			total = 0;
			tv_checked.setText("同步");
			addList.clear();
			crmAdapter.checked = new boolean[0];
		}
		// 进度条
		dialog = LoadingDialog.create(SynchroCrmActivity.this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.show();
		// Every search restarts at page 1 and rebuilds params, which is kept in a field.
		page = 1;
		params = new ArrayList<NameValuePair>();
		// 名称
		if (data!=null && data.length == 3 && data[0] != null) {
			params.add(new BasicNameValuePair("name", data[0]));
		}
		// 创建时间开始
		if (data!=null && data.length == 3 && data[1] != null) {
			params.add(new BasicNameValuePair("startDt", data[1]));
		}
		// 创建时间结束
		if (data!=null && data.length == 3 && data[2] != null) {
			params.add(new BasicNameValuePair("endDt", data[2]));
		}
		// 用户ID
		params.add(new BasicNameValuePair("userId", userId));
		// 页码
		params.add(new BasicNameValuePair("page", page + ""));
		// 处理请求
		HttpTask httpTask = new HttpTask();
		String httpUrl = AppPreferences.getString(getBaseContext(),
				"bcHttpUrl")
				+ getResources().getString(R.string.bcHttpUrl_crm_synchro);
		// Tag 99 marks the list query for the result handler.
		httpTask.execute(SynchroCrmActivity.this, httpUrl, params, 99);
	}

	/**
	 * 显示日期选择框
	 */
	public void showDate(TextView textView) {
		new DatePickerHelper(this, textView).getDialog().show();
	}

	private TextView textViewTemp;

	/**
	 * 跳转到人员选择
	 *
	 * @param nameView
	 */
	public void showPp(TextView nameView, int code) {
		// The target view is remembered so onActivityResult can write the chosen name into it.
		textViewTemp = nameView;
		Intent intent = new Intent(this, SelectUserActivity.class);
		startActivityForResult(intent, code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String one = data.getStringExtra("string1");
			String two = data.getStringExtra("string2");
			if (textViewTemp != null) {
				textViewTemp.setText(two);
			}
			// string2 goes to the remembered view for any request code. The request code only
			// decides which id string1 fills: 0 sets searchCreaterId, 1 sets searchHeadId, and any
			// other code stores no id.
			if (requestCode == 0) {
				searchCreaterId = one;
			} else if (requestCode == 1) {
				searchHeadId = one;
			}
		}
	}
	
	@Override
	public void onResume(){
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
		// Cancels a loading dialog left open by a search or save.
		if (dialog != null) {
			dialog.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}
	
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	@Override
	public void onReceiveCallBack(Object obj) {
	}
	
	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		// Every reply, whether tagged 99 for the list or 98 for sync, goes to the shared result
		// handler.
		SynchroResultHandler.handleSynchroResult(this, alertParams);
	}
	
	@Override
	public void onReceiveBroadCast(Context arg0, Intent intent) {
	}
}
