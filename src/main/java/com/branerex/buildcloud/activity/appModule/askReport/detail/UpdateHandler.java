/*
 * Applies an update broadcast to an open AskReportDetailActivity. The integer dataType extra
 * chooses the action, and the report id in the string1 extra is matched against the one on screen.
 * Any exception, such as a missing bundle or an id that is not a number, is caught, and the intent
 * is then ignored.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail;

import android.content.Intent;
import android.os.Bundle;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.detail.discuss.DiscussFragment;
import com.branerex.buildcloud.util.ConfirmDialog;

/**
 * 处理广播传来的数据更新
 * 
 */
public class UpdateHandler
{
    public static void handleIntent(AskReportDetailActivity activity, Intent intent)
    {
        try
        {
            Bundle bundle = intent.getExtras();
            String workId = null;
            try
            {
                // If this fails, workId stays null, and the cases below treat that as id -1.
                workId = bundle.getString("string1");
            }
            catch (Exception ex)
            {
            }

            // Value 45 refreshes the fragment at index 1 of activity.fragments, cast to
            // DiscussFragment. Value 8 bumps the unread state and redraws the badges. Value 15
            // puts up a dialog that closes the screen. Any other value does nothing.
            switch (bundle.getInt("dataType"))
            {
            // 刷新讨论页面
            case 45:
                ((DiscussFragment) activity.fragments.get(1)).refreshData();
                break;

            case 8:// 刷新讨论页面的未读标记
                // Example: string1 "12" with askReportId 12 adds one to askReportVo.createTime,
                // and updateUnreadTabs then redraws the badges; a null workId becomes -1 and
                // matches no loaded report.
                if (activity.askReportId == Integer.valueOf(workId == null ? "-1" : workId))
                {
                    activity.askReportVo.createTime += 1;
                    AskReportDetailHelper.updateUnreadTabs(activity);
                }

                break;
            case 15:
                if (activity.askReportId == Integer.valueOf(workId == null ? "-1" : workId))// 如果是当前查看的报告，弹出提示框，确认后关闭界面
                {
                    // The dialog is kept on activity.cdialog, and its PositiveClickListener
                    // finishes the activity when the confirm button is pressed.
                    activity.cdialog = new ConfirmDialog(activity, activity.getString(R.string.tip),
                            "你不能操作该工单", null, activity.getString(R.string.btn_confirm),
                            new PositiveClickListener(activity));
                    activity.cdialog.show();
                }
                break;

            default:
                break;
            }
        }
        catch (Exception e)
        {
        }
    }
}
