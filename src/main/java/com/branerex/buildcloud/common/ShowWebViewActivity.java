/*
 * Shows a web page in a WebView, with the title taken from the string2 extra and the URL from
 * string1. When the network is available, it configures the WebView, loads the URL, attaches a
 * ShowWebViewClient built with this activity and prepares a loading dialog. When it is not, it
 * hides the WebView and shows the no-network layout. The back key moves through the page history
 * before it closes the screen.
 */
package com.branerex.buildcloud.common;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("SetJavaScriptEnabled")
public class ShowWebViewActivity extends Activity {

	public LoadingDialog dialog;
	
	@ViewInject(R.id.topBack) public ImageView topBack;
	@ViewInject(R.id.webview) public WebView webview;
	
	@ViewInject(R.id.nullNetWork) public LinearLayout nullNetWork;
	
	public Handler getHandler() {
		return null;
	}
	
	@OnClick(R.id.topBack) public void onClick(View view) {
		switch (view.getId()) {
		case R.id.topBack:
			finish();
			break;
		default: break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workflow);
		
		((TextView) findViewById(R.id.topText)).setText(getIntent().getStringExtra("string2"));
		// Fills the @ViewInject fields, so topBack, webview and nullNetWork stay null until this
		// runs; the title above uses findViewById and does not depend on it.
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		
		if(NetworkUtil.isNetworkAvailable(this)){
			WebSettings setting = webview.getSettings();
			setting.setJavaScriptEnabled(true);//支持js
			setting.setAllowFileAccess(true);// 允许访问文件
			// File URLs may not read other file URLs or other origins, even though file access
			// itself is on.
			setting.setAllowFileAccessFromFileURLs(false);
			setting.setAllowUniversalAccessFromFileURLs(false);
			setting.setBuiltInZoomControls(false);//不显示缩放按钮
			webview.loadUrl(getIntent().getStringExtra("string1"));
			webview.setWebViewClient(new ShowWebViewClient(this));
			
			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);
		}else{
			webview.setVisibility(View.GONE);
			nullNetWork.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so that it does not outlive the
		// activity's window.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back in the page history and only closes the screen when there is no
		// history left. Every other key returns false and goes on to default handling.
		if(webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK){
			webview.goBack();
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
