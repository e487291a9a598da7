/*
 * Empty button callback given to the dialog that reports a blank required field when editing.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class UpdateErrorClickListener implements ButtonClickListener{
    @Override
    public void onButtonClick(View view) {
    }
}
