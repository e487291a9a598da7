/*
 * Lets the user pick a workflow model for the current enterprise, viewing its nodes before
 * confirming. WorkFlowModelSetup handles setup, list listeners and the first load, and every
 * server reply is passed to WorkFlowModelResponseHandler. Those helpers and the click and scroll
 * listeners read and write this activity's public fields, which act as shared state. The last
 * request's params are kept so the reply handler can tell a full reload from a fetch of newer
 * models.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel;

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
import com.branerex.buildcloud.entity.SysAttrWorkFlowMode;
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

public class SelecteWorkFlowModelActivity extends BaseActivity2 {

	public SelecteWorkFlowModelAdapter adapter;
	public List<SysAttrWorkFlowMode> dataList;
	public String enterpriseCode;

	public LoadingDialog dialog;
	/**
	 * Parameters of the most recent server request. The response handler scans them for lateId to
	 * choose between replacing and adding.
	 */
	public List<NameValuePair> params;

	public long startsize = 0;

	public final long pagesize = 20;
	/**
	 * Checked by the scroll listener before it starts a server fetch or a local page read.
	 */
	public boolean isloading;

	// View
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.workFlowModelList)
	public ListView workFlowModelList;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_flowmodel_list);
		ViewUtils.inject(this);

		topText.setText(getString(R.string.selectFlowModel));
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.refresh));

		// Must be read before setup, which queries and requests by enterprise code.
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		WorkFlowModelSetup.setup(this);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onReceiveHttp(AlertParams param) {
		WorkFlowModelResponseHandler.handleResponse(this, param);
	}

	@OnClick({ R.id.topBack, R.id.tv_checked })
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.topBack:
			finish();
			break;
		// 刷新按钮
		case R.id.tv_checked:
			// The list is cleared and params are rebuilt without lateId, so the reply handler
			// treats the answer as a full reload and empties the local tables first.
			dataList.clear();
			dialog.setMessage(getString(R.string.load_text));
			dialog.show();
			HttpTask task = new HttpTask();
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
			task.execute(this, AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_sysAttr_someWorkFlowMode), params,
					null);
			break;
		default:
			break;
		}
	}

	@Override
	public Handler getHandler() {

		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The dialog is created in setup and never set to null, so it is cancelled here whether or
		// not it is showing.
		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
