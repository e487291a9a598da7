/*
 * Button listener that does nothing, handed to the empty-field tip dialog in QuicklyCreateHelper.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class EmptyTipListener implements ButtonClickListener {

    @Override
    public void onButtonClick(View v) {
    }
}
