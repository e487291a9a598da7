/*
 * Handles the confirm dialog for one tapped row. The positive button puts the row's id under
 * "string1" and its name under "string2", sets RESULT_OK and closes the screen.
 */
package com.branerex.buildcloud.common.selectEntNatures;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 选择列表
 */
class NatureConfirmListener implements ButtonClickListener {
    final EntNatureActivity activity;
    private final int position;

    NatureConfirmListener(EntNatureActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                // The row is read from dataList when the button is pressed, and the extras go on
                // the intent that started the activity. Other buttons reach default and do
                // nothing.
                activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("string1", activity.dataList.get(position).getId()).putExtra("string2", activity.dataList.get(position).getName()));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
