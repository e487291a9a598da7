/*
 * Lets the user pick a workflow template and then that template's nodes, returning the chosen user
 * ids to its caller. onCreate injects the views, reads codes from preferences and hands off to
 * SelectAskReportLoader. Replies arrive in onReceiveHttp and go to ResponseHandler. A tapped row
 * goes through ItemClickListener, and the node dialog's confirm button finishes the screen through
 * NodeSelectListener. The public fields are the state these helper classes share.
 */
package com.branerex.buildcloud.common.selectAskReportModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SysAttrAskReporMode;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectAskReportModelActivity extends BaseActivity2 {
	public long startsize = 0;
	public final long pagesize = 20;
	public List<NameValuePair> params;
	public boolean isloading;

	/**
	 * Created by SelectAskReportLoader during onCreate; the refresh button and ResponseHandler
	 * assume it exists.
	 */
	public LoadingDialog dialog;

	public String enterpriseCode;
	public String userId;
	/**
	 * FlowModelAdapter reads this field on every getCount and getView, so the list is replaced or
	 * cleared in place rather than copied.
	 */
	public List<SysAttrAskReporMode> dataList;

	public FlowModelAdapter adapter;

	@ViewInject(R.id.topBack)
	public ImageView topBack;

	@ViewInject(R.id.topText)
	public TextView topText;

	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;

	@ViewInject(R.id.workFlowModelList)
	public ListView workFlowModelList;

	@OnClick({ R.id.topBack, R.id.tv_checked })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.tv_checked:
			// Clears the same list the adapter reads before requesting the templates again.
			if (dataList != null)
				dataList.clear();
			dialog.setMessage(getString(R.string.load_text));
			dialog.show();
			HttpTask httpTask = new HttpTask();
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("method",
					"GetSimple_T_E_WF_Template"));
			params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
			// Same template request as the initial load, tagged listRequestCode so the reply
			// refreshes the list.
			httpTask.execute(
					SelectAskReportModelActivity.this,
					AppPreferences.getString(
							SelectAskReportModelActivity.this, "erpRootUrl")
							+ getString(R.string.bcHttpUrl_askReport_sendFlow),
					params, ResponseHandler.listRequestCode);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_flowmodel_list);
		ViewUtils.inject(this);
		topText.setText(getString(R.string.selectAskReport));
		topBack.setVisibility(View.VISIBLE);

		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));
		userId = AppPreferences.getString(this, "userServerId");

		// Must be set before loadTemplates, which sends it with the request.
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		SelectAskReportLoader.loadTemplates(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			// Cancels the loading dialog so it does not outlive the activity window.
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		// Both request types come back here; ResponseHandler tells them apart by request code.
		ResponseHandler.handleResponse(this, alertParams);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public Handler getHandler() {
		// Returns null; this screen keeps no Handler of its own.
		return null;
	}
}
