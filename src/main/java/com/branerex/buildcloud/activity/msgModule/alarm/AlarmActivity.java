/*
 * Shows the alarm message list as a web page in a WebView, with two top buttons switching between
 * two list types of the same page. On create it zeroes the stored unread alarm count for the
 * current user and enterprise. It then loads the first list, or, with no network, swaps the
 * WebView for an offline layout. AlarmWebViewClient shows and dismisses the shared loading dialog
 * for each page. A local broadcast registrar, set up in onCreate and released in onDestroy, routes
 * intents to AlarmBroadcastHandler.
 */
package com.branerex.buildcloud.activity.msgModule.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.alarm.dao.AlarmCountDao;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 预警消息列表页面，以网页方式显示，顶部两个按钮切换列表类型
 */
@SuppressLint("SetJavaScriptEnabled")
public class AlarmActivity extends BaseActivity2 implements View.OnClickListener{

    @ViewInject(R.id.topBack)
    public ImageView topBack;
    
    /**
     * Shared with AlarmWebViewClient, which shows it when a page starts and dismisses and nulls it
     * when the page finishes.
     */
    public LoadingDialog dialog;
    
    @ViewInject(R.id.topText1)
    public Button topText1;

    @ViewInject(R.id.topText2)
    public Button topText2;

    @ViewInject(R.id.webview)
    public WebView webview;
    
 	@ViewInject(R.id.nullNetWork)
	public LinearLayout nullNetWork;
    //广播监听类注册器
    private AlarmBroadcastRegistrar castUtil;
    
    
    //记录当前显示的是否为第二个按钮对应的列表
    private boolean isShow = false;
    
    @Override
    public Handler getHandler() {
        return null;
    }

    /**
     * Each tab button restyles and reloads only when it is not already selected: isShow false
     * means the first list (type=2) is shown, and true means the second (type=1). For example,
     * pressing topText2 with isShow false highlights it, loads type=1 and sets isShow true;
     * pressing it again changes nothing.
     */
    @Override
    @OnClick({R.id.topBack,R.id.topText1,R.id.topText2})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.topBack:
            finish();
            break;
            
        case R.id.topText1:
        	
        	if(isShow){
        		topText1.setBackgroundResource(R.drawable.bg_aralm_res_true);
        		topText2.setBackgroundResource(R.drawable.bg_aralm_relevant_false);
        		topText1.setTextColor(getResources().getColorStateList(R.color.blue));
        		topText2.setTextColor(getResources().getColorStateList(R.color.white));

				
				// The employee id placeholder is replaced with userId, and the path is appended to
				// the stored ERP root URL.
				String erpRootUrl = AppPreferences.getString(AlarmActivity.this, "erpRootUrl");
	            String url = "/EWManager/MsgList.aspx?employeeid={employeeid}&type=2";
	            url = url.replaceAll("\\{employeeid\\}", userId);
	            webview.loadUrl(erpRootUrl + url);
                
        	}
        	isShow = false;
        	break;
        	
        case R.id.topText2:
        	
        	if(!isShow){
        		topText2.setBackgroundResource(R.drawable.bg_aralm_relevant_true);
        		topText1.setBackgroundResource(R.drawable.bg_aralm_res_false);
        		
        		topText2.setTextColor(getResources().getColorStateList(R.color.blue));
        		topText1.setTextColor(getResources().getColorStateList(R.color.white));
        		
        		String erpRootUrl = AppPreferences.getString(AlarmActivity.this, "erpRootUrl");
	            String url = "/EWManager/MsgList.aspx?employeeid={employeeid}&type=1";
	            url = url.replaceAll("\\{employeeid\\}", userId);
	            webview.loadUrl(erpRootUrl + url);
        	}
        	
        	isShow = true;
        	
            break;
        }
    }
    /**
     * Server-side user id read from preferences; AlarmBroadcastHandler also reads it to reset the
     * count.
     */
    public String userId;
    
    

    
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // Injection must follow setContentView and come before any use of the annotated view
        // fields.
        ViewUtils.inject(this);
       
        
        topBack.setVisibility(View.VISIBLE);
        
        userId = AppPreferences.getString(this, "userServerId");

        // The unread count is zeroed on every open, whether or not the network is available.
        AlarmCountDao dao = new AlarmCountDao(this);
        String enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        dao.updateCount(userId,0,enterpriseCode);
        if (NetworkUtil.isNetworkAvailable(this)) {
        WebSettings websettings = webview.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setAllowFileAccess(true);
        websettings.setBuiltInZoomControls(false);
        String erpRootUrl = AppPreferences.getString(AlarmActivity.this, "erpRootUrl");
        // The first load uses type=2, matching isShow starting false, so the first button counts
        // as selected.
        String url = "/EWManager/MsgList.aspx?employeeid={employeeid}&type=2";
        url = url.replaceAll("\\{employeeid\\}", userId);
        webview.loadUrl(erpRootUrl + url);
        webview.setWebViewClient(new AlarmWebViewClient(this));
        // Only prepared here; AlarmWebViewClient.onPageStarted shows it.
        dialog = LoadingDialog.create(this);
        dialog.setMessage(getString(R.string.load_text));
        dialog.setCanceledOnTouchOutside(false);
        } else {
            webview.setVisibility(View.GONE);
            nullNetWork.setVisibility(View.VISIBLE);
        }
        
        //注册广播接收
        castUtil = new AlarmBroadcastRegistrar();
        // Registered in both branches, so broadcasts still arrive in offline mode.
        castUtil.register(this);
    }
    
    
    @Override
    protected void onDestroy() {
        //注销广播接收类
        if (castUtil != null) {
            castUtil.unregister();
            castUtil = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
    
    

	


	/**
     * 控制点击 返回键的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back walks WebView history first and finishes the activity only when there is no earlier
        // page; other keys get the default handling.
        if ((webview.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webview.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    
	@Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onReceiveBroadCast(Context mContext, Intent intent) {
        // An intent with dataType 3 resets the stored count again.
        AlarmBroadcastHandler.refreshCount(this, intent);
    }
    @Override
    public void onReceiveHttp(AlertParams alertParams) {

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
	

    
}
