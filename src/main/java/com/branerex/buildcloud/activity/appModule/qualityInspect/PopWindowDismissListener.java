/*
 * When the status dropdown closes, puts the down arrow back on the search popup's state selector.
 * openStatePopup attaches this listener, and searchPopWindow must still exist when it fires.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect;

import android.widget.PopupWindow;

import com.branerex.buildcloud.R;

class PopWindowDismissListener implements PopupWindow.OnDismissListener {

    private final QualityInspectActivity activity;

    PopWindowDismissListener(QualityInspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // 将向上的小三角换做向下的
        activity.searchPopWindow.stateSelect.setImageResource(R.drawable.ic_down);
    }
}
