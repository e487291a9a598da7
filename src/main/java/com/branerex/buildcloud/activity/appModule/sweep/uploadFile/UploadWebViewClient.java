/*
 * Web view client for the upload activity that ties a single loading dialog to page loads and
 * keeps navigation inside the web view. onPageStarted creates the dialog lazily and shows it.
 * onPageFinished dismisses the dialog and clears the field, so the next load builds a fresh one.
 * Download links open ShowFileActivity, other allowed links load in place, and load errors switch
 * to a bundled error page.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.util.LoadingDialog;

@SuppressLint("DefaultLocale")
class UploadWebViewClient extends WebViewClient {
	final UploadFileActivity activity;

	UploadWebViewClient(UploadFileActivity uploadFileActivity) {
		activity = uploadFileActivity;
	}

	/** 页面加载完成后,关闭加载对话框 */
	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}

	/** 页面开始加载时调用 */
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

	/** 重定向请求本地错误页面 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.loadUrl("file:///android_asset/error.html");
	}

	/** 如果url以isDowload=yes结尾，跳转到下载显示activity,否则请求当前url */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// This is a plain suffix match, so a URL with anything after isDowload=yes is treated as a
		// normal page.
		if (url.endsWith("isDowload=yes")) {
			activity.startActivity(new Intent(activity, ShowFileActivity.class).putExtra("type", -1).putExtra("id", -1).putExtra("folderID", "workFlow").putExtra("remotepath", url));
		} else if (isLoadableUrl(url)) {
			view.loadUrl(url);
		}
		// Returning true for every URL stops the web view from loading it by itself; links that
		// fail isLoadableUrl do nothing.
		return true;
	}

	private static boolean isLoadableUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
				|| (url.startsWith("file:///android_asset/") && !url.contains(".."));
	}
}
