/*
 * Updates the unread-discussion badge of an open NoticeDetailActivity when a broadcast for a new
 * discussion on the notice it shows arrives.
 */
package com.branerex.buildcloud.activity.msgModule.notice.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.branerex.buildcloud.entity.NoticeDiscuss;

public class NoticeBroadcastHandler {

	/**
	 * 广播处理
	 * 
	 * @param activity
	 * @param intent
	 */
	public synchronized static void handleBroadcast(
			NoticeDetailActivity activity, Intent intent) {

		try {
			// 获取传递的信息bundle
			Bundle intentBundle = intent.getExtras();
			// 根据数据类型处理
			int dataType = intentBundle.getInt("dataType");

			switch (dataType) {

			default:
				break;

			case 2: // 接收到指定讨论
				NoticeDiscuss discuss = (NoticeDiscuss) intentBundle.getSerializable("bundleMessage");

				// Compares local notice ids, so discussions on other notices leave the badge
				// alone.
				if (activity.notice.getId().intValue() == discuss.getNoticeId().intValue()) { // 出现在当前讨论组

				if (activity.notice.getUnReadcount() == 0) {
					activity.tv_unRead.setVisibility(View.VISIBLE);
					activity.tv_unRead.setText("1");
				} else {
					activity.tv_unRead.setVisibility(View.VISIBLE);
					String mUnreadCount = String.valueOf(activity.notice.getUnReadcount()
							+ 1);
					activity.tv_unRead.setText(mUnreadCount);
				}
				// Example: a count of 3 shows 4 and stores 4, so the next broadcast continues from
				// there; a count of 0 shows 1.
				activity.notice.setUnReadcount(activity.notice.getUnReadcount() + 1);
				
				}
				
				break;
			}

		} catch (Exception e) {

		}
	}

}
