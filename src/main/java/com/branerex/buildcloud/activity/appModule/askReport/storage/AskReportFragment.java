/*
 * Shows a paged, pull-to-refresh list of the user's stored ask reports and lets the user open,
 * delete or start a flow for one. searchData builds a form request from the user id, page index
 * and optional filters in data and hands it to ReportFetchTask, which fills askReports off the
 * main thread and then calls viewData to merge them into dataList for ReportAdapter. The isSynch
 * flag, set by the task and cleared by viewData, makes refresh and load-more refuse to start
 * another fetch meanwhile. Replies to delete and flow requests come back through onReceiveHttp to
 * ReportActionHandler, which reloads page one after a deletion.
 */
package com.branerex.buildcloud.activity.appModule.askReport.storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.AskReportActivity;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDao;
import com.branerex.buildcloud.activity.appModule.askReport.dialog.AskReportDialog;
import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailActivity;
import com.branerex.buildcloud.activity.setModule.set.synchro.order.SynchroOrderActivity;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.model.AskReportInfo;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskReportFragment extends SupportBaseFragment implements
		View.OnClickListener, XxListViewListener {
	/**
	 * Loading indicator shared with DeleteClickListener and ReportActionHandler, which dismiss or
	 * replace it.
	 */
	public LoadingDialog dialog;
	@ViewInject(R.id.list)
	public XxListView list;
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout nullLinearLayout;
	/**
	 * Raw page returned by the last fetch; viewData turns it into display entries.
	 */
	public List<AskReport> askReports;
	/**
	 * Entries shown by ReportAdapter; replaced on page one and appended to on later pages.
	 */
	public List<AskReportInfo> dataList;
	public AskReportActivity act;
	/**
	 * One-based page sent as pageIndex; refresh resets it to 1 and load-more raises it.
	 */
	public int pageIndex = 1;
	public String userId;
	public String enterpriseCode;
	/**
	 * Optional filters; only read when the array has exactly six elements, see searchData.
	 */
	public String[] data;
	public DisplayImageOptions options;
	/**
	 * True while a fetch is in flight: ReportFetchTask sets it and viewData clears it.
	 */
	public boolean isSynch = false;
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler();
	public AskReportDialog selectDialog;
	public ReportAdapter doAdapter;

	/**
	 * Opens a two-option chooser for one report: the first option deletes it through
	 * DeleteClickListener, the second passes the same report to SendReportListener. Both listeners
	 * receive the chooser so they can close it themselves.
	 */
	private void showSelectDialog(final AskReport askReport) {
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_photo);

		TextView tvCamer = (TextView) window.findViewById(R.id.tv_content1);
		tvCamer.setText("删除");
		tvCamer.setOnClickListener(new DeleteClickListener(this, askReport, dialog));


		TextView tvPhoto = (TextView) window.findViewById(R.id.tv_content2);
		tvPhoto.setText("发起流程");
		tvPhoto.setOnClickListener(new SendReportListener(this, askReport, dialog));
	}

	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {// 点击

		Bundle bundle = new Bundle();
		// List rows are offset by one from dataList, so list position 1 maps to index 0 and
		// position 0 is never a data row. The report id is parsed as an integer, so it must be
		// numeric.
		bundle.putInt("int1", Integer.valueOf(dataList.get(position - 1).askReport.getId()));
		Intent intent = new Intent(act, AskReportDetailActivity.class);
		intent.putExtra("intentBundle", bundle);
		act.startActivityForResult(intent, 97);
	}

	@OnItemLongClick(R.id.list)
	public boolean itemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final AskReport askReport = dataList.get(position - 1).askReport;
		// 显示提示框
		showSelectDialog(askReport);
		// Returning true consumes the long press so a normal item click is not also fired.
		return true;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);

		// 创建提示框
		dialog = LoadingDialog.create(act);
		// 不可关闭dialog
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(getString(R.string.load_text));
		// The loading dialog stays up until viewData or the no-network branch of searchData
		// dismisses it.
		dialog.show();

		searchData();
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The cast requires this fragment to be hosted by AskReportActivity; any other host throws
		// ClassCastException here.
		this.act = (AskReportActivity) activity;
	}

	@Override
	@OnClick({ R.id.loadButton, R.id.delete })
	public void onClick(View view) {
		switch (view.getId()) {
		// 立即同步
		case R.id.loadButton:
			startActivity(new Intent(act, SynchroOrderActivity.class).putExtra(
					"string1", "created"));
			break;
		case R.id.delete:
			if (dataList != null) {
				for (AskReportInfo doInfo : dataList) {
					// Matches the entry whose id equals the text of selectDialog.
					if (doInfo.askReport.getId().equals(selectDialog.getText())) {
						dataList.remove(doInfo);

						if (dataList != null && dataList.size() > 0) {
							nullLinearLayout.setVisibility(View.GONE);
							doAdapter.notifyDataSetChanged();
						} else {
							nullLinearLayout.setVisibility(View.VISIBLE);
							doAdapter.notifyDataSetChanged();
						}
						// Leaving the loop right after remove keeps the for-each from advancing
						// over the modified list, which would throw
						// ConcurrentModificationException.
						break;
					}
				}
			}
			if (selectDialog != null && selectDialog.isShowing()) {
				selectDialog.dismiss();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_askreport, null);
		ViewUtils.inject(this, view);

		// User id and enterprise code are read once here and reused by every request and DAO call
		// of this screen.
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(),
				"enterpriseCode");

		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setPullLoadEnable(true);
		list.setCacheColorHint(0);
		// dataList must exist before the adapter is set, since ReportAdapter reads its size.
		dataList = new ArrayList<AskReportInfo>();
		doAdapter = new ReportAdapter(this);
		list.setAdapter(doAdapter);

		// Avatar options used by ReportAdapter: the default avatar covers loading, empty and
		// failed URLs, and images are drawn with rounded corners.
		options = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		return view;
	}

	@Override
	public void onDestroy() {
		// Cancelling a still-visible loading dialog before destruction keeps its window from
		// outliving the activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onLoadMore() {
		// A fetch is already running, so only the load-more spinner is stopped.
		if (isSynch) {
			Toast.makeText(act.getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
			list.stopLoadMore();
		} else {
			if (!isSynch) {
				// Without network the page number is left unchanged; searchData then only shows
				// the no-network toast and the empty view.
				if (NetworkUtil.isNetworkAvailable(act)) {
					pageIndex++;
				}
				searchData();
			}
			// The spinner is stopped at once; the fetched rows arrive later through viewData.
			list.stopLoadMore();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context arg0, Intent arg1) {
	}

	@Override
	public void onReceiveHttp(DialogConfig dialogConfig) {
		ReportActionHandler.handleResponse(this, dialogConfig);
	}

	@Override
	public void onRefresh() {
		if (isSynch) {
			Toast.makeText(act.getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
			list.stopRefresh();
		} else {
			if (!isSynch) {
				// Refreshing restarts from the first page, which makes viewData replace dataList
				// instead of appending to it.
				pageIndex = 1;
				searchData();
			}
			list.stopRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Issues one asynchronous fetch for the current page, or, with no network, shows a toast and
	 * the empty view and closes the loading dialog.
	 */
	public void searchData() {
		if (!NetworkUtil.isNetworkAvailable(act)) {// 无网络
			Toast.makeText(act.getApplicationContext(),
					getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
					.show();

			nullLinearLayout.setVisibility(View.VISIBLE);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

		} else {// 链接请求
			ReportFetchTask fetchTask = new ReportFetchTask();

			List<NameValuePair> list1 = new ArrayList<NameValuePair>();
			list1.add(new BasicNameValuePair("method", "GetTemporary"));
			list1.add(new BasicNameValuePair("UserId", userId));
			list1.add(new BasicNameValuePair("pageIndex", pageIndex + ""));

			// Filters apply only when data has six elements; indices 0, 4 and 5 are sent when
			// non-empty, and index 3 selects a date range.
			if (data != null && data.length == 6) {
				if (data[0] != null && !data[0].equals("")) {
					list1.add(new BasicNameValuePair("TitleName", data[0]));
				}

				if (data[4] != null && !data[4].equals("")) {
					list1.add(new BasicNameValuePair("Type", data[4]));
				}

				if (data[5] != null && !data[5].equals("")) { // 上报对象
					list1.add(new BasicNameValuePair("SelectUserId", data[5]));
				}

				// Integer.valueOf requires index 3 to be numeric; -1 means no range, and codes
				// other than 0, 1, 3 and 4 add no dates. For example 0 sends today as both begin
				// and end, and 1 sends three days before today through today.
				if (data[3] != null && !data[3].equals("")
						&& Integer.valueOf(data[3]) != -1) {
					if (data[3].equals("0")) {
						list1.add(new BasicNameValuePair("beginTime",
								ServerClock.formatDate()));
						list1.add(new BasicNameValuePair("endTime",
								ServerClock.formatDate()));
					} else if (data[3].equals("1")) {
						list1.add(new BasicNameValuePair(
								"beginTime",
								DateUtils.dateMinusDays(
										ServerClock.formatDate(), 3)));
						list1.add(new BasicNameValuePair("endTime",
								ServerClock.formatDate()));
					} else if (data[3].equals("3")) {
						list1.add(new BasicNameValuePair("beginTime", DateUtils
								.weekStartDate()));
						list1.add(new BasicNameValuePair("endTime", DateUtils
								.weekEndDate()));
					} else if (data[3].equals("4")) {// 本月
						// The month range keeps the first eight characters of the formatted date
						// and appends 01 for the start and the number of days in the current month
						// for the end.
						list1.add(new BasicNameValuePair("beginTime",
								ServerClock.formatDate().subSequence(0, 8)
										+ "01"));
						list1.add(new BasicNameValuePair("endTime", ""
								+ ServerClock.formatDate().subSequence(0, 8)
								+ DateUtils.daysInCurrentMonth()));
					}
				}
			}

			// Arguments are the fragment, the full URL and the form pairs, in the order
			// ReportFetchTask reads them.
			fetchTask.execute(
					this,
					AppPreferences.getString(getActivity(), "erpRootUrl")
							+ getString(R.string.bcHttpUrl_askReport_storageDo),
					list1);
		}
	}

	/**
	 * Used by ReportActionHandler to reload from page one after a deletion.
	 */
	public void searchData(int pageIndex) {
		this.pageIndex = pageIndex;
		searchData();
	}

	/**
	 * Runs on the main thread after ReportFetchTask has filled askReports.
	 */
	public void viewData() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
        // 视图数据适配(分页）
		if (pageIndex == 1) {
			dataList = new AskReportDao(act).buildDetailList(askReports,
					userId, enterpriseCode);// 视图数据适配
		} else {
			dataList.addAll(new AskReportDao(act).buildDetailList(askReports,
					userId, enterpriseCode));
			// An empty later page steps the counter back, so the next load-more asks for the same
			// page again; for example pageIndex 3 with no rows returns to 2.
			if (askReports == null || askReports.size() == 0) {
				pageIndex--;
			}
		}

		// 是否显示无订单提示框
		if (dataList != null && dataList.size() > 0) {
			nullLinearLayout.setVisibility(View.GONE);

			// The first visible row is read before notifying so the list can be returned to it.
			int toPosition = list.getFirstVisiblePosition();
			doAdapter.notifyDataSetChanged();
			// The selection is posted instead of set directly so it runs after the list has
			// handled the data change.
			mHandler.postDelayed(new ScrollToPositionTask(this, toPosition), 1);

		} else {
			// An empty result while any filter slot is non-null hides the empty view, so a
			// filtered search with no hits shows a blank list instead.
			boolean isQueryParam = false;
			if (data != null) {
				for (int i = 0; i < data.length; i++) {
					if (data[i] != null) {
						isQueryParam = true;
						break;
					}
				}
			}

			doAdapter.notifyDataSetChanged();
			mHandler.postDelayed(new ScrollToTop(this), 1);
			
			if (isQueryParam) {
				nullLinearLayout.setVisibility(View.GONE);
			} else {
				nullLinearLayout.setVisibility(View.VISIBLE);
			}

		}

		// Clearing the flag here re-enables refresh and load-more.
		isSynch = false;

	}
}
