/*
 * Checks the email typed on the email-editing screen and, when it passes, sends an update request
 * through HttpTask. The trimmed text is tested in order: an empty value shows one toast, a value
 * that ValidateUtil.isEmail accepts is posted, and anything else shows a second toast. The request
 * carries the method name from a string resource and the enterprise code and user server id from
 * AppPreferences. The URL is the stored erpHttpUrl prefix joined with the common path resource.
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
 * 邮箱编辑 确认按钮监听
 *
 */
class EmailSubmitListener implements OnClickListener {
    final UpdateEmailActivity emailActivity;
    EmailSubmitListener(UpdateEmailActivity activity) {
        emailActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so input made only of spaces counts as empty, and the server
        // never receives leading or trailing spaces.
        String email =emailActivity. et_email.getText().toString().trim();
        if (email.equals("")) {
            Toast.makeText(emailActivity.getBaseContext(), "邮箱不能为空",Toast.LENGTH_SHORT).show();
        } else if (ValidateUtil.isEmail(email)) {
            HttpTask ht = new HttpTask();
            List<NameValuePair> listparams = new ArrayList<NameValuePair>();
            listparams.add(new BasicNameValuePair("method",emailActivity.getString(R.string.http_url_updateEmail_method)));
            listparams.add(new BasicNameValuePair("enterpriseCode",AppPreferences.getString(emailActivity.getBaseContext(), "enterpriseCode")));
            listparams.add(new BasicNameValuePair("employeeId",AppPreferences.getString(emailActivity.getBaseContext(), "userServerId")));
            listparams.add(new BasicNameValuePair("email",email));
            ht.execute(emailActivity, AppPreferences.getString(emailActivity.getBaseContext(), "erpHttpUrl") + emailActivity.getString(R.string.http_url_common), listparams, 0);

        } else {
            Toast.makeText(emailActivity.getBaseContext(), "请输入正确的邮箱",Toast.LENGTH_SHORT).show();
        }
    }
}
