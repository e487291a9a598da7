/*
 * Holds the views of one chat row so the adapter does not look them up again when a row is reused.
 * Its fields are package-private and are filled and read from outside the class.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holder view for a single chat message row.
 */
public class ChatMessageViewHolder {
    ImageView contentImage;

    TextView contentText;

    ProgressBar progressBar;

    ImageView statusIcon;

    ImageView avatarView;

    TextView nameView;

    ImageView voiceIcon;

    TextView durationText;

    TextView dateText;

    LinearLayout rightBubble;
    LinearLayout leftBubble;

    ImageView failIcon;

    TextView contentText2;

    TextView unreadText;

    TextView fileNameText;

    TextView fileSizeText;

    TextView timeView;
}
