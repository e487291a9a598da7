/*
 * Handles the two buttons of a dialog tied to one pending message of an OrderResultFragment. The
 * negative button records a send status in the store picked by the owner's type (6 work order, 7
 * quality, 8 safety), sets sendSuccess to 0 on the matching in-memory record, and then refreshes
 * and scrolls the list. The positive button passes the held ExportParams to
 * FormUploader.submitFormSecond and leaves the list and store alone.
 */
package com.branerex.buildcloud.common.chat;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectResultDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderResultDao;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.FormUploader;

class ChatDialogListenerA implements ButtonClickListener {

    private final ExportParams pendingMessage;
    /**
     * Holds a record id, not a list index: it is passed to the store update and compared with
     * MessageRecord.recordId.
     */
    private final int position;
    private final OrderResultFragment owner;

    ChatDialogListenerA(OrderResultFragment owner, int position, ExportParams pendingMessage) {
        this.owner = owner;
        this.position = position;
        this.pendingMessage = pendingMessage;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.negativeButton:
                // All three stores receive the same arguments: the id, the owner's userId, 0,
                // null, -1 and the enterpriseCode. A type other than 6, 7 or 8 updates no store,
                // but the list is still changed below.
                if (owner.type == 6) {
                    new WorkOrderResultDao(owner
                            .getActivity())
                            .updateResultLocalState(
                                    position,
                                    owner.userId, 0, null, -1, owner.enterpriseCode);
                } else if (owner.type == 7) {
                    new QualityInspectResultDao(owner
                            .getActivity())
                            .updateSendStatus(
                                    position,
                                    owner.userId, 0, null, -1, owner.enterpriseCode);
                } else if (owner.type == 8) {
                    new SafetyInspectResultDao(owner
                            .getActivity())
                            .updateResultSendStatus(
                                    position,
                                    owner.userId, 0, null, -1, owner.enterpriseCode);
                }

                // The scan runs from the end and stops at the first match, so if several records
                // share the id only the last one is marked. If no record matches, the list is left
                // as it is.
                for (int y = owner.dataList.size() - 1; y >= 0; y--) {
                    if (owner.dataList
                            .get(y).recordId == position) {
                        owner.dataList.get(y).sendSuccess = 0;
                        break;
                    }
                }

                // The adapter is refreshed before the scroll so that the changed status is drawn.
                // The list then jumps to its last row.
                owner.adapter.notifyDataSetChanged();
                owner.list.setSelection(owner.list
                        .getCount() - 1);
                break;
            case R.id.positiveButton:
                // A retry only resubmits the pending message, and the list keeps whatever send
                // status it already shows.
                FormUploader.submitFormSecond(pendingMessage);
                break;
            default:
                break;
        }
    }

}
