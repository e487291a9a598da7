/*
 * Groups the title text, progress bar, icon, image and content text views that make up one
 * discussion row.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 意见view持有器
 * 
 */
public class DiscussViewHolder {
	
	TextView titleView;
	ProgressBar progressBar;
	ImageView iconView;
	ImageView imageView;
	TextView contentView;
	
}
