/*
 * Applies an incoming discussion broadcast to the open notice discussion screen. Data type 2
 * carries a serialized discussion; when it belongs to the notice on screen, it is marked read,
 * saved, inserted in time order and shown, and its dataId is broadcast back on the dataLoop
 * action.
 */
package com.branerex.buildcloud.activity.msgModule.notice.discuss;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDiscussDao;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.util.NoticeDiscussDtComparator;

import java.util.Collections;

public class NoticeDiscussBroadcastHandler {

	/**
	 * Synchronized on the class, so two broadcasts never change the list at once; any exception,
	 * such as a missing extra, drops the broadcast silently.
	 */
	public synchronized static void handleDiscussBroadcast(
			final NoticeDiscussActivity activity, Intent intent) {
				try {
					Bundle bundle = intent.getExtras();
					int dataType = bundle.getInt("dataType");
					NoticeDiscuss discuss;
					switch (dataType) {
					case 2:
						discuss = (NoticeDiscuss) bundle.getSerializable("bundleMessage");
						if (activity.notice.getId().intValue() == discuss.getNoticeId().intValue()) {
							discuss.setIsUnRead(0);
							new NoticeDiscussDao(activity).updateDiscuss(discuss);
							activity.dataList.add(discuss);
							Collections.sort(activity.dataList, new NoticeDiscussDtComparator());
							activity.adapter.notifyDataSetChanged();
							// getLong yields a primitive, 0 when the key is absent, so after
							// boxing dataId is never null and the reply is sent for every matching
							// discussion.
							Long dataId = bundle.getLong("dataId");
							// 回传 dataId 通知
							if(dataId!=null){
								Intent backNotice=new Intent();
								backNotice.setAction("com.branerex.buildcloud.dataLoop");
								Bundle backBundle=new Bundle();
								backBundle.putLong("dataId", dataId);
								backNotice.putExtras(backBundle);
								activity.mLocalBroadcastManager.sendBroadcast(backNotice);
							}
						}
						break;
					}
				} catch (Exception e) {
				}
	}
	
	

}
