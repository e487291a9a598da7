package com.branerex.buildcloud.activity.msgModule.workFlow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workFlow.count.WorkFlowCountDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 工作流
 */
@SuppressLint("SetJavaScriptEnabled")
public class WorkFlowActivity extends BaseWorkOrderActivity implements View.OnClickListener {

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.nullNetWork)
	public LinearLayout nullNetWork;
	public PopupWindow popwindow;
	@ViewInject(R.id.webview)
	public WebView webview;
	@ViewInject(R.id.iv_moreLinearLayout)
	public LinearLayout iv_moreLinearLayout;
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;

	public SearchPopupWindow searchPopWindow;
	public LoadingDialog dialog;
	public ListView workStateListView;
	public String[] data;// 查询数据
	public String enterpriseCode;
	public String userId;
	public WebSettings webSettings;
	public TextView textViewTemp;// 选择人、事需要先预存在textView里面。就是set查询条件的那个TextView
	private WorkFlowBroadcastRegistrar castUtil;
	public String createUserId;
	public List<String[]> yesOrNo;
	public YesNoAdapter yesOrNoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workflow);
		((TextView)findViewById(R.id.topText)).setText(R.string.top_workFlow_msg);
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		iv_moreLinearLayout.setVisibility(View.VISIBLE);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageResource(R.drawable.ic_search1);
		// These are the four search filters: [0] instance name, [1] task name, [2] shown sender
		// name, [3] send time. A null entry means no filter.
		data = new String[4];
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		WorkFlowCountDao dao = new WorkFlowCountDao(this);
		// Opening this screen resets the stored unread workflow count to 0 for this user and
		// enterprise.
		dao.updateCount(userId, 0, enterpriseCode);
		webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		searchData();
		castUtil = new WorkFlowBroadcastRegistrar();
		// The receiver is registered after the first load; onDestroy unregisters it.
		castUtil.register(this);
	}

	/**
	 * Builds the list URL from the filters. Example: userId "u1" with only data[0] = "abc" gives
	 * "...?employeeid=u1&insName=abc&taskName=&sendEmployeeid=&sendTime=". userId goes in as a
	 * regex replacement string, so a '$' or '\' in it is treated specially.
	 */
	public void searchData() {
		String rtnUrl = AppPreferences.getString(this, "erpRootUrl")
				+ "phone/phoneMyworkflowlist.aspx?employeeid={employeeid}"
						.replaceAll("\\{employeeid\\}", userId);
		rtnUrl += "&insName=";
		rtnUrl += data[0] == null ? "" : data[0];
		rtnUrl += "&taskName=";
		rtnUrl += data[1] == null ? "" : data[1];
		rtnUrl += "&sendEmployeeid=";
		// The id sent is createUserId from the user picker, not the name text in data[2]; data[2]
		// only decides whether an id is sent at all.
		rtnUrl += data[2] == null ? "" : createUserId;
		rtnUrl += "&sendTime=";
		rtnUrl += data[3] == null ? "" : data[3];
		if (NetworkUtil.isNetworkAvailable(this)) {
			webview.loadUrl(rtnUrl);
			WebViewClient webViewClient = new WorkFlowWebViewClient(this);
			webview.setWebViewClient(webViewClient);
			// The dialog is only prepared here. WorkFlowWebViewClient.onPageStarted shows it and
			// onPageFinished dismisses it.
			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);
		} else {
			webview.setVisibility(View.GONE);
			nullNetWork.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@OnClick({ R.id.topBack, R.id.iv_more })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			this.finish();
			break;
		case R.id.iv_more:
			searchPopWindow = new SearchPopupWindow(WorkFlowActivity.this,
					R.layout.popupwindow_workflow_search, data);
			searchPopWindow.toggle(iv_moreLinearLayout);
			break;
		}
	}

	@Override
	public List<String[]> getYesOrNo() {
		return yesOrNo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 99 comes from WorkFlowPickers.selectUser. string1 is the chosen user's id and
		// string2 is the text written into the remembered TextView.
		if (requestCode == 99 && data != null) {
			String selectedId = data.getStringExtra("string1");
			String selectedContent = data.getStringExtra("string2");
			createUserId = selectedId;
			if (textViewTemp != null) {
				textViewTemp.setText(selectedContent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history; only when none is left does it finish
		// the activity.
		if (webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键时的操作
			webview.goBack();// 后退
			return true;// 已处理
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops WorkFlowMsgHandler from being called on a destroyed activity.
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public List<Project> getProjectList() {
		return null;
	}

	@Override
	public List<SysAttrWorkType> getWorkType() {
		return null;
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		WorkFlowMsgHandler.handle(this, intent);
	}

	@Override
	public void onReceiveHttp(AlertParams params) {
	}
}
