/*
 * Runs one permission round for a caller. startActivityForResult puts the permission names in the
 * intent, and each onResume checks them with PermissionChecker: it either finishes at once with
 * PERMISSIONS_GRANTED or asks the system for them. onRequestPermissionsResult then either finishes
 * the same way or shows the denied dialog. The next resume after the skipped one, such as a return
 * from the settings page, checks again.
 */
package com.branerex.buildcloud.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.branerex.buildcloud.util.PermissionChecker;

/**
 * 权限请求页面: asks for the permissions it is started with. All granted: finishes with
 * PERMISSIONS_GRANTED, and the caller goes on. Any denied: a dialog offers to quit
 * (PERMISSIONS_DENIED, FinishClickListener) or to open the app's settings page.
 */
public class PermissionsActivity extends Activity {
	public static final int PERMISSIONS_GRANTED = 0; // 权限授权
	public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

	/**
	 * Internal request code, checked in onRequestPermissionsResult. It is separate from the
	 * caller's requestCode, which only carries the final result back to the caller.
	 */
	private static final int PERMISSION_REQUEST_CODE = 0;
	private static final String EXTRA_PERMISSIONS = "com.branerex.buildcloud.permissions.extra_permission";
	private static final String PACKAGE_URL_SCHEME = "package:";

	private PermissionChecker mChecker;
	// false while the denied dialog is up, so the resume that follows the request does not ask again
	private boolean isRequireCheck;

	/**
	 * The caller receives PERMISSIONS_GRANTED or PERMISSIONS_DENIED under its own requestCode in
	 * onActivityResult.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
		Intent intent = new Intent(activity, PermissionsActivity.class);
		intent.putExtra(EXTRA_PERMISSIONS, permissions);
		ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChecker = new PermissionChecker(this);
		isRequireCheck = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isRequireCheck) {
			String[] permissions = getPermissions();
			if (mChecker.hasDeniedPermission(permissions)) {
				ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
			} else {
				allPermissionsGranted();
			}
		} else {
			// Re-arms the check, so only one resume is skipped per denial and a later return to
			// this screen asks again.
			isRequireCheck = true;
		}
	}

	private String[] getPermissions() {
		return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
	}

	private void allPermissionsGranted() {
		setResult(PERMISSIONS_GRANTED);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
			isRequireCheck = true;
			allPermissionsGranted();
		} else {
			isRequireCheck = false;
			showMissingPermissionDialog();
		}
	}

	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// An empty grantResults, which Android delivers when the request is interrupted, counts as
		// denied and leads to the dialog rather than to a result.
		if (grantResults.length == 0) {
			return false;
		}
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	private void showMissingPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
		builder.setNegativeButton("退出", new FinishClickListener(this));
		builder.setPositiveButton("设置", new AppSettingsClickListener(this));
		// Not cancelable, so Back cannot close the dialog and leave the activity with neither a
		// result nor a prompt.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 打开本应用的详情设置页面
	 */
	void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Builds the package: URI of this app, which the application details screen needs to know
		// which app to open.
		intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
		startActivity(intent);
	}
}
