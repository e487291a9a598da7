/*
 * Acts on each HTTP reply for ForgetPasswordActivity, choosing the step by the request tag, and
 * writes results back into the activity's public fields. A config reply (97) stores the server
 * address and continues with the code request or the reset, depending on the second tag element. A
 * reset reply (98) returns the credentials to the caller and closes the screen. A code reply (99)
 * saves the phone and code that the register check compares against.
 */
package com.branerex.buildcloud.activity.forgetPassword;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;

import org.json.JSONObject;

/**
 * 处理服务端的相应结果信息，应用中的相应的业务操作。
 */
@SuppressLint("DefaultLocale")
public class ForgetPasswordResponseHandler {

	/**
	 * 根据服务端返回的信息进行相应地相应的业务操作。
	 * 
	 * @param params
	 *            服务端的响应数据。
	 */
	@SuppressLint("DefaultLocale")
	public static void handleResponse(ForgetPasswordActivity activity,
			AlertParams params) {
		try {
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
			if (params != null) {
				if (params.cancelable) {
					JSONObject jsonObject = new JSONObject(params.title);
					boolean result = jsonObject.getBoolean("result");
					if (result) {
						String[] data = null;
						int method = 0;
						// The config request tags with a String array {method, next step}; every
						// other request tags with a plain Integer.
						if (params.data instanceof String[]) {
							data = (String[])params.data;
							method = Integer.valueOf(data[0]);
						} else {
							method = (Integer) params.data;
						}
						switch (method) {
						case 97:
							activity.erpHttpUrl = AttachmentParser.parse(jsonObject).getErpHttpUrl();
							// Continues only when the array has both elements; "0" means request a
							// code, and any other value means send the reset.
							if(data!=null && data.length == 2){
								if(data[1].equals("0")){
									activity.sendGetCode();
								}else{
									activity.sendForgetPassword();
								}
							}
							break;
						case 98:
							Toast.makeText(activity.getApplicationContext(),
									"\u5bc6\u7801\u5df2\u91cd\u7f6e", Toast.LENGTH_LONG).show();
							// The caller gets RESULT_OK with the enterprise code in lower case,
							// the phone and the new password.
							activity.setResult(Activity.RESULT_OK, 
									new Intent(activity,LoginActivity.class)
									.putExtra("string1", activity.enterpriseCode.getText().toString().toLowerCase())
									.putExtra("string2", activity.et_phone.getText().toString())
									.putExtra("string3", activity.password.getText().toString()));
							// Clearing the stored phone and code means a later reset must request
							// a fresh code.
							AppPreferences.savePhoneAndCode(activity, "", "");
							activity.finish();
							break;
						case 99:
							activity.serverCode = jsonObject.getString("code");
							AppPreferences.savePhoneAndCode(activity, activity.et_phone.getText().toString(), activity.serverCode);
							break;
						}
					} else {
						Toast.makeText(activity.getApplicationContext(),
								jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
					.show();
		}
	}
}
