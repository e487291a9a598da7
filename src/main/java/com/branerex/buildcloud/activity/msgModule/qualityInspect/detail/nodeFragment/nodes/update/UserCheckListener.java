/*
 * Listener for one checkbox row of NodeUserAdapter. It stores the new state in checkedStates and
 * passes the row's User to the activity's showCheckImage when checked or deleteImage when
 * unchecked. In single-select mode a check clears every other position and refreshes
 * contactAdapter, so at most one box stays checked.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.widget.CheckBox;
import android.widget.CompoundButton;


class UserCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final String userServerId;
    private final CheckBox checkBox;
    private final int position;
    final NodeUserAdapter adapter;

    UserCheckListener(NodeUserAdapter adapter, String userServerId, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.userServerId = userServerId;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {

        // In multi-select mode, unchecking an existing member puts the check back and is then
        // treated as a check.
        if (!adapter.activity.isSignleChecked && adapter.activity.exitingMembers.contains(userServerId)) {
            checkBox.setChecked(true);
            b = true;
        }

        adapter.checkedStates[position] = b;

        if (adapter.activity.isSignleChecked && b) {
            for (int i = 0; i < adapter.checkedStates.length; i++) {
                if (i != position) {
                    adapter.checkedStates[i] = false;
                }
            }

            adapter.activity.contactAdapter.notifyDataSetChanged();
        }

        if (b) {
            adapter.activity.showCheckImage(adapter.users.get(position));
        } else {
            adapter.activity.deleteImage(adapter.users.get(position));
        }
    }
}
