/*
 * Confirm-dialog callback that removes one voice topic from the activity's voice list and
 * refreshes the voice grid when the positive button is pressed.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.ButtonClickListener;

class VoiceDeleteDialogListener implements ButtonClickListener {
    final VoiceItemClickListener itemClickListener;
    private final GroupTopic topic;

    VoiceDeleteDialogListener(VoiceItemClickListener voiceItemClickListener, GroupTopic topic) {
        this.itemClickListener = voiceItemClickListener;
        this.topic = topic;
    }


    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            // Any other button does nothing. List.remove uses equals, so a topic that is no longer
            // in the list leaves it unchanged, and any exception during removal or refresh is
            // swallowed.
            case R.id.positiveButton:
                if (this.itemClickListener.adapter.activity.listVoices != null) {
                    try {
                        this.itemClickListener.adapter.activity.listVoices.remove(topic);
                        this.itemClickListener.adapter.activity.voiceAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
