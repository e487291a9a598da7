/*
 * Mirrors one row's checkbox into the adapter's checkedStates array at a fixed position. On each
 * toggle it passes that row's dataList entry to the activity: processAddData when the box is
 * checked, processDelData when it is unchecked.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.quality;

import android.widget.CompoundButton;

class QualityCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final int position;
    final SynchroQualityAdapter adapter;

    QualityCheckChangeListener(SynchroQualityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkedStates[position] = isChecked;
        if (isChecked) {
            adapter.activity.processAddData(adapter.activity.dataList.get(position));
        } else {
            adapter.activity.processDelData(adapter.activity.dataList.get(position));
        }
    }
}
