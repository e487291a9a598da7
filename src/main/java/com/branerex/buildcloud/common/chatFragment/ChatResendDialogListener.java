/*
 * Handles the two buttons of the resend dialog for a chat message that failed to send. The
 * negative button records the message as not sent: it updates the stored row through the DAO for
 * fragment.type, sets sendSuccess to 0 on the matching DiscussItem in memory, then refreshes the
 * list and scrolls it to the bottom. The positive button submits the saved ExportParams again
 * through FormUploader.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.FormUploader;

class ChatResendDialogListener implements ButtonClickListener {

    /**
     * Compared with DiscussItem.discussId and passed as the first DAO argument, so it holds a
     * discussion id rather than a list index.
     */
    private final int position;

    private final ChatDetailFragment fragment;

    private final ExportParams message;


    ChatResendDialogListener(ChatDetailFragment fragment, int position, ExportParams message) {
        this.fragment = fragment;
        this.position = position;
        this.message = message;
    }


    @Override
    public void onButtonClick(View v) {

        switch (v.getId()) {
            case R.id.negativeButton:
                // Kinds 3, 4, 5, 10 and 11 map to the same DAOs as in ChatMessageDispatcher, and 9
                // maps to the daily policy order DAO. Any other type skips the database write but
                // still updates the list below.
                if (fragment.type == 3) {
                    new WorkOrderDiscussDao(fragment.getActivity()).updateLocalSendState(position, fragment.userId, 0, null, -1, fragment.enterpriseCode);
                } else if (fragment.type == 10) {
                    new DiscussDao(fragment.getActivity()).updatePaths(position, fragment.userId, 0, null, -1, fragment.enterpriseCode);
                } else if (fragment.type == 11) {
                    new AskReportDiscussDao(fragment.getActivity()).updateSendStatus(position, fragment.userId, 0, null, -1, fragment.enterpriseCode);
                } else if (fragment.type == 4) {
                    new QualityInspectDiscussDao(fragment.getActivity()).updateSendStatus(position, fragment.userId, 0, null, -1, fragment.enterpriseCode);
                } else if (fragment.type == 5) {
                    new SafetyInspectDiscussDao(fragment.getActivity()).updateSendStatus(position, fragment.userId, 0, null, -1, fragment.enterpriseCode);
                } else if (fragment.type == 9) {
                    new DailyPolicyOrderResultDao(fragment.getActivity()).updateSendStatus(position, fragment.userId, 0, null, -1, fragment.enterpriseCode);
                }
                // 找到positon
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
                // Resends the message from its saved parameters; this path leaves the list and the
                // stored row as they are.
                FormUploader.submitFormSecond(message);
                break;
            default:
                break;
        }

    }

}
