/*
 * Saves or removes the unread-message count shown with the notification, under the key msgCount in
 * the private buildclientSh preferences; commit() writes each change before returning.
 */
package com.branerex.buildcloud.util.store;

import android.content.Context;

/**
 * 保存通知栏上未读消息提醒的条数
 */
public class MsgCountStore {
	private static final String KEY = "msgCount";

	public static void saveCount(Context context, int count) {
		context.getSharedPreferences("buildclientSh", Context.MODE_PRIVATE).edit().putInt(KEY, count).commit();
	}

	public static void clearCount(Context context) {
		context.getSharedPreferences("buildclientSh", Context.MODE_PRIVATE).edit().remove(KEY).commit();
	}
}
