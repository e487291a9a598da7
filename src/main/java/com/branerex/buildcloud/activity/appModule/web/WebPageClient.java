/*
 * Web view client for WebActivity that shows the activity's shared loading dialog while a page
 * loads and clears it when loading finishes. Because the field is null after onPageFinished, the
 * next onPageStarted builds a new dialog. Link routing reuses WebActivity.isLoadableUrl.
 */
package com.branerex.buildcloud.activity.appModule.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.util.LoadingDialog;

class WebPageClient extends WebViewClient {
	final WebActivity activity;

	WebPageClient(WebActivity webActivity) {
		activity = webActivity;
	}

	/** 加载完成后,关闭加载进度框 */
	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}

	/** 开始加载时显示进度框 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (activity.dialog == null) {
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setMessage(activity.getString(R.string.load_text));
			activity.dialog.setCanceledOnTouchOutside(false);
		}
		activity.dialog.show();
	}

	/** 加载本地错误页面 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.loadUrl("file:///android_asset/error.html");
	}

	/** 下载链接跳转到文件显示页面,否则在当前WebView中加载 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links ending in isDowload=yes go to ShowFileActivity with the URL as remotepath and
		// fixed type, id and folderID values, instead of loading here.
		if (url.endsWith("isDowload=yes")) {
			activity.startActivity(new Intent(activity, ShowFileActivity.class).putExtra("type", -1).putExtra("id", -1).putExtra("folderID", "workFlow").putExtra("remotepath", url));
		} else if (WebActivity.isLoadableUrl(url)) {
			view.loadUrl(url);
		}
		// True is returned in every case, so links that are neither downloads nor loadable do
		// nothing.
		return true;
	}
}
