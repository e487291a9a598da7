/*
 * Screen that lists server notices page by page, lets the user pick some, and stores the picked
 * ones locally. seach sends the first-page request (code 99), and ScrollLoadListener asks for
 * later pages (code 97). Both replies come back through onReceiveHttp to NoticeResponseHandler.
 * The selection lives in addList, with its count in total, and both are kept in step through
 * ItemCheckListener's calls to processAddData and processDelData. save writes addList through
 * NoticeDao and removes the stored rows from the list.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.YearMonthPicker;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SynchroNoticeActivity extends BaseActivity2 {

	@ViewInject(R.id.topBack)
	public ImageView topBack;

	@ViewInject(R.id.tv_allChecked)
	public TextView tv_allChecked;

	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;

	@ViewInject(R.id.orderList)
	public ListView orderList;
	/**
	 * Shared by the adapter, handler and listeners. Row positions in it index
	 * orderAdapter.checked.
	 */
	public List<Notice> dataList;

	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	public SearchPopWindow searchPopWindow;
	
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	
	public NoticeAdapter orderAdapter;
	
	public String userId;
	public String enterpriseCode;
	public String userName;
	/**
	 * The search filter as [title, date], with either element null, or null for no filter.
	 */
	public String[] data;
	public String searchCreaterId;
	public String searchHeadId;
	public LoadingDialog dialog;

	public DisplayImageOptions options;
	/**
	 * Count shown in the sync button label. It is kept separately from addList's size.
	 */
	public int total = 0;
	public ArrayList<Notice> addList = new ArrayList<Notice>();

	/**
	 * True while a request started by seach or ScrollLoadListener is outstanding. The handler
	 * clears it.
	 */
	public boolean isloading;
	/**
	 * Last page received. seach resets it to 1, and the handler raises it when an appended page
	 * arrives.
	 */
	public int page = 1;
	public ArrayList<NameValuePair> params;

	public Handler mHandler = new Handler();

	@OnClick({ R.id.topBack, R.id.iv_app_moreLinearLayout, R.id.tv_checked, R.id.tv_allChecked })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.iv_app_moreLinearLayout:
			// A new popup is built on each tap, filled from the current filter, so toggleShowing
			// always shows it.
			if (iv_more.getVisibility() == View.VISIBLE) {

				searchPopWindow = new SearchPopWindow(SynchroNoticeActivity.this,
						R.layout.popupwindow_notice_synchro_search, data);
				searchPopWindow.toggleShowing(iv_app_moreLinearLayout);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_notice_list);
		
		TextView topText = (TextView) findViewById(R.id.topText);
		topText.setText(getString(R.string.text_msg_notice));

		// Injection fills the @ViewInject fields, which are used in the lines below.
		ViewUtils.inject(this);
		userId = AppPreferences.getString(SynchroNoticeActivity.this, "userServerId");
		enterpriseCode = AppPreferences.getString(SynchroNoticeActivity.this, "enterpriseCode");
		userName = AppPreferences.getDisplayName(this);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText("同步");
		tv_allChecked.setVisibility(View.VISIBLE);
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
		dataList = new ArrayList<Notice>();
		orderAdapter = new NoticeAdapter(this);
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(new ScrollLoadListener(this));

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();

		// Flag 0 loads the first page without the selection reset that flag 1 does.
		seach(0);
	}

	@OnItemClick(R.id.orderList)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		// Toggling the checkbox fires its ItemCheckListener, so a tap on a row updates the
		// selection like a tap on the box.
		checkbox.toggle();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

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
	public void onDestroy() {
		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onReceiveHttp(AlertParams alert) {
		NoticeResponseHandler.handleResponse(SynchroNoticeActivity.this, alert);
	}

	@Override
	public void onReceiveCallBack(Object data) {

	}

	/**
	 * Sends the first-page request with the current filter. Request code 99 makes the handler
	 * replace dataList.
	 */
	public void seach(int flag) {
		if (flag == 1) {
			total = 0;
			tv_checked.setText("同步");
			addList.clear();
			// An empty array makes the adapter's getCount rebuild every flag as false.
			orderAdapter.checked = new boolean[0];
		}
		dialog = LoadingDialog.create(SynchroNoticeActivity.this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.show();

		page = 1;
		params = new ArrayList<NameValuePair>();
		if (data != null && data.length == 2 && data[0] != null) {
			params.add(new BasicNameValuePair("title", data[0]));
		}
		if (data != null && data.length == 2 && data[1] != null) {
			params.add(new BasicNameValuePair("dt", data[1]));
		}
		params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		params.add(new BasicNameValuePair("page", page + ""));
		new HttpTask().execute(
				SynchroNoticeActivity.this,
				AppPreferences.getString(getBaseContext(), "bcHttpUrl")
						+ getResources().getString(
								R.string.bcHttpUrl_notice_synchro), params, 99);
	}

	/**
	 * Each selected notice is written through NoticeDao, and the row with the same id is removed
	 * from dataList. Then the selection, count and label are reset.
	 */
	public void save() {
		if (addList.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择"+getString(R.string.text_msg_notice), Toast.LENGTH_LONG).show();
			return;
		}
		dialog = LoadingDialog.create(SynchroNoticeActivity.this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		// Cleared before rows are removed, so getCount rebuilds the flags to the new, shorter
		// length.
		orderAdapter.checked = new boolean[0];
		NoticeDao dao = new NoticeDao(SynchroNoticeActivity.this);
		for (Notice n : addList) {
			dao.updateNotice(n, enterpriseCode);
			for (Notice notice : dataList) {
				if (notice.getId() != null
						&& notice.getId().intValue() == n.getId().intValue()) {
					dataList.remove(notice);
					// Leaving the inner loop right after remove stops the for-each from iterating
					// the list it just changed.
					break;
				}
			}
		}
		dialog.dismiss();
		total = 0;
		addList.clear();
		tv_checked.setText("同步");
		if (dataList == null || dataList.size() == 0) {
			nullLinearLayout.setVisibility(View.VISIBLE);
		} else {
			orderAdapter.notifyDataSetChanged();
			nullLinearLayout.setVisibility(View.GONE);
		}
		Toast.makeText(getApplicationContext(), getString(R.string.text_operation_msg),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Selects every row. With 3 rows, checked becomes three true flags, addList holds all 3 and
	 * the label shows 3.
	 */
	public void allChecked() {
		if (addList == null) {
			addList = new ArrayList<Notice>();
		} else {
			addList.clear();
		}
		orderAdapter.checked = new boolean[dataList.size()];
		total = 0;
		for (Notice n : dataList) {
			addList.add(n);
			orderAdapter.checked[total] = true;
			total++;
		}
		orderAdapter.notifyDataSetChanged();
		tv_checked.setText("同步(" + total + ")");
	}

	/**
	 * A notice already in addList with the same noticeId is not added twice. This covers the
	 * repeat call made when getView restores a checked row.
	 */
	public void processAddData(Notice re) {
		boolean flag = false;
		for (Notice n : addList) {
			if (n.getNoticeId().equals(re.getNoticeId())) {
				flag = true;
				break;
			}
		}
		if (!flag) {
			// Clamps a negative count left by extra processDelData calls before adding.
			if (total < 0) {
				total = 0;
			}
			total += 1;
			tv_checked.setText("同步(" + total + ")");
			addList.add(re);
		}
	}

	/**
	 * total is lowered on every call, even if re was not in addList. Below one, the plain label is
	 * shown instead of a count.
	 */
	public void processDelData(Notice re) {
		total -= 1;
		if (total <= 0) {
			tv_checked.setText("同步");
		} else {
			tv_checked.setText("同步(" + total + ")");
		}
		addList.remove(re);
	}
	
	/**
	 * Opens the YearMonthPicker dialog on dt. It then hides the third child view of the first
	 * nested layout of the DatePicker it finds in that dialog.
	 */
	public void showDate(final TextView dt) {
		YearMonthPicker dialog = new YearMonthPicker(SynchroNoticeActivity.this, dt);
		dialog.getDialog().show();
		DatePicker dp = findDatePicker((ViewGroup) dialog.getDialog()
				.getWindow().getDecorView());
		if (dp != null) {
			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
					.getChildAt(2).setVisibility(View.GONE);
		}
	}
	/**
	 * Depth-first search of the view tree. It returns the first DatePicker found, or null if there
	 * is none.
	 */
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


}
