/*
 * Handles the approval web page for ApprovalFragment. It shows the fragment's loading dialog when
 * a page starts, then dismisses and drops it when the page finishes. It loads a bundled error page
 * on load errors and routes every link itself. The dialog is shared through the fragment's dialog
 * field and is created lazily on the first page start.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.approval;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.ShowFileActivity;
import com.branerex.buildcloud.util.LoadingDialog;

/**
 * 显示审批信息的webView
 * 
 */
class ApprovalWebClient extends WebViewClient
{
    final ApprovalFragment fragment;

    ApprovalWebClient(ApprovalFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);

        if (this.fragment.dialog != null && this.fragment.dialog.isShowing())
        {
            this.fragment.dialog.dismiss();
            // Nulling the field makes the next onPageStarted build a new dialog.
            this.fragment.dialog = null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);

        if (this.fragment.dialog == null)
        {
            this.fragment.dialog = LoadingDialog.create(this.fragment.act);

            this.fragment.dialog.setMessage(this.fragment.getString(R.string.load_text));
            this.fragment.dialog.setCanceledOnTouchOutside(false);
        }

        this.fragment.dialog.show();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Loads the bundled error.html asset in place of the failed page.
        view.loadUrl("file:///android_asset/error.html");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // A URL ending in isDowload=yes opens ShowFileActivity with type -1, id -1 and folderID
        // workFlow; any other URL is loaded in this same WebView. Returning true in both cases
        // keeps the WebView from navigating on its own.
        if (url.endsWith("isDowload=yes"))
        {
            this.fragment.startActivity(new Intent(this.fragment.act, ShowFileActivity.class)
                    .putExtra("type", -1).putExtra("id", -1).putExtra("folderID", "workFlow")
                    .putExtra("remotepath", url));
        }
        else
        {
            view.loadUrl(url);
        }

        return true;
    }
}
