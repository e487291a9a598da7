/*
 * Lets the signed-in user send a free-text feedback note to the server. onCreate reads the user
 * and enterprise ids from preferences. Tapping submit shows a loading dialog and posts the note
 * through HttpTask, tagged 1, together with the user's name, phone, device model, OS release and
 * the keyword from StatusConstants. The HTTP result comes back through onReceiveHttp, which closes
 * the dialog, reports the server's message or success, and clears the text box on success.
 * getPhone supplies the phone number, preferring the device line and falling back to the local
 * user record.
 */
package com.branerex.buildcloud.activity.setModule.set.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 反馈意见
 */
public class FeedbackActivity extends BaseActivity2 implements View.OnClickListener {
	/** 用户id */
	public String userId;
	/** 企业编号 */
	public String enterpriseCode;
	public LoadingDialog dialog;

	/////////////////点击事件//////////////////////
	/** 返回 */
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	/** 反馈意见内容 */
	@ViewInject(R.id.feedbackContext)
	public EditText feedbackContext;
	/** 提交按钮*/
	@ViewInject(R.id.submitButton)
	public Button submitButton;

	@OnClick({R.id.topBack, R.id.submitButton})
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.submitButton:
			// Blank or whitespace-only text sends nothing and shows no message.
			if(feedbackContext.getText()==null || feedbackContext.getText().toString().trim().equals("")){
				break;
			}
			// 加载进度条
			dialog = LoadingDialog.create(FeedbackActivity.this);
			dialog.setMessage(getString(R.string.load_submit));
			dialog.show();

			HttpTask httpTask = new HttpTask();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 接口名字
			params.add(new BasicNameValuePair("method", getString(R.string.http_url_feedback_method)));
			// 企业ID
			params.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(FeedbackActivity.this, "enterpriseCode")));
			// 用户ID
			params.add(new BasicNameValuePair("employeeId", userId));
			// 用户姓名
			params.add(new BasicNameValuePair("employeeName", AppPreferences.getDisplayName(FeedbackActivity.this)));
			// 反馈意见
			params.add(new BasicNameValuePair("note", feedbackContext.getText().toString()));
			// 用户手机号
			params.add(new BasicNameValuePair("userPhone", getPhone()));
			// 终端机型
			params.add(new BasicNameValuePair("platFormModel", android.os.Build.MODEL));
			// 终端版本信息
			params.add(new BasicNameValuePair("platFormInfo", "android " + android.os.Build.VERSION.RELEASE));
			// 用户IP
			params.add(new BasicNameValuePair("userIp", StatusConstants.keyword));

			// The trailing 1 is the tag that onReceiveHttp reads back from alertParams.data to
			// recognise this request.
			httpTask.execute(FeedbackActivity.this, getString(R.string.http_url_config) + getString(R.string.http_url_common), params, 1);

		default:
			break;
		}
	}

	/**
	 * Never returns null. The telephony line number is tried first, and any exception there is
	 * swallowed. If that number is null or blank, the phone of the local user stored under userId
	 * and enterpriseCode is used, and an empty string is returned when that record or its phone is
	 * missing.
	 */
	public String getPhone(){
		String phone = null;
		try {
			TelephonyManager phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			phone = phoneManager.getLine1Number();
		} catch (Exception e) {}
		if (phone == null || phone.trim().equals("")) {
			UserDbManager userDbManager = new UserDbManager(this);
			User user = userDbManager.findByUserServer(userId, userId, enterpriseCode);
			if (user != null && user.getPhoneNum() != null) {
				phone = user.getPhoneNum();
			}else{
				phone = "";
			}
		}
		return phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		TextView topText = (TextView) findViewById(R.id.topText);
		topText.setText(R.string.action_settings);
		topBack.setVisibility(View.VISIBLE);
		userId = AppPreferences.getString(FeedbackActivity.this, "userServerId");
		enterpriseCode = AppPreferences.getString(FeedbackActivity.this, "enterpriseCode");
	}

	@Override
	protected void onDestroy() {
		// Dismisses a loading dialog that is still showing so it does not stay attached to the
		// finishing activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		try {
			// The dialog is closed first so it goes away on every outcome, including a JSON parse
			// failure caught below.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (alertParams != null) {
				// When cancelable is true, title holds a JSON body whose boolean result and string
				// message are read. A false result shows the server's message and stops there.
				// When cancelable is false, the no-network toast is shown instead.
				if (alertParams.cancelable) {
					JSONObject resultJson = new JSONObject(alertParams.title);
					if (!resultJson.getBoolean("result")) {
						Toast.makeText(FeedbackActivity.this.getApplicationContext(), resultJson.getString("message"), Toast.LENGTH_SHORT).show();
						return;
					}

					// Only tag 1, the feedback post, is handled; on success the input box is
					// cleared.
					switch ((Integer) alertParams.data) {
					case 1:
						Toast.makeText(FeedbackActivity.this.getApplicationContext(), "成功反馈意见", Toast.LENGTH_SHORT).show();
						feedbackContext.setText("");
						break;

					default:
						break;
					}
				}else {
					Toast.makeText(FeedbackActivity.this.getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveBroadCast(Context arg0, Intent arg1) {
	}

	@Override
	public Handler getHandler() {
		// Returns null, so this screen gives its base class no handler.
		return null;
	}
}
