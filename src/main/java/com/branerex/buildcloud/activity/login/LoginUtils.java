/*
 * Shared login helpers: the request codes that tag HTTP results, the splash timing calculation,
 * and a credential request for either WelcomeActivity or LoginActivity. It also holds the two
 * checks that can halt login after the config arrives. isServerStopped and checkVersionUpdate each
 * show a dialog and return true when login must not go on.
 */
package com.branerex.buildcloud.activity.login;

import android.app.Activity;
import android.os.Build;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.WelcomeActivity;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.UpgradeDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginUtils {
	/**
	 * These codes are passed to HttpTask and compared with AlertParams.data in
	 * LoginHelper.handleResponse, so the two values must stay distinct.
	 */
	public static int CODE_CONFIG = 0;
	public static int CODE_LOGIN = 1;
	public static long startTime;

	/**
	 * Milliseconds left of a 2000 ms splash counted from startTime, which must already hold a
	 * System.currentTimeMillis value. If startTime was 1500 ms ago the result is 500, and after
	 * 2000 ms it turns negative.
	 */
	public static long remainingSplashTime() {
		long splashTime = 2000;
		long currentTime = System.currentTimeMillis();
		return splashTime - (currentTime - startTime);
	}

	public static void requestLogin(Activity activity) {
		HttpTask http = new HttpTask();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", activity
				.getString(R.string.http_url_loginMethod)));
		params.add(new BasicNameValuePair("phoneType", Build.MODEL)); // 手机型号
		params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE)); // 操作系统版本号

		// WelcomeActivity supplies credentials from its string fields and LoginActivity from its
		// trimmed input fields. For any other activity type no request is sent.
		if (activity instanceof WelcomeActivity) {
			WelcomeActivity wActivity = (WelcomeActivity) activity;
			params.add(new BasicNameValuePair("enterpriseCode",
					wActivity.enterpriseCode));
			params.add(new BasicNameValuePair("label", wActivity.username));
			params.add(new BasicNameValuePair("password", wActivity.password));

			http.execute(
					activity,
					wActivity.sysConfig.getErpHttpUrl()
							+ activity.getString(R.string.http_url_login),
					params, CODE_LOGIN);
		} else if (activity instanceof LoginActivity) {
			LoginActivity lActivity = (LoginActivity) activity;
			params.add(new BasicNameValuePair("enterpriseCode",
					lActivity.enterpriseCode.getText().toString().trim()));
			params.add(new BasicNameValuePair("label", lActivity.username
					.getText().toString().trim()));
			params.add(new BasicNameValuePair("password", lActivity.password
					.getText().toString().trim()));
			http.execute(
					activity,
					lActivity.sysConfig.getErpHttpUrl()
							+ activity.getString(R.string.http_url_login),
					params, CODE_LOGIN);
		}

	}

	public static boolean isServerStopped(Activity activity, SysConfig sysConfig) {
		boolean isServerStop = false;
		// 判断服务器是否被手动关闭
		if (sysConfig.getIsServerStop().intValue() == 1) {
			new ConfirmDialog(activity, activity.getString(R.string.tip),
					(activity.getString(R.string.warn_serverStop) + sysConfig
							.getStopOverTime()), null,
					activity.getString(R.string.btn_confirm),
					new FinishOnClickListener(activity)).show();
			isServerStop = true;
		}
		return isServerStop;
	}

	public static boolean checkVersionUpdate(final BaseActivity activity,
			SysConfig sysConfig, final int code) {
		boolean isNewVersion = false;
		// The update-tip value is set to 1 right before getTipUpdate is compared with the server's
		// Android version code.
		AppPreferences.saveTipUpdate(activity, 1);
		// 判断该系统版本是否更新
		if (AppPreferences.getTipUpdate(activity) < sysConfig
				.getAndroidVersionCode()) {
			// The label is "V1." plus the code divided by 10, a dot, and the code's last digit.
			// Code 23 gives "V1.2.3" and code 105 gives "V1.10.5".
			UpgradeDialog upgradeDialog = new UpgradeDialog(
					activity,
					"V1." + sysConfig.getAndroidVersionCode() / 10 + "."
							+ ("" + sysConfig.getAndroidVersionCode())
									.substring(("" + sysConfig
											.getAndroidVersionCode()).length() - 1),
					new NetworkDialogListener(code, activity, sysConfig));
			upgradeDialog.show();
			isNewVersion = true;
		}
		return isNewVersion;
	}

}
