/*
 * Drives a loading dialog and link handling for the activity's WebView. A page start shows the
 * activity's shared dialog, creating it only when the field is null. A page finish dismisses it
 * and clears the field, so the next start builds a fresh one. Load errors swap in a bundled error
 * page.
 */
package com.branerex.buildcloud.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.LoadingDialog;

class ShowWebViewClient extends WebViewClient {
	final ShowWebViewActivity activity;
	ShowWebViewClient(ShowWebViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (null != activity.dialog && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		if (null == activity.dialog) {
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setMessage(activity.getString(R.string.load_text));
			activity.dialog.setCanceledOnTouchOutside(false);
		}
		activity.dialog.show();
	}
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

		super.onReceivedError(view, errorCode, description, failingUrl);
		view.loadUrl("file:///android_asset/error.html");
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// URLs ending in this marker open the file activity with type and id -1, folder "workFlow"
		// and the full URL as the remote path; every other link loads in this same view.
		if (url.endsWith("isDowload=yes")) // 附件下载
		{
			activity.startActivity(new Intent(activity, ShowFileActivity.class)
			.putExtra("type", -1)
			.putExtra("id", -1)
			.putExtra("folderID", "workFlow")
			.putExtra("remotepath",url));
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView this method handled the URL, so every link goes through
		// it.
		return true;

	}
}
