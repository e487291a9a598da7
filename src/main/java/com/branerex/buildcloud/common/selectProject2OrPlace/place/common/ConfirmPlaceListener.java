/*
 * Handles a click in the place-selection confirm dialog. On the positive button it returns the
 * chosen place to the caller of the hosting activity and closes that activity; any other button
 * does nothing.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place.common;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * @ClassName: ConfirmPlaceListener
 * @Description:  选择部位的确认对话框
 */
class ConfirmPlaceListener implements ButtonClickListener {
    final PlaceFragment fragment;
    private final int position;

    ConfirmPlaceListener(PlaceFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                // The place id goes under "string1" and the place text under "string2". Position
                // must still index the fragment's current dataList, which a search can replace
                // while the dialog is open.
                fragment.act.setResult(Activity.RESULT_OK, fragment.act.getIntent().putExtra("string1", fragment.dataList.get(position).getId()).putExtra("string2", fragment.dataList.get(position).getPlace()));
                fragment.act.finish();
                break;
            default:
                break;
        }
    }
}
