/*
 * Lists work orders from the server so the user can pick some and copy them into the local store.
 * onCreate reads a mode from the intent, presets the six-slot criteria array and starts a query;
 * SearchPopWindow edits that array and reruns seach. Every HttpTask reply comes back through
 * onReceiveHttp to SynchroOrderResponseHandler. Replies tagged 99 replace the list, 97 append a
 * page, and 98 confirm one saved order. The selected ids live in addList, and their count is kept
 * in total.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.order;

import android.app.Dialog;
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
import com.branerex.buildcloud.model.WorkOrderItem;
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
 * 工单同步
 * 
 */
public class SynchroOrderActivity extends BaseActivity2 {

	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;// 头部更多
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;// 查询条件
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;// 无数据
	@ViewInject(R.id.orderList)
	public ListView orderList;// 列表
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	@ViewInject(R.id.tv_allChecked)
	public TextView tv_allChecked;

	public SynchroOrderAdapter orderAdapter;
	public SearchPopWindow searchPopWindow;
	public ArrayList<NameValuePair> params;
	public LoadingDialog dialog;
	public DisplayImageOptions options;
	public List<WorkOrderItem> dataList;
	
	public String userId;
	public String userName;
	public String enterpriseCode;
	
	/**
	 * Server ids of the picked creator and head, filled by onActivityResult. SearchPopWindow joins
	 * them with the shown names into data[1] and data[2].
	 */
	public String searchCreaterId;
	public String searchHeadId;
	/**
	 * The TextView that the pending user pick writes its name into; showPp sets it before the
	 * picker starts.
	 */
	private TextView textViewTemp;
	/**
	 * Number of selected orders, shown on the sync button as 同步(n) and changed alongside addList.
	 */
	public int total = 0;
	/**
	 * Slots are [0] title, [1] creator, [2] head, [3] start date, [4] end date and [5]
	 * participant. Person slots hold "id,name", and null means no filter in that slot.
	 */
	public String[] data; // 查询字段
	/**
	 * Cleared by SynchroOrderResponseHandler when a page reply arrives or fails.
	 */
	public boolean isloading;
	/**
	 * Reset to 1 by each new query and raised by the handler after each appended page.
	 */
	public int page = 1;
	public ArrayList<Integer> addList = new ArrayList<Integer>(); // 已选工单集合

	/**
	 * Returned by getHandler and nulled in onDestroy, so getHandler gives null after destroy.
	 */
	public Handler mHandler = new Handler();

	@OnClick({ R.id.tv_checked, R.id.iv_app_moreLinearLayout, R.id.topBack,R.id.tv_allChecked })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_allChecked:
			allChecked();
			break;
		case R.id.tv_checked: // 同步
			save();
			break;
		case R.id.iv_app_moreLinearLayout:
			// onCreate hides iv_more in the preset modes, so the search popup only opens when no
			// preset is given. A new window is built on every click, prefilled from the current
			// data.
			if (iv_more.getVisibility() == View.VISIBLE) {
				searchPopWindow = new SearchPopWindow(SynchroOrderActivity.this,
						R.layout.popupwindow_order_synchro_search, data);
				searchPopWindow.toggle(iv_app_moreLinearLayout);
			}
			break;
		case R.id.topBack: 
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Selects every loaded order. addList is cleared and rebuilt from the dataList ids, the
	 * adapter's checked array is sized to the list with every entry set, and total counts the
	 * rows. For example, 12 rows give 同步(12).
	 */
	public void allChecked(){
		if (addList == null) {
			addList = new ArrayList<Integer>();
		} else {
			addList.clear();
		}
		this.orderAdapter.checked = new boolean[dataList.size()];
		total = 0;
		for(WorkOrderItem workOrder:dataList){
			addList.add(workOrder.workOrder.getId());
			orderAdapter.checked[total] = true;
			total++;
		}
		orderAdapter.notifyDataSetChanged();
		tv_checked.setText("同步(" + total + ")");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_order_list);
		TextView topText = (TextView) findViewById(R.id.topText);
		topText.setText("工单");
		// Injection must run after setContentView and before any @ViewInject field is used below.
		ViewUtils.inject(this);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userName = AppPreferences.getDisplayName(this);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText("同步");
		tv_allChecked.setVisibility(View.VISIBLE);
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
		dataList = new ArrayList<WorkOrderItem>();
		orderAdapter = new SynchroOrderAdapter(this);
		orderList.setAdapter(orderAdapter);
		//列表更新
		orderList.setOnScrollListener(new SynchroOrderScrollListener(this));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true)
				.cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		// string1 picks a preset: created puts the user in the creator slot, partake in the
		// participant slot and responsibility in the head slot. Any other or missing value keeps
		// data null.
		if (getIntent() != null) {
			String strings = getIntent().getStringExtra("string1");
			if (strings != null && strings.equals("created")) { // 我创建的
				data = new String[6];
				data[1] = userId + "," + userName;
				iv_more.setVisibility(View.GONE);
			} else if (strings != null && strings.equals("partake")) { // 我参与的
				data = new String[6];
				data[5] = userId + "," + userName;
				iv_more.setVisibility(View.GONE);
			} else if (strings != null && strings.equals("responsibility")) { // 我负责的
				data = new String[6];
				data[2] = userId + "," + userName;
				iv_more.setVisibility(View.GONE);
			}
		}
		// Index 0 leaves the selection state alone and just runs the first query.
		seach(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that returns no Intent leaves both the text and the ids unchanged.
		if (data != null) {
			String uid = data.getStringExtra("string1");
			String name = data.getStringExtra("string2");
			if (textViewTemp != null) {
				textViewTemp.setText(name);
			}
			// requestCode is the index passed to showPp: 0 from the creator field, 1 from the head
			// field.
			if (requestCode == 0) { // 创建人
				searchCreaterId = uid;
			} else if (requestCode == 1) { // 负责人
				searchHeadId = uid;
			}
		}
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
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}

	@Override
	public void onReceiveCallBack(Object obj) {
		
	}

	@Override
	public void onReceiveHttp(AlertParams alertParam) {
		// Every reply of this screen, whatever its tag, is handled there.
		SynchroOrderResponseHandler.handleResponse(this,alertParam);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The loading dialog is cancelled and queued callbacks are dropped before super.onDestroy.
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

	/**
	 * 查询
	 * 
	 * @param index
	 *            == 1 时清空已选工单
	 */
	public void seach(int index) {
		if (index == 1) { // 重新查询时清空选择
			total = 0;
			tv_checked.setText("同步");
			addList.clear();
			orderAdapter.checked = new boolean[0];
		}
		// Both index values show the loading dialog and restart from page 1; the handler dismisses
		// the dialog when the reply comes.
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.show();
		page = 1;
		params = new ArrayList<NameValuePair>();
		boolean userIdis = false;
		if (data != null && data.length == 6 && data[0] != null) { // 标题
			params.add(new BasicNameValuePair("name", data[0]));
		}
		// With both creator and head set, the server filters by their names. With just one, it
		// filters by that person's id plus a type code (2 for creator, 1 for head). For example,
		// data[1]="15,Admin" with data[2]=null sends userId=15 and type=2.
		if (data != null && data.length == 6 && data[1] != null
				&& data[2] != null) { // 创建人 或者 负责人
			params.add(new BasicNameValuePair("createUserName", data[1].split(",")[1]));
			params.add(new BasicNameValuePair("responUser", data[2].split(",")[1]));
		} else {
			if (data != null && data.length == 6 && data[1] != null) { // 创建人
				params.add(new BasicNameValuePair("userId",
						data[1].split(",")[0]));
				params.add(new BasicNameValuePair("type", "2"));
				userIdis = true;
			}
			if (data != null && data.length == 6 && data[2] != null) { // 负责人
				params.add(new BasicNameValuePair("userId",
						data[2].split(",")[0]));
				params.add(new BasicNameValuePair("type", "1"));
				userIdis = true;
			}
		}
		if (data != null && data.length == 6 && data[3] != null) { // 开始日期
			params.add(new BasicNameValuePair("startDt", data[3]));
		}
		if (data != null && data.length == 6 && data[4] != null) { // 结束日期
			params.add(new BasicNameValuePair("endDt", data[4]));
		}
		// A participant adds its own userId with type 0, after any added above.
		if (data != null && data.length == 6 && data[5] != null) { // 参与人
			params.add(new BasicNameValuePair("userId", data[5].split(",")[0]));
			params.add(new BasicNameValuePair("type", "0"));
			userIdis = true;
		}
		if (!userIdis) { // 未按人员查询时使用当前用户
			params.add(new BasicNameValuePair("userId", userId));
		}
		// page is always 1 here, and tag 99 marks the reply as a first page that replaces
		// dataList.
		params.add(new BasicNameValuePair("page", page + ""));
		HttpTask httpTask = new HttpTask();
		httpTask.execute(SynchroOrderActivity.this,
				AppPreferences.getString(getBaseContext(), "bcHttpUrl")
						+ getResources()
								.getString(R.string.bcHttpUrl_order_synchro),
				params, Integer.valueOf(99));
	}

	/**
	 * 保存
	 */
	public void save() {
		int i = 0;
		if (addList.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择工单", Toast.LENGTH_LONG)
					.show();
		} else {
			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.show();
			// The checked flags are emptied at once, while addList and total shrink one order at a
			// time as each 98 reply is handled.
			this.orderAdapter.checked = new boolean[0];
			// One request per selected id, all tagged 98, with addList passed along in the tag
			// array.
			for (Integer ids : addList) {
				i++;
				HttpTask httpTask = new HttpTask();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("po.id", ids+""));
				params.add(new BasicNameValuePair("userId", userId));
				// i counts the ids sent so far, so equality with the size marks the last one: with
				// 3 ids only the third carries "over", which the handler uses for a single done
				// toast.
				if (addList.size() == i) {
					httpTask
							.execute(
									SynchroOrderActivity.this,
									AppPreferences.getString(getBaseContext(),
											"bcHttpUrl")
											+ getString(R.string.bcHttpUrl_order_get),
									params, new Object[] { Integer.valueOf(98), addList, "over" });
				} else {
					httpTask
							.execute(
									SynchroOrderActivity.this,
									AppPreferences.getString(getBaseContext(),
											"bcHttpUrl")
											+ getString(R.string.bcHttpUrl_order_get),
									params, new Object[] { Integer.valueOf(98), addList });
				}
			}
		}
	}

	/**
	 * list选择
	 */
	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the row's CheckBox is toggled here; addList and total are not touched in this
		// method.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.toggle();
	}

	/**
	 * 时间
	 */
	public void showDate(TextView tx) {
		// The picker writes the chosen date into tx, the same TextView that SearchPopWindow later
		// reads.
		DatePickerHelper duration = new DatePickerHelper(
				SynchroOrderActivity.this, tx);
		Dialog dialog = duration.getDialog();
		dialog.show();
	}

	/**
	 * 选择人员
	 */
	public void showPp(TextView textViewTe, int index) {
		// textViewTemp and the request code let onActivityResult put the name in the right field
		// and the uid in the right id.
		this.textViewTemp = textViewTe;
		Intent inte = new Intent(SynchroOrderActivity.this,
				SelectUserActivity.class);
		startActivityForResult(inte, index);
	}
	

	/**
	 * Adds an order only if its id is not already in addList, so a repeated add leaves total
	 * unchanged. Ids are compared as int values.
	 */
	public void processAddData(WorkOrderItem workOrder){
		boolean is = false;
		for(Integer workOrderId:addList){
			if (workOrderId.intValue() == workOrder.workOrder.getId().intValue()) {
				is = true;
				break;
			}
		}
		if (is == false) {
			total++;
			tv_checked.setText("同步(" + total + ")");
			addList.add(workOrder.workOrder.getId());
		}
	}
	
	/**
	 * Decrements total and shows the plain label once it reaches zero or below.
	 */
	public void processDelData(WorkOrderItem workOrder){
		total--;
		if (total <= 0){
			tv_checked.setText("同步");
		}else{
			tv_checked.setText("同步(" + total + ")");
		}
		// getId() yields an Integer, so this calls remove(Object) by value, not remove(int) by
		// index.
		addList.remove(workOrder.workOrder.getId());
	}
}
