/*
 * Stores the total from a pushed TotalRecordV2 as the local user's WorkFlowCount row and passes
 * the saved record to IntentSender. syncWorkFlowCount unpacks the packet, and buildWorkFlowCount
 * reads and writes the row keyed by serverUserId under the enterpriseCode preference.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.workFlow.count.WorkFlowCountDao;
import com.branerex.buildcloud.entity.WorkFlowCount;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.message.totalcountv2.TotalRecordV2;
import com.branerex.buildcloud.util.AppPreferences;

/** 审批个数统计 */
public class WorkFlowCountSync {

  /**
   * Keeps one row per user id: a new row goes through saveCount and an existing one through
   * saveOrUpdateCount. The pushed total replaces the stored one rather than adding to it, so a
   * stored 7 and a pushed 3 leave 3.
   */
  public static WorkFlowCount buildWorkFlowCount(TotalRecordV2 totalRecord, Server server) {
    WorkFlowCountDao workFlowCountDao = new WorkFlowCountDao(server);
    
    WorkFlowCount workFlowCount = workFlowCountDao.queryCountRecord(server.serverUserId);
    if (workFlowCount == null) {
      workFlowCount = new WorkFlowCount();
      workFlowCount.setId(server.serverUserId);
      workFlowCount.setCount(totalRecord.total);
      workFlowCountDao.saveCount(workFlowCount, AppPreferences.getString(server, "enterpriseCode"));
    } else {
      workFlowCount.setCount(totalRecord.total);
      workFlowCountDao.saveOrUpdateCount(workFlowCount, AppPreferences.getString(server, "enterpriseCode"));
    }
    return workFlowCount;
  }

  public static void syncWorkFlowCount(Packet packet, Server server) {
    TotalRecordV2 totalRecord = (TotalRecordV2) packet.subData;
    WorkFlowCount count = WorkFlowCountSync.buildWorkFlowCount(totalRecord, server);
    IntentSender.sendWorkFlowCount(count, server);
  }
}
