/*
 * Attached to the shared-list fragment's WebView, this client keeps every navigation inside the
 * WebView and hands URLs ending in "isDowload=yes" to ShowFileActivity. Failed loads are replaced
 * by a bundled error page. It also controls the fragment's shared loading dialog, showing it at
 * each page start and dismissing and nulling it at each finish.
 */
package com.branerex.buildcloud.activity.appModule.workFlow.shareWorkFlow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.util.LoadingDialog;

class ShareWorkFlowWebClient extends WebViewClient{
    final ShareWorkFlowFragment fragment;

	ShareWorkFlowWebClient(ShareWorkFlowFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// An exact suffix match is needed; "…isDowload=yes#top" loads in the view instead, while a
		// match sends the URL as remotepath with folderID "workFlow".
		if(url.endsWith("isDowload=yes")){
			fragment.startActivity(new Intent(fragment.act, ShowFileActivity.class)
					.putExtra("type", -1)
					.putExtra("id", -1)
					.putExtra("folderID", "workFlow")
					.putExtra("remotepath", url));
		}else{
			view.loadUrl(url);
		}
		// Returned for both branches, so the WebView never navigates by itself.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (fragment.dialog != null && fragment.dialog.isShowing()) {
			fragment.dialog.dismiss();
			fragment.dialog = null;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The dialog from searchData is reused at first; once nulled by onPageFinished, each later
		// page builds a new one.
		if (fragment.dialog == null) {
			fragment.dialog = LoadingDialog.create(fragment.act);
			fragment.dialog.setMessage(fragment.getString(R.string.load_text));
			fragment.dialog.setCanceledOnTouchOutside(false);
		}
		fragment.dialog.show();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The error page's own load starts and finishes a page, so the dialog appears and is
		// dismissed again.
		view.loadUrl("file:///android_asset/error.html");
	}

}
