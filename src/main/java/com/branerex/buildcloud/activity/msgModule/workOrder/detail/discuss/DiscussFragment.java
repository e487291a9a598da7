package com.branerex.buildcloud.activity.msgModule.workOrder.detail.discuss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.WorkOrderDetailActivity;
import com.branerex.buildcloud.common.chatFragment.ChatDetailFragment;
import com.branerex.buildcloud.common.chatFragment.MessageAdapter;

/**
 * 工单讨论: the chat of type 3 for the order that the host WorkOrderDetailActivity shows. Messages
 * come from WorkOrderDiscussDao, newest page first shown at the bottom.
 */
@SuppressLint("ValidFragment")
public class DiscussFragment extends ChatDetailFragment {

	public WorkOrderDetailActivity actDetail;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (WorkOrderDetailActivity) activity;
		actDetail = (WorkOrderDetailActivity) activity;
	}

	/**
	 * type and otherId are set before init(), which reads them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		type = 3;
		otherId = actDetail.orderId + "";
		init();
		dataList = new WorkOrderDiscussDao(getActivity()).queryDiscussions(otherId, userId, 0L, pagesize, enterpriseCode);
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
		dataList = new WorkOrderDiscussDao(getActivity()).queryDiscussions(otherId, userId, 0L, length, enterpriseCode);
		adapter.notifyDataSetChanged();
		int count = list.getCount();
		if (count > 0) {
			list.setSelection(count - 1);
		}
	}
}
