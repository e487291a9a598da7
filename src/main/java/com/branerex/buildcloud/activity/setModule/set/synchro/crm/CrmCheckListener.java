/*
 * Listener bound to one row's checkbox. It stores the new state in the adapter's checked array at
 * the position captured when the row was bound, then passes that row's entry to processAddData
 * when checked or to processDelData when cleared.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.crm;

import android.widget.CompoundButton;

class CrmCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CrmAdapter adapter;
    private final int position;

    CrmCheckListener(CrmAdapter crmAdapter, int position) {
        this.adapter = crmAdapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checked[position] = isChecked;
        if (isChecked) {
            adapter.activity.processAddData(adapter.activity.dataList.get(position));
        } else {
            adapter.activity.processDelData(adapter.activity.dataList.get(position));
        }
    }
}
