package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.discuss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.common.chatFragment.ChatDetailFragment;
import com.branerex.buildcloud.common.chatFragment.MessageAdapter;

/**
 * 安全检查单讨论: the chat of type 5 for the inspection that the host SafetyInspectDetailActivity
 * shows. Messages come from SafetyInspectDiscussDao, the newest page shown at the bottom.
 */
@SuppressLint("ValidFragment")
public class NodeListFragment extends ChatDetailFragment {

	public SafetyInspectDetailActivity actDetail;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (SafetyInspectDetailActivity) activity;
		actDetail = (SafetyInspectDetailActivity) activity;
	}

	/**
	 * type and otherId are set before init(), which reads them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		type = 5;
		otherId = actDetail.orderId + "";
		init();
		dataList = new SafetyInspectDiscussDao(getActivity()).queryDiscuss(otherId, userId, 0L, pagesize, enterpriseCode);
		adapter = new MessageAdapter(this);
		list.setAdapter(adapter);
		// Opens the list scrolled to its last message.
		int count = list.getCount();
		if (count > 0) {
			list.setSelection(count - 1);
		}
	}

	/**
	 * Reloads the messages shown from the local store, keeping at least one page, and scrolls to
	 * the last one.
	 */
	public void refreshData() {
		long length = Math.max(pagesize, dataList == null ? 0 : dataList.size());
		dataList = new SafetyInspectDiscussDao(getActivity()).queryDiscuss(otherId, userId, 0L, length, enterpriseCode);
		adapter.notifyDataSetChanged();
		int count = list.getCount();
		if (count > 0) {
			list.setSelection(count - 1);
		}
	}
}
