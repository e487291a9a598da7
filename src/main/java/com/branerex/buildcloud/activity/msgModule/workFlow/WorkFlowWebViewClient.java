/*
 * Drives the work-flow WebView. It shows the activity's loading dialog while a page loads and
 * replaces a failed load with the bundled error page. It handles every navigation itself: URLs
 * ending in "isDowload=yes" open ShowFileActivity, and all others load in the same view.
 */
package com.branerex.buildcloud.activity.msgModule.workFlow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.util.LoadingDialog;

class WorkFlowWebViewClient extends WebViewClient {
	final WorkFlowActivity activity;

	WorkFlowWebViewClient(WorkFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if ((this.activity.dialog != null) && (this.activity.dialog.isShowing())) {
			this.activity.dialog.dismiss();
			this.activity.dialog = null;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The dialog is created once per load cycle; onPageFinished sets it to null, so the next
		// start builds a fresh one.
		if (this.activity.dialog == null) {
			this.activity.dialog = LoadingDialog.create(this.activity);
			this.activity.dialog.setMessage(this.activity.getString(R.string.load_text));
			this.activity.dialog.setCanceledOnTouchOutside(false);
		}
		this.activity.dialog.show();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.loadUrl("file:///android_asset/error.html");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.endsWith("isDowload=yes")) {
			// Passes type -1, id -1, folder "workFlow" and the full URL as the remote path.
			this.activity.startActivity(new Intent(this.activity, ShowFileActivity.class).putExtra("type", -1).putExtra("id", -1).putExtra("folderID", "workFlow").putExtra("remotepath", url));
		} else {
			view.loadUrl(url);
		}
		// Returning true for every URL means the WebView never navigates on its own; each load
		// above is explicit.
		return true;
	}
}
