/*
 * Decides on every resume whether to request permissions, show the one-time slide guide, or hand
 * off to WelcomeActivity. Location permissions are checked first. Only once they are granted is
 * the GUIDESHOW preference read, and it is saved as true before the guide appears, so later
 * resumes skip the guide. While the guide is up, GuidePageChangeListener moves the indicator dots
 * through setCurPoint and afterPage, and GuideEnterClickListener leaves the guide. Every
 * permission screen here uses request code 0.
 */
package com.branerex.buildcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.w.song.widget.scroll.SlidePageView;

import com.branerex.buildcloud.permissions.PermissionsActivity;
import com.branerex.buildcloud.server.ServerStarter;
import com.branerex.buildcloud.util.PermissionChecker;
import com.branerex.buildcloud.util.ServiceUtils;
import com.branerex.buildcloud.util.StoragePaths;
import com.branerex.buildcloud.util.AppPreferences;

import java.io.File;

public class GuideActivity extends Activity {
	static final String[] PERMISSIONS = new String[] {
			"android.permission.ACCESS_FINE_LOCATION",
			"android.permission.ACCESS_COARSE_LOCATION" };
	static final String[] PERMISSIONS2 = new String[] {
			"android.permission.CALL_PHONE", "android.permission.SEND_SMS",
			"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
			"android.permission.READ_PHONE_STATE",
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };
	PermissionChecker mPermissionsChecker;
	SlidePageView spv;
	
	int afterPage=0;

	private int mViewCount;
	private ImageView [] mImageView;
	private int mCurSel;
	private File file=null;
	
	LinearLayout linearLayout;
	private void init()
	{
		spv=(SlidePageView)findViewById(R.id.slidepageview_guide);
		spv.setOnPageViewChangedListener(new GuidePageChangeListener(this));

		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID);

		//film point
		mViewCount = spv.getChildCount();
		// This assumes linearLayout has at least as many children as the slide view has pages, one
		// dot per page, each tagged with its page index.
		mImageView = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageView[i] = (ImageView) linearLayout.getChildAt(i);
			mImageView[i].setEnabled(true);
			mImageView[i].setTag(Integer.valueOf(i));
		}	
		mCurSel = 0;
		// A disabled dot marks the current page, so the first dot starts disabled and all the
		// others enabled.
		mImageView[mCurSel].setEnabled(false);
	}


	//set current point light
	final void setCurPoint(int index) {
		// Out-of-range or unchanged indices are ignored. Example: with mCurSel at 0, index 2
		// re-enables dot 0, disables dot 2 and sets mCurSel to 2.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageView[mCurSel].setEnabled(true);
		mImageView[index].setEnabled(false);
		mCurSel = index;
	}

	

	/**
	 * Overrides Context.deleteFile but takes a full path. It removes only regular files, leaves
	 * directories alone, and returns true in every case.
	 */
	@Override
	public boolean deleteFile(String sPath) {
		file = new File(sPath); 
		if (file.isFile() && file.exists()) {
			file.delete();
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only PERMISSIONS_DENIED from the request-code-0 permission screen closes this activity;
		// other results fall through to onResume, which checks again.
		if (requestCode == 0 && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The checker is rebuilt on each resume, so after coming back from a permission screen the
		// grants are read again and the whole decision reruns.
		mPermissionsChecker = new PermissionChecker(this);
		if (mPermissionsChecker.hasDeniedPermission(PERMISSIONS)) {
			PermissionsActivity.startActivityForResult(this, 0, PERMISSIONS);
			if(!ServiceUtils.isServerRunning(this)) {
				ServerStarter serverStarter = new ServerStarter(this);
				serverStarter.startService();
			}
		}else {
			if (!AppPreferences.getBoolean(this, "GUIDESHOW", false)) {
				AppPreferences.saveBoolean(this, "GUIDESHOW", true);
				//删除目录下的文件
				try {
					File dirFile = new File(StoragePaths.imageDir);
					if (dirFile.exists()) {
						File[] files = dirFile.listFiles();
						for (int i = 0; i < files.length; i++) {
							if (files[i].isFile()) {
								deleteFile(files[i].getAbsolutePath());
							}
						}
					}
				} catch (Exception e) {
				}
				setContentView(R.layout.activity_guide);
				init();
			} else {
				if (mPermissionsChecker.hasDeniedPermission(PERMISSIONS2)) {
					PermissionsActivity.startActivityForResult(this, 0,
							PERMISSIONS2);
				} else {
					startActivity(new Intent(GuideActivity.this,
							WelcomeActivity.class));
					finish();
				}
			}
		}
	}
}
