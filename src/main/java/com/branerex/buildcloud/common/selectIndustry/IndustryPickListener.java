package com.branerex.buildcloud.common.selectIndustry;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 选择所属行业回调事件
 *
 */
class IndustryPickListener implements ButtonClickListener {
    final IndustryActivity activity;
    private final int position;

    /**
     * i is already a dataList index, the click position minus one.
     */
    IndustryPickListener(IndustryActivity industryActivity, int i) {
        activity = industryActivity;
        position = i;
    }

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            // Confirm returns the industry id in "string1" and its name in "string2" with
            // RESULT_OK; other buttons do nothing here.
            case R.id.positiveButton:
                activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("string1", activity.dataList.get(position).getId())
                        .putExtra("string2", activity.dataList.get(position).getName()));
                activity.finish();
                break;
            default:
                break;
        }
    }
}
