/*
 * Makes a tap anywhere on a contact row toggle the checkbox inside that row, so the whole row acts
 * as the checkbox; each row layout must hold a view with id checkbox.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.branerex.buildcloud.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final SelectNodeUserActivity activity;

    ContactItemClickListener(SelectNodeUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        CheckBox c = (CheckBox) view.findViewById(R.id.checkbox);
        c.toggle();
    }
}
