/*
 * A screen that loads an attachment web page and lets the user add photos, gallery images, video,
 * files or a held-to-record voice clip to one folder. onCreate reads the user and enterprise from
 * preferences, and the folder ID, folder name and business object from intent extras.
 * FileUploadHelper then sends these with every upload. The picture, video and file buttons hand
 * off to UploadLauncher or a video picker, whose results return through onActivityResult to
 * UploadFileResultHandler. The voice button is driven by VoiceTouchListener, which uses this
 * activity's popup, recorder, chronometer and wake lock. Upload replies go to
 * FileUploadHelper.handleResponse through onReceiveHttp.
 */
package com.branerex.buildcloud.activity.appModule.sweep.uploadFile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;

public class UploadFileActivity extends BaseActivity2{
	@ViewInject(R.id.topBack)public ImageView topBack; 
	@ViewInject(R.id.topText)public TextView topText;	
	@ViewInject(R.id.linearLayoutUL)
	public LinearLayout linearLayoutUL;
	@ViewInject(R.id.viewId)public LinearLayout viewId; 
	@ViewInject(R.id.btn_voice)
	public ImageView btn_voice;
	@ViewInject(R.id.webView)public WebView webView; 
	@ViewInject(R.id.nullNetWork)public LinearLayout nullNetWork; 	
	public String userId;
	public String enterpriseCode;
	public String folderID;//文件夹ID
	public String fileName;//文件夹名称 
	public String tblname;  //业务对象
	public String weburl;//上传附件服务地址
	public List<NameValuePair> params;
	/**
	 * Returned by getHandler and used for popup dismissal. onDestroy removes its pending callbacks
	 * and sets it to null.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Replaced with a new lock on every onResume and released in onPause and onDestroy.
	 * VoiceTouchListener acquires it while a recording is in progress.
	 */
	public PowerManager.WakeLock wakeLock;
	/**
	 * Created only in onCreate's network-available branch, so it stays null when there is no
	 * network. Every use here and in handleResponse checks for null first.
	 */
	public LoadingDialog dialog;
	public File cameraFile;
	/**
	 * Built lazily by showWindow. Until the first call, it and the recording views below are null.
	 */
	PopupWindow popupWindow;
	public RelativeLayout recording_container;
	public TextView recording_hint;
	public ImageView mic_image;
	public boolean useSpeaker = false;
	public Anticlockwise chronometer;
	public VoiceRecorder voiceRecorder;

	/**
	 * Shows the recording popup, inflating it and looking up its views only on the first call.
	 * Later calls reuse the same window.
	 */
	public void showWindow(View parent) {
		if(popupWindow==null){
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View popView = layoutInflater.inflate(R.layout.popwindow_phon_record, null);
			popupWindow = new PopupWindow(popView,400,LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			recording_container=(RelativeLayout) popView.findViewById(R.id.recording_container);
			mic_image=(ImageView) popView.findViewById(R.id.mic_image);
			chronometer =(Anticlockwise)popView.findViewById(R.id.chronometer);
			recording_hint=(TextView) popView.findViewById(R.id.recording_hint);		
		}
		Display display = getWindowManager().getDefaultDisplay();   
		// Centres the 400-px popup horizontally. On a 1080-px-wide display, xoff = (1080-400)/2 =
		// 340.
		int xoff = (display.getWidth()-popupWindow.getWidth())/2;
		// The popup height is WRAP_CONTENT, so getHeight() returns -2. On a 1920-px-high display
		// this gives 960 + (-1) = 959, and the popup is shifted that far up from the anchor's
		// bottom.
		int distanceToTop = display.getHeight()/2+popupWindow.getHeight()/2; 
	    popupWindow.showAsDropDown(parent, xoff, -distanceToTop);
	}
	public void dismissPopWindow(){
		// The dismissal is queued on mHandler instead of run inline, so it happens after the
		// current touch event finishes.
		getHandler().post(new DismissPopupTask(this));
	}
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new screen-dim wake lock is built on each resume, but it is not acquired here. It is
		// held only during a voice recording.
		wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
		// Closes any loading dialog still showing when the screen returns to the foreground.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	@SuppressLint("Wakelock")
	@Override
	protected void onDestroy() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		try {
			// The try block absorbs failures such as recording_container still being null when the
			// popup was never shown. Leaving the screen discards an unfinished recording.
			if(voiceRecorder.isRecording){
				voiceRecorder.discardRecording();
				recording_container.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		if (mHandler != null) {
			// Clearing the queue drops pending popup dismissals so they do not run after
			// destruction.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		try {
			if(voiceRecorder.isRecording){
				voiceRecorder.discardRecording();
				recording_container.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}
		super.onPause();
	}
	
	/**
	 * Bound to the listed button IDs by xUtils through the ViewUtils.inject call in onCreate.
	 */
	@OnClick( { R.id.btn_take_picture, R.id.btn_picture, R.id.btn_video,
			 R.id.btn_file,R.id.topBack})
	public void onClick(View view) {
		hideKeyboard();
		switch (view.getId()) {
			case R.id.topBack:
				finish();
				break;
			case R.id.btn_take_picture:					// 照片	
				if(PinyinUtils.isExternalStorageMounted()){
					UploadLauncher.openCamera(UploadFileActivity.this);//打开摄像头
				}else{
					Toast.makeText(getApplicationContext(),"图片需要sdcard支持！",Toast.LENGTH_SHORT).show();	
				}
				break;
			case R.id.btn_picture:						// 图片
				UploadLauncher.openGallery(UploadFileActivity.this);//打开相册
				break;
			case R.id.btn_video:						// 视频
				if(PinyinUtils.isExternalStorageMounted()){
					// Request code 14 identifies the video picker's result, which is passed on to
					// UploadFileResultHandler.
					startActivityForResult(new Intent(UploadFileActivity.this, VideoImageGridActivity.class), 14);
				}else{
					Toast.makeText(getApplicationContext(),"视频需要sdcard支持！",Toast.LENGTH_SHORT).show();	
				}
				break;
			case R.id.btn_file:							// 文件
				if(PinyinUtils.isExternalStorageMounted()){
					UploadLauncher.openFileExplorer(UploadFileActivity.this);//打开文件浏览器
				}else{
					Toast.makeText(getApplicationContext(),"文件需要sdcard支持！",Toast.LENGTH_SHORT).show();	
				}
				break;
			default:
				break;
		}
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" } )
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_sweep_uploadfile);  
	    ViewUtils.inject(this);
	    userId = AppPreferences.getString(UploadFileActivity.this, "userServerId");
		enterpriseCode = AppPreferences.getString(UploadFileActivity.this, "enterpriseCode");
		
		topBack.setVisibility(View.VISIBLE);
		topText.setText("上传附件");
		//获得上传附件服务地址
		weburl =getIntent().getStringExtra("string1")+"&appFunction=0";
		folderID = getIntent().getStringExtra("string2");  //文件夹id
		fileName = getIntent().getStringExtra("string3"); //文件夹名称
		tblname = getIntent().getStringExtra("string4"); //上传附件所属业务对象
		
		voiceRecorder=new VoiceRecorder();
		
		// The static activity field must be set before the listener sees its first touch. Without
		// external storage, the voice button gets no listener at all.
		if(PinyinUtils.isExternalStorageMounted()){
			VoiceTouchListener.activity=this;
			btn_voice.setOnTouchListener(new VoiceTouchListener());//语音
		}
		
		if(NetworkUtil.isNetworkAvailable(UploadFileActivity.this) == false){
			// With no network, the web view is replaced by the placeholder and the loading dialog
			// is never created.
			webView.setVisibility(View.GONE);
			nullNetWork.setVisibility(View.VISIBLE);
		}else{
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
			settings.setAllowFileAccess(true);// 设置可以访问文件
			settings.setBuiltInZoomControls(false);// 关闭内置缩放控件
			webView.setWebViewClient(new  UploadWebViewClient(UploadFileActivity.this));	
			if(weburl!=null && weburl.toLowerCase().startsWith("http"))
				webView.loadUrl(weburl);
	        
			dialog = LoadingDialog.create(this);
			dialog.setMessage(getString(R.string.load_text));
			dialog.setCanceledOnTouchOutside(false);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the web view's history, and closes the screen only when there
		// is nothing to go back to.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
		    return true ;
		}else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	
	@Override
	public void onActivityResult(int rc, int rs, Intent data) {
		super.onActivityResult(rc, rs, data);
		// Camera, gallery, file and video results are all handled by UploadFileResultHandler.
		UploadFileResultHandler.onActivityResult(this, rc, rs, data);
	}

	@Override
	public void onReceiveHttp(AlertParams result) {
		//处理上传文件返回的数据
		FileUploadHelper.handleResponse(this, result);
	}
	
}
