/*
 * Routes each HTTP reply of the registration screen by its request tag, after closing any showing
 * loading dialog. A reply whose cancelable flag is false gets a network-failure toast. Otherwise
 * title is parsed as JSON, and a false "result" shows its "message". Tag 97 stores the ERP address
 * and continues, 99 saves the phone and the returned code, and 98 hands login details back and
 * closes the screen. Any exception is printed and swallowed.
 */
package com.branerex.buildcloud.activity.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.AppPreferences;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class RegisterResponseHandler {

	@SuppressLint("DefaultLocale")
	public static void handleResponse(RegisterActivity activity, AlertParams params){
		try {
			String login = null;
			if (activity.dialog != null && activity.dialog.isShowing())
				activity.dialog.dismiss();
				if (params != null) {
				if (params.cancelable) {
					JSONObject json = null;
					json = new JSONObject(params.title);
					if (!json.getBoolean("result")) {
						Toast.makeText(activity.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					} else {
						String[] tags = null;
						int flag = 0;
						// The tag is either a String[] of numeric tag and follow-up choice, e.g.
						// {"97","1"}, or a bare Integer such as 99.
						if (params.data instanceof String[]) {
							tags = (String[]) params.data;
							flag = Integer.valueOf(tags[0]);
						} else {
							flag = (Integer) params.data;
						}
						switch (flag) {							
							case 97:
								activity.erpHttpUrl = AttachmentParser.parseConfig(json).getErpHttpUrl();	
								// "0" continues with the code request. Any other value, such as
								// the "1" sent by register, continues with sendRegister.
								if (tags != null && tags.length == 2) {	
									login = tags[1];
									if (login.equals("0")) {
										activity.sendGetCode();
									} else {
										activity.sendRegister();
									}
								}
								break;
							case 99:	//验证码	
								activity.serverCode = json.getString("code");
								AppPreferences.savePhoneAndCode(activity,	activity.et_phone.getText().toString(), activity.serverCode);//保存服务器端的验证码和EditText中手机号
								break;
							case 98:	//注册
								Toast.makeText(activity.getApplicationContext(),"注册已受理，管理员审核通过后方可登录", Toast.LENGTH_LONG).show();
					      		// Returns the enterprise code, lower-cased in the default locale,
					      		// plus the phone and password as string1 to string3.
					      		activity.setResult(activity.RESULT_OK, new Intent(activity, LoginActivity.class).putExtra("string1", activity.enterpriseCode.getText().toString().toLowerCase()).putExtra("string2", activity.et_phone.getText().toString()).putExtra("string3", activity.password.getText().toString()));
					      		// Clears the saved phone and code, so a later registration must
					      		// request a fresh code.
					      		AppPreferences.savePhoneAndCode(activity,"", "");//手机号和服务器验证码清零
					      		activity.finish();
					      		break;
							default:
								break;
								}
							}
						} else {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
