/*
 * Lets a tap anywhere on a contact row toggle that row's checkbox, which needs every row layout in
 * the list to contain a view with id checkbox.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.branerex.buildcloud.R;

/**
 * 列表选中事件
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final SelectNodeUserActivity activity;

    ContactItemClickListener(SelectNodeUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
        cb.toggle();
    }
}
