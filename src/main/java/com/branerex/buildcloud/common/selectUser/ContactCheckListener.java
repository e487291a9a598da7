/*
 * Handles a row checkbox change by updating the adapter's per-row flags and the activity's
 * selection strip. In multi-choice mode existing members are forced back to checked. In
 * single-choice mode, checking a row clears every other flag and redraws the list, and
 * showCheckImage replaces the previous pick.
 */
package com.branerex.buildcloud.common.selectUser;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 *
 * onCheckedChangeListener
 *
 */
class ContactCheckListener implements CompoundButton.OnCheckedChangeListener{
    final ContactAdapter adapter;

    ContactCheckListener(ContactAdapter adapter, String userServerId, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.userServerId = userServerId;
        this.checkBox = checkBox;
        this.position = position;
    }

    private final String userServerId;
    private final CheckBox checkBox;
    private final int position;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (!adapter.activity.isSignleChecked && adapter.activity.exitingMembers.contains(userServerId))
        {
            checkBox.setChecked(true);
            isChecked = true;
        }
        // e.g. with flag 1 set, checking row 3 leaves only flag 3 set, and the redraw rebuilds row
        // 1 unchecked.
        adapter.checkedStates[position] = isChecked;
        if (adapter.activity.isSignleChecked && isChecked)
        {
            for (int i = 0; i < adapter.checkedStates.length; i++)
            {
                if (i != position)
                {
                    adapter.checkedStates[i] = false;
                }
            }
            adapter.activity.contactAdapter.notifyDataSetChanged();
        }
        if (isChecked)
        {
            adapter.activity.showCheckImage(adapter.users.get(position));
        } else
        {
            adapter.activity.deleteImage(adapter.users.get(position));
        }
    }

}
