/*
 * Routes a row click to that row's checkbox, so taps on the row and on the box go through the same
 * ContactCheckChangeListener.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.branerex.buildcloud.R;

/**
 * Toggles the checkbox of a clicked contact row.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final CreatGroupActivity activity;

    ContactItemClickListener(final CreatGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // The position argument is unused; the checkbox is found inside the clicked row view.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkBox.toggle();
    }
}
