/*
 * Checks the mobile number typed on the phone-editing screen and, when ValidateUtil.isPhoneNumber
 * accepts it, sends an update request through HttpTask. An empty trimmed value and a rejected
 * value each show their own toast, and neither sends anything. The request names the update-mobile
 * method from a string resource and identifies the user by the enterprise code and user server id
 * kept in AppPreferences. It posts to the stored erpHttpUrl plus the common path.
 */
package com.branerex.buildcloud.activity.setModule.userInfo;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 手机号编辑 确认按钮监听
 *
 */
class PhoneSubmitListener implements OnClickListener {
    final UpdatePhoneActivity phoneActivity;
    PhoneSubmitListener(UpdatePhoneActivity activity) {
        phoneActivity = activity;
    }

    @Override
    public void onClick(View v) {
        String mobilePhone = phoneActivity.et_phone.getText().toString().trim();
        if (mobilePhone.equals("")) {
            Toast.makeText(phoneActivity.getBaseContext(), "手机号不能为空",Toast.LENGTH_SHORT).show();
        } else if (ValidateUtil.isPhoneNumber(mobilePhone)) {
            HttpTask ht = new HttpTask();
            List<NameValuePair> listparams = new ArrayList<NameValuePair>();
            listparams.add(new BasicNameValuePair("method",phoneActivity.getString(R.string.http_url_updateMobile_method)));
            listparams.add(new BasicNameValuePair("enterpriseCode",AppPreferences.getString(phoneActivity.getBaseContext(), "enterpriseCode")));
            listparams.add(new BasicNameValuePair("employeeId",AppPreferences.getString(phoneActivity.getBaseContext(), "userServerId")));
            listparams.add(new BasicNameValuePair("mobilePhone",mobilePhone));
            // The URL is built at click time, so a changed erpHttpUrl preference applies to the
            // next submit.
            ht.execute(phoneActivity, AppPreferences.getString(phoneActivity.getBaseContext(), "erpHttpUrl") + phoneActivity.getString(R.string.http_url_common), listparams, 0);

        } else {
            Toast.makeText(phoneActivity.getBaseContext(), "请输入正确的手机号",Toast.LENGTH_SHORT).show();
        }
    }
}
