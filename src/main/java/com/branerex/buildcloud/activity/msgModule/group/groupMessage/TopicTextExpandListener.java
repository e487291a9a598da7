/*
 * Attached to the short topic text: a click shows the full topicTextAll view in its place, and
 * TopicTextCollapseListener reverses this.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupMessage;

import android.view.View;

class TopicTextExpandListener implements View.OnClickListener {
    final GroupMessageActivity activity;

    TopicTextExpandListener(final GroupMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topicTextAll.setVisibility(View.VISIBLE);
        activity.topicText.setVisibility(View.GONE);
    }
}
