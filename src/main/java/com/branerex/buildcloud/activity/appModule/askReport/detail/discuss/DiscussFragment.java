package com.branerex.buildcloud.activity.appModule.askReport.detail.discuss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.appModule.askReport.detail.AskReportDetailActivity;
import com.branerex.buildcloud.common.chatFragment.ChatDetailFragment;
import com.branerex.buildcloud.common.chatFragment.MessageAdapter;

/**
 * 工作沟通: the chat of type 11 for the report that the host AskReportDetailActivity shows.
 * Messages come from AskReportDiscussDao, newest page first shown at the bottom.
 */
@SuppressLint("ValidFragment")
public class DiscussFragment extends ChatDetailFragment {

	public AskReportDetailActivity actDetail;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (AskReportDetailActivity) activity;
		actDetail = (AskReportDetailActivity) activity;
	}

	/**
	 * type and otherId are set before init(), which reads them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		type = 11;
		otherId = actDetail.askReportId + "";
		init();
		dataList = new AskReportDiscussDao(getActivity()).listDiscuss(otherId, userId, 0L, pagesize, enterpriseCode);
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
		dataList = new AskReportDiscussDao(getActivity()).listDiscuss(otherId, userId, 0L, length, enterpriseCode);
		adapter.notifyDataSetChanged();
		int count = list.getCount();
		if (count > 0) {
			list.setSelection(count - 1);
		}
	}
}
