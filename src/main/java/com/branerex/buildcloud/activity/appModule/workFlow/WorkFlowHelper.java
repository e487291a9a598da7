/*
 * Provides two actions for the search popup. One opens a date picker bound to the popup's time
 * field; the other records which text view gets the chosen name, then launches SelectUserActivity
 * with request code 99.
 */
package com.branerex.buildcloud.activity.appModule.workFlow;

import android.content.Intent;
import android.widget.TextView;

import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.util.DatePickerHelper;

public class WorkFlowHelper {
    public static void showDatePicker(WorkFlowActivity activity) {
        // Requires activity.searchPopWindow to be set, as WorkFlowActivity.onClick does before
        // showing the popup.
        DatePickerHelper helper = new DatePickerHelper(activity, activity.searchPopWindow.searchTimeText);
        helper.getDialog().show();
    }

    public static void startUserSelect(WorkFlowActivity activity, TextView textView) {
        activity.textViewTemp = textView;
        Intent intent = new Intent(activity, SelectUserActivity.class);
        activity.startActivityForResult(intent, 99);
    }
}
