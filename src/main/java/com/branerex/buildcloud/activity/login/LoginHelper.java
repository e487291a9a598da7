/*
 * Drives the two-step login for LoginActivity through static methods that read and write the
 * activity's public fields. init starts the background service when needed and restores saved
 * credentials. requestConfig sends the config request, and handleResponse routes each HTTP result
 * by its request code. A successful config response saves the server addresses and the config,
 * after which checkAndLogin checks server stop, version and network before postLogin sends the
 * credentials. A successful login response stores or updates the local user, saves the login info,
 * broadcasts the new state and opens MainActivity, while the failure branches of handleResponse
 * re-enable the login button and dismiss the loading dialog if it is showing.
 */
package com.branerex.buildcloud.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.activity.main.SysConfigDao;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerStarter;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.ServiceUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.TypeConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginHelper {
	public static void init(final LoginActivity activity) {
		// 启动服务
		if (!ServiceUtils.isServerRunning(activity)) {
			ServerStarter serverStarter = new ServerStarter(activity);
			serverStarter.startService();
		}

		// Resets the stored update-tip value to 0 each time the screen opens; checkVersionUpdate
		// later writes 1 to it.
		AppPreferences.saveTipUpdate(activity, 0);

		// The button starts disabled, and the watchers registered next keep it in step with what
		// the fields hold.
		activity.login.setEnabled(false);
		activity.enterpriseCode.addTextChangedListener(activity);
		activity.username.addTextChangedListener(activity);
		activity.password.addTextChangedListener(activity);

		activity.sh = activity.getSharedPreferences("buildclientSh",
				Context.MODE_PRIVATE);
		// A stored enterprise code marks that credentials were saved. In that case all three
		// fields are restored and login is enabled straight away.
		if (activity.sh.getString("enterpriseCode", null) != null) {
			activity.enterpriseCode.setText(activity.sh.getString(
					"enterpriseCode", ""));
			activity.username.setText(activity.sh.getString("username", ""));
			activity.password.setText(activity.sh.getString("password", ""));
			activity.login.setEnabled(true);
		}
	}

	public static void handleResponse(final LoginActivity activity,
			AlertParams alertParams) {
		// 获取用户配置信息
		activity.login.setEnabled(false);

		// Both success branches need cancelable to be true and data that prints as an integer,
		// since Integer.valueOf runs outside the try blocks. That integer is matched against
		// CODE_CONFIG (0) or CODE_LOGIN (1), and anything else falls to the last branch.
		if (alertParams.cancelable
				&& Integer.valueOf(String.valueOf(alertParams.data)) == LoginUtils.CODE_CONFIG) {
			try {
				// The response body arrives in alertParams.title as JSON with a boolean result
				// and, on failure, a message.
				JSONObject resultJSONObject = new JSONObject(alertParams.title);
				if (resultJSONObject.getBoolean("result")) {
					activity.sysConfig = AttachmentParser
							.parseSysConfig(resultJSONObject);

					// 如果是调试环境，那么从配置文件中读取相关配置
					String debug = activity.getString(R.string.debug);
					// When the debug string resource reads "true" in any case, the three server
					// URLs come from string resources instead of the config. The ERP URL and the
					// other flags still come from sysConfig.
					if (debug != null && debug.equalsIgnoreCase("true")) {
						AppPreferences.saveServerConfig(
								activity,
								activity.getString(R.string.bcHttpUrl),
								activity.getString(R.string.bcTcpUrl),
								activity.getString(R.string.bcfHttpUrl),
								activity.sysConfig.getErpHttpUrl(),
								activity.sysConfig.getIsAutoPlayAudio() == null ? null
										: ""
												+ activity.sysConfig
														.getIsAutoPlayAudio(),
								activity.sysConfig.getIsLocData() != null ? ""
										+ activity.sysConfig.getIsLocData()
										: null, activity.sysConfig
										.getErpRootUrl(), activity.sysConfig
										.getEnable());
						StatusConstants.enableFlags = activity.sysConfig
								.getEnable();
					} else {
						// Each of the three server URLs falls back to its string resource when
						// TypeConverter.toStringValue gives null for the configured value. The
						// optional flags become strings through "" + value, and null stays null.
						AppPreferences.saveServerConfig(
								activity,
								(TypeConverter.toStringValue(activity.sysConfig
										.getBcHttpUrl()) == null ? activity
										.getString(R.string.bcHttpUrl)
										: activity.sysConfig.getBcHttpUrl()),
								(TypeConverter.toStringValue(activity.sysConfig
										.getBcTcpUrl()) == null ? activity
										.getString(R.string.bcTcpUrl)
										: activity.sysConfig.getBcTcpUrl()),
								(TypeConverter.toStringValue(activity.sysConfig
										.getBcfHttpUrl()) == null ? activity
										.getString(R.string.bcfHttpUrl)
										: activity.sysConfig.getBcfHttpUrl()),
								activity.sysConfig.getErpHttpUrl(),
								activity.sysConfig.getIsAutoPlayAudio() == null ? null
										: ""
												+ activity.sysConfig
														.getIsAutoPlayAudio(),
								activity.sysConfig.getIsLocData() != null ? ""
										+ activity.sysConfig.getIsLocData()
										: null, activity.sysConfig
										.getErpRootUrl(), activity.sysConfig
										.getEnable());
						StatusConstants.enableFlags = activity.sysConfig
								.getEnable();
					}

					// 保存至本地
					SysConfigDao sysConfigDao = new SysConfigDao(activity);
					sysConfigDao.saveConfig(activity.sysConfig);

					activity.dialog.setMessage("正在"
							+ activity.getString(R.string.login_login) + "...");
					// The loading dialog stays up with a new message while checkAndLogin carries
					// on with the chain.
					checkAndLogin(activity);
				} else {
					activity.login.setEnabled(true);
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}
					Toast.makeText(activity.getApplicationContext(),
							resultJSONObject.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				if (activity.dialog != null && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
				Toast.makeText(activity.getApplicationContext(),
						"解析数据出现错误:" + e.getMessage(), Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
				activity.login.setEnabled(true);
			}
		} else if (alertParams.cancelable
				&& Integer.valueOf(String.valueOf(alertParams.data)) == LoginUtils.CODE_LOGIN) {
			// 登录请求
			try {
				JSONObject resultJSONObject = new JSONObject(alertParams.title);
				if (resultJSONObject.getBoolean("result")) {
					// 如果已经有user数据，则登陆状态清0
					UserDbManager userDbManager = new UserDbManager(activity);
					// Clears the login state of every stored user before the current one is marked
					// as logged in.
					userDbManager.resetLoginStates();

					userDbManager = new UserDbManager(activity);
					// Looks up the local user by the server id (passed twice), user type 0 and the
					// configured enterprise code.
					activity.user = userDbManager.findUser(
							resultJSONObject.getString("id"),
							resultJSONObject.getString("id"), 0,
							activity.sysConfig.getEnterpriseCode());
					// 如果不存在则保存，否则更新用户信息
					if (null == activity.user) {
						// A new user gets login state 1, type 0 and a local userId equal to the
						// server id, with name and password taken from the trimmed fields. The
						// value saveUser returns replaces activity.user, so the later getId call
						// reads the stored record.
						activity.user = new User();
						activity.user.setServerUserId(resultJSONObject
								.getString("id"));
						activity.user.setEnterpriseCode(activity.sysConfig
								.getEnterpriseCode());
						activity.user
								.setName(activity.username.getText().toString()
										.trim());
						activity.user.setPassword(activity.password.getText()
								.toString().trim());
						activity.user.setLoginState(1);
						activity.user.setUserType(0);
						activity.user.setUserId(activity.user
								.getServerUserId());

						userDbManager = new UserDbManager(activity);
						activity.user = userDbManager.saveUser(activity.user);
					} else {
						// For an existing user only the password and the login state change.
						activity.user.setPassword(activity.password.getText()
								.toString().trim());
						activity.user.setLoginState(1);

						userDbManager = new UserDbManager(activity);
						userDbManager.saveOrUpdateUser(activity.user);
					}

					String iconPathId = "";
					// JSONObject.getString throws when the key is missing, so a response without
					// iconPathId keeps the empty string.
					try {
						iconPathId = resultJSONObject.getString("iconPathId");
					} catch (Exception ee) {
					}
					// 存储登陆信息至AppPreference
					AppPreferences.saveLoginInfo(activity, activity.user
							.getName(), activity.user.getPassword(),
							activity.user.getId(), activity.user
									.getServerUserId(), activity.user
									.getEnterpriseCode(),
							activity.user.getNameZh(), iconPathId);

					// 发送用户登录状态广播
					broadcastLoginState(activity);

					// 启动主页面
					ActivityNavigator.startActivityAndFinish(activity,
							MainActivity.class);
				} else {
					activity.login.setEnabled(true);
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}
					Toast.makeText(activity.getApplicationContext(),
							resultJSONObject.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				if (activity.dialog != null && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
				Toast.makeText(activity.getApplicationContext(),
						e.getMessage(), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				activity.login.setEnabled(true);
			}
		} else {
			// This branch covers cancelable set to false and request codes other than the two
			// above, and it shows alertParams.message.
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			activity.login.setEnabled(true);
			Toast.makeText(activity.getApplicationContext(), alertParams.message,
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void requestConfig(final LoginActivity activity) {
		// 发送获取配置信息请求
		activity.dialog.setMessage(activity
				.getString(R.string.login_cloudCenterData));
		activity.dialog.show();
		// Without a network the loading dialog closes at once and no request is sent.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.params = new ArrayList<NameValuePair>();
			activity.params.add(new BasicNameValuePair("method", activity
					.getString(R.string.http_url_config_method)));
			activity.params.add(new BasicNameValuePair("enterpriseCode",
					activity.enterpriseCode.getText().toString().trim()));

			// The config URL joins two string resources, and the result returns through
			// onReceiveHttp tagged with CODE_CONFIG.
			new HttpTask().execute(activity, activity.getResources().getString(
					R.string.http_url_config)
					+ activity.getResources().getString(R.string.http_url_common),
					activity.params, LoginUtils.CODE_CONFIG);

		} else {
			activity.dialog.dismiss();
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.the_current_network),
					Toast.LENGTH_LONG).show();
		}
	}

	public static void showAccountPopup(final LoginActivity activity) {
		loadAccountList(activity);

		// A new popup is built on every open. Its width matches the enterprise code field and its
		// height is fixed at 300 pixels.
		activity.popwindow = new PopupWindow(activity.lv_list,
				activity.enterpriseCode.getWidth(), 300);
		activity.popwindow.setOutsideTouchable(true);
		// Setting a background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
		activity.popwindow.setFocusable(true);
		activity.popwindow.setOnDismissListener(new PopupDismissListener(
				activity));
		activity.popwindow.showAsDropDown(activity.username);// 菜单窗口在用户名输入框的下方出现
	}

	/**
	 * 请求登录
	 */
	private static void postLogin(final LoginActivity activity) {
		// The button stays disabled while the request is out, and handleResponse re-enables it on
		// failure.
		activity.login.setEnabled(false);

		activity.params = new ArrayList<NameValuePair>();
		activity.params.add(new BasicNameValuePair("method", activity
				.getString(R.string.http_url_loginMethod)));
		activity.params.add(new BasicNameValuePair("enterpriseCode",
				activity.enterpriseCode.getText().toString().trim()));
		activity.params.add(new BasicNameValuePair("label", activity.username
				.getText().toString().trim()));
		activity.params.add(new BasicNameValuePair("password",
				activity.password.getText().toString().trim()));
		activity.params.add(new BasicNameValuePair("phoneType", Build.MODEL)); // 手机型号
		activity.params.add(new BasicNameValuePair("osVersion",
				Build.VERSION.RELEASE)); // 操作系统版本号

		// The login URL is the config's ERP base URL plus a resource path, and the result comes
		// back tagged with CODE_LOGIN.
		new HttpTask().execute(
				activity,
				activity.sysConfig.getErpHttpUrl()
						+ activity.getResources().getString(R.string.http_url_login),
				activity.params, LoginUtils.CODE_LOGIN);
	}

	private static void loadAccountList(final LoginActivity activity) {

		// A new ListView and a new backing list are created on every open, so the popup always
		// reflects the current database rows.
		activity.lv_list = new ListView(activity);
		activity.lv_list.setDivider(null);
		activity.lv_list.setDividerHeight(0);

		activity.lv_list.setBackgroundResource(R.drawable.bg_pop);

		activity.lv_list.setOnItemClickListener(activity);
		activity.list = new ArrayList<User>();

		UserDbManager userDbManager = new UserDbManager(activity);
		List<User> list = userDbManager.findLocalUsers();
		// A null or empty result leaves activity.list empty, so the popup opens with no rows.
		if (list != null && list.size() > 0) {

			for (User user : list) {
				activity.list.add(user);
			}
		}
		activity.lv_list.setAdapter(new AccountAdapter(activity, activity.list));
	}

	/**
	 * 判断服务器是否被手动关闭，系统版本是否更新，网络正常，发送登录请求
	 */
	private static void checkAndLogin(final LoginActivity activity) {
		// Login stops here when the server is marked stopped or a newer version exists, because
		// each check shows its own dialog instead.
		if (!LoginUtils.isServerStopped(activity, activity.sysConfig))
			if (!LoginUtils.checkVersionUpdate(activity, activity.sysConfig,
					1)) {
				// 判断网络情况
				if (NetworkUtil.isNetworkAvailable(activity)) {
					// 发送登陆请求
					postLogin(activity);
				} else {
					activity.dialog.dismiss();
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.the_current_network),
							Toast.LENGTH_LONG).show();
				}
			}
	}

	/**
	 * 用户登陆数据更新完成广播
	 * 
	 * @param activity
	 */
	private static void broadcastLoginState(final LoginActivity activity) {
		//通知登录完成
		Intent data = new Intent();
		// The logined broadcast carries the server user id as string1.
		data.setAction("com.branerex.buildcloud.logined");
		data.putExtra("string1", activity.user
				.getServerUserId());
		activity.mLocalBroadcastManager.sendBroadcast(data);

		Intent intent = new Intent();
		// isLocData equal to 1 sends startLocation with the server user id, while null or any
		// other value sends stopLocation.
		if (activity.sysConfig.getIsLocData() != null
				&& activity.sysConfig.getIsLocData() == 1) {
			Bundle b = new Bundle();
			b.putString("string1", activity.user
					.getServerUserId());
			intent.setAction("com.branerex.buildcloud.startLocation");
			intent.putExtras(b);
		} else {
			intent.setAction("com.branerex.buildcloud.stopLocation");
		}
		activity.mLocalBroadcastManager.sendBroadcast(intent);
	}
}
