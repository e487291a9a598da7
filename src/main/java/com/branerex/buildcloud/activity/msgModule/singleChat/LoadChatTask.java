package com.branerex.buildcloud.activity.msgModule.singleChat;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.model.LatestMessageItem;

import java.util.List;

/**
 * 加载最新消息会话列表。
 */
@SuppressLint("ValidFragment")
public class LoadChatTask extends AsyncTask {
	private List<LatestMessageItem> conversations;
	protected SingleChatActivity loadChats(final Object... params) {
		SingleChatActivity activity = (SingleChatActivity) params[0];
		MessageStore smsStore = new MessageStore(activity);
		conversations = smsStore.getConversations(String.valueOf(params[1]), String.valueOf(params[2]));
		return activity;
	}
	protected void showChats(SingleChatActivity activity) {
		try {
			activity.dataList = conversations;
			activity.chatAdapter = new ChatAdapter(activity);
			activity.chatList.setAdapter(activity.chatAdapter);
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	protected void reportProgress(Integer... i) {
	}
	@Override
	protected Object doInBackground(Object... params) {
		return loadChats(params);
	}
	@Override
	protected void onCancelled() {
	}
	@Override
	protected void onPostExecute(Object result) {
		showChats((SingleChatActivity) result);
	}
	@Override
	protected void onPreExecute() {
	}
	@Override
	protected void onProgressUpdate(Object... i) {
		reportProgress((Integer[]) i);
	}
}
