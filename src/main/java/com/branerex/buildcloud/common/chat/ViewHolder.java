/*
 * Holds the views of one chat list row so that an adapter can reuse them. Its fields are
 * package-private and are set and read directly by code in this package.
 */
package com.branerex.buildcloud.common.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder {
	ImageView avatar;// 发送者头像

	TextView contentText;// 消息内容
	ImageView contentImage;// 要发送的图片
    ImageView playIcon;
	TextView timeView;// 时间
	TextView nameView;// 用户名
    TextView sizeView;//视频大小
	ImageView statusIcon;//状态

	ImageView voiceIcon;// 语音信息的icon
	LinearLayout  bubbleLayout;// 信息的布局(包含音频,图片,等类型)
    LinearLayout timeLayout; //月份布局
    TextView stateView;
    TextView titleView;
    TextView subtitleView;
    ProgressBar progressBar;//进度条
}
