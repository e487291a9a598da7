/*
 * Handles the buttons of the confirm dialog opened by tapping a work type. Confirming puts that
 * type's code as string1 and its name as string2 on the activity's own launch intent, returns it
 * with RESULT_OK and closes the picker. Any other button falls through with no action.
 */
package com.branerex.buildcloud.common.selectWorkType;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

class WorkTypeDialogListener implements ButtonClickListener {
    final WorkTypeActivity activity;

    /**
     * Index into dataList, already shifted down by one from the list row by the caller.
     */
    private final int position;

    WorkTypeDialogListener(WorkTypeActivity activity,int position) {
        this.position=position;
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                activity.setResult(Activity.RESULT_OK,activity.getIntent().putExtra("string1",activity.dataList.get(position).getTypeCode())
                        .putExtra("string2",activity.dataList.get(position).getTypeName()));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
