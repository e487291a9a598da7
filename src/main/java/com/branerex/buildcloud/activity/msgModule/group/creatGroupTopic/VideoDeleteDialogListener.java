/*
 * Confirm-dialog callback that removes one video topic from the activity's video list and
 * refreshes the video grid when the positive button is pressed.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;

class VideoDeleteDialogListener implements ButtonClickListener {
    final VideoItemClickListener itemClickListener;
    private final GroupTopic topic;

    VideoDeleteDialogListener(VideoItemClickListener videoItemClickListener, GroupTopic topic) {
        this.itemClickListener = videoItemClickListener;
        this.topic = topic;
    }


    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            // Any other button does nothing. List.remove uses equals, so a topic that is no longer
            // in the list leaves it unchanged, and any exception during removal or refresh is
            // swallowed.
            case R.id.positiveButton:
                if (this.itemClickListener.adapter.activity.listVideos != null) {
                    try {
                        this.itemClickListener.adapter.activity.listVideos.remove(topic);
                        this.itemClickListener.adapter.activity.videoAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
