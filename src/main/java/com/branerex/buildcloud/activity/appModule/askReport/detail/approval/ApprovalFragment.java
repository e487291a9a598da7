package com.branerex.buildcloud.activity.appModule.askReport.detail.approval;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailActivity;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 审批流程: the web page of the report's approval flow (the flow instance that was started with
 * appName "rcsw_qshb" and the report id as appID), shown in a WebView. The host reloads it through
 * searchData once the report detail has arrived.
 */
@SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
public class ApprovalFragment extends SupportBaseFragment {

	public LoadingDialog dialog;
	public AskReportDetailActivity act;
	@ViewInject(R.id.webview)
	public WebView webview;
	public WebSettings webSettings;
	@ViewInject(R.id.nullNetWork)
	public LinearLayout nullNetWork;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (AskReportDetailActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.activity_app_workflow_item, null);
		ViewUtils.inject(this, view);
		webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		searchData();
		return view;
	}

	@Override
	public void onReceiveHttp(DialogConfig dialogConfig) {
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Loads the approval page of the report on the flow endpoint; without a network it shows the
	 * empty view instead. Does nothing before the view exists.
	 */
	public void searchData() {
		if (webview == null) {
			return;
		}
		String url = AppPreferences.getString(act, "erpRootUrl") + getString(R.string.bcHttpUrl_askReport_sendFlow)
				+ "?method=ViewInstance&appName=rcsw_qshb&appID=" + act.askReportId + "&employeeid=" + act.userId;
		if (NetworkUtil.isNetworkAvailable(act)) {
			webview.setVisibility(View.VISIBLE);
			nullNetWork.setVisibility(View.GONE);
			webview.setWebViewClient(new ApprovalWebClient(this));
			webview.loadUrl(url);
		} else {
			webview.setVisibility(View.GONE);
			nullNetWork.setVisibility(View.VISIBLE);
		}
	}
}
