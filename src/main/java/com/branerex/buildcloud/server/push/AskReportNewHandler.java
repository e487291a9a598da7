/*
 * Records a newly pushed ask-report as a new-item row for the current user and enterprise, then
 * forwards the ReportState through IntentSender. The save runs first, so the row exists by the
 * time the broadcast goes out.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportNewDao;
import com.branerex.buildcloud.entity.AskReportNew;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.message.report.ReportState;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 处理请示汇报新消息
 */
public class AskReportNewHandler {
    public static void handleAskReportNew(Packet packet,Server server){
        ReportState reportState=(ReportState)packet.subData;
        // The leading null leaves the first field unset; the report id, enterprise code and user
        // id follow in that order.
        AskReportNew askReportNew=new AskReportNew(null, reportState.askReportId,
                AppPreferences.getString(server,"enterpriseCode"), server.serverUserId);
        AskReportNewDao askReportNewDao=new AskReportNewDao(server);
        askReportNewDao.saveNew(askReportNew, askReportNew.getEnterpriseCode());
        IntentSender.sendAskReport(reportState,server);
    }
}
