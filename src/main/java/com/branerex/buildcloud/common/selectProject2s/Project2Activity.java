/*
 * Runs a standalone project picker. It reads projects in pages of 20 from the local Project2Dao
 * store, shows them in an XxListView and, after a confirm dialog, returns the chosen project's id
 * and name to the caller. An empty local store starts a server sync through Project2SyncTask.
 * While the sync runs, isSynch blocks paging and a second sync. synchProject2Done closes the
 * loading dialog and reloads the first page. The search button opens Project2SearchPopup with the
 * current data filter. Project2Adapter reads dataList straight from this activity, so each reload
 * is followed by notifyDataSetChanged.
 */
package com.branerex.buildcloud.common.selectProject2s;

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
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Project2Activity extends BaseActivity2 implements
		View.OnClickListener, XxListViewListener {

	@ViewInject(R.id.list)
	public XxListView list;
	private Project2Adapter adapter;

	public List<Project2> dataList;

	/**
	 * Search filter passed to the Dao as its last argument. synchProject2Done sets it back to
	 * null.
	 */
	public String[] data;

	public long startsize = 0; // 从0开始
	public final long pagesize = 20; // 20条数据
	private boolean isloading; // 当前是否正在加载数据
	private boolean haveMoreData = true; // 是否还有更多数据
	/**
	 * True from synchProject2 until synchProject2Done. While set, load-more and the refresh button
	 * only show a wait toast.
	 */
	public boolean isSynch = false;
	public LoadingDialog fdialog;
	public String userId;
	public String enterpriseCode;
	/**
	 * Kept so that onDestroy can close a confirm dialog that is still showing.
	 */
	public ConfirmDialog dialog;
	/**
	 * The view chosen by showPp. It receives the user name returned under request code 11.
	 */
	public TextView textViewTemp;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout iv_app_moreLinearLayout;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	Project2SearchPopup searchPopWindow;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 comes from showPp. A null result intent leaves the text unchanged.
		if (requestCode == 11) {
			if (data != null) {
				String userName = data.getStringExtra("string2");
				if (textViewTemp != null) {
					textViewTemp.setText(userName);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project2);
		// Injection fills the @ViewInject fields, so it must come before tv_checked, iv_more and
		// list are used below.
		ViewUtils.inject(this);
		TextView p = (TextView) this.findViewById(R.id.topText);
		p.setText(getString(R.string.text_select_project));
		topBack = (ImageView) this.findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_search1));
		topBack.setOnClickListener(new ProjectBackClickListener(this));
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		dataList = new Project2Dao(this).queryProjects(userId, enterpriseCode,
				startsize, pagesize, null);

		// Pull refresh is switched on and then off again, leaving only load-more enabled.
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(false);
		list.setCacheColorHint(0);
		adapter = new Project2Adapter(this);
		list.setAdapter(adapter);
		// Fetches from the server only when no local projects were read.
		if (dataList == null || dataList.size() == 0) {
			synchProject2();
		}
		tv_checked.setOnClickListener(new ProjectSyncClickListener(this));
		iv_more.setOnClickListener(new ProjectSearchClickListener(this));
	}

	@Override
	public void onReceiveHttp(AlertParams dialogConfig) {

	}

	/**
	 * Starts a server fetch. It sets isSynch, shows a loading dialog that a touch outside does not
	 * cancel, and hands Project2SyncTask this activity, a URL built from the erpRootUrl preference
	 * plus a resource path, and parameters for method GetProJectList, page index 1 and the
	 * enterprise code.
	 */
	final void synchProject2() {
		isSynch = true;
		fdialog = LoadingDialog.create(this);
		fdialog.setMessage(getString(R.string.load_text));
		fdialog.setCanceledOnTouchOutside(false);
		fdialog.show();
		Project2SyncTask st = new Project2SyncTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", "GetProJectList"));
		params.add(new BasicNameValuePair("pageIndex", "1"));
		params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		st.execute(this,
				AppPreferences.getString(this, "erpRootUrl")
						+ getResources().getString(
								R.string.bcHttpUrl_sysAttr_someProject2),
				params);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if (isSynch) {
			Toast.makeText(getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
			list.stopLoadMore();
		} else {
			if (!isloading) {
				if (haveMoreData) {
					List<Project2> moreData = new ArrayList<Project2>();
					// The next offset is the current row count. For example, 40 loaded rows means
					// the query starts at 40.
					startsize = dataList.size();
					int msize = 0;
					try {
						moreData = new Project2Dao(getBaseContext())
								.queryProjects(userId, enterpriseCode,
										startsize, pagesize, data);
						msize = moreData.size();
						dataList.addAll(moreData);
					} catch (Exception e) {
						return;
					}
					try {
						Thread.sleep(300l);
					} catch (Exception e) {
					}
					// An empty page stops paging. A short page, such as 5 rows, is shown and also
					// stops paging. Only a full page of 20 leaves it open.
					if (msize == 0) {
						haveMoreData = false;
					} else {
						adapter.notifyDataSetChanged();
						// Scrolls to the first new row. With 45 rows after adding 5, this is index
						// 40.
						list.setSelection(dataList.size() - msize);
						if (msize != pagesize) {
							haveMoreData = false;
						}
					}
					isloading = false;
				}
			}
			list.stopLoadMore();
		}
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void onClick(View view) {

	}
	@Override
	protected void onDestroy() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}
		if (fdialog != null) {
			if (fdialog.isShowing()) {
				fdialog.cancel();
			}
		}
		super.onDestroy();
	}
	/**
	 * Remembers the view to fill, then opens the user picker under request code 11.
	 * onActivityResult writes the returned name into that view.
	 */
	public void showPp(TextView tv) {
		this.textViewTemp = tv;
		Intent i = new Intent(this, SelectUserActivity.class); // 选择用户
		startActivityForResult(i, 11);
	}
	/**
	 * Restarts paging for a new filter. It sets the offset to 0, reopens paging, and re-reads page
	 * one with data before telling the adapter.
	 */
	public void searchParamData(){
		startsize = 0; // 从0开始
		haveMoreData = true;
		dataList = new Project2Dao(getBaseContext()).queryProjects(userId,
				enterpriseCode, startsize, pagesize, data);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Ends a sync. It closes the loading dialog, reloads page one without a filter, clears isSynch
	 * and drops the filter, so later pages are unfiltered as well.
	 */
	public void synchProject2Done(){
		if (fdialog != null) {
			if (fdialog.isShowing()) {
				fdialog.dismiss();
			}
		}
		startsize = 0; // 从0开始
		haveMoreData = true;
		dataList = new Project2Dao(getBaseContext()).queryProjects(
				userId, enterpriseCode, startsize, pagesize, null);
		adapter.notifyDataSetChanged();
		isSynch = false;
		data = null;
	}
	/**
	 * Passes position - 1 as the dataList index. For example, a tap at position 3 confirms
	 * dataList.get(2). The dialog is kept in the dialog field so onDestroy can close it.
	 */
	@OnItemClick(R.id.list)
	public void itemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		this.dialog = new ConfirmDialog(Project2Activity.this,
				getString(R.string.tip),
				getString(R.string.text_project_select),
				getString(R.string.cancel),
				getString(R.string.btn_confirm),
				new ProjectDialogListener(this, position - 1));
		dialog.show();
	}
}
