/*
 * Resets a forgotten password in two steps. Tapping controlImg checks the phone number and
 * enterprise code, requests an SMS code (tag 99) and starts a countdown; the countdown hides that
 * control until TimeoutResetListener shows it again. Tapping register checks the typed code
 * against the code stored in preferences, the phone against the phone stored with it, and the
 * password format. If erpHttpUrl is still empty, it first asks the config service for the
 * enterprise server address, tagged {"97","1"}; ForgetPasswordResponseHandler stores that URL and
 * then calls sendForgetPassword (tag 98). All replies are handed to that handler, which reads and
 * writes this activity's public fields.
 */
package com.branerex.buildcloud.activity.forgetPassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.KeyboardUtil;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.ValidateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgetPasswordActivity extends BaseActivity2 implements TextWatcher{
	
	@ViewInject(R.id.topText)
	public TextView topText;
	
	@ViewInject(R.id.topBack)
	public ImageView topBack;

	@ViewInject(R.id.enterpriseCode)
	public EditText enterpriseCode;
	
	@ViewInject(R.id.et_phone)
	public EditText et_phone;
	
	@ViewInject(R.id.yanzhengma)
	public EditText yanzhengma;
	
	@ViewInject(R.id.password)
	public EditText password;
	
	@ViewInject(R.id.register)
	public Button register;
	
	@ViewInject(R.id.chronometer)
	public Anticlockwise chronometer;
	
	@ViewInject(R.id.controlImg)
	public TextView controlImg;

	/**
	 * Created in onCreate so the no-network branches can call dismiss before any request has made
	 * a new one.
	 */
	public LoadingDialog dialog;

	/**
	 * 请求参数
	 */
	public List<NameValuePair> params;
	
	/**
	 * Filled by the response handler when the code request (tag 99) succeeds.
	 */
	public String serverCode = "";
	/**
	 * Empty until the config reply stores the server address; after that, later submits skip the
	 * config lookup.
	 */
	public String erpHttpUrl = "";
	
	@Override
	protected void onCreate(Bundle bundle) {
		// requestWindowFeature must run before any content is set, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.activity_forgetpassword);
		ViewUtils.inject(this);
		
		topText.setText(R.string.text_resetPassword);
		topBack.setVisibility(View.VISIBLE);
		dialog = LoadingDialog.create(this);
		
		// The listener puts the get-code control back when the countdown ends.
		chronometer.setOnTimeCompleteListener(new TimeoutResetListener(this));
	}

	@OnClick(value = { R.id.topBack, R.id.controlImg, R.id.register })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.controlImg:
			//判断手机号是否合法
			String checkPhone = et_phone.getText() == null ? "" : et_phone.getText().toString();
			// The phone number is checked before the enterprise code, so the user sees at most one
			// error toast per tap.
			if(!ValidateUtil.isPhoneValid(checkPhone)){
				Toast.makeText(getBaseContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(enterpriseCode.getText() == null || enterpriseCode.getText().toString().trim().equals("")){
				Toast.makeText(getBaseContext(), "\u4f01\u4e1a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The countdown starts as soon as the request is sent, without waiting for the reply,
			// which blocks repeated requests until time runs out.
			if (NetworkUtil.isNetworkAvailable(this)) {
				sendGetCode();
				controlImg.setVisibility(View.GONE);
				chronometer.setVisibility(View.VISIBLE);
				//get time
				chronometer.setTimeAndUpdate(Integer.valueOf(this.getString(R.string.registerTime)));
				//start to use chronometer
				chronometer.resume();
				Toast.makeText(getApplicationContext(), "\u8bf7\u6c42\u5df2\u53d1\u9001\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u3002", Toast.LENGTH_SHORT).show();
			} else {
				dialog.dismiss();
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.the_current_network),
						1).show();
			}
			break;
		case R.id.register://注册按钮
			KeyboardUtil ku = new KeyboardUtil();
			ku.hideSoftInput(this);
				
			String passwordStr = password.getText() == null ? "" : password.getText().toString();
			String phoneStr = et_phone.getText() == null ? "" : et_phone.getText().toString();
			// Phone and code saved by an earlier code request; both default to "" when absent.
			String lastPhoneStr = AppPreferences.getString(this, "phoneNum") == null ? "" : AppPreferences.getString(this, "phoneNum");
			String lastCodeStr = AppPreferences.getString(this, "code") == null ? "" : AppPreferences.getString(this, "code");
			
			if(enterpriseCode.getText() == null || enterpriseCode.getText().toString().trim().equals("")){
				Toast.makeText(getBaseContext(), "\u4f01\u4e1a\u53f7\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(yanzhengma.getText() == null || yanzhengma.getText().toString().trim().equals("")){
				Toast.makeText(getBaseContext(), "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// The trimmed code must equal the stored one; if no code was ever requested, the
				// stored value is "", so any typed code fails.
				if (!yanzhengma.getText().toString().trim().equals(lastCodeStr)) {
					Toast.makeText(getBaseContext(), "\u9a8c\u8bc1\u7801\u9519\u8bef", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			
			if(!ValidateUtil.isPhoneValid(phoneStr)){
				Toast.makeText(getBaseContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Applies only when a phone was stored; for example, requesting a code for one number
			// and then editing the number is rejected here.
			if (!lastPhoneStr.equals("") && !lastPhoneStr.equals(phoneStr)) {
				Toast.makeText(getBaseContext(), "\u624b\u673a\u53f7\u5df2\u66f4\u6539\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (!ValidateUtil.isPasswordValid(passwordStr)) {
				Toast.makeText(getBaseContext().getApplicationContext(),
						"\u5bc6\u7801\u53ea\u80fd\u5b57\u6bcd\u3001\u6570\u5b57\u548c\u4e0b\u5212\u7ebf\u4e14\u4e0d\u80fd\u4ee5\u4e0b\u5212\u7ebf\u5f00\u5934\u548c\u7ed3\u5c3e",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Without a known server address, the config service is asked first; the second tag
			// element "1" tells the handler to go on with the reset instead of a code request.
			if(erpHttpUrl == null || erpHttpUrl.equals("")){
				if (NetworkUtil.isNetworkAvailable(this)) {
					dialog = LoadingDialog.create(this);
					dialog.setMessage(getString(R.string.load_submit));
					dialog.show();
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("method", this
							.getString(R.string.http_url_config_method)));
					params.add(new BasicNameValuePair("enterpriseCode",enterpriseCode.getText().toString().trim()));
					HttpTask httpTask = new HttpTask();
					// The config lookup goes to fixed resource URLs, not to a server address from
					// preferences.
					httpTask.execute(
							this,
							this.getResources().getString(
									R.string.http_url_config)
									+ this.getResources().getString(
											R.string.http_url_common), params, new String[]{"97","1"});
				} else {
					dialog.dismiss();
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.the_current_network),
							1).show();
				}
			}else{
				//直接发送申请
				sendForgetPassword();
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Pending messages are removed and the handler cleared before teardown.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
		if(dialog != null){
			dialog.cancel();
		}
		
		super.onDestroy();
	}

	@Override
	public void onReceiveHttp(AlertParams params) {
		ForgetPasswordResponseHandler.handleResponse(this, params);
	}

	/**
	 * Created with the activity and returned from getHandler.
	 */
	public Handler mHandler = new Handler();

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}
	
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	/**
	 * Reads the four input fields directly, trimmed, and posts them to erpHttpUrl, so it must run
	 * only after that URL is set; the reply is tagged 98.
	 */
	public void sendForgetPassword(){
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_submit));
		dialog.show();
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", this
				.getString(R.string.http_url_ResetPwd_method)));
		params.add(new BasicNameValuePair("phoneCode",et_phone.getText().toString().trim()));
		params.add(new BasicNameValuePair("enterpriseCode",enterpriseCode.getText().toString().trim()));
		params.add(new BasicNameValuePair("smCode",yanzhengma.getText().toString().trim()));
		params.add(new BasicNameValuePair("password",password.getText().toString().trim()));
		HttpTask httpTask = new HttpTask();
		httpTask.execute(
				this,
				erpHttpUrl
						+ this.getResources().getString(
								R.string.http_url_common), params, Integer.valueOf(98));
	}
	
	/**
	 * Always posts to the config service URL rather than erpHttpUrl and shows no dialog; the
	 * reply, tagged 99, stores the code.
	 */
	public void sendGetCode(){
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", this
				.getString(R.string.http_url_sendcode_method)));
		params.add(new BasicNameValuePair("phoneCode",et_phone.getText().toString().trim()));
		params.add(new BasicNameValuePair("enterpriseCode",enterpriseCode.getText().toString().trim()));
		HttpTask httpTask = new HttpTask();
		httpTask.execute(
				this,
				this.getResources().getString(
						R.string.http_url_config)
						+ this.getResources().getString(
								R.string.http_url_common), params, Integer.valueOf(99));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any text change re-enables the register button.
		register.setEnabled(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumed reach the activity, so tapping empty space
		// hides the keyboard.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 触屏手势按下
			KeyboardUtil ku = new KeyboardUtil();
			ku.hideSoftInput(this);
			break;
		}
		return super.onTouchEvent(event);
	}
}
