/*
 * Shows a message dialog whose confirm button finishes the calling activity, which must be an
 * Activity, and optionally opens the login screen first.
 */
package com.branerex.buildcloud.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.branerex.buildcloud.R;

public class AlertDialogHelper {

    public static void showAlert(Context context, String message, boolean exit, boolean hasCancel) {
        AlertDialog.Builder ad = new AlertDialog.Builder(context, R.style.fullDialog);
        ad.setMessage(message);
        ad.setPositiveButton("确定", new ExitOnClickListener(exit, context));

        if (hasCancel) {
            ad.setNegativeButton("取消", new DismissOnClickListener());
        } else {
            // Without a cancel button the back key cannot close the dialog either, and outside
            // touches never close it in either case.
            ad.setCancelable(false);
        }

        Dialog dialog = ad.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
