/*
 * Checks the three password fields of the password-editing screen in a fixed order and posts the
 * old and new passwords through HttpTask only when every check passes. The old password must be
 * non-empty, then the first new password must be non-empty, then both new entries must be equal,
 * and then ValidateUtil.isValidPassword must accept the new one. The first check that fails shows
 * its own toast and stops. The request uses the same enterprise code, user server id and URL
 * scheme as the email and phone listeners.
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
 * 密码编辑 确认按钮监听
 *
 */
class PasswordSubmitListener implements OnClickListener {

    final UpdatePasswordActivity passwordActivity;
    PasswordSubmitListener(UpdatePasswordActivity activity) {
        passwordActivity = activity;
    }
    @Override
    public void onClick(View v) {
        // All three fields are trimmed, so entries such as "abc " and "abc" count as matching new
        // passwords.
        String pass = passwordActivity.et_password.getText().toString().trim();
        if(pass.equals("")){
            Toast.makeText(passwordActivity.getBaseContext(), "旧密码不能为空",Toast.LENGTH_SHORT).show();
        }
        else{
            String pass2 = passwordActivity.et_newPassword1.getText().toString().trim();
            if(pass2.equals("")){
                Toast.makeText(passwordActivity.getBaseContext(), "新密码不能为空",Toast.LENGTH_SHORT).show();
            }
            else{
                String pass3 = passwordActivity.et_newPassword2.getText().toString().trim();
                // pass2 is already known to be non-empty here, so equality with pass3 decides the
                // branch; a blank confirmation fails it and shows the mismatch toast.
                if(pass2.equals(pass3)&& !pass2.equals("")){
                    if(ValidateUtil.isValidPassword(pass2)){
                        HttpTask ht = new HttpTask();
                        List<NameValuePair> listparams = new ArrayList<NameValuePair>();
                        listparams.add(new BasicNameValuePair("method",passwordActivity.getString(R.string.http_url_updatePassword_method)));
                        listparams.add(new BasicNameValuePair("enterpriseCode",AppPreferences.getString(passwordActivity.getBaseContext(), "enterpriseCode")));
                        listparams.add(new BasicNameValuePair("employeeId",AppPreferences.getString(passwordActivity.getBaseContext(), "userServerId")));
                        // Whether the old password is correct is decided by the server; the
                        // activity's onReceiveHttp shows the JSON message when result is false.
                        listparams.add(new BasicNameValuePair("oldPass",pass));
                        listparams.add(new BasicNameValuePair("newPass",pass2));
                        ht.execute(passwordActivity, AppPreferences.getString(passwordActivity.getBaseContext(), "erpHttpUrl") + passwordActivity.getString(R.string.http_url_common), listparams, 0);
                    }
                    else{
                        Toast.makeText(passwordActivity.getBaseContext().getApplicationContext(),"密码只能字母、数字和下划线且不能以下划线开头和结尾",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(passwordActivity.getBaseContext(), "新密码不一致",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
