/*
 * Confirm-dialog callback that removes one photo topic from the activity's image list and
 * refreshes the photo grid when the positive button is pressed.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;

class PhotoDeleteDialogListener implements ButtonClickListener {
    final PhotoItemClickListener itemClickListener;
    private final GroupTopic topic;

    PhotoDeleteDialogListener(PhotoItemClickListener photoItemClickListener, GroupTopic topic) {
        this.itemClickListener = photoItemClickListener;
        this.topic = topic;
    }


    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            // Any other button does nothing. List.remove uses equals, so a topic that is no longer
            // in the list leaves it unchanged, and any exception during removal or refresh is
            // swallowed.
            case R.id.positiveButton:
                if (this.itemClickListener.adapter.activity.listImgs != null) {
                    try {
                        this.itemClickListener.adapter.activity.listImgs.remove(topic);
                        this.itemClickListener.adapter.activity.imgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
