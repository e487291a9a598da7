/*
 * Reacts to a row's checkbox changing. It stores the new state in the adapter's checked array by
 * row position, then adds or removes that user's avatar chip in the activity's selected-member
 * strip.
 */
package com.branerex.buildcloud.common.selectCanSee;

import android.widget.CheckBox;
import android.widget.CompoundButton;


class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final String userId;
    private final CheckBox checkBox;
    private final int position;

    CheckChangeListener(ContactAdapter adapter, String userId, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.userId = userId;
        this.checkBox = checkBox;
        this.position = position;
    }

    final ContactAdapter adapter;
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // 原有成员不能取消勾选
        if (adapter.activity.exitingMembers.contains(userId)) {
            // Re-checking inside the callback fires it again with true. Both passes then reach
            // showCheckImage, which ignores existing members, so total and addList stay unchanged.
            isChecked=true;
            checkBox.setChecked(isChecked);
        }
        adapter.checked[position] = isChecked;

        if (isChecked) {
            adapter.activity.showCheckImage(adapter.users.get(position));
        } else {
            adapter.activity.deleteImage(adapter.users.get(position));
        }
    }
}
