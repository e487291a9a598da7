/*
 * Dialog button handler that only dismisses its dialog; AlertDialogHelper uses it for its cancel
 * button.
 */
package com.branerex.buildcloud.util;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }
}
