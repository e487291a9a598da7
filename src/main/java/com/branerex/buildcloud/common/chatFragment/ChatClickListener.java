/*
 * Handles the two buttons of a dialog shown for one chat message, holding the fragment, the
 * message id and its ExportParams. The positive button submits the form again through
 * FormUploader. The negative button resets the message's stored send state in the DAO chosen by
 * fragment.type, marks the local item as unsent, redraws and scrolls to the bottom.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDiscussDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDiscussDao;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.util.ButtonClickListener;
import com.branerex.buildcloud.util.FormUploader;

class ChatClickListener implements ButtonClickListener {

	private final ChatDetailFragment fragment;
	private final int messageId;
	private final ExportParams message;

	ChatClickListener(ChatDetailFragment fragment, int messageId, ExportParams message) {
		this.fragment = fragment;
		this.messageId = messageId;
		this.message = message;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			// Only the stored ExportParams are used here; the fragment's list is not touched.
			FormUploader.submitFormSecond(this.message);
			break;
		case R.id.negativeButton:
			// Each DAO gets state 0, a null path and -1. An unlisted type writes nothing to the
			// database but still updates the list below.
			if (fragment.type == 3) {
				WorkOrderDiscussDao dao = new WorkOrderDiscussDao(fragment.getActivity());
				dao.updateLocalSendState(messageId, fragment.userId, 0, null, -1, fragment.enterpriseCode);
			} else if (fragment.type == 10) {
				DiscussDao dao = new DiscussDao(fragment.getActivity());
				dao.updatePaths(messageId, fragment.userId, 0, null, -1, fragment.enterpriseCode);
			} else if (fragment.type == 11) {
				AskReportDiscussDao dao = new AskReportDiscussDao(fragment.getActivity());
				dao.updateSendStatus(messageId, fragment.userId, 0, null, -1, fragment.enterpriseCode);
			} else if (fragment.type == 4) {
				QualityInspectDiscussDao dao = new QualityInspectDiscussDao(fragment.getActivity());
				dao.updateSendStatus(messageId, fragment.userId, 0, null, -1, fragment.enterpriseCode);
			} else if (fragment.type == 5) {
				SafetyInspectDiscussDao dao = new SafetyInspectDiscussDao(fragment.getActivity());
				dao.updateSendStatus(messageId, fragment.userId, 0, null, -1, fragment.enterpriseCode);
			} else if (fragment.type == 9) {
				DailyPolicyOrderResultDao dao = new DailyPolicyOrderResultDao(fragment.getActivity());
				dao.updateSendStatus(messageId, fragment.userId, 0, null, -1, fragment.enterpriseCode);
			}
			// 本地消息列表更新
			for (int i = fragment.dataList.size() - 1; i >= 0; i--) {
				if (fragment.dataList.get(i).discussId == messageId) {
					fragment.dataList.get(i).sendSuccess = 0;
					break;
				}
			}
			fragment.adapter.notifyDataSetChanged();
			// Scrolls to the last row after the redraw.
			fragment.list.setSelection(fragment.list.getCount() - 1);
			break;
		default:
			break;
		}
	}

}
