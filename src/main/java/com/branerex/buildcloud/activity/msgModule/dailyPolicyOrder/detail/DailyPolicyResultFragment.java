package com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.common.chatFragment.ChatDetailFragment;
import com.branerex.buildcloud.common.chatFragment.MessageAdapter;

/**
 * 日志政告结果: the chat of type 9 for the order that the host DailyPolicyOrderDetailActivity
 * shows. Results are kept under the order's server id and can be sent until its end time.
 */
@SuppressLint("ValidFragment")
public class DailyPolicyResultFragment extends ChatDetailFragment {

	public DailyPolicyOrderDetailActivity actDetail;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (DailyPolicyOrderDetailActivity) activity;
		actDetail = (DailyPolicyOrderDetailActivity) activity;
	}

	/**
	 * type, otherId and endDt are set before init(), which reads them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		type = 9;
		otherId = actDetail.order.getDailyPolicyOrderId();
		endDt = actDetail.order.getEndDt();
		init();
		dataList = new DailyPolicyOrderResultDao(getActivity()).queryResults(otherId, userId, 0L, pagesize, enterpriseCode);
		adapter = new MessageAdapter(this);
		list.setAdapter(adapter);
		int count = list.getCount();
		if (count > 0) {
			list.setSelection(count - 1);
		}
	}
}
