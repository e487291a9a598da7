/*
 * Holds the child views of one chat row so an adapter can look them up once and reuse them. The
 * fields are package-private, so classes in this package can set and read them directly.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatViewHolder {
    TextView timeText;
    TextView distanceText;
    TextView titleText, dateText, subtitleText, nameText, contentText;
    TextView statusText;
    ImageView rightAvatar, readIcon, resendIcon, leftStatusIcon, rightStatusIcon, leftAvatar, voiceIcon, imageView, playIcon;
    TextView durationText;
    LinearLayout imageBubble, voiceBubble;
    LinearLayout bubbleLayout;
    ProgressBar sendProgress;
}
