package com.branerex.buildcloud.activity.appModule.crm.detail.discuss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.common.chatFragment.ChatDetailFragment;
import com.branerex.buildcloud.common.chatFragment.MessageAdapter;

/**
 * 工作沟通: the chat of type 10 for the customer that the host CrmDetailActivity shows. Messages
 * come from the crm DiscussDao, the newest page shown at the bottom.
 */
@SuppressLint("ValidFragment")
public class CrmDiscussFragment extends ChatDetailFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (CrmDetailActivity) activity;
	}

	/**
	 * type and otherId are set before init(), which reads them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		type = 10;
		otherId = ((CrmDetailActivity) act).crmId + "";
		init();
		dataList = new DiscussDao(getActivity()).queryDiscuss(otherId, userId, 0L, pagesize, enterpriseCode);
		adapter = new MessageAdapter(this);
		list.setAdapter(adapter);
		// Opens the list scrolled to its last message.
		int count = list.getCount();
		if (count > 0) {
			list.setSelection(count - 1);
		}
	}
}
