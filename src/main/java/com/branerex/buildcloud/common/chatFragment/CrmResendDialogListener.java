/*
 * Handles the resend dialog buttons for CRM chat messages. The negative button marks the failed
 * message as not sent: in the database only when fragment.type is 10, and in the in-memory list
 * for any type. It then refreshes and scrolls to the last row. The positive button resubmits the
 * saved ExportParams through FormUploader.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.FormUploader;

class CrmResendDialogListener implements ButtonClickListener {

    private final int position;

    private final ChatDetailFragment fragment;

    private final ExportParams message;

    CrmResendDialogListener(ChatDetailFragment fragment, int position, ExportParams message) {
        this.fragment = fragment;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.negativeButton:
                if (fragment.type == 10) {
                    new DiscussDao(fragment.getActivity())
                            .updatePaths(position, fragment.userId, 0, null, -1, fragment.enterpriseCode);
                }
                // Scans from the end and stops at the first item whose discussId equals position,
                // the discussion id given to the constructor; with no match only the refresh
                // happens.
                for (int i = fragment.dataList.size() - 1; i >= 0; i--) {
                    if (fragment.dataList.get(i).discussId == position) {
                        fragment.dataList.get(i).sendSuccess = 0;
                        break;
                    }
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.list.setSelection(fragment.list.getCount() - 1);
                break;
            case R.id.positiveButton:
                FormUploader.submitFormSecond(message);
                break;
            default:
                break;
        }
    }
}
