/*
 * Posts status-bar notifications for incoming chat, notice, workflow and other app events, each of
 * which opens MainActivity when tapped. Each show method turns its entity into a title, a subject
 * and one line of text, then calls showNotification. That method cancels all earlier
 * notifications, bumps a shared unread counter and an id, posts the new notification and saves the
 * id through MsgCountStore. The counters, the NotificationManager and the ticker text are static,
 * so every instance shares them, and clearNotifications resets them.
 */
package com.branerex.buildcloud.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.entity.AlarmCount;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.DailyPolicyOrder;
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.entity.Notice;
import com.branerex.buildcloud.entity.NoticeDiscuss;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAgree;
import com.branerex.buildcloud.entity.ProjectProgressDiscuss;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.WorkFlowCount;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.store.MsgCountStore;

/**
 * 消息提醒的notification
 */
@SuppressWarnings("deprecation")
public class NotificationHelper {
    /**
     * Per-instance context used for resources, intents and MsgCountStore; the static manager keeps
     * the one taken from the first instance.
     */
    private Context context;
    private static NotificationManager notificationManager;
    private static Notification notification;
    private static String newMsgTicker;
    /**
     * CANCEL_CURRENT with the fixed requestCode and the same intent means each new PendingIntent
     * cancels the previous one, so only the latest notification's tap intent stays live.
     */
    private static int pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT;
    /**
     * Next id to post; it starts at 1 and returns to 1 on clear.
     */
    private static int notificationId = 1;
    private static int requestCode = 1;
    /**
     * Number of notifications shown since the last clear; it drives the [N条] prefix.
     */
    private static int unreadCount = 0;

    public NotificationHelper(Context context) {
        this.context = context;
        // Only the first constructed instance initialises the manager and the ticker text, using
        // its own context.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            newMsgTicker = context.getResources().getString(R.string.new_msg);
        }
    }

    private void showNotification(String title, CharSequence msg, CharSequence subject) {
        // Cancelling first leaves only the newest notification visible, and the running count in
        // its text reports how many have arrived.
        notificationManager.cancelAll();
        unreadCount++;

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets the intent start MainActivity from a non-Activity context such as a
        // service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                pendingIntentFlags);

        notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_ico)
                .setTicker(title + "：" + newMsgTicker)
                .setContentTitle(subject)
                .setContentText((unreadCount > 1 ? "[" + unreadCount + "条]" : "") + msg)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build();

        // Incrementing before notify and then posting with id minus one uses ids 1, 2, 3 after a
        // clear; the saved count equals that id, which is the number of notifications shown since
        // the last clear.
        notificationId++;
        notificationManager.notify(notificationId - 1, notification);

        MsgCountStore.saveCount(context, notificationId - 1);
    }

    public void clearNotifications() {
        // When no instance has ever been constructed there is nothing to cancel, so only
        // unreadCount is reset and the stored count is left unchanged.
        if (notificationManager != null) {
            notificationManager.cancelAll();
            notificationId = 1;

            MsgCountStore.clearCount(context);
        }
        unreadCount = 0;
    }

    public void showInstantDiscussMsg(DiscussItem discuss) {
        String subject = context.getResources().getString(R.string.instant_discuss_msg);
        String msg = null;
        // dataType codes map to 1 text, 2 image, 3 voice, 4 video, 5 file and 6 multimedia; any
        // other code leaves msg null, which the concatenation in showNotification prints as null.
        if (discuss.dataType == 2) {
            msg = discuss.userName + " : " + "[图片]";
        } else if (discuss.dataType == 1) {
            msg = discuss.userName + " : " + discuss.text;
        } else if (discuss.dataType == 3) {
            msg = discuss.userName + " : " + "[语音]";
        } else if (discuss.dataType == 4) {
            msg = discuss.userName + " : " + "[视频]";
        } else if (discuss.dataType == 5) {
            msg = discuss.userName + " : " + "[文件]";
        } else if (discuss.dataType == 6) {
            msg = discuss.userName + " : " + "[多媒体消息]";
        }
        // The sender's name becomes the ticker title, and subject becomes the content title.
        showNotification(discuss.userName, msg, subject);
    }

    public void showInstantResultMsg(MessageRecord msg) {
        String subject = context.getResources().getString(R.string.instant_result_msg);
        String message = null;
        // Uses the same codes as showInstantDiscussMsg except 6, which is not handled here.
        if (msg.dataType == 2) {
            message = msg.userName + " : " + "[图片]";
        } else if (msg.dataType == 1) {
            message = msg.userName + " : " + msg.text;
        } else if (msg.dataType == 3) {
            message = msg.userName + " : " + "[语音]";
        } else if (msg.dataType == 4) {
            message = msg.userName + " : " + "[视频]";
        } else if (msg.dataType == 5) {
            message = msg.userName + " : " + "[文件]";
        }
        showNotification(msg.userName, message, subject);
    }

    public void showAlarmMsg(AlarmCount alarm) {
        String subject = context.getResources().getString(R.string.instant_alarm_msg);
        // With a count of 4, the text reads as the subject followed by : 4条.
        String message = subject + " : " + alarm.getCount() + "条";
        showNotification(context.getResources().getString(R.string.alarm_msg), message, subject);
    }

    public void showCrmMsg(Crm crm) {
        String subject = context.getResources().getString(R.string.app_crm);
        String message = subject + " : " + crm.getName();
        showNotification(context.getResources().getString(R.string.app_crm), message, subject);
    }

    public void showDailyPolicyMsg(DailyPolicyOrder order) {
        String subject = context.getResources().getString(R.string.instant_dailyPolicy_msg);
        String message = order.getName();
        showNotification(context.getResources().getString(R.string.text_msg_dailyPolicy), message, subject);
    }

    public void showMessage(Message msg) {
        String subject = context.getResources().getString(R.string.instant_msg);
        String message = null;
        // Uses the display name from getNameZh for both the text and the ticker, with the same
        // codes 1 to 5.
        if (msg.getDataType() == 2) {
            message = msg.getNameZh() + " : " + "[图片]";
        } else if (msg.getDataType() == 1) {
            message = msg.getNameZh() + " : " + msg.getText();
        } else if (msg.getDataType() == 3) {
            message = msg.getNameZh() + " : " + "[语音]";
        } else if (msg.getDataType() == 4) {
            message = msg.getNameZh() + " : " + "[视频]";
        } else if (msg.getDataType() == 5) {
            message = msg.getNameZh() + " : " + "[文件]";
        }
        showNotification(msg.getNameZh(), message, subject);
    }

    public void showNoticeMsg(Notice notice) {
        String subject = context.getResources().getString(R.string.instant_notice_msg);
        String message = notice.getTitle();
        showNotification(context.getResources().getString(R.string.text_msg_notice), message, subject);
    }

    public void showNoticeDiscussMsg(NoticeDiscuss discuss) {
        String subject = context.getResources().getString(R.string.instant_noticeDiscuss_msg);
        // The ticker title is the notice name, and the text is the commenter and the comment
        // joined by a colon.
        String message = discuss.getCommentName() + " : " + discuss.getCommentContent();
        showNotification(discuss.getNoticeName(), message, subject);
    }

    public void showProjectProgressMsg(ProjectProgress projectProgress) {
        String subject = context.getResources().getString(R.string.app_projectProgress_msg);
        // The text is a fixed resource string, the same for every project update.
        String message = context.getResources().getString(R.string.instant_projectProgress_msg);
        showNotification(context.getResources().getString(R.string.app_projectProgress_msg), message, subject);
    }

    public void showProjectProgressAgreeMsg(ProjectProgressAgree projectProgressAgree) {
        String subject = context.getResources().getString(R.string.app_projectProgress_msg);
        // The trailing 点赞 marks a like, so the text is the user's name followed by it.
        String message = projectProgressAgree.getUserName() + "点赞";
        showNotification(context.getResources().getString(R.string.app_projectProgress_msg), message, subject);
    }

    public void showProjectProgressDiscussMsg(ProjectProgressDiscuss discuss) {
        String subject = context.getResources().getString(R.string.app_projectProgress_msg);
        // The text is the replying user's name, then 回复 (reply), then the reply text.
        String message = discuss.getFromUserName() + "回复 :" + discuss.getText();
        showNotification(context.getResources().getString(R.string.app_projectProgress_msg), message, subject);
    }

    public void showQualityInspectMsg(QualityInspect quality) {
        String subject = context.getResources().getString(R.string.instant_qualityInspect_msg);
        String message = subject + " : " + quality.getTitleName();
        showNotification(context.getResources().getString(R.string.app_qualityInspect_msg), message, subject);
    }

    public void showWorkFlowMsg(WorkFlowCount workFlow) {
        String subject = context.getResources().getString(R.string.instant_workflow_msg);
        // Like showAlarmMsg, the text carries the workflow count with the 条 unit.
        String message = subject + " : " + workFlow.getCount() + "条";
        showNotification(context.getResources().getString(R.string.top_workFlow_app), message, subject);
    }

    public void showWorkOrderMsg(WorkOrder order) {
        String subject = context.getResources().getString(R.string.instant_order_msg);
        String message = subject + " : " + order.getTitleName();
        showNotification(context.getResources().getString(R.string.app_order_msg), message, subject);
    }

    public void showAskReportMsg(String title) {
        String subject = context.getResources().getString(R.string.app_askReport_msg);
        // The caller's title is posted unchanged as the text, under the ask-report subject.
        showNotification(context.getResources().getString(R.string.app_askReport_msg), title, subject);
    }

}
