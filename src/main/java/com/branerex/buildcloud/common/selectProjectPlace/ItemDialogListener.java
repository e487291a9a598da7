/*
 * Handles the confirm dialog shown for a tapped list row: the positive button returns the chosen
 * place to the caller and closes the activity, and any other button does nothing here.
 */
package com.branerex.buildcloud.common.selectProjectPlace;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 工程部位选择对话框事件监听（取消与确定按钮）
 */
class ItemDialogListener implements ButtonClickListener {
    final ProjectPlaceActivity activity;
    private final int position;
    ItemDialogListener(ProjectPlaceActivity activity,int position){
        this.activity = activity;
        this.position =position;
    }

    /**
     * 得到点击事件，设置返回值，返回
     * @param view view
     */
    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                // The result reuses the activity's launching intent, adding the place id as
                // string1 and the place text as string2; position indexes dataList as it stands at
                // the moment of the click.
                activity.setResult(Activity.RESULT_OK, activity.getIntent()
                        .putExtra("string1", activity.dataList.get(position).getId())
                        .putExtra("string2", activity.dataList.get(position).getPlace()));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
