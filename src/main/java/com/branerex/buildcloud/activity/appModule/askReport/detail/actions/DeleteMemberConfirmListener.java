/*
 * Removes a member after the user confirms. Only the positive button triggers
 * AskReportDetailUtil.removeRelatedPerson with the fragment and the captured user id.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class DeleteMemberConfirmListener implements ButtonClickListener {
    final MemberClickListener parent;
    private final String userId;

    DeleteMemberConfirmListener(MemberClickListener memberClickListener, String userId) {
        this.parent = memberClickListener;
        this.userId = userId;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                // The fragment is reached through the adapter that created the
                // MemberClickListener.
                AskReportDetailUtil.removeRelatedPerson(parent.adapter.fragment,userId);
                break;
            default:
                break;
        }
    }
}
