/*
 * Hosts the phone-editing screen. It shows the current number taken from the intent extra
 * "string1", wires the confirm and back buttons to PhoneSubmitListener and PhoneBackListener, and
 * handles the server reply in onReceiveHttp. At creation it loads the logged-in user's record and,
 * if one exists, that user's contact record from UserDbManager, and keeps both in fields. When the
 * reply's JSON result is true, both records get the number now in the field through setPhoneNum
 * and are saved, and then the screen closes. Otherwise a toast shows the server message or a
 * network error.
 */
package com.branerex.buildcloud.activity.setModule.userInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

/**
 * 设置_用户信息界面
 *
 */
public class UpdatePhoneActivity extends BaseActivity2{

	@ViewInject(R.id.et_phone)
    public EditText et_phone;
	@ViewInject(R.id.topBack)
    public ImageView topBack;
	@ViewInject(R.id.topText)
    public TextView topText;
	@ViewInject(R.id.tv_checked)
    public TextView tv_checked;

    private String enterpriseCode,userId;
    private User contactUser,user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_update_phone);
		// This fills the @ViewInject fields from the layout set just above, so it must follow
		// setContentView or the view calls below would hit null fields.
		ViewUtils.inject(this);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		topText.setText("更改手机号");
		String phone = this.getIntent().getStringExtra("string1");
		userId = AppPreferences.getString(this, "userServerId");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		// 1: contact record, 0: login user record
		contactUser = new UserDbManager(this).findUser(userId, userId, 1,enterpriseCode);
		// Both lookups pass userId for both id arguments; only the type flag differs.
		user = new UserDbManager(this).findUser(userId, userId, 0,enterpriseCode);

		et_phone.setText(phone);
		tv_checked.setOnClickListener(new PhoneSubmitListener(this));
		topBack.setOnClickListener(new PhoneBackListener(this));
	}



	@Override
	public void onReceiveHttp(AlertParams ap) {
		if (ap != null) {
			try {
				// A false cancelable flag is treated as no usable reply and shows the no-network
				// toast; ap.title is parsed as JSON only when the flag is true.
				if (ap.cancelable) {
					JSONObject json = new JSONObject(ap.title);
					if (json.getBoolean("result")) {
						// The contact record may be absent, so it is updated only when found; the
						// login record is updated without that check.
						if (contactUser != null) {
							contactUser.setPhoneNum(et_phone.getText().toString().trim());
							new UserDbManager(this).saveOrUpdateUser(contactUser);
						}
						user.setPhoneNum(et_phone.getText().toString().trim());
						new UserDbManager(this).saveOrUpdateUser(user);
						Toast.makeText(this.getApplicationContext(), getApplicationContext().getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
						this.finish();
					} else {
						Toast.makeText(this.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this.getApplicationContext(), getApplicationContext().getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				// Any parse failure, such as a missing "result" or "message" key, ends here and
				// shows the same network-error toast.
				e.printStackTrace();
				Toast.makeText(this.getApplicationContext(), getApplicationContext().getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {

	}



}
