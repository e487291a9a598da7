/*
 * Static helpers for the search popup's extra dialogs on QualityInspectActivity, keeping their
 * state in the activity's public fields. showStatePopup closes any open dropdown, rebuilds the
 * status list and opens it. showDatePicker writes into the popup's time field. selectUser starts a
 * user picker whose result onActivityResult handles under request code 99. The state and date
 * helpers need searchPopWindow to have been created by the more button first.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

public class QualityInspectHelper {

    /**
     * 显示二级对话框
     */
    public static void showStatePopup(QualityInspectActivity activity) {
        // 如果有菜单就让它消失
        if (activity.popwindow != null && activity.popwindow.isShowing()) {
            // Dismissing first matters because openStatePopup builds no new window while one is
            // showing.
            activity.popwindow.dismiss();
        }
        // initStateListView always returns true, so the dropdown opens on every call.
        if (initStateListView(activity)) {
            openStatePopup(activity);
        }
    }

    /**
     * 显示日期选择对话框
     */
    public static void showDatePicker(QualityInspectActivity activity) {
        // Needs searchPopWindow to exist; the picked date is written into its timeText.
        DatePickerHelper datePickerHelper = new DatePickerHelper(activity, activity.searchPopWindow.timeText);
        datePickerHelper.getDialog().show();
    }

    public static void selectUser(QualityInspectActivity activity, TextView tempTv) {
        activity.textViewTemp = tempTv;

        Intent intent = new Intent(activity, SelectUserActivity.class);
        activity.startActivityForResult(intent, 99);
    }

    private static boolean initStateListView(QualityInspectActivity activity) {
        // A new ListView, status list and adapter are made on each call, replacing the activity's
        // previous ones.
        activity.workStateListView = new ListView(activity);

        activity.workStateListView.setOnItemClickListener(new YesOrNoItemClickListener(activity));
        activity.workStateListView.setDivider(null);
        activity.workStateListView.setDividerHeight(0);
        activity.workStateListView.setBackgroundResource(R.drawable.bg_pop);
        // Seven entries in this order; the clicked position indexes straight into this list.
        activity.yesOrNo = new ArrayList<String[]>();
        activity.yesOrNo.add(StatusConstants.allStatusFilter);
        activity.yesOrNo.add(StatusConstants.executingStatus);
        activity.yesOrNo.add(StatusConstants.finishedStatus);
        activity.yesOrNo.add(StatusConstants.pausedStatus);
        activity.yesOrNo.add(StatusConstants.canceledStatus);
        activity.yesOrNo.add(StatusConstants.passedStatus);
        activity.yesOrNo.add(StatusConstants.failedStatus);
        activity.yesOrNoAdapter = new YesNoAdapter(activity);
        activity.workStateListView.setAdapter(activity.yesOrNoAdapter);
        return true;
    }

    /**
     * 显示二级对话框
     */
    public static void openStatePopup(QualityInspectActivity activity) {
        // A new popup is built only when none is showing. It takes the size of stateText, which
        // reads 0 until that view is laid out.
        if (activity.popwindow == null || !activity.popwindow.isShowing()) {
            activity.popwindow = new PopupWindow(activity.workStateListView, activity.searchPopWindow.stateText.getWidth(),
                    activity.searchPopWindow.stateText.getHeight());
            activity.popwindow.setOutsideTouchable(true);
            // The empty background drawable, together with outside-touchable and focusable, lets a
            // touch outside the window or the back key dismiss it.
            activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
            activity.popwindow.setFocusable(true);

            // 窗口关闭事件
            activity.popwindow.setOnDismissListener(new PopWindowDismissListener(activity));
            // Anchored below the top bar's more button, not below stateText.
            activity.popwindow.showAsDropDown(activity.iv_app_moreLinearLayout);
        }
    }
}
