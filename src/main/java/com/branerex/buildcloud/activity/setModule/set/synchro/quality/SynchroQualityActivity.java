/*
 * Lists quality inspection records from the server so the user can pick some and sync them. seach
 * builds filter parameters from the six-slot data array and requests page 1 with tag 99. Scroll
 * events go to SynchroQualityScrollListener and HTTP results go to SynchroQualityResultHandler.
 * Row checkboxes call processAddData and processDelData, which maintain addList of selected
 * inspection ids and the total shown on the sync button; allChecked selects every loaded row. save
 * sends one request per selected id with tag 98.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.quality;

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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.QualityInspectInfo;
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

public class SynchroQualityActivity extends BaseActivity2 {
	@ViewInject(R.id.topBack)
	public ImageView topBack;

	@ViewInject(R.id.orderList)
	public ListView orderList;

	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	@ViewInject(R.id.tv_allChecked)
	public TextView tv_allChecked;
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;

	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;

	public Handler mHandler = new Handler();

	public List<QualityInspectInfo> dataList;
	/**
	 * Ids of the selected inspections; processAddData skips ids already present, and total is the
	 * count shown on the sync button.
	 */
	public ArrayList<Integer> addList = new ArrayList<Integer>();

	public LoadingDialog dialog;
	public SynchroQualityAdapter adapter;

	public String userId;
	public String enterpriseCode;
	public int total = 0;
	private TextView textViewTemp;

	public String searchCreaterId;
	public String searchHeadId;
	public String userName;
	/**
	 * Filter slots: 0 name, 1 creator "id,name", 2 responsible "id,name", 3 start date, 4 end
	 * date, 5 participant "id,name"; a null slot means no filter. The array is also handed to
	 * SearchPopup.
	 */
	public String[] data;
	public boolean isloading;
	public ArrayList<NameValuePair> params;
	/**
	 * The page last requested; each new search resets it to 1.
	 */
	public int page = 1;

	public DisplayImageOptions options;
	public SearchPopup searchPopWindow;

	@OnClick({ R.id.topBack, R.id.iv_app_moreLinearLayout, R.id.tv_allChecked, R.id.tv_checked })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			this.finish();
			break;
		case R.id.iv_app_moreLinearLayout:
			// The search popup opens only while iv_more is visible, and onCreate hides it when the
			// intent fixes a user filter.
			if (iv_more.getVisibility() == View.VISIBLE) {
				searchPopWindow = new SearchPopup(this, R.layout.popupwindow_order_synchro_search, data);
				searchPopWindow.toggleDropDown(iv_app_moreLinearLayout);
			}
			break;
		case R.id.tv_allChecked:
			allChecked();
			break;
		case R.id.tv_checked:
			save();
			break;
		}
	}

	public void save() {
		// With nothing selected, only a toast is shown and no request is sent.
		if (addList.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择质量检查单", Toast.LENGTH_LONG).show();
		} else {
			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.show();
			// The adapter's selection states are emptied before the requests go out. Each selected
			// id then gets its own request, carrying addList and tag 98, so 3 selected ids send 3
			// requests.
			adapter.checkedStates = new boolean[0];
			for (Integer id : addList) {
				HttpTask httpTask = new HttpTask();
				List<NameValuePair> nvps1 = new ArrayList<NameValuePair>();
				nvps1.add(new BasicNameValuePair("po.id", id + ""));
				nvps1.add(new BasicNameValuePair("userId", userId));
				httpTask.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getString(R.string.bcHttpUrl_quality_get),
						nvps1, 98, addList);
			}
		}
	}

	public void allChecked() {
		if (addList == null) {
			addList = new ArrayList<Integer>();
		} else {
			addList.clear();
		}
		// Rebuilds the selection from the loaded rows only, using total as both index and count.
		// With 4 loaded rows, addList gets all 4 ids, all 4 states become true, and the button
		// reads "同步(4)".
		adapter.checkedStates = new boolean[dataList.size()];
		total = 0;
		for (QualityInspectInfo entry : dataList) {
			addList.add(entry.qualityInspect.getId());
			adapter.checkedStates[total] = true;
			total++;
		}
		adapter.notifyDataSetChanged();
		tv_checked.setText("同步(" + total + ")");
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onReceiveHttp(AlertParams params) {
		SynchroQualityResultHandler.handleResult(SynchroQualityActivity.this, params);
	}

	@Override
	public void onReceiveCallBack(Object obj) {
	}

	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping anywhere on the row toggles its checkbox, so a row tap follows the same
		// checked-change path as a tap on the box itself.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.toggle();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_order_list);
		TextView textView = (TextView) this.findViewById(R.id.topText);
		textView.setText("质量检查单");

		// The annotated view fields stay null until this injection, so it must come before the
		// lines below that use them.
		ViewUtils.inject(this);
		this.userId = AppPreferences.getString(this, "userServerId");
		this.enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		this.userName = AppPreferences.getDisplayName(this);
		this.topBack.setVisibility(View.VISIBLE);
		this.tv_checked.setVisibility(View.VISIBLE);
		this.tv_checked.setText("同步");
		this.tv_allChecked.setVisibility(View.VISIBLE);
		this.iv_app_moreLinearLayout.setVisibility(View.VISIBLE);

		dataList = new ArrayList<QualityInspectInfo>();
		adapter = new SynchroQualityAdapter(this);
		orderList.setAdapter(adapter);
		orderList.setOnScrollListener(new SynchroQualityScrollListener(this));

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(5)).build();

		// The "created", "partake" and "responsibility" extras put the current user as "id,name"
		// into slot 1, 5 or 2 and hide the search menu. Any other value leaves data null, so the
		// search falls back to the current user's id.
		if (getIntent() != null) {
			String flag = getIntent().getStringExtra("string1");
			if (flag != null && flag.equals("created")) {
				data = new String[6];
				data[1] = this.userId + "," + this.userName;
				this.iv_more.setVisibility(View.GONE);
			} else if (flag != null && flag.equals("partake")) {
				data = new String[6];
				data[5] = this.userId + "," + this.userName;
				this.iv_more.setVisibility(View.GONE);
			} else if (flag != null && flag.equals("responsibility")) {
				data = new String[6];
				data[2] = this.userId + "," + this.userName;
				this.iv_more.setVisibility(View.GONE);
			}
		}

		// The first search passes 0, so no selection state is cleared.
		seach(0);
	}

	public void seach(int i) {
		// An argument of 1 resets the counter, button text, id list and adapter states before
		// searching again.
		if (i == 1) {// 清空对象
			total = 0;
			this.tv_checked.setText("同步");
			addList.clear();
			adapter.checkedStates = new boolean[0];
		}
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.show();

		// A new search always restarts from page 1; later pages are requested by the scroll
		// listener.
		page = 1;
		params = new ArrayList<NameValuePair>();
		boolean hasResponUser = false;
		if (data == null || data.length != 6 || data[0] == null) {
		} else {
			params.add(new BasicNameValuePair("name", data[0]));// 名称
		}

		// When both creator and responsible are set, names are sent instead of ids and the userId
		// fallback still applies. When only one is set, its id is sent with type 2 or type 1.
		if (data == null || data.length != 6 || data[1] == null || data[2] == null) {
			if (data == null || data.length != 6 || data[1] == null) {
			} else {
				params.add(new BasicNameValuePair("userId", data[1].split(",")[0]));// 创建人
				params.add(new BasicNameValuePair("type", "2"));
				hasResponUser = true;
			}
			if (data == null || data.length != 6 || data[2] == null) {
			} else {
				params.add(new BasicNameValuePair("userId", data[2].split(",")[0]));// 负责人
				params.add(new BasicNameValuePair("type", "1"));
				hasResponUser = true;
			}
		} else {
			params.add(new BasicNameValuePair("createUserName", data[1].split(",")[1]));// 创建人姓名
			params.add(new BasicNameValuePair("responUser", data[2].split(",")[1]));// 负责人姓名
		}

		if (data == null || data.length != 6 || data[3] == null) {
		} else {
			params.add(new BasicNameValuePair("startDt", data[3]));// 开始时间
		}
		if (data == null || data.length != 6 || data[4] == null) {
		} else {
			params.add(new BasicNameValuePair("endDt", data[4]));// 结束时间
		}
		if (data == null || data.length != 6 || data[5] == null) {
		} else {
			params.add(new BasicNameValuePair("userId", data[5].split(",")[0]));// 参加人
			params.add(new BasicNameValuePair("type", "0"));
			hasResponUser = true;
		}
		if (!hasResponUser) {
			params.add(new BasicNameValuePair("userId", userId));// 当前用户
		}
		params.add(new BasicNameValuePair("page", page + ""));
		HttpTask httpTask = new HttpTask();
		// 发送申请
		httpTask.execute(this, AppPreferences.getString(getBaseContext(), "bcHttpUrl") + getResources().getString(R.string.bcHttpUrl_quality_synchro),
				params, 99);
	}

	/**
	 * Linear scan comparing int values of the ids, so an id already in the list neither grows
	 * addList nor bumps total.
	 */
	public void processAddData(QualityInspectInfo data) {
		boolean flag = false;
		for (Integer temp : addList) {
			if (temp.intValue() == data.qualityInspect.getId().intValue()) {
				flag = true;
				break;
			}
		}
		if (!flag) {
			total++;
			this.tv_checked.setText("同步(" + total + ")");
			addList.add(data.qualityInspect.getId());
		}
	}

	public void processDelData(QualityInspectInfo data) {

		// total drops before the removal and whether or not the id was present; at zero or below
		// the button shows its plain label.
		total--;
		if (total <= 0) {
			this.tv_checked.setText("同步");
		} else {
			this.tv_checked.setText("同步(" + total + ")");
		}

		// getId returns an Integer here, so remove(Object) deletes the first matching id by value
		// rather than by index.
		addList.remove(data.qualityInspect.getId());

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 暂停状态
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 停止状态
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 销毁状态
	 */
	@Override
	public void onDestroy() {
		// Cancels a still-open loading dialog before the activity goes away.
		if (this.dialog != null) {
			this.dialog.cancel();
		}
		super.onDestroy();
	}

	public void showPp(TextView requestCodes, int requestCode) {
		// Remembers the view so onActivityResult can write the chosen user's name into it.
		this.textViewTemp = requestCodes;
		Intent intent = new Intent(this, SelectUserActivity.class);
		startActivityForResult(intent, requestCode);
	}

	public void showDate(TextView tv) {
		DatePickerHelper helper = new DatePickerHelper(this, tv);
		Dialog dialog = helper.getDialog();
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null result intent is ignored. Otherwise string2 goes into the remembered view, and
		// string1 becomes the creator id for request code 0 or the responsible id for code 1.
		if (intent != null) {
			String string1 = intent.getStringExtra("string1");
			String string2 = intent.getStringExtra("string2");
			if (this.textViewTemp != null) {
				this.textViewTemp.setText(string2);
			}
			if (requestCode == 0) {
				searchCreaterId = string1;
			} else if (requestCode == 1) {
				searchHeadId = string1;
			}
		}
	}
}
