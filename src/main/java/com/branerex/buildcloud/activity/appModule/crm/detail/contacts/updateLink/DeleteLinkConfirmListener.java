/*
 * Deletes one extra contact once the user confirms. It looks the contact up by index and then
 * takes one of two paths. A contact that already has a server id is deleted through an HTTP
 * request tagged {"55", id}, which the 55 case of UpdateLinkResultHandler finishes locally on
 * success. A contact with no id exists only on this screen, so it is dropped from the activity's
 * list and its row view is removed at once.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts.updateLink;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.CrmOtherLink;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class DeleteLinkConfirmListener implements ButtonClickListener {
    final DeleteLinkClickListener owner;
    private final int index;

    DeleteLinkConfirmListener(DeleteLinkClickListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                CrmOtherLink otherLink = null;
                // The loop keeps scanning after a match, so the last contact whose index equals
                // the stored value minus 7000 is chosen; for example, 7003 selects the contact
                // with getIndex() 3.
                for (CrmOtherLink otherLink1 : owner.activity.otherLinks) {
                    if (otherLink1.getIndex() == index - 7000) {
                        otherLink = otherLink1;
                    }
                }
                // If no contact matched, neither branch runs and the confirmation has no effect.
                if (otherLink != null && otherLink.getId() != null && !otherLink.getId().equals("")) {
                    HttpTask task = new HttpTask();
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("userId", owner.activity.userId));
                    params.add(new BasicNameValuePair("po.id",otherLink.getId() + ""));
                    task.execute(owner.activity, AppPreferences.getString(owner.activity, "bcHttpUrl")+owner.activity.getString(R.string.bcHttpUrl_crm_deleteOtherLink), params,new String[]{"55",otherLink.getId() + ""});
                    // Stored on the activity so the result handler can dismiss it whatever the
                    // server answers.
                    owner.activity.dialog = LoadingDialog.create(owner.activity);
                    owner.activity.dialog.setCanceledOnTouchOutside(false);
                    owner.activity.dialog.setMessage(owner.activity.getString(R.string.load_order_delete));
                    owner.activity.dialog.show();
                } else if (otherLink != null && (otherLink.getId() == null || otherLink.getId().equals(""))) {//本地数据直接删除
                    owner.activity.otherLinks.remove(otherLink);
                    // The row view id is index + 2000, so 7003 removes view 9003, the same 9000 +
                    // contact index scheme the result handler uses when it clears rows.
                    owner.activity.ll_mngLink.removeView(owner.activity.findViewById(index + 2000));
                }
                break;
        }
    }
}
