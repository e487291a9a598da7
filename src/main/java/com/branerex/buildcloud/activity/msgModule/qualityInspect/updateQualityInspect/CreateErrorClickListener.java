/*
 * Empty button callback given to the dialog that reports a blank required field when creating.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class CreateErrorClickListener implements ButtonClickListener{
    @Override
    public void onButtonClick(View view) {
    }
}
