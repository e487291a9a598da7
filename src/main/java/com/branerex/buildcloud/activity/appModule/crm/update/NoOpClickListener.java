/*
 * Ignores every button click; saveCrm uses it as the confirm action of its validation dialog.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 空监听器
 */
class NoOpClickListener implements ButtonClickListener {
    @Override
    public void onButtonClick(View v) {

    }
}
