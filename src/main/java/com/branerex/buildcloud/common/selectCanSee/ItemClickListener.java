/*
 * Tapping anywhere on a row toggles that row's checkbox. The change goes through
 * CheckChangeListener, so an existing member's box snaps back to checked.
 */
package com.branerex.buildcloud.common.selectCanSee;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.branerex.buildcloud.R;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCanSeeActivity activity;

    ItemClickListener(SelectCanSeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        checkBox.toggle();
    }

}
