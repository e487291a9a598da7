package com.branerex.buildcloud.activity.appModule;

import android.content.Context;
import android.os.AsyncTask;

import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.projectProcess.dao.ProjectProgressPushDataDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderDao;
import com.branerex.buildcloud.activity.msgModule.dailyPolicyOrder.dao.DailyPolicyOrderResultDao;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.workFlow.count.WorkFlowCountDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderDao;
import com.branerex.buildcloud.model.AppModuleHolder;

import java.util.HashMap;

/**
 * Counts each app module's new items in the background, keyed by moduleId, and hands them to the
 * fragment on the UI thread.
 */
public class AppCountTask extends AsyncTask<AppModuleFragment, Void, AppModuleHolder> {

	@Override
	protected AppModuleHolder doInBackground(AppModuleFragment... params) {
		AppModuleHolder holder = new AppModuleHolder();
		holder.appModule = params[0];
		holder.valueMap = new HashMap<Integer, Integer>();
		Context context = holder.appModule.mainAct;
		String userId = holder.appModule.userId;
		String enterpriseCode = holder.appModule.enterpriseCode;

		// A failed count leaves the modules after it without a count.
		try {
			holder.valueMap.put(0, new WorkOrderDao(context).countUnmarkedOrders(userId, enterpriseCode)); // 工单
			holder.valueMap.put(1, new QualityInspectDao(context).countNew(userId, enterpriseCode)); // 质量上报
			holder.valueMap.put(2, new SafetyInspectDao(context).countNewInspects(userId, enterpriseCode)); // 安全上报
			holder.valueMap.put(4, new DailyPolicyOrderDao(context).countUnread(userId, enterpriseCode)
					+ new DailyPolicyOrderResultDao(context).countUnread(userId, enterpriseCode)); // 日志政告
			holder.valueMap.put(6, new WorkFlowCountDao(context).queryCount(userId, enterpriseCode)); // 工作流
			holder.valueMap.put(16, new AskReportDao(context).countNew(userId, enterpriseCode)); // 日常申报
			holder.valueMap.put(18, new CrmDao(context).countNewCrms(userId, enterpriseCode)); // 客户关系管理
			holder.valueMap.put(20, new ProjectProgressPushDataDao(context).countUnread(userId)); // 项目进度
		} catch (Exception e) {
			e.printStackTrace();
		}
		return holder;
	}

	@Override
	protected void onPostExecute(AppModuleHolder holder) {
		holder.appModule.showUnread(holder.valueMap);
	}
}
