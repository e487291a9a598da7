/*
 * Handles the node dialog's buttons. Confirming returns the chosen model's id as a string extra
 * and closes the picker, and other buttons do nothing here. Only the model id is returned; this
 * listener reads no node from the dialog.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dialog.ButtonClickListener;

class WorkFlowModelNodeListener implements ButtonClickListener {
    final WorkFlowModelItemClickListener itemListener;
    private final SelecteWorkFlowModelActivity activity;
    /**
     * Position of the tapped model in the activity's dataList, taken when the dialog opened.
     */
    private final int position;

    WorkFlowModelNodeListener(WorkFlowModelItemClickListener itemListener, SelecteWorkFlowModelActivity activity, int position) {
        this.itemListener = itemListener;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
        case R.id.positiveButton:
            // Returns the model id as string1 in a new Intent with result code
            // Activity.RESULT_CANCELED. The caller must not expect RESULT_OK.
            activity.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("string1", "" + activity.dataList.get(position).getId()));
            activity.finish();
            break;
        default:
            break;
        }
    }
}
