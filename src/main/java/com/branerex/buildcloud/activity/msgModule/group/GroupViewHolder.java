/*
 * Holds references to the eight views of one group list row and has no logic of its own.
 */
package com.branerex.buildcloud.activity.msgModule.group;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    TextView timeView;
    ImageView avatarView;
    ImageView statusView;
    TextView unreadView;
    ImageView muteView;
    TextView contentView;
    TextView titleView;
    ImageView arrowView;
}
