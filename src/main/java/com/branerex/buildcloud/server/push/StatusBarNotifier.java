/*
 * Shows a status-bar notification for a pushed object, choosing the handler from its runtime type.
 * dispatchNotification tests the object against each supported type in a fixed order and stops at
 * the first match; an unmatched type only produces an error log. Every handler first reads the
 * "perSetNocation" preference, defaulting to true, and returns silently when it is false, then
 * creates a NotificationHelper for the server and calls one of its show methods. Several types are
 * first wrapped in a shared model, Message, DiscussItem or MessageRecord, so one helper method
 * serves them all.
 */
package com.branerex.buildcloud.server.push;

import android.util.Log;

import com.branerex.buildcloud.entity.AlarmCount;
import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.entity.EnterpriseBoard;
import com.branerex.buildcloud.entity.GroupMessage;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.WorkFlowCount;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;
import com.branerex.buildcloud.entity.WorkOrderResult;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.server.Server;
import com.branerex.buildcloud.server.message.report.ReportState;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.NotificationHelper;

//按数据类型分发系统栏通知
public class StatusBarNotifier {
    /**
     * Holds the fully qualified class name and is used only by the fallback error log.
     */
    private static String TAG=StatusBarNotifier.class.getName();
    public static void dispatchNotification(Object data, Server server){
        // Null data or a null server returns before any type test, so neither a notification nor a
        // log entry is produced.
        if(data==null||server==null){
            return;
        }

        // The instanceof tests run top to bottom and each match returns at once, so a subtype
        // placed below its parent type would be handled by the parent's branch; keep any new
        // subtype above its parent.
        if(data instanceof EnterpriseBoard){
            notifyEnterpriseBoard((EnterpriseBoard)data,server);
            return;
        }

        if(data instanceof Message){
            notifyMessage((Message)data,server);
            return;
        }

        if(data instanceof GroupMessage){
            notifyGroupMessage((GroupMessage)data,server);
            return;
        }

        if(data instanceof Crm){
            notifyCrm((Crm)data,server);
            return;
        }

        if(data instanceof CrmDiscuss){
            notifyCrmDiscuss((CrmDiscuss)data,server);
            return;
        }

        if(data instanceof WorkOrder){
            notifyWorkOrder((WorkOrder)data,server);
            return;
        }

        if(data instanceof WorkOrderDiscuss){
            notifyWorkOrderDiscuss((WorkOrderDiscuss)data,server);
            return;
        }

        if(data instanceof WorkOrderResult){
            notifyWorkOrderResult((WorkOrderResult)data,server);
            return;
        }

        if(data instanceof QualityInspect){
            notifyQualityInspect((QualityInspect)data,server);
            return;
        }

        if(data instanceof QualityInspectDiscuss){
            notifyQualityInspectDiscuss((QualityInspectDiscuss)data,server);
            return;
        }

        if(data instanceof QualityInspectResult){
            notifyQualityInspectResult((QualityInspectResult)data,server);
            return;
        }

        if(data instanceof DailyPolicyOrderResult){
            notifyDailyPolicyOrderResult((DailyPolicyOrderResult)data,server);
            return;
        }

        if(data instanceof DailyPolicyOrder){
            notifyDailyPolicyOrder((DailyPolicyOrder)data,server);
            return;
        }

        if(data instanceof Notice){
            notifyNotice((Notice)data,server);
            return;
        }

        if(data instanceof NoticeDiscuss){
            notifyNoticeDiscuss((NoticeDiscuss)data,server);
            return;
        }
        // The two count types, WorkFlowCount and AlarmCount, each go to a dedicated helper method
        // with no wrapper.
        if(data instanceof WorkFlowCount){
            notifyWorkFlowCount((WorkFlowCount)data,server);
            return;
        }

        if(data instanceof AlarmCount){
            notifyAlarmCount((AlarmCount)data,server);
            return;
        }

        if(data instanceof ProjectProgress){
            notifyProjectProgress((ProjectProgress)data,server);
            return;
        }

        if(data instanceof ProjectProgressAgree){
            notifyProjectProgressAgree((ProjectProgressAgree)data,server);
            return;
        }

        if(data instanceof ProjectProgressDiscuss){
            notifyProjectProgressDiscuss((ProjectProgressDiscuss)data,server);
            return;
        }

        if(data instanceof AskReportDiscuss){
            notifyAskReportDiscuss((AskReportDiscuss)data,server);
            return;
        }

        // A ReportState leads to the fixed ask-report message rather than one built from its
        // fields.
        if(data instanceof ReportState){
            notifyAskReportNew((ReportState)data,server);
            return;
        }

        // Reached only when no branch matched; the object's toString output goes into the log
        // text.
        Log.e(TAG,"未实现数据:"+ data+"的系统栏通知功能！");
    }

    /**
     * Board posts reuse the chat notification: a Message constructor converts the entity before
     * showMessage.
     */
    private static void notifyEnterpriseBoard(EnterpriseBoard data,Server server){
        // With a default of true, notifications show when the "perSetNocation" key has never been
        // written; the same guard opens every handler below.
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        // A new NotificationHelper is created on each call; this class keeps no helper between
        // notifications.
        NotificationHelper notificationHelper = new NotificationHelper(server);
        Message message=new Message(data);
        notificationHelper.showMessage(message);
    }

    /**
     * Direct messages need no conversion and are passed to showMessage as received.
     */
    private static void notifyMessage(Message data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showMessage(data);
    }

    /**
     * Group messages are also converted into a Message and follow the same showMessage path as
     * direct messages.
     */
    private static void notifyGroupMessage(GroupMessage data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        Message message=new Message(data);
        notificationHelper.showMessage(message);
    }

    /**
     * The Crm entity is passed unchanged to its own helper method.
     */
    private static void notifyCrm(Crm data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showCrmMsg(data);
    }

    /**
     * CRM, work order, quality inspection and ask-report discussions are each wrapped in
     * DiscussItem and share showInstantDiscussMsg.
     */
    private static void notifyCrmDiscuss(CrmDiscuss data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        DiscussItem discussItem=new DiscussItem(data);
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showInstantDiscussMsg(discussItem);
    }

    /**
     * Work orders go straight to showWorkOrderMsg with no wrapper.
     */
    private static void notifyWorkOrder(WorkOrder data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showWorkOrderMsg(data);
    }

    /**
     * Same DiscussItem path as CRM discussions, so both look alike in the status bar.
     */
    private static void notifyWorkOrderDiscuss(WorkOrderDiscuss data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        DiscussItem discussItem=new DiscussItem(data);
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showInstantDiscussMsg(discussItem);
    }

    /**
     * Work order, quality inspection and daily policy results are each wrapped in a MessageRecord
     * and share showInstantResultMsg.
     */
    private static void notifyWorkOrderResult(WorkOrderResult data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        MessageRecord messageRecord=new MessageRecord(data);
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showInstantResultMsg(messageRecord);
    }

    /**
     * Quality inspections go to their own helper method without conversion.
     */
    private static void notifyQualityInspect(QualityInspect data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showQualityInspectMsg(data);
    }

    /**
     * Quality inspection discussions follow the shared DiscussItem path.
     */
    private static void notifyQualityInspectDiscuss(QualityInspectDiscuss data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        DiscussItem discussItem=new DiscussItem(data);
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showInstantDiscussMsg(discussItem);
    }

    /**
     * Same MessageRecord path as work order results.
     */
    private static void notifyQualityInspectResult(QualityInspectResult data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        MessageRecord messageRecord=new MessageRecord(data);
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showInstantResultMsg(messageRecord);
    }

    /**
     * Daily policy results take the MessageRecord path; the dispatcher tests this type before
     * DailyPolicyOrder.
     */
    private static void notifyDailyPolicyOrderResult(DailyPolicyOrderResult data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        MessageRecord messageRecord=new MessageRecord(data);
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showInstantResultMsg(messageRecord);
    }

    /**
     * Daily policy orders go unconverted to showDailyPolicyMsg.
     */
    private static void notifyDailyPolicyOrder(DailyPolicyOrder data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showDailyPolicyMsg(data);
    }

    /**
     * Notices have their own helper method rather than a shared model.
     */
    private static void notifyNotice(Notice data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showNoticeMsg(data);
    }

    /**
     * Notice discussions do not use DiscussItem; the entity goes straight to showNoticeDiscussMsg.
     */
    private static void notifyNoticeDiscuss(NoticeDiscuss data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showNoticeDiscussMsg(data);
    }

    /**
     * The workflow count object is passed directly to showWorkFlowMsg.
     */
    private static void notifyWorkFlowCount(WorkFlowCount data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showWorkFlowMsg(data);
    }

    /**
     * The alarm count object is passed directly to showAlarmMsg.
     */
    private static void notifyAlarmCount(AlarmCount data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showAlarmMsg(data);
    }

    /**
     * Project progress, its approvals and its discussions each have a dedicated helper method,
     * none using a shared wrapper.
     */
    private static void notifyProjectProgress(ProjectProgress data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showProjectProgressMsg(data);
    }

    /**
     * The approval entity is passed unchanged to showProjectProgressAgreeMsg.
     */
    private static void notifyProjectProgressAgree(ProjectProgressAgree data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showProjectProgressAgreeMsg(data);
    }

    /**
     * Unlike other discussion types, project progress discussions skip DiscussItem and go to their
     * own method.
     */
    private static void notifyProjectProgressDiscuss(ProjectProgressDiscuss data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showProjectProgressDiscussMsg(data);
    }

    /**
     * Ask-report discussions are wrapped in DiscussItem like the CRM, work order and quality
     * inspection discussions.
     */
    private static void notifyAskReportDiscuss(AskReportDiscuss data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        DiscussItem discussItem=new DiscussItem(data);
        NotificationHelper notificationHelper = new NotificationHelper(server);
        notificationHelper.showInstantDiscussMsg(discussItem);
    }

    /**
     * 新的请示汇报通知
     */
    private static void notifyAskReportNew(ReportState data,Server server){
        if (!AppPreferences.getBoolean(server, "perSetNocation", true)) {
            return;
        }
        NotificationHelper notificationHelper = new NotificationHelper(server);
        // No field of the ReportState is read, so every new ask-report shows this same fixed text
        // with no detail from the report.
        notificationHelper.showAskReportMsg("新的请示汇报");
    }

}
