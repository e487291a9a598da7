/*
 * Shows the page whose address arrives in the string1 extra, titled by string2, inside a web view
 * with JavaScript and file access on. With no network it hides the web view, shows the nullNetWork
 * view instead, and loads nothing. WebPageClient shares this activity's dialog field. Back walks
 * the web history before closing the activity.
 */
package com.branerex.buildcloud.activity.appModule.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity2 implements View.OnClickListener {
	public LoadingDialog dialog;
	@ViewInject(R.id.nullNetWork)
	public LinearLayout nullNetWork;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.webview)
	public WebView webview;
	public String userId;

	public String webUrl;
	public String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// Injection must come before any use of the annotated views below, which are null until
		// then.
		ViewUtils.inject(this);
		// 获取跳转的URL地址
		webUrl = getIntent().getStringExtra("string1");
		text = getIntent().getStringExtra("string2");
		topText.setText(text);
		topBack.setVisibility(View.VISIBLE);
		userId = AppPreferences.getString(this, "userServerId");
		if (NetworkUtil.isNetworkAvailable(this)) {
			WebSettings webSettings = webview.getSettings();
			// 支持js
			webSettings.setJavaScriptEnabled(true);
			// 启用webview对文件访问
			webSettings.setAllowFileAccess(true);
			// 关闭webview缩放功能
			webSettings.setBuiltInZoomControls(false);
			// 加载请求
			if (isLoadableUrl(webUrl)) {
				// Only http, https or bundled asset URLs without ".." are loaded; null or any
				// other value is never requested.
				webview.loadUrl(webUrl);
			}
			webview.setWebViewClient(new WebPageClient(this));
			// The dialog is created here but not shown; WebPageClient.onPageStarted shows it, and
			// onPageFinished dismisses it and sets the field to null.
			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);
		} else {
			webview.setVisibility(View.GONE);
			nullNetWork.setVisibility(View.VISIBLE);
		}

	}

	static boolean isLoadableUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
				|| (url.startsWith("file:///android_asset/") && !url.contains(".."));
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onReceiveHttp(AlertParams params) {
	}

	/** 设置控件的点击事件 */
	@Override
	@OnClick({ R.id.topBack })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		}
	}

	/** 重写返回键,WebView每次回到上一级界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back goes to the previous page, and with no history left it finishes the activity and
		// returns false.
		if ((this.webview.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			this.webview.goBack();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = false;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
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
		// Dismisses a dialog still showing when the activity is destroyed, for example when it
		// finishes during a load.
		if ((this.dialog != null) && (this.dialog.isShowing())) {
			this.dialog.dismiss();
		}
		super.onDestroy();
	}
}
