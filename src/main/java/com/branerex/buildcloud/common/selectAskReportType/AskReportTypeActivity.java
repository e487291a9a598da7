/*
 * Lets the user pick an ask-report type for the enterprise code stored in preferences and returns
 * the chosen code and name to the caller. Types come from the local DAO. The server is queried
 * when the cache is empty or when Refresh is tapped, and each server result is saved to the DAO
 * before the list is reloaded from it. dataList is the shared state: TypeListAdapter reads it on
 * every call, SearchTextWatcher replaces it, and RefreshClickListener clears it. Tapping a row
 * opens a confirmation whose DialogResultListener sets the activity result.
 */
package com.branerex.buildcloud.common.selectAskReportType;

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
import com.branerex.buildcloud.activity.appModule.askReport.dao.SysAttrAskReportTypeDao;
import com.branerex.buildcloud.activity.widget.XxListView;
import com.branerex.buildcloud.activity.widget.XxListViewListener;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SysAttrAskReportType;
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

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AskReportTypeActivity extends BaseActivity2 implements View.OnClickListener, XxListViewListener {

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	@ViewInject(R.id.list)
	public XxListView list;
	@ViewInject(R.id.et_search)
	public EditText et_search;
	public LoadingDialog fdialog;
	/**
	 * The adapter keeps no copy of its own, so replacing or mutating this list and then calling
	 * notifyDataSetChanged is how the screen changes.
	 */
	public List<SysAttrAskReportType> dataList;
	public ConfirmDialog dialog;
	TypeListAdapter adapter;
	String enterpriseCode;

	/**
	 * Injected by ViewUtils.inject; the header shifts positions by one, so the first data row
	 * arrives as arg2 = 1 and becomes index 0.
	 */
	@OnItemClick(R.id.list)
	public void itemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// skip the list header
		arg2 = arg2 - 1;
		// Any confirmation still showing is cancelled first so that two dialogs never stack.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		dialog = new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_askReport_select), getString(R.string.cancel),
				getString(R.string.btn_confirm), new DialogResultListener(this, arg2));
		dialog.show();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project);
		// Injection needs the content view set first, and it wires both the @ViewInject fields and
		// the @OnItemClick handler.
		ViewUtils.inject(this);
		((TextView) findViewById(R.id.topText)).setText(getString(R.string.text_select_askReport));
		topBack = (ImageView) findViewById(R.id.topBack);

		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));
		topBack.setOnClickListener(new BackClickListener(this));

		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		SysAttrAskReportTypeDao dao = new SysAttrAskReportTypeDao(this);
		// A null filter loads every cached type for the enterprise.
		dataList = dao.listTypes(enterpriseCode, null);
		et_search.addTextChangedListener(new SearchTextWatcher(this));
		// Pull-to-refresh and load-more are both turned off; refreshing happens only through the
		// top-right text button.
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		list.setXListViewListener(this);
		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(0);
		adapter = new TypeListAdapter(this);
		list.setAdapter(adapter);
		// The network is hit on open only when the cache is empty or missing.
		if (dataList == null || dataList.size() == 0) {
			refresh();
		}

		tv_checked.setOnClickListener(new RefreshClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Both dialogs are cancelled so that neither stays attached to a window that is being torn
		// down.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (fdialog != null && fdialog.isShowing()) {
			fdialog.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Loading is disabled, so this and onRefresh only stop the list's indicator.
	 */
	@Override
	public void onLoadMore() {
		list.stopLoadMore();
	}

	@Override
	public void onReceiveBroadCast(Context arg0, Intent arg1) {
	}

	/**
	 * Handles the server reply: params.cancelable acts as the success flag and params.title
	 * carries the JSON body. A failed request and any exception both show the no-network toast.
	 */
	@Override
	public void onReceiveHttp(AlertParams params) {
		try {
			if (fdialog != null && fdialog.isShowing()) {
				fdialog.dismiss();
			}
			if (params != null) {
				if (params.cancelable) {
					JSONObject json = new JSONObject(params.title);
					// When result is false, the server's own message is shown and the list is left
					// unchanged.
					if (json.getBoolean("result")) {
						List<SysAttrAskReportType> list = AttachmentParser.parseAskReportTypes(json, enterpriseCode);
						if (list != null && list.size() > 0) {
							// The reverse followed by inserting at index i prepends the batch in
							// reversed order; for example, [a,b,c] becomes [c,b,a,…old]. Each item
							// is saved to the DAO at the same time.
							Collections.reverse(list);
							for (int i = 0; i < list.size(); i++) {
								dataList.add(i, list.get(i));
								SysAttrAskReportTypeDao dao = new SysAttrAskReportTypeDao(this);
								dao.save(list.get(i));
							}
							SysAttrAskReportTypeDao dao = new SysAttrAskReportTypeDao(this);
							// dataList is then replaced by a fresh DAO read, so what is shown is
							// the stored order rather than the order of the inserts above.
							dataList = dao.listTypes(enterpriseCode, null);
							// The adapter is normally already created in onCreate; this branch
							// only covers its absence.
							if (adapter == null) {
								adapter = new TypeListAdapter(this);
								this.list.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(this.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		list.stopRefresh();
	}

	/**
	 * Posts enterpriseCode to the preference base URL joined with the type path resource. The
	 * activity is passed as the receiver, and onReceiveHttp handles the reply.
	 */
	public void refresh() {
		HttpTask fl = new HttpTask();
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		fl.execute(this, AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_sysAttr_someAskReportType), param, null);
		try {
			// Pauses the calling thread for 300 ms and ignores any interruption.
			Thread.sleep(300L);
		} catch (Exception ee) {
		}
	}

	/**
	 * No handler is supplied to the base class.
	 */
	@Override
	public Handler getHandler() {
		return null;
	}
}
