/*
 * Resets the stored unread alarm count for the activity's user when a broadcast carries dataType
 * 3, and ignores other types. It is static and synchronized on the class. Any exception is
 * swallowed, such as the one thrown when an intent has no extras.
 */
package com.branerex.buildcloud.activity.msgModule.alarm;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.activity.msgModule.alarm.dao.AlarmCountDao;
import com.branerex.buildcloud.util.AppPreferences;

public class AlarmBroadcastHandler {
	/**
	 * dataType 为 3 时将预警未读数清零
	 * 
	 * @param activity
	 */
	public static synchronized void refreshCount(AlarmActivity activity, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			int dataType = bundle.getInt("dataType");

			switch (dataType) {
			case 3:
				AlarmCountDao dao = new AlarmCountDao(activity);
				String enterpriseCode = AppPreferences.getString(activity, "enterpriseCode");
				dao.updateCount(activity.userId,0,enterpriseCode);
				break;

			default:
				break;
			}
		} catch (Exception e) {

		}
	}

}
