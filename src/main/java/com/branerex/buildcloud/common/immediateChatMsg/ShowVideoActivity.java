/*
 * Plays a chat video. An existing local file is handed straight to the system's video viewer;
 * otherwise the server copy is downloaded while a loading layout and progress bar are shown. The
 * download task reports through VideoActivityHandler, which is built around this activity.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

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

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class ShowVideoActivity extends Activity {
	private String localFilePath;
	RelativeLayout loadingLayout;
	ProgressBar progressBar;
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new VideoActivityHandler(this);
	
	/**
	 * The server path is appended to the stored bcfHttpUrl with no slash added, unlike
	 * getLocalFilePath, so relativePath has to carry its own leading separator.
	 */
	private void downloadVideo(String relativePath, int type, int id) {
		loadingLayout.setVisibility(View.VISIBLE);
		new FileDownloadTask().execute(mHandler, AppPreferences.getString(getBaseContext(), "bcfHttpUrl")+ relativePath, type, progressBar, 4, id);
	}
	
	/**
	 * Opens the file as video/mp4 through an ACTION_VIEW intent and closes this screen. When an id
	 * is given, the caller also receives RESULT_OK with that id and the file path.
	 */
	final void showLocalVideo(String path, Integer id) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
		startActivity(intent);
		if (id != null) {
			Intent data = new Intent();
			data.putExtra("id", id);
			data.putExtra("filepath", path);
			this.setResult(RESULT_OK, data);
		}
		this.finish();
	}
	
	public String getLocalFilePath(String remoteFilePath) {
		return AppPreferences.getString(this.getBaseContext(), "bcfHttpUrl") + "/" + remoteFilePath;
	}
	
	@Override
    public void onBackPressed() {
    	finish();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.activity_show_video);

		loadingLayout = ((RelativeLayout) this.findViewById(R.id.loading_layout));
		progressBar = ((ProgressBar) this.findViewById(R.id.progressBar));
		localFilePath = this.getIntent().getStringExtra("localpath");
		int type = this.getIntent().getIntExtra("type", 0);
		// A missing id extra becomes 0, never null.
		Integer id =this.getIntent().getIntExtra("id", 0);
		
		String remotePath = this.getIntent().getStringExtra("remotepath");
		// A local file is played with null as id, so no result is set. A remote path that is empty
		// or the literal string "null" runs neither branch.
		if (localFilePath != null && new File(localFilePath).exists()) {
			showLocalVideo(localFilePath, null);
		} else if (!TextUtils.isEmpty(remotePath) && !remotePath.equals("null")) {
			downloadVideo(remotePath, type, id);
		}

	}
}
