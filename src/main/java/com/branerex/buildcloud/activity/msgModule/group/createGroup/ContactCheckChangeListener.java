/*
 * Reacts to a contact row's checkbox changing. It keeps existing members checked and records the
 * new state in the adapter's checked array. It clears every other position when the activity
 * allows a single choice. It then calls the activity's showCheckImage or deleteImage with that
 * row's user.
 */
package com.branerex.buildcloud.activity.msgModule.group.createGroup;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ContactAdapter adapter;
    private final String userId;
    private final CheckBox checkBox;
    private final int position;

    ContactCheckChangeListener(final ContactAdapter adapter, final String userId, final CheckBox checkBox,
                               final int position) {
        this.adapter = adapter;
        this.userId = userId;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // 无法取消的设置
        if (adapter.activity.exitingMembers.contains(userId)) {
            // Existing members cannot be deselected: the box is set back to checked and the state
            // recorded as checked.
            checkBox.setChecked(true);
            isChecked = true;
        }
        adapter.checked[position] = isChecked;
        // 仅允许选中一个 设置
        if (adapter.activity.isSignleChecked && isChecked) {
            for (int i = 0; i < adapter.checked.length; i++) {
                if (i != position) {
                    adapter.checked[i] = false;
                }

            }
            // Refreshes the activity's current adapter so the cleared rows redraw from the updated
            // checked array.
            adapter.activity.contactAdapter.notifyDataSetChanged();
        }

        if (isChecked) {
            adapter.activity.showCheckImage(adapter.list.get(position));
        } else {
            adapter.activity.deleteImage(adapter.list.get(position));
        }
    }
}
