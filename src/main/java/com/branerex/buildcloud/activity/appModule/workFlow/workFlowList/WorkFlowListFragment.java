/*
 * Shows the server page phone/phoneworkflowlist.aspx for the host activity's userId in a WebView,
 * with the root URL read from preferences. onCreateView injects the views, prepares an all-null
 * filter array and the web settings, then calls searchData once. searchData either loads the page
 * and attaches a WorkFlowWebClient, or, when offline, hides the WebView and shows the no-network
 * layout. The dialog field is shared with that client, which shows the dialog as each page starts
 * and clears it as each page finishes. onDestroy dismisses any dialog still showing.
 */
package com.branerex.buildcloud.activity.appModule.workFlow.workFlowList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workFlow.WorkFlowActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 *<p>Description:工作流待办</p>
 */
@SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
public class WorkFlowListFragment extends SupportBaseFragment implements View.OnClickListener{

	public LoadingDialog dialog;
	// Set through a cast in onAttach, so attaching to anything but a WorkFlowActivity throws a
	// ClassCastException. searchData and the web client read its userId, createUserId and context.
	WorkFlowActivity act;
	public ListView workStateListView;
	public List<String[]> yesOrNo;
	public YesNoAdapter yesOrNoAdapter;
	// Filters read by index in searchData: 0 feeds insName, 1 feeds taskName, 2 feeds
	// sendEmployeeid and 3 feeds sendTime.
	public String[] data;
	@ViewInject(R.id.webview)
	public WebView webview;
	public WebSettings webSettings;
	@ViewInject(R.id.nullNetWork)
	public LinearLayout nullNetWork;
	@SuppressLint("HandlerLeak")
	public Handler mHandler=new Handler();
	public TextView textViewTemp;
	
	public Handler getHandler() {
		return null;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (WorkFlowActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.activity_app_workflow_item, null);
		ViewUtils.inject(this, view);
		// Starts as four nulls, so the first URL ends with every filter key present and empty.
		data = new String[4];
		webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);        
        // Runs before the view is returned and needs act, which onAttach has already set.
        searchData();
		return view;
	}
	
	@Override
	public void onClick(View v) {	
	}
	
	@Override
	public void onReceiveHttp(DialogConfig dialogConfig) {
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Covers destruction while loading, and nulls the field the web client tests before
		// reusing the dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
    
    /**
     * 查询
     */
	public void searchData() {
		String erpRootUrl=AppPreferences.getString(act, "erpRootUrl");		
		String workFlowListUrl="phone/phoneworkflowlist.aspx?employeeid={employeeid}";
		// replaceAll treats the pattern as a regex, hence the escaped braces; userId 3 yields
		// phone/phoneworkflowlist.aspx?employeeid=3 after the root URL.
		String url=erpRootUrl+workFlowListUrl.replaceAll("\\{employeeid\\}", act.userId);
		if (data != null) {
			// Non-null filters are encoded with Uri.encode; a null one leaves an empty value, as
			// in "&sendTime=".
			url += "&insName=" + (data[0] == null ? "" : Uri.encode(data[0]));
			url += "&taskName=" + (data[1] == null ? "" : Uri.encode(data[1]));
			// Only whether data[2] is set is tested; the value sent is the activity's
			// createUserId.
			url += "&sendEmployeeid=" + (data[2] == null ? "" : act.createUserId);
			url += "&sendTime=" + (data[3] == null ? "" : Uri.encode(data[3]));
		}

		if (NetworkUtil.isNetworkAvailable(act)) {
			webview.loadUrl(url);
			webview.setWebViewClient(new WorkFlowWebClient(this));
			// Built and configured here but not shown; the client's onPageStarted calls show.
			dialog = LoadingDialog.create(act);
			dialog.setMessage(getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);
		} else {
			// Without a network, no client or dialog exists and the page stays unloaded until
			// searchData runs again.
			webview.setVisibility(View.GONE);
			nullNetWork.setVisibility(View.VISIBLE);
		}

	}
}
