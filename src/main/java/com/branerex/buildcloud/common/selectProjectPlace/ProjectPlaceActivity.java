/*
 * Lets the user pick one construction place of a project from a paged list read through
 * ProjectPlaceDao. onCreate reads the project id and enterprise code and loads the first page of
 * 20. Only when that page is empty or null does it run synchProject2, a server sync whose closing
 * step synchProject2Done reloads the first page. Scrolling to the end appends more pages, the
 * search popup writes a six-slot filter into data and reloads from offset 0, and tapping a row
 * opens a confirm dialog whose listener returns the choice. dataList, data, isSynch and the paging
 * fields are read and written directly by the listeners and the adapter.
 */
package com.branerex.buildcloud.common.selectProjectPlace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectPlaceDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.selectProjectProgressType.ProjectProgressTypeActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.ProjectPlace;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ProjectPlaceActivity extends BaseActivity2 implements
		View.OnClickListener, XxListViewListener {

	@ViewInject(R.id.list)
	public XxListView list;

	@ViewInject(R.id.topBack)
	public ImageView topBack;

	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;

	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;

	@ViewInject(R.id.iv_more)
	public ImageView iv_more;

	/**
	 * Loading dialog shown during a sync; kept in a field so synchProject2Done and onDestroy can
	 * dismiss it.
	 */
	public LoadingDialog fdialog;

	/**
	 * Rows shown by the adapter, which reads this field on every call, so replacing the list and
	 * then calling notifyDataSetChanged is enough to refresh the view.
	 */
	public List<ProjectPlace> dataList;

	private ProjectPlaceAdapter adapter;

	/**
	 * Popup view that started a picker, remembered so onActivityResult can write the picked value
	 * into it.
	 */
	public TextView textViewTemp;

	/**
	 * Set from the result of request 12 and sent by the popup search as filter slot 4.
	 */
	public String typeCode;// 工程类型Cod
	public String typeName;// 工程类型Name
	/**
	 * Confirm dialog of the last tapped row; onDestroy cancels it if it is still showing.
	 */
	public ConfirmDialog dialog;

	// 开始条数
	public long startsize = 0;

	// 当前项目id
	public String projectId;

	/**
	 * Read from AppPreferences in onCreate and passed, with projectId, to every store query and to
	 * the sync request.
	 */
	public String enterpriseCode;
	// 数据搜索过滤器
	public String[] data;

	// 每页显示数量
	public final long pagesize = 20;

	// 是否在加载中
	private boolean isloading;

	// 记录是否需要加载
	private boolean haveMoreData = true;
	// 是否在同步工程
	public boolean isSynch = false;
	/**
	 * 搜索
	 */
	SearchPopupWindow searchPopWindow;

	/**
	 * 同步项目方法异步
	 */
	final void synchProject2() {
		// Set first so SyncClickListener and onLoadMore refuse to start other work while the sync
		// runs.
		isSynch = true;
		fdialog = LoadingDialog.create(this);
		fdialog.setMessage(getString(R.string.load_text));
		// Outside touches cannot dismiss the dialog, so it stays up until synchProject2Done or
		// onDestroy closes it.
		fdialog.setCanceledOnTouchOutside(false);
		fdialog.show();
		ProjectPlaceSyncTask syncTask = new ProjectPlaceSyncTask();
		// 获取项目列表地址
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProJectPostionList"));
		params.add(new BasicNameValuePair("ProJectId",
				projectId));
		params.add(new BasicNameValuePair("pageIndex", "1"));
		params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		// The task gets this activity, a URL built from the erpRootUrl preference plus a string
		// resource, and the parameter list.
		syncTask.execute(
				this,
				AppPreferences.getString(this, "erpRootUrl")
						+ getResources().getString(
								R.string.bcHttpUrl_sysAttr_someProject2),
				params);
	}

	/**
	 * Ends a sync: closes the loading dialog, resets paging to offset 0 with more data assumed,
	 * reloads the first unfiltered page, then clears isSynch and the search filter.
	 */
	public void synchProject2Done() {
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.dismiss();
		}
		startsize = 0;
		haveMoreData = true;
		dataList = new ProjectPlaceDao(this.getBaseContext()).searchPlaces(
				this.projectId, this.enterpriseCode, startsize, pagesize, null);
		adapter.notifyDataSetChanged();
		isSynch = false;
		data = null;
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project2);
		// Fills every @ViewInject field, so it must run after setContentView, once the views
		// exist.
		ViewUtils.inject(this);

		((TextView) findViewById(R.id.topText)).setText(getString(R.string.text_select_ProjectPlace));
		topBack = (ImageView) findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);

		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));

		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_search1));
		topBack.setOnClickListener(new FinishClickListener(ProjectPlaceActivity.this));

		// The caller passes the project id as string1.
		projectId = getIntent().getStringExtra("string1");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		ProjectPlaceDao pw = new ProjectPlaceDao(this);
		dataList = pw.searchPlaces(projectId, enterpriseCode, startsize,
				pagesize, null);

		// 上拉下拉刷新相应
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);

		list.setScrollingCacheEnabled(false);
		list.setPullLoadEnable(true);
		// Of the repeated settings the later ones win: loading more on scroll stays on and
		// pull-to-refresh ends up off.
		list.setPullRefreshEnable(false);
		list.setCacheColorHint(0);
		adapter = new ProjectPlaceAdapter(this);
		list.setAdapter(adapter);

		// When the local query finds nothing, the places are fetched from the server.
		if (dataList == null || dataList.size() == 0) {
			synchProject2();
		}

		// 工程同步
		tv_checked.setOnClickListener(new SyncClickListener(ProjectPlaceActivity.this));

		// 搜索
		iv_more.setOnClickListener(new SearchClickListener(ProjectPlaceActivity.this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 comes from showPp and 12 from showPpTypes; both write the picked text into
		// textViewTemp, and 12 also keeps the type code and name for the search.
		if (requestCode == 11) {// 返回人员
			if (data != null) {
				String users = data.getStringExtra("string2");
				if (textViewTemp != null)
					textViewTemp.setText(users);
			}
		} else if (requestCode == 12) {// 返回工程类型
			if (data != null) {
				this.typeCode = data.getStringExtra("string1");
				this.typeName = data.getStringExtra("string2");
				if (textViewTemp != null && this.typeName != null)
					textViewTemp.setText(this.typeName);
			}
		}

	}

	@OnItemClick(value = { R.id.list })
	public void itemClick(AdapterView<?> adapterView, View view, int position, long id) {
		String title =getString(R.string.tip);
		String message = getString(R.string.text_ProjectPlace_select);
		// The listener gets position - 1, so list position 1 selects dataList element 0.
		ItemDialogListener listener = new ItemDialogListener(ProjectPlaceActivity.this, position - 1);
		dialog = new ConfirmDialog(this, title, message, getString(R.string.cancel), getString(R.string.btn_confirm),
				listener);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing are cancelled before the activity goes away, so their windows do
		// not outlive it.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onReceiveHttp(AlertParams ap) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// While isSynch is set no page is appended; the user gets a toast and the footer stops
		// loading.
		if (isSynch) {
			Toast.makeText(getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
			list.stopLoading();
		} else {
			if (isloading || !haveMoreData) {
				list.stopLoading();
				return;
			}
			new ArrayList<ProjectPlace>();
			// The next page starts where the current list ends, e.g. 20 rows shown gives offset
			// 20, and uses the current search filter in data.
			startsize = dataList.size();
			int length = 0;
			try {
				ProjectPlaceDao pw = new ProjectPlaceDao(this.getBaseContext());
				List<ProjectPlace> newDatas = pw.searchPlaces(projectId,
						enterpriseCode, startsize, pagesize, data);
				length = newDatas.size();
				this.dataList.addAll(newDatas);
			} catch (Exception e) {
				return;
			}

			try {
				Thread.sleep(300);
			} catch (Exception e) {
			}
			// A short page ends paging: with 20 rows and 7 new ones, the list selects row 20 (27 -
			// 7), the first new row, and haveMoreData turns false; an empty page also turns it
			// false.
			if (length != 0) {
				adapter.notifyDataSetChanged();
				list.setSelection(dataList.size() - length);
				if (length != pagesize) {
					haveMoreData = false;
				}
			}else
				haveMoreData = false;
			isloading = false;
			list.stopLoading();
		}
	}

	/**
	 * 数据搜索事件
	 */
	public void searchParamData() {
		// Restarts paging from offset 0 with the current filter, replacing dataList with the first
		// matching page.
		startsize = 0;
		haveMoreData = true;
		ProjectPlaceDao pw = new ProjectPlaceDao(this.getBaseContext());
		dataList = pw.searchPlaces(projectId, enterpriseCode, startsize,
				pagesize, data);
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * 显示创建人
	 * 
	 * @param clickView
	 */
	public void showPp(TextView clickView) {
		// Remembered so the result of request 11 can be written into this view.
		textViewTemp = clickView;
		Intent intent = new Intent(ProjectPlaceActivity.this,
				SelectUserActivity.class);
		startActivityForResult(intent, 11);
	}

	/**
	 * 显示工程类型
	 * 
	 * @param clickView
	 */
	public void showPpTypes(TextView clickView) {
		// Remembered so the result of request 12 can be written into this view.
		textViewTemp = clickView;
		Intent intent = new Intent(ProjectPlaceActivity.this,
				ProjectProgressTypeActivity.class);
		startActivityForResult(intent, 12);
	}
}
