/*
 * Shows or hides the topicAbout panel when the topic control image is clicked, and swaps the arrow
 * icon to match.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupMessage;

import android.view.View;

import com.branerex.buildcloud.R;

class TopicExpandToggleListener implements View.OnClickListener {
    final GroupMessageActivity activity;

    TopicExpandToggleListener(final GroupMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Down arrow while the panel is visible, up arrow while it is hidden.
        if (activity.topicAbout.getVisibility() == View.GONE) {
            activity.topicAbout.setVisibility(View.VISIBLE);
            activity.topicContlImg.setImageResource(R.drawable.ic_topic_down);
        } else {
            activity.topicAbout.setVisibility(View.GONE);
            activity.topicContlImg.setImageResource(R.drawable.ic_topic_up);
        }
    }
}
