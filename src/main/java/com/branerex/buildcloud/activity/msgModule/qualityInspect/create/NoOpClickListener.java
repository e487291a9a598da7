/*
 * Button-click callback with an empty body, for dialog buttons that should trigger no further
 * action.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class NoOpClickListener implements ButtonClickListener {

    @Override
    public void onButtonClick(View widget) {
        //do nothing
    }
}
