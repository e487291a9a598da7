/*
 * Keeps a stored alarm count in step with a pushed total and passes the result to IntentSender.
 * The stored row is keyed by the server user id and the "enterpriseCode" preference. In both
 * branches the row's count is overwritten with the pushed total, never added to it, so a push of 7
 * leaves a stored 7 whatever was there before.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.msgModule.alarm.dao.AlarmCountDao;
import com.branerex.buildcloud.entity.AlarmCount;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.message.totalcount.TotalRecord;
import com.branerex.buildcloud.util.AppPreferences;

//预警消息总数同步
public class AlarmCountSync {
    public static void syncAlarmCount(Packet packet,Server server){
        TotalRecord totalRecord=(TotalRecord)packet.subData;
        AlarmCount alarmCount= buildAlarmCount(totalRecord,server);
        IntentSender.sendAlarmCount(alarmCount,server);
    }

    /**
     * Returns the saved object, so the broadcast in syncAlarmCount carries the value just written.
     */
    public static AlarmCount buildAlarmCount(TotalRecord totalRecord,Server server) {
        AlarmCountDao alarmCountDao=new AlarmCountDao(server);

        AlarmCount alarmCount=alarmCountDao.findCount(server.serverUserId,AppPreferences.getString(server,"enterpriseCode"));
        // Null means no row yet for this user and enterprise, so a new one is created and inserted
        // instead of updated.
        if(alarmCount==null){
            alarmCount=new AlarmCount();
            alarmCount.setId(server.serverUserId);
            alarmCount.setCount(totalRecord.total);
            alarmCountDao.saveCount(alarmCount,AppPreferences.getString(server,"enterpriseCode"));
        }else{
            alarmCount.setCount(totalRecord.total);
            alarmCountDao.saveOrUpdateCount(alarmCount,AppPreferences.getString(server,"enterpriseCode"));
        }
        return alarmCount;
    }
}
