/*
 * Screen that fetches the current user's sign records for one year and copies them into local
 * storage. onCreate adds a header row, wires SignListAdapter and SignScrollListener and calls
 * seach; the reply comes back through onReceiveHttp, and SignSyncResponseHandler fills
 * dataListView with every fetched record and dataList with the part shown. The year filter lives
 * in data, set by SearchPopupWindow. The sync button calls save, which deletes that year's local
 * records and posts a SignSyncTask to write dataListView.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sign.data.SignDao;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Sign;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.YearPicker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint({ "InflateParams" })
public class SynchroSignActivity extends BaseActivity2 {

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;

	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;

	@ViewInject(R.id.signListView)
	public ListView signListView;

	// Header label that shows the year and record count once a reply arrives.
	public TextView text_name;

	// Rows currently shown; starts with a slice of dataListView and grows as the list is scrolled.
	public List<Sign> dataList;
	// Every record from the last search, and the set that SignSyncTask saves.
	public List<Sign> dataListView;

	public SignListAdapter adapter;

	public LoadingDialog dialog;

	// Year filter; null or empty means the current year for seach, save and the header text alike.
	public String data;
	public String userId;
	public String enterpriseCode;
	public String userName;

	// Runs the delayed save; cleared and set to null in onDestroy, so a pending SignSyncTask is
	// dropped when the screen closes.
	public Handler mHandler = new Handler();

	public SearchPopupWindow searchPopWindow;

	public ArrayList<NameValuePair> params;
	
	@OnClick({ R.id.topBack, R.id.iv_app_moreLinearLayout, R.id.tv_checked })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBack:
			this.finish();
			break;
		case R.id.tv_checked:
			save();
			break;
		case R.id.iv_app_moreLinearLayout:
			// The popup opens only while iv_more is visible; a new window is built each time,
			// prefilled with the current filter.
			if(this.iv_more.getVisibility() == View.VISIBLE){
				searchPopWindow = new SearchPopupWindow(this,
						R.layout.popupwindow_sign_synchro_search, data);
				searchPopWindow.toggle(this.iv_app_moreLinearLayout);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_sign_list);

		((TextView) this.findViewById(R.id.topText)).setText(this.getString(R.string.text_sign_sycn));
		// The @ViewInject fields and @OnClick bindings are null or inactive until this inject call
		// runs.
		ViewUtils.inject(this);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");

		View v = LayoutInflater.from(SynchroSignActivity.this).inflate(
				R.layout.item_chat_group_header, null);
		text_name = (TextView) v.findViewById(R.id.text_name);
		text_name.setText("签到次数");
		// The header is added before setAdapter, as older ListView versions require; it takes
		// ListView position 0, so ListView positions sit one ahead of dataList indices.
		signListView.addHeaderView(v);

		userName = AppPreferences.getDisplayName(this);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
		tv_checked.setText("同步");
		dataList = new ArrayList<Sign>();
		dataListView = new ArrayList<Sign>();
		adapter = new SignListAdapter(this);
		signListView.setAdapter(adapter);
		signListView.setOnScrollListener(new SignScrollListener(this));
		// Runs with data still unset, so the first request asks for the current year.
		seach(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		if (dialog != null) {
			dialog.cancel();
		}
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public Handler getHandler() {
		// Returns null after onDestroy.
		return mHandler;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onReceiveHttp(AlertParams alter) {
		SignSyncResponseHandler.handleResponse(this, alter);
	}
	
	// Deletes this user's and enterprise's local sign records for the listed year (the year filter
	// in data, or DateUtils.currentYear() when it is empty) before saving.
	public void save(){
		// The delete runs at once on this thread; the writes run 500 ms later on mHandler, after
		// the dialog is shown with outside touches ignored.
		final SignDao syncer = new SignDao(this);
		//移除
		syncer.deleteByDate(userId, enterpriseCode, data != null && !data.equals("") ? data : DateUtils.currentYear());
		// 同步
		dialog = LoadingDialog.create(this);
		dialog.setMessage("正在同步数据");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		mHandler.postDelayed(new SignSyncTask(this, syncer), 500);
	}
	
	public void seach(int page) {
		// loading
		dialog = LoadingDialog.create(this);
		dialog.setMessage(this.getString(R.string.load_text));
		dialog.show();
		params = new ArrayList<NameValuePair>();
		// The same year rule as save, so a search and the following sync cover the same year.
		if (data != null && !data.equals("")) {
			params.add(new BasicNameValuePair("year", data));
		} else {
			params.add(new BasicNameValuePair("year", DateUtils.currentYear()));
		}
		params.add(new BasicNameValuePair("userId", userId));
		HttpTask task = new HttpTask();
		String url = new StringBuilder().append(AppPreferences.getString(getBaseContext(),"bcHttpUrl")).append(getResources().getString(R.string.bcHttpUrl_sign_synchro)).toString();
		// Tag 99 is the value SignSyncResponseHandler switches on when the reply reaches
		// onReceiveHttp.
		task.execute(this, url, params, 99);
	}
	
	// Shows a YearPicker bound to textView, then hides the children at index 1 and 2 of the date
	// picker's first inner group; if no DatePicker is found the dialog is shown unchanged.
	public void showDate(TextView textView){
		YearPicker dialog = new YearPicker(this, textView);
		dialog.getDialog().show();
		DatePicker picker = findDatePicker((ViewGroup) dialog.getDialog()
				.getWindow().getDecorView());
		if (picker != null) {
			((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
					.getChildAt(1).setVisibility(View.GONE);
			((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0))
					.getChildAt(2).setVisibility(View.GONE);
		}
	}
	
	// Depth-first search of the view tree that returns the first DatePicker met in child order, or
	// null when group is null or holds none.
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	@Override
	public void onReceiveCallBack(Object alter) {
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}
}
