/*
 * Drives the alarm WebView: it shows the activity's loading dialog at each page start and removes
 * it at page finish. It replaces a failed page with a bundled error page. It keeps link navigation
 * inside the WebView, except for download links.
 */
package com.branerex.buildcloud.activity.msgModule.alarm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.util.LoadingDialog;

class AlarmWebViewClient extends WebViewClient {
    final AlarmActivity activity;
    
    AlarmWebViewClient(AlarmActivity alarmActivity) {
        activity = alarmActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            // Nulling the field makes the next onPageStarted build a fresh dialog.
            activity.dialog = null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        super.onPageStarted(view, url, icon);
        if(activity.dialog == null) {
        activity.dialog = LoadingDialog.create(activity);
        activity.dialog.setMessage(activity.getString(R.string.load_text));
        activity.dialog.setCanceledOnTouchOutside(false);
        }
        activity.dialog.show();
    }

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		view.loadUrl("file:///android_asset/error.html");
	}
	@Override
	//控制WebView跳转方法
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only URLs that end exactly in isDowload=yes go to ShowFileActivity, with the URL passed
		// as remotepath; a URL with more parameters after it loads in the WebView. Returning true
		// in both cases stops the WebView from handling the URL itself.
		if (url.endsWith("isDowload=yes")) {
			activity.startActivity(new Intent(activity, ShowFileActivity.class)
					.putExtra("type", -1).putExtra("id", -1)
					.putExtra("folderID", "workFlow")
					.putExtra("remotepath", url));
		} else {
			view.loadUrl(url);
		}
		return true;
	}

}
