/*
 * Makes a tap anywhere on a row flip that row's checkbox, which fires the same
 * ContactCheckListener as tapping the box itself.
 */
package com.branerex.buildcloud.common.selectUser;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.branerex.buildcloud.R;

class ItemClickListener implements AdapterView.OnItemClickListener{
    final SelectUserActivity activity;

    ItemClickListener(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Expects every row layout to hold a view with id checkbox.
        CheckBox checkBox = (CheckBox) view
                .findViewById(R.id.checkbox);
        checkBox.toggle();

    }

}
