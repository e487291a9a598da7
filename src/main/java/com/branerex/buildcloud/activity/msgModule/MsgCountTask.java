package com.branerex.buildcloud.activity.msgModule;

import android.content.Context;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.msgModule.alarm.dao.AlarmCountDao;
import com.branerex.buildcloud.activity.msgModule.enterpriseBoard.store.EnterpriseBoardStore;
import com.branerex.buildcloud.activity.msgModule.group.dao.GroupDao;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDao;
import com.branerex.buildcloud.activity.msgModule.notice.dao.NoticeDiscussDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.singleChat.store.MessageStore;
import com.branerex.buildcloud.activity.msgModule.workFlow.count.WorkFlowCountDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.model.MsgModuleHolder;

import java.util.HashMap;

/**
 * Counts each message module's unread items in the background, keyed by the module ids of
 * MsgFragment, and hands them to the fragment on the UI thread.
 */
public class MsgCountTask extends AsyncTask<MsgFragment, Void, MsgModuleHolder> {

	@Override
	protected MsgModuleHolder doInBackground(MsgFragment... params) {
		MsgModuleHolder holder = new MsgModuleHolder();
		holder.msgModule = params[0];
		holder.valueMap = new HashMap<Integer, Integer>();
		Context context = holder.msgModule.mainAct;
		String userId = holder.msgModule.userId;
		String enterpriseCode = holder.msgModule.enterpriseCode;

		// A failed count leaves the modules after it without a count.
		try {
			holder.valueMap.put(0, new NoticeDao(context).countUnread(userId, enterpriseCode)
					+ new NoticeDiscussDao(context).countUnread(userId, enterpriseCode)); // 公告及其讨论
			holder.valueMap.put(1, new WorkOrderDao(context).countUnread(userId, enterpriseCode)); // 工单
			holder.valueMap.put(2, new QualityInspectDao(context).sumUnread(userId, enterpriseCode)); // 质量
			holder.valueMap.put(3, new SafetyInspectDao(context).countUnread(userId, enterpriseCode)); // 安全
			holder.valueMap.put(4, new WorkFlowCountDao(context).queryCount(userId, enterpriseCode)); // 工作流
			holder.valueMap.put(5, new AlarmCountDao(context).getCount(userId, enterpriseCode)); // 报警
			holder.valueMap.put(6, new EnterpriseBoardStore(context).countUnread(userId, enterpriseCode)); // 企业公告板
			holder.valueMap.put(7, new GroupDao(context).getUnreadCount(userId, enterpriseCode)); // 群聊
			holder.valueMap.put(8, new MessageStore(context).countUnread(userId, enterpriseCode)); // 单聊
		} catch (Exception e) {
			e.printStackTrace();
		}
		return holder;
	}

	@Override
	protected void onPostExecute(MsgModuleHolder holder) {
		holder.msgModule.showUnread(holder.valueMap);
	}
}
