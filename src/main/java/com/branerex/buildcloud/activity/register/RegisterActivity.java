/*
 * Collects enterprise code, name, phone, verification code, password and unit for an account
 * registration, and sends them in network stages. Pressing the code control checks the phone and
 * enterprise code, posts a code request tagged 99, and runs a countdown that hides the control
 * until it ends. Pressing register checks the form against the phone and code kept in preferences.
 * If no ERP address is known yet, it first fetches the config tagged 97; RegisterResponseHandler
 * then stores that address and calls sendRegister, which posts to it with tag 98. Every reply
 * comes back through onReceiveHttp.
 */
package com.branerex.buildcloud.activity.register;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ValidateUtil;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.KeyboardUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//注册
public class RegisterActivity extends BaseActivity2 implements TextWatcher{
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.et_phone)
	public EditText et_phone;
	@ViewInject(R.id.password)
	public EditText password;
	@ViewInject(R.id.register)
	public Button register;

	@ViewInject(R.id.enterpriseCode)
	public EditText enterpriseCode;
	@ViewInject(R.id.username)
	public EditText username;	
	@ViewInject(R.id.yanzhengma)
	public EditText yanzhengma;
	
	@ViewInject(R.id.unit)
	public EditText unit;
	@ViewInject(R.id.chronometer)
	public Anticlockwise chronometer;
	@ViewInject(R.id.controlImg)
	public TextView controlImg;
	@ViewInject(R.id.protocolCheckBox)
	public CheckBox protocolCheckBox;
	@ViewInject(R.id.protocol)
	public TextView protocol;

	/**
	 * Loading spinner, replaced by a new instance each time a submit starts and dismissed by the
	 * response handler.
	 */
	public LoadingDialog dialog;
	/**
	 * Body of the most recent request, rebuilt from an empty list before each request.
	 */
	public List<NameValuePair> params;
	/**
	 * Last code returned by the server, set by the response handler for tag 99. Register
	 * validation reads the copy saved in preferences, not this field.
	 */
	public String serverCode = "";
	/**
	 * Base address for the register call. It stays empty until the tag-97 config reply fills it,
	 * and while it is empty, pressing register fetches the config first.
	 */
	public String erpHttpUrl = "";
	public Handler mHandler = new Handler();
	
	@OnClick({R.id.topBack,R.id.controlImg,R.id.register,R.id.protocol})
	public void onClick(View v) {
		String phone = null;
		String n = null;
		String pass = null;
		
		// Each validation failure shows a toast and breaks out of the switch, so no request is
		// sent.
		switch (v.getId()) {
		case R.id.topBack: 			
			finish();
			break;
		case R.id.controlImg:
			String phoneNum =  null;
			phoneNum = et_phone.getText() == null ? "" : et_phone.getText().toString();
			if (!ValidateUtil.isPhoneNumber(phoneNum)) {
				Toast.makeText(getBaseContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			//请求获取手机验证码（需要传入enterpriseCode）
			if (enterpriseCode.getText() == null || enterpriseCode.getText().toString().trim().equals("")) {	//注册时enterpriseCode不允许为空
				Toast.makeText(getBaseContext(), "企业号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The countdown starts only once the request has been sent. Its length is the
			// registerTime string resource parsed as an integer, so a non-numeric value throws
			// here. CountdownFinishListener brings the control back when the countdown ends.
			if (NetworkUtil.isNetworkAvailable(this)) {
				sendGetCode();
				controlImg.setVisibility(View.GONE);
				chronometer.setVisibility(View.VISIBLE);
			    chronometer.setTimeAndUpdate(Integer.valueOf(getString(R.string.registerTime)));
			    chronometer.resume();
				Toast.makeText(getApplicationContext(),"请求已发送，请耐心等待。", Toast.LENGTH_SHORT).show();
			} else {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), getString(R.string.the_current_network), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.register:	
	       new KeyboardUtil().hideKeyboard(this);
			// Checks run in a fixed order and stop at the first failure: agreement, enterprise
			// code, name, code present, code matches, phone format, phone unchanged, password
			// rules.
			if (!protocolCheckBox.isChecked()) {
				Toast.makeText(getBaseContext(), "请同意公司服务协议", Toast.LENGTH_SHORT).show();
				break;
			}
			pass = password.getText()==null ? "" : password.getText().toString();
			phone = et_phone.getText()==null ? "" : et_phone.getText().toString();
			// Phone and code saved from the last code reply. Nulls become empty strings, so the
			// comparisons below never see null.
			String tempPNum = AppPreferences.getString(RegisterActivity.this, "phoneNum");
			String tempPhoneNum = tempPNum==null ? "" : tempPNum;
			String tempCode = AppPreferences.getString(RegisterActivity.this, "code");
			String tempServerCode = tempCode==null ? "" : tempCode;
			n = username.getText()==null ? "" : username.getText().toString();
			if (enterpriseCode.getText() == null || enterpriseCode.getText().toString().trim().equals("")) {	//注册时enterpriseCode不允许为空
				Toast.makeText(getBaseContext(), "企业号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (n == null || n.trim().equals("")) {	
				Toast.makeText(getBaseContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (yanzhengma.getText() == null || yanzhengma.getText().toString().trim().equals("")) {
				Toast.makeText(getBaseContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// With no code saved, the expected value is empty, and an empty entry was already
			// rejected above. Registration therefore cannot pass here until a code reply has been
			// saved.
			if(!(yanzhengma.getText().toString().trim().equals(tempServerCode))){//判断验证码是否一致
    			Toast.makeText(getBaseContext(), "验证码错误", Toast.LENGTH_SHORT).show();
    			break;
    		}
			if (!ValidateUtil.isPhoneNumber(phone)) {
				Toast.makeText(getBaseContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			// An empty saved phone skips this check. Otherwise the typed number must equal the one
			// the code was sent to, and a number that differs in any digit fails.
			if(!tempPhoneNum.equals("")&&!tempPhoneNum.equals(phone)){
				Toast.makeText(getBaseContext(), "手机号已更改，请重新获取验证码", Toast.LENGTH_SHORT).show();
    			break;
			}		
			if (!ValidateUtil.isValidPassword(pass)) {//判断密码规则(字母、数字和下划线，且不能以下划线开头和结尾)
				Toast.makeText(getBaseContext().getApplicationContext(),"密码只能字母、数字和下划线且不能以下划线开头和结尾",Toast.LENGTH_SHORT).show();
				break;
    		}

			// The tag {"97", "1"} tells the response handler to call sendRegister once the ERP
			// address is stored. Later presses reuse that address and go straight to sendRegister.
			if(erpHttpUrl==null||erpHttpUrl.equals("")){
				if (NetworkUtil.isNetworkAvailable(this)) {
					dialog = LoadingDialog.create(this);
					dialog.setMessage(getString(R.string.load_submit));
					dialog.show();
					
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("method", getString(R.string.http_url_config_method)));
					params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode.getText().toString().trim()));
					new HttpTask().execute(this, getResources().getString(R.string.http_url_config)+getResources().getString(R.string.http_url_common),
							params, new String[] { "97", "1" });
				} else {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), getString(R.string.the_current_network), Toast.LENGTH_LONG).show();
				}
			}else{
				sendRegister();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Binds the @ViewInject fields and the @OnClick handler. Every view access below depends
		// on this running after setContentView.
		ViewUtils.inject(this);				
		topText.setText(R.string.btn_register);
		topBack.setVisibility(View.VISIBLE);		
		// Created here so the no-network branches in onClick have a dialog to dismiss even before
		// any submit.
		dialog = LoadingDialog.create(this);

		protocolCheckBox.setButtonDrawable(R.drawable.check_blue);
		chronometer.setOnTimeCompleteListener(new CountdownFinishListener(this));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity hides the soft keyboard, and the event still goes on
		// to the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			new KeyboardUtil().hideKeyboard(this);
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onReceiveBroadCast(Context ctx, Intent intent) {
	}

	@Override
	public void onReceiveHttp(AlertParams params) {
		RegisterResponseHandler.handleResponse(this, params);
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending callbacks and messages so none run after destruction. After this,
		// getHandler returns null.
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (dialog != null)
			dialog.cancel();
		super.onDestroy();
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
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any text change re-enables the register button.
			register.setEnabled(true);
	}
	
	/**
	 * Posts the trimmed phone and enterprise code to the config address. The bare Integer tag 99
	 * makes the handler save the returned code together with the phone. No loading dialog is shown
	 * for this request.
	 */
	public void sendGetCode() {
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", getString(R.string.http_url_sendcode_method)));
		params.add(new BasicNameValuePair("phoneCode", et_phone.getText().toString().trim()));
		params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode.getText().toString().trim()));
		new HttpTask().execute(this,
				getResources().getString(R.string.http_url_config)
				+getResources().getString(R.string.http_url_common),params, 99);
	}	
	//提交注册
	public void sendRegister(){
		// Posts every form value, trimmed, to erpHttpUrl rather than the config address, so the
		// tag-97 reply must have filled it first. Tag 98 sends the reply to the success path,
		// which closes the screen.
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_submit));
		dialog.show();
		
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("method", getString(R.string.http_url_regist_method)));//参数
		params.add(new BasicNameValuePair("phoneCode", et_phone.getText().toString().trim()));
		params.add(new BasicNameValuePair("enterpriseCode", enterpriseCode.getText().toString().trim()));
		params.add(new BasicNameValuePair("smCode", yanzhengma.getText().toString().trim()));
		params.add(new BasicNameValuePair("password", password.getText().toString().trim()));
		params.add(new BasicNameValuePair("name", username.getText().toString().trim()));
		params.add(new BasicNameValuePair("unit", unit.getText().toString().trim()));
		new HttpTask().execute(this,
				erpHttpUrl
				+getResources().getString(R.string.http_url_common),params, 98);
	}
}
