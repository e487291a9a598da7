/*
 * Lists safety inspection sheets fetched from the server and lets the user pick some to copy into
 * the local store. onCreate may preset a filter from the "string1" extra. seach then builds
 * request parameters from the six-slot data array and sends a request tagged 99, and
 * SynchroSafetyResponseHandler fills dataList from the reply. processAddData and processDelData
 * keep addList and the total counter in step with the sync button text. save sends one request
 * tagged 98 per selected id, and each reply stores that sheet locally and drops it from the list
 * and the selection.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.safety;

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
import com.branerex.buildcloud.model.SafetyInspectItem;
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

public class SynchroSafetyActivity extends BaseActivity2 {
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	@ViewInject(R.id.orderList)
	public ListView orderList;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;

	@ViewInject(R.id.tv_allChecked)
	public TextView tv_allChecked;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;

	public String enterpriseCode;
	public String userId;
	public String userName;
	/**
	 * Filter slots shared with the popup: 0 title, 1 creator "id,name", 2 responsible "id,name", 3
	 * start date, 4 end date, 5 participant "id,name"; a null slot is not sent.
	 */
	public String data[];
	/**
	 * Number of selected sheets, shown on the sync button as 同步(n); changed by processAddData,
	 * processDelData, allChecked and each 98 reply.
	 */
	public int total = 0;
	public boolean isloading;
	/**
	 * Server ids of the selected sheets; save sends one request per entry.
	 */
	public ArrayList<Integer> addList = new ArrayList<Integer>();

	public List<SafetyInspectItem> dataList;
	public SynchroSafetyPopupWindow searchPopWindow;
	public SafetyListAdapter adapter;
	public DisplayImageOptions options;
	/**
	 * Ids returned by the user picker for request codes 0 and 1; the popup joins them with the
	 * shown names when it builds data[1] and data[2].
	 */
	public String searchCreaterId, searchHeadId;
	public ArrayList<NameValuePair> params;
	/**
	 * Text view that receives the name chosen in the user picker; showPp sets it before the picker
	 * starts.
	 */
	private TextView textViewTemp;
	public int page = 1;
	public LoadingDialog dialog;

	public Handler mHandler = new Handler();

	@OnClick({ R.id.topBack, R.id.iv_app_moreLinearLayout, R.id.tv_checked, R.id.tv_allChecked })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.iv_app_moreLinearLayout:
			// The more icon is hidden when a preset filter was given, so the popup only opens in
			// the unfiltered mode. A new popup is built on each tap from the current data, so
			// togglePopup finds it not showing and opens it.
			if (iv_more.getVisibility() == View.VISIBLE) {
				searchPopWindow = new SynchroSafetyPopupWindow(this, R.layout.popupwindow_order_synchro_search, data);
				searchPopWindow.togglePopup(iv_app_moreLinearLayout);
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
	 * Selects every loaded sheet: rebuilds addList from dataList and gives the adapter a fresh
	 * checkedStates array of the same length, so total ends equal to dataList.size(); for example,
	 * 12 rows give 同步(12).
	 */
	public void allChecked() {
		if (addList == null) {
			addList = new ArrayList<Integer>();
		} else {
			addList.clear();
		}
		adapter.checkedStates = new boolean[dataList.size()];
		total = 0;
		for (SafetyInspectItem item : dataList) {
			addList.add(item.safetyInspect.getId());
			adapter.checkedStates[total] = true;
			total++;
		}
		adapter.notifyDataSetChanged();
		tv_checked.setText("同步(" + total + ")");
	}

	/**
	 * An empty selection only shows a toast. Otherwise one request per selected id goes to the
	 * single-sheet endpoint, tagged {98, addList}; the handler matches each reply to a row by the
	 * sheet id it returns.
	 */
	public void save() {
		if (addList.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择安全检查单", Toast.LENGTH_LONG).show();
		} else {

			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.show();

			// Only the adapter's per-row flags are reset here; addList and total are reduced one
			// by one as the 98 replies arrive.
			adapter.checkedStates = new boolean[0];

			for (Integer t : addList) {
				HttpTask httpTask = new HttpTask();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("po.id", t + ""));
				nameValuePairs.add(new BasicNameValuePair("userId", userId));
				String url = AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_safety_get);
				httpTask.execute(SynchroSafetyActivity.this, url, nameValuePairs, new Object[] { 98, addList });
			}

		}

	}

	/**
	 * Starts the user picker with type as the request code (0 creator, 1 responsible);
	 * onActivityResult writes the picked name into tv and the id into the matching field.
	 */
	public void showPp(TextView tv, int type) {
		textViewTemp = tv;
		Intent i = new Intent(SynchroSafetyActivity.this, SelectUserActivity.class);
		startActivityForResult(i, type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_order_list);
		TextView mTitle = (TextView) findViewById(R.id.topText);
		mTitle.setText("安全检查单");
		// Injection must follow setContentView, because the annotated views are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userName = AppPreferences.getDisplayName(this);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText("同步");

		tv_allChecked.setVisibility(View.VISIBLE);
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);

		dataList = new ArrayList<SafetyInspectItem>();
		adapter = new SafetyListAdapter(this);
		orderList.setAdapter(adapter);
		orderList.setOnScrollListener(new SafetyScrollListener(this));

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();

		// The string1 extra presets one user filter with the current user: "created" fills
		// data[1], "partake" fills data[5] and "responsibility" fills data[2]. Each also hides the
		// more icon. Any other value leaves data null.
		if (getIntent() != null) {
			String str = getIntent().getStringExtra("string1");
			if (str != null && str.equals("created")) // 由我创建
			{
				data = new String[6];
				data[1] = userId + "," + userName;
				iv_more.setVisibility(View.GONE);
			} else if (str != null && str.equals("partake")) {
				data = new String[6];
				data[5] = userId + "," + userName;
				iv_more.setVisibility(View.GONE);
			} else if (str != null && str.equals("responsibility")) {
				data = new String[6];
				data[2] = userId + "," + userName;
				iv_more.setVisibility(View.GONE);
			}
		}

		// The first load passes 0, so the selection and counter are not reset; they still hold
		// their initial values.
		seach(0);

	}

	/**
	 * Reloads page 1 from the filter in data and sends it tagged 99. With clear == 1 the
	 * selection, counter and button text are reset first, as the popup does after any filter
	 * change.
	 */
	public void seach(int clear) {
		if (clear == 1) {
			total = 0;
			tv_checked.setText("同步");
			addList.clear();
			adapter.checkedStates = new boolean[0];
		}
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.show();

		page = 1;
		params = new ArrayList<NameValuePair>();
		if (data != null && data.length == 6 && data[0] != null) {
			params.add(new BasicNameValuePair("name", data[0]));
		}
		boolean isDate = false;
		// With both creator and responsible set, the name parts are sent and no type. Otherwise
		// the one that is set sends its id with type 2 for creator or 1 for responsible. Example:
		// the "created" preset gives data[1] = "<id>,<name>", so the params become userId=<id>,
		// type=2, page=1.
		if (data != null && data.length == 6 && data[1] != null && data[2] != null) {
			params.add(new BasicNameValuePair("createUserName", data[1].split(",")[1]));
			params.add(new BasicNameValuePair("responUser", data[2].split(",")[1]));
		} else {
			if (data != null && data.length == 6 && data[1] != null) {
				params.add(new BasicNameValuePair("userId", data[1].split(",")[0]));
				params.add(new BasicNameValuePair("type", "2"));
				isDate = true;
			}

			if (data != null && data.length == 6 && data[2] != null) {
				params.add(new BasicNameValuePair("userId", data[2].split(",")[0]));
				params.add(new BasicNameValuePair("type", "1"));
				isDate = true;
			}
		}

		if (data != null && data.length == 6 && data[3] != null) {
			params.add(new BasicNameValuePair("startDt", data[3]));
		}
		if (data != null && data.length == 6 && data[4] != null) {
			params.add(new BasicNameValuePair("endDt", data[4]));
		}
		// The participant slot sends type 0; after a popup search it is always null, since the
		// search button never fills data[5].
		if (data != null && data.length == 6 && data[5] != null) {
			params.add(new BasicNameValuePair("userId", data[5].split(",")[0]));
			params.add(new BasicNameValuePair("type", "0"));
			isDate = true;
		}

		// When no id-based user filter was added, the list is scoped to the current user; this
		// includes the case where both names were sent.
		if (!isDate) {
			params.add(new BasicNameValuePair("userId", userId));
		}
		params.add(new BasicNameValuePair("page", page + ""));

		HttpTask httpTask = new HttpTask();
		String url = AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getResources().getString(R.string.bcHttpUrl_safety_synchro);

		httpTask.execute(SynchroSafetyActivity.this, url, params, 99);
	}

	// 添加数据
	public void processAddData(SafetyInspectItem item) {
		// The id is added only if it is not already selected, so a repeated check leaves total
		// unchanged; ids are compared by int value.
		boolean flag = false;
		for (Integer temp : addList) {
			if (temp.intValue() == item.safetyInspect.getId().intValue()) {
				flag = true;
				break;
			}
		}
		if (!flag) {
			total++;
			tv_checked.setText("同步(" + total + ")");
			addList.add(item.safetyInspect.getId());
		}
	}

	// 删除数据
	public void processDelData(SafetyInspectItem item) {
		// Decrements total and removes the id by Integer equality; at 0 or below the button falls
		// back to plain 同步.
		total--;
		if (total <= 0) {
			tv_checked.setText("同步");
		} else {
			tv_checked.setText("同步(" + total + ")");
		}
		addList.remove(item.safetyInspect.getId());
	}

	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> parent, View view, int pos, long id) {
		CheckBox ckbox = (CheckBox) view.findViewById(R.id.checkbox);
		ckbox.toggle();
	}

	public void showDate(TextView tv) {
		new DatePickerHelper(this, tv).getDialog().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 stores the picked id as the creator and 1 as the responsible; string2 is
		// the name shown in the field that opened the picker.
		if (data != null) {
			String string1 = data.getStringExtra("string1");
			String string2 = data.getStringExtra("string2");
			if (textViewTemp != null) {
				textViewTemp.setText(string2);
			}
			if (requestCode == 0) {
				searchCreaterId = string1;
			} else if (requestCode == 1) {
				searchHeadId = string1;
			}

		}
	}

	@Override
	public void onDestroy() {
		// Closes a loading dialog that is still open so it does not outlive the activity window.
		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onReceiveCallBack(Object result) {
	}

	@Override
	public void onReceiveHttp(AlertParams result) {
		// Every HTTP reply, both list loads and single-sheet saves, goes to the handler, which
		// tells them apart by tag.
		SynchroSafetyResponseHandler.handleResponse(this, result);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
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
	public void onResume() {
		super.onResume();
	}
}
