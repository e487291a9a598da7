/*
 * Confirm-button handler that dismisses the dialog, optionally starts LoginActivity, and then
 * always finishes the activity held in context, which must therefore be an Activity or the final
 * cast throws.
 */
package com.branerex.buildcloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.branerex.buildcloud.activity.login.LoginActivity;

class ExitOnClickListener implements DialogInterface.OnClickListener {

    private final boolean redirectToLogin;
    private final Context context;

    ExitOnClickListener(boolean redirectToLogin, Context context) {
        this.redirectToLogin = redirectToLogin;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
        if (redirectToLogin) {
            Intent i = new Intent(context, LoginActivity.class);
            // CLEAR_TOP removes any activities stacked above an existing LoginActivity so that it
            // comes to the front.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
        ((Activity) context).finish();
    }
}
