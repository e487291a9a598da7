/*
 * Hosts the login screen and keeps its views and login state in public fields that LoginHelper,
 * LoginUtils and the popup listeners read and write. Tapping login hides the keyboard and starts
 * the config request. HTTP results come back in onReceiveHttp and go to
 * LoginHelper.handleResponse, which later sends the login request itself. The arrow image toggles
 * the saved-account popup, and tapping a row copies that account's enterprise code, name and
 * password into the fields. The activity is also the text watcher for all three input fields,
 * which decides whether the login button is enabled after each edit.
 */
package com.branerex.buildcloud.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.forgetPassword.ForgetPasswordActivity;
import com.branerex.buildcloud.activity.register.RegisterActivity;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.SysConfig;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.KeyboardUtil;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity2 implements TextWatcher,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.topText)
	public TextView topText;

	@ViewInject(R.id.enterpriseCode)
	public EditText enterpriseCode;

	@ViewInject(R.id.username)
	public EditText username;

	@ViewInject(R.id.password)
	public EditText password;

	@ViewInject(R.id.forgetPassword)
	public TextView forgetPassword;

	@ViewInject(R.id.login)
	public Button login;

	@ViewInject(R.id.controlImg)
	public ImageView controlImg;

	public PopupWindow popwindow;

	/**
	 * Preferences file from which LoginHelper.init restores the last saved enterprise code,
	 * username and password.
	 */
	public SharedPreferences sh;

	public LoadingDialog dialog;

	public ListView lv_list = null;

	/**
	 * Backing list of the account popup, shared with AccountAdapter, so onItemClick positions
	 * match the rows shown.
	 */
	public List<User> list;

	public Handler mHandler = new Handler();

	public LocalBroadcastManager mLocalBroadcastManager;

	/**
	 * Request parameters, rebuilt from scratch before each config or login call.
	 */
	public List<NameValuePair> params;

	/**
	 * Server configuration parsed from the config response. postLogin reads its ERP URL, so it
	 * must be set before the login request is sent.
	 */
	public SysConfig sysConfig;

	public User user;

	/**
	 * onTextChanged runs first and enables the button, and this callback then disables it again if
	 * any trimmed field is empty. For example, typing a username while the password is still blank
	 * leaves the button disabled.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if ("".equals(enterpriseCode.getText().toString().trim())
				|| "".equals(username.getText().toString().trim())
				|| "".equals(password.getText().toString().trim())) {
			login.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used for both the forget-password and the register screens. Their
		// result extras string1 and string2 refill the enterprise code and the username.
		if (resultCode == RESULT_OK && requestCode == 1) {
			enterpriseCode.setText(data.getStringExtra("string1"));
			username.setText(data.getStringExtra("string2"));
		}
	}

	@OnClick({ R.id.login, R.id.register, R.id.forgetPassword, R.id.controlImg })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login:
			KeyboardUtil kb = new KeyboardUtil();
			kb.hideKeyboard(this);
			LoginHelper.requestConfig(this);
			break;
		case R.id.forgetPassword:
			startActivityForResult(new Intent(LoginActivity.this,
					ForgetPasswordActivity.class), 1);
			break;
		case R.id.register:
			startActivityForResult(new Intent(LoginActivity.this,
					RegisterActivity.class), 1);
			break;
		case R.id.controlImg:
			// A visible popup is dismissed, and its dismiss listener restores the down arrow.
			// Otherwise a new popup is built from the database and the arrow flips up.
			if (null != popwindow && popwindow.isShowing()) {
				popwindow.dismiss();
			} else {
				LoginHelper.showAccountPopup(this);
				controlImg.setImageResource(R.drawable.ic_up);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Injection fills the annotated view fields, and LoginHelper.init uses them, so init must
		// come after this call.
		ViewUtils.inject(this);
		topText.setText(R.string.login_login);

		dialog = LoadingDialog.create(this);
		LoginHelper.init(this);
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Pending posts are dropped so none run against a destroyed activity; getHandler
			// returns null from here on.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		enterpriseCode.setText(list.get(position).getEnterpriseCode());
		username.setText(list.get(position).getName());
		// Reads from the popup's list, which holds the same users in the same order as the adapter
		// rows.
		password.setText(list.get(position).getPassword());
		popwindow.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			
			//发送退出广播
			Intent data = new Intent();
			data.setAction("com.branerex.buildcloud.closeNotification");
			// Sent synchronously so its receivers finish before System.exit ends the process.
			mLocalBroadcastManager.sendBroadcastSync(data);
			System.exit(0);
			
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		LoginHelper.handleResponse(this, alertParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		login.setEnabled(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not consumed by a child view reach here. A press on empty space hides the
		// keyboard and closes the popup if it is open.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtil kb = new KeyboardUtil();
			kb.hideKeyboard(this);
			if (null != popwindow && popwindow.isShowing()) {
				popwindow.dismiss();
			}
		}
		return super.onTouchEvent(event);
	}

}
