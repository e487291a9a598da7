/*
 * A button listener whose click does nothing; it serves the create path's blank-field warning
 * dialog.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.updateSafetyInspect;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class EmptyConfirmListener implements ButtonClickListener
{
    @Override
    public void onButtonClick(View v) {
    }
}
