/*
 * Lets the user pick a project of the current enterprise from a paged list backed by the local
 * ProjectDao store, and returns the choice to the caller. The first page is read from the database
 * at startup, and a full server sync through SyncProjectTask runs only when that page is empty or
 * the refresh button is tapped. Pull-to-refresh asks the server for projects newer than the
 * largest stored id, and load-more reads further pages from the database. The adapter, search
 * watcher and click listeners all read and replace the shared public fields here, above all
 * dataList, startsize and isSynch.
 */
package com.branerex.buildcloud.common.selectProjects;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.ProjectDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 选择项目
 */
public class ProjectActivity extends BaseActivity2 implements
		View.OnClickListener, XxListViewListener {
	/**
	 * Checked by onRefresh and onLoadMore before they fetch, and reset to false by both after the
	 * fetch.
	 */
	private boolean isloading;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.list)
	public XxListView list;
	@ViewInject(R.id.et_search)
	public EditText et_search;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	/**
	 * Offset of the next database page; it is 0 for a fresh first page and dataList.size() before
	 * a load-more.
	 */
	public long startsize =0;
	/**
	 * Page size for every queryByEnterprise call; onLoadMore compares a page's row count against
	 * it to decide whether more rows remain.
	 */
	public final long pagesize=20 ;
	/**
	 * Shared with ProjectAdapter, SearchTextWatcher and ProjectSelectListener; it is often
	 * replaced rather than cleared, which works because the adapter reads this field on each call.
	 */
	public List<Project> dataList;
	public LoadingDialog fdialog;
	public ConfirmDialog dialog;
	public String enterpriseCode;
	ProjectAdapter adapter;
	/**
	 * Set to false once a database page comes back shorter than pagesize; a search or refresh sets
	 * it back to true.
	 */
	boolean haveMoreData = true;
	/**
	 * True from synchProject until synchProjectDone; while set, refresh, load-more and the refresh
	 * button only show a wait message.
	 */
	public boolean isSynch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project);
		ViewUtils.inject(this);

		// 标题
		TextView topText = (TextView) this.findViewById(R.id.topText);
		topText.setText(getString(R.string.text_select_project));
		topBack = (ImageView) this.findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));

		// 返回按钮
		topBack.setOnClickListener(new BackClickListener(this));
		// The enterprise code scopes both the database queries and the sync request, so it must be
		// read before the first query.
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		dataList = new ProjectDao(this).queryByEnterprise(enterpriseCode,
				startsize, pagesize, null);

		// 搜索项目
		et_search.addTextChangedListener(new SearchTextWatcher(this));

		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);

		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(Color.TRANSPARENT);

		adapter = new ProjectAdapter(this);
		list.setAdapter(adapter);

		// A server sync is started only when the local store has no projects for this enterprise.
		if (dataList == null || dataList.size() == 0) {
			synchProject();
		}

		// 刷新按钮
		tv_checked.setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * Called by SyncProjectTask on the main thread after the sync ends, whether it failed or not;
	 * it rereads page one using the search box's trimmed text.
	 */
	public void synchProjectDone() {
		if (fdialog != null && fdialog.isShowing())
			fdialog.dismiss();
		startsize=0;
		String key = et_search.getText().toString().trim();
		dataList = new ProjectDao(getBaseContext()).queryByEnterprise(
				enterpriseCode, startsize, pagesize, key);
		adapter.notifyDataSetChanged();
		isSynch = false;
	}

	// 同步拉取最新项目信息
	final void synchProject() {
		// Set before the task starts so that the refresh handlers block at once, even before the
		// dialog is drawn.
		isSynch = true;
		fdialog = LoadingDialog.create(this);
		fdialog.setMessage(getString(R.string.load_text));
		fdialog.show();
		SyncProjectTask cTask = new SyncProjectTask();
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		// The argument order (activity, URL, form parameters) is exactly what
		// SyncProjectTask.fetchProjects reads as params[0], [1] and [2].
		cTask.execute(
				this,
				AppPreferences.getString(this, "bcHttpUrl")
						+ getResources().getString(
								R.string.bcHttpUrl_sysAttr_someProject), params);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public Handler getHandler() {
		return null;
	}

	/**
	 * Handles the reply to onRefresh: cancelable is used as the success flag and title carries the
	 * JSON response text; a false flag or any exception shows the no-network toast.
	 */
	@Override
	public void onReceiveHttp(AlertParams params) {
		try {
			if (fdialog != null && fdialog.isShowing())
				fdialog.dismiss();
			if (params != null) {
				if (params.cancelable) {
					JSONObject result = new JSONObject(params.title);
					// A reply whose "result" is false shows the server's "message" text and leaves
					// the list unchanged.
					if (result.getBoolean("result") != true) {
						Toast.makeText(this.getApplicationContext(),
								result.getString("message"), Toast.LENGTH_SHORT)
								.show();
					} else {
						List<Project> projectList = AttachmentParser
								.parseProjects(result);
						if (projectList != null && projectList.size() > 0) {
							 
                        	// Reversal then insertion at index i puts the new rows ahead of the
                        	// old ones, e.g. received [A,B,C] becomes [C,B,A] at indexes 0 to 2;
                        	// each row is also saved to the database.
                        	Collections.reverse(projectList);
	   	    				 for(int i=0;i<projectList.size();i++)
	   	    				 {
	   	    					dataList.add(i, projectList.get(i));
	   	   	    				new ProjectDao(this).saveOrUpdate(projectList.get(i));
	   	    				 }
	   	    				startsize=0;
	   	    				// Reloads with the current search key, so a filter in the search box is
	   	    				// applied here too.
	   	    				dataList = new ProjectDao(this).queryByEnterprise(enterpriseCode,
											startsize, pagesize, et_search.getText().toString().trim());
	   	   	    			// The adapter is normally already set by onCreate; the null branch
	   	   	    			// only rebuilds it.
	   	   	    			if(adapter==null){
	   		    				 adapter = new ProjectAdapter(this);
	   		    				 list.setAdapter(adapter);
	   		    			 }else{
	   	    				 adapter.notifyDataSetChanged();
	   		    			 }
						}
					}
				} else
					Toast.makeText(this.getApplicationContext(),
							this.getString(R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// No incremental refresh runs during a full sync, and the pull header is closed at once.
		if (isSynch) {
			Toast.makeText(this.getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
			list.stopRefresh();
		} else {
			haveMoreData = true;
			if (!isloading) {
				HttpTask httpTask = new HttpTask();
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				// lateId is the largest stored project id and is sent only when the list has rows;
				// with an empty list the request carries only enterpriseCode.
				if (dataList != null && dataList.size() > 0) {
					params.add(new BasicNameValuePair("lateId", ""
							+ new ProjectDao(this.getBaseContext())
									.queryMaxId()));
				}
				params.add(new BasicNameValuePair("enterpriseCode",
						enterpriseCode));
				
				// The activity is passed as the first argument; the reply is merged in
				// onReceiveHttp.
				httpTask.execute(this, AppPreferences.getString(this,
						"bcHttpUrl")
						+ getString(R.string.bcHttpUrl_sysAttr_someProject),
						params, null);
				
				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}
				isloading = false;
			}
			list.stopRefresh();
		}
	}

	/**
	 * Opens a confirm dialog; the row is returned only if the user presses the dialog's positive
	 * button.
	 */
	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
		String dialogTitle = this.getString(R.string.tip);
		String dialogText = this.getString(R.string.text_project_select);
		String cancelText = this.getString(R.string.cancel);
		String okText = this.getString(R.string.btn_confirm);
		// The list position is shifted down by one before use as a dataList index, so position 1
		// picks dataList.get(0).
		ProjectSelectListener listener = new ProjectSelectListener(this,
				position - 1);
		dialog = new ConfirmDialog(this, dialogTitle, dialogText, cancelText,
				okText, listener);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Any open dialog is cancelled before the activity goes away, so no dialog outlives it.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		if (isSynch) {
			Toast.makeText(this.getApplicationContext(), "请稍后,正在获取数据中...",
					Toast.LENGTH_SHORT).show();
			list.stopLoadMore();
		} else {
			// Pages come only from the local database, never from the server.
			if (!isloading && haveMoreData) {
				int size = 1;
				List<Project> subList = new ArrayList<Project>();
				// The next page starts after the rows already shown, e.g. 20 rows shown gives
				// startsize 20.
				startsize = dataList.size();
				try {
					subList = new ProjectDao(this.getBaseContext())
							.queryByEnterprise(enterpriseCode, startsize,
									pagesize, et_search.getText().toString()
											.trim());
					size = subList.size();
					dataList.addAll(subList);
				} catch (Exception e) {
					// A failed query leaves the footer in its loading state and keeps haveMoreData
					// unchanged.
					return;
				}

				try {
					Thread.sleep(300);
				} catch (Exception e) {
				}

				if (size != 0) {
					adapter.notifyDataSetChanged();
					// Scrolls to the first new row, e.g. 27 rows after adding 7 gives selection
					// 20.
					list.setSelection(dataList.size() - size);
					// A full page of 20 means more rows may remain; a shorter page ends paging
					// until the next search or refresh.
					if (size == pagesize) {
						haveMoreData = true;
					} else
						haveMoreData = false;
				} else {
					haveMoreData = false;
				}
				isloading = false;
			}
			list.stopLoadMore();
		}
	}

	@Override
	public void onClick(View view) {
	}

}
