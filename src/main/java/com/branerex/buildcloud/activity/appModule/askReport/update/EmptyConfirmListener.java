/*
 * A button handler that ignores the click; the helper passes it as the confirm action of its
 * validation tip dialog.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.view.View;

import com.branerex.buildcloud.util.ButtonClickListener;

class EmptyConfirmListener implements ButtonClickListener {
    @Override
    public void onButtonClick(View v) {
    }
}
