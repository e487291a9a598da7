/*
 * Opens the user or project selection screen for a result on behalf of the filter popup, after
 * storing the label to fill in the activity's shared textViewTemp field.
 */
package com.branerex.buildcloud.activity.appModule.workOrder;

import android.content.Intent;
import android.widget.TextView;

import com.branerex.buildcloud.common.selectProjects.ProjectActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;

public class OrderSearchLauncher {


    public static void startUserSelect(WorkOrderActivity activity,
            TextView textViewTemp) {

        activity.textViewTemp = textViewTemp;
        Intent intent = new Intent(activity, SelectUserActivity.class);
        // Request code 99 for users and 98 for projects lets the activity's result callback tell
        // the two picks apart.
        activity.startActivityForResult(intent, 99);
    }

    public static void startProjectSelect(WorkOrderActivity activity,
            TextView textViewTemp) {

        activity.textViewTemp = textViewTemp;
        Intent intent = new Intent(activity, ProjectActivity.class);
        activity.startActivityForResult(intent, 98);
    }

}
