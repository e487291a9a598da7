/*
 * Shows a file through an external app, downloading it first when needed. An existing local path
 * opens immediately; otherwise the remote path is fetched by EncodedUrlDownloadTask, which reports
 * to a ShowZhFileHandler and shows progress in the loading layout. showLocalFile launches a VIEW
 * intent whose type comes from the file extension, sets a RESULT_OK result when a type id is
 * given, and then finishes.
 */
package com.branerex.buildcloud.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.EncodedUrlDownloadTask;
import com.branerex.buildcloud.util.FileUtils;

import java.io.File;

public class ShowZhFileActivity extends Activity {

	private String localFilePath;
	
	RelativeLayout loadingLayout;
	ProgressBar progressBar;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new ShowZhFileHandler(this);
	
	/**
	 * A path beginning with http is passed unchanged; any other path is appended to the erpRootUrl
	 * preference. The handler, progress bar, request type, storage type and the file name and
	 * folder ID pair all go to the task.
	 */
	private void downloadFile(String url, int requestType, int storageType, String[] obj){
		loadingLayout.setVisibility(View.VISIBLE);
		EncodedUrlDownloadTask downFile = new EncodedUrlDownloadTask();
		if(url.startsWith("http")){
			downFile.execute(mHandler, url, requestType,  progressBar, 5, storageType, obj);
		}else{
			downFile.execute(mHandler, AppPreferences.getString(getBaseContext(), "erpRootUrl")+url, requestType,  progressBar, 5, storageType, obj);
		}
	}
	
	final void showLocalFile(String localFilePath, Integer type){
		Intent intent=new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(localFilePath)),FileUtils.getMimeType("." + FileUtils.getExtension(localFilePath)));
		try {
			// If no installed app handles the type, startActivity throws and a toast is shown; the
			// activity still finishes afterwards.
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "文件打开失败,无打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
		if(type!=null){
			Intent data = new Intent();
			data.putExtra("id", type);
			data.putExtra("filepath", localFilePath);
			setResult(RESULT_OK, data);
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 	
		setContentView(R.layout.activity_show_video);
		
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setMax(100);
		
		localFilePath = getIntent().getStringExtra("localpath");
		int requestType = getIntent().getIntExtra("type", 0);
		// The id extra defaults to 0 and is passed on as the storage type.
		Integer storageType = getIntent().getIntExtra("id", 0);
		String fileName = getIntent().getStringExtra("fileName");
		String folderID = getIntent().getStringExtra("folderID");
		String remortPath = getIntent().getStringExtra("remotepath");
		
		if(localFilePath !=null && new File(localFilePath).exists()){
			showLocalFile(localFilePath, null);
		}else if(!TextUtils.isEmpty(remortPath) && !remortPath.equals("null")){
			downloadFile(remortPath, requestType, storageType, new String[]{fileName, folderID});
		}
	}
	
}
