/*
 * Clears the CRM record's main contact on the server when the positive button of its dialog is
 * pressed, and shows a blocking loading dialog while the request runs. The request is tagged with
 * the array {"56", crm id}. That tag matches the 56 case in UpdateLinkResultHandler, which blanks
 * the main contact fields locally once the server reports success.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts.updateLink;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ClearCrmLinkListener implements ButtonClickListener {
    final UpdateLinkActivity activity;

    ClearCrmLinkListener(UpdateLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton://删除主联系人
                // When the main contact name is null or empty, nothing is sent and no loading
                // dialog appears, so the button does nothing.
                if (activity.crm.getLinkman() != null && !activity.crm.getLinkman().equals("")) {
                    HttpTask task = new HttpTask();
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("userId", activity.userId));
                    params.add(new BasicNameValuePair("po.id",activity.crm.getId() + ""));
                    task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")+activity.getString(R.string.bcHttpUrl_crm_deleteLink), params,new String[]{"56",activity.crm.getId() + ""});
                    // The dialog is stored on the activity so that UpdateLinkResultHandler can
                    // dismiss it when the response arrives; touching outside it does not close it.
                    activity.dialog = LoadingDialog.create(activity);
                    activity.dialog.setCanceledOnTouchOutside(false);
                    activity.dialog.setMessage(activity.getString(R.string.load_order_delete));
                    activity.dialog.show();
                }
                break;
        }
    }
}
