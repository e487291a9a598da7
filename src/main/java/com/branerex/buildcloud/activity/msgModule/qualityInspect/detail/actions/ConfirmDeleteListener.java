/*
 * Answers the delete confirmation dialog for one related member: the positive button removes that
 * server user id through the fragment reached via the owning listener's adapter host; other
 * buttons do nothing.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class ConfirmDeleteListener implements ButtonClickListener {
    private final String serverUserId;

    ConfirmDeleteListener(final RelatedPersonClickListener relatedPersonClickListener, final String serverUserId) {
        this.owner = relatedPersonClickListener;
        this.serverUserId = serverUserId;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                QualityInspectDetailBinder.removeRelatedUser(owner.adapter.host,serverUserId);
                
                break;
        }
    }

    final RelatedPersonClickListener owner;
}
