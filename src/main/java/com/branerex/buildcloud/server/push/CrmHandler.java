/*
 * Applies pushed CRM funnel events to the local store for the current user and enterprise. Create
 * and update both look the CRM up locally and, when it is absent, ask the server for it through
 * ServerRequests rather than building it from the packet. Update otherwise copies the new funnel
 * value onto the stored row, saves it and broadcasts the funnel change; delete removes the CRM and
 * its related rows through seven DAOs before broadcasting the deletion.
 */
package com.branerex.buildcloud.server.push;

import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmUsersDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.DiscussDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.HisFunnelDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.OtherLinkDao;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.packet.Packet;
import com.branerex.buildcloud.server.message.crmfunnel.CrmFunnelRecord;
import com.branerex.buildcloud.server.http.request.ServerRequests;
import com.branerex.buildcloud.util.AppPreferences;

//CRM消息处理
public class CrmHandler {
    public static void handleCrmCreate(Packet packet, Server server){
        CrmFunnelRecord funnelRecord=(CrmFunnelRecord) packet.subData;
        CrmDao crmDao=new CrmDao(server);
        Crm crm=crmDao.findCrm(Integer.valueOf(funnelRecord.crmId),server.serverUserId,AppPreferences.getString(server,"enterpriseCode"));
        // An existing CRM is left as is, so a repeated create event causes no second server
        // request.
        if(crm==null){
            ServerRequests.requestCrm(funnelRecord,server, Integer.valueOf(1));
        }
    }

    /**
     * Related rows go in sequence: CRM, its users, attachments, attachment files, discussions,
     * funnel history, other links.
     */
    public static void handleCrmDelete(Packet packet, Server server){
        CrmFunnelRecord funnelRecord=(CrmFunnelRecord) packet.subData;
        CrmDao crmDao=new CrmDao(server);
        crmDao.deleteCrm(Integer.valueOf(funnelRecord.crmId).intValue(),server.serverUserId,AppPreferences.getString(server,"enterpriseCode"));

        CrmUsersDao crmUsersDao=new CrmUsersDao(server);
        crmUsersDao.deleteByCrmAndLocalUser(Integer.valueOf(funnelRecord.crmId),server.serverUserId,AppPreferences.getString(server,"enterpriseCode"));

        AttachmentDao attachmentDao=new AttachmentDao(server);
        attachmentDao.deleteByCrmId(Integer.valueOf(funnelRecord.crmId),server.serverUserId,AppPreferences.getString(server,"enterpriseCode"));

        AttachmentFileDao attachmentFileDao=new AttachmentFileDao(server);
        attachmentFileDao.deleteByCrmId(Integer.valueOf(funnelRecord.crmId),server.serverUserId,AppPreferences.getString(server,"enterpriseCode"));

        DiscussDao discussDao=new DiscussDao(server);
        discussDao.deleteById(Integer.valueOf(funnelRecord.crmId),server.serverUserId,AppPreferences.getString(server,"enterpriseCode"));

        HisFunnelDao hisFunnelDao=new HisFunnelDao(server);
        // Unlike the other deletes, this one is given only the enterprise code and crmId, with no
        // user id.
        hisFunnelDao.deleteHisFunnels(AppPreferences.getString(server, "enterpriseCode"), Integer.valueOf(funnelRecord.crmId));

        OtherLinkDao otherLinkDao=new OtherLinkDao(server);
        otherLinkDao.deleteByCrmId(Integer.valueOf(funnelRecord.crmId),server.serverUserId,AppPreferences.getString(server,"enterpriseCode"));

        // Sent only after every delete call has returned, so listeners see the broadcast after the
        // local rows are gone.
        IntentSender.sendCrmDelete(funnelRecord,server);
    }

    public static void handleCrmUpdate(Packet packet, Server server){
        CrmFunnelRecord funnelRecord=(CrmFunnelRecord) packet.subData;
        CrmDao crmDao=new CrmDao(server);
        Crm crm=crmDao.findCrm(Integer.valueOf(funnelRecord.crmId),server.serverUserId,AppPreferences.getString(server,"enterpriseCode"));
        if(crm==null){
            // A missing CRM is fetched from the server, and no funnel broadcast is sent in this
            // branch.
            ServerRequests.requestCrm(funnelRecord,server, Integer.valueOf(1));
        }else{
            crm.setFunnel(funnelRecord.funnel);
            CrmDao crmDao1=new CrmDao(server);
            // The save uses the enterprise code stored on the CRM row, not the current preference
            // used for the lookup.
            crmDao1.saveCrm(crm,crm.getEnterpriseCode());
            IntentSender.sendCrmFunnel(funnelRecord,server);
        }
    }
}
