/*
 * Attached to the full topic text: a click hides it and shows the short topicText again, undoing
 * TopicTextExpandListener.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupMessage;

import android.view.View;

class TopicTextCollapseListener implements View.OnClickListener {
    final GroupMessageActivity activity;

    TopicTextCollapseListener(final GroupMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topicText.setVisibility(View.VISIBLE);
        activity.topicTextAll.setVisibility(View.GONE);
    }
}
