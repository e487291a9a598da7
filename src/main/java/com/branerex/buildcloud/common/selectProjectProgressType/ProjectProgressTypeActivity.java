/*
 * Shows a searchable list of progress types for the stored enterprise code, backed by a local
 * table and refreshed from the server. onCreate loads the cached rows and calls the server only
 * when the cache is empty. onRefresh posts GetDataType through HttpTask, and onReceiveHttp
 * replaces both the table and dataList with the reply. The adapter, search watcher and listeners
 * all read and write this activity's dataList, enterpriseCode and dialogs directly. Choosing a row
 * opens a confirmation dialog whose TypeSelectListener returns the type's code and name to the
 * caller.
 */
package com.branerex.buildcloud.common.selectProjectProgressType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressTypeDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.ProjectProgressType;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ProjectProgressTypeActivity extends BaseActivity2 implements
		View.OnClickListener, XxListViewListener {

	@ViewInject(R.id.topBack)
	public ImageView topBack;

	@ViewInject(R.id.et_search)
	public EditText et_search;

	@ViewInject(R.id.list)
	public XxListView list;

	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;

	/**
	 * Shared with the adapter. SearchTextWatcher replaces this reference, and RefreshClickListener
	 * and onReceiveHttp clear it in place.
	 */
	public List<ProjectProgressType> dataList;
	ProjectProgressTypeAdapter adapter;
	public LoadingDialog fdialog;
	public ConfirmDialog dialog;

	/**
	 * Set when a request starts and cleared in onReceiveHttp, so overlapping refreshes send only
	 * one request.
	 */
	private boolean isloading;
	public long startsize = 0;
	public final long pagesize = 20;
	private boolean haveMoreData = true;
	String enterpriseCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_worktype);
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.topText))
				.setText(getString(R.string.text_select_ProjectProgressType));
		topBack = (ImageView) findViewById(R.id.topBack);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(this.getString(R.string.refresh));

		topBack.setOnClickListener(new FinishClickListener(this));

		// This code keys both the local queries and the server request.
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		ProjectProgressTypeDao dao = new ProjectProgressTypeDao(this);
		// A null filter returns every stored type. SearchTextWatcher passes the typed text
		// instead.
		dataList = dao.listTypes(enterpriseCode, null);
		et_search.addTextChangedListener(new SearchTextWatcher(this));

		list.setPullRefreshEnable(true);
		// onLoadMore only stops the footer, since onRefresh asks for the list without any paging
		// parameters.
		list.setPullLoadEnable(true);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(0);
		// The adapter reads dataList on every call, so dataList has to be set before the list is
		// drawn.
		adapter = new ProjectProgressTypeAdapter(this);
		list.setAdapter(adapter);

		// An empty cache triggers a server fetch at once. Otherwise the cached rows are shown
		// until the user refreshes.
		if (dataList == null || dataList.size() == 0)
			onRefresh();

		/* 刷新数据 */
		tv_checked.setOnClickListener(new RefreshClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Open dialogs are cancelled before the activity is destroyed so they do not outlive its
		// window.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.cancel();
		}
		super.onDestroy();
	}

	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		String title = this.getString(R.string.tip);
		String content = this
				.getString(R.string.text_ProjectProgressType_select);
		String btnOk = this.getString(R.string.cancel);
		String btnNo = this.getString(R.string.btn_confirm);
		// The index passed on is position minus one, so a click at position 1 selects dataList
		// entry 0.
		dialog = new ConfirmDialog(this, title, content, btnOk, btnNo,
				new TypeSelectListener(this, position - 1));
		dialog.show();
	}

	@Override
	public void onClick(View v) {
	}

	public void onReceiveHttp(AlertParams alertParams) {
		// Cleared first, so a later refresh can start even if handling this reply fails.
		isloading = false;
		try {
			if (fdialog != null && fdialog.isShowing())
				fdialog.dismiss();
			if (alertParams != null) {
				// A true cancelable flag means title carries the response body. Otherwise the
				// no-network toast is shown.
				if (alertParams.cancelable) {
					JSONObject object = new JSONObject(alertParams.title);
					if (object.getBoolean("result")) {
						List<ProjectProgressType> types = AttachmentParser
								.parseProjectProgressTypes(object, enterpriseCode);
						// A null or empty parse leaves both the table and the list untouched, so a
						// failed refresh keeps the old rows.
						if (types != null && types.size() > 0) {
							ProjectProgressTypeDao dao = new ProjectProgressTypeDao(
									this);
							// The stored types are deleted before the new ones are saved, so the
							// table holds only this reply.
							dao.deleteType(enterpriseCode);
							dataList.clear();
							// After the reverse, each item is inserted at index i, so the new rows
							// replace the old ones in reversed server order. Server A,B,C
							// gives C,B,A.
							Collections.reverse(types);
							for (int i = 0; i < types.size(); i++) {
								dataList.add(i, types.get(i));
								dao.save(types.get(i));
							}
							// Covers the case where no adapter exists yet. Otherwise the existing
							// adapter is told the list changed.
							if (adapter == null) {
								adapter = new ProjectProgressTypeAdapter(this);
								list.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}

					} else {
						Toast.makeText(this.getApplicationContext(),
								object.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(
							this.getApplicationContext(),
							getString(R.string.text_nullNetWork),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			// A malformed reply shows the same no-network toast as a missing one.
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		haveMoreData = true;
		// A refresh while a request is in flight sends nothing, but it still resets haveMoreData
		// and stops the refresh header.
		if (!isloading) {
			isloading = true;

			HttpTask cd = new HttpTask();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("EnterpriseCode", enterpriseCode));
			params.add(new BasicNameValuePair("method", "GetDataType"));
			cd.execute(
					this,
					AppPreferences.getString(this, "erpRootUrl")
							+ this.getString(R.string.bcHttpUrl_sysAttr_someProject2),
					params, null);
			try {
				Thread.sleep(300);
			} catch (Exception e) {
			}
		}

		// Stops the pull header right away, not when the reply arrives.
		list.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		list.stopLoadMore();

	}

	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	public Handler getHandler() {
		return null;
	}

}
