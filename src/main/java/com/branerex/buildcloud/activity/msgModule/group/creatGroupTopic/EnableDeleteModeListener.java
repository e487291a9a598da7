/*
 * Switches the member grid into delete mode and refreshes it, so MemberGridAdapter hides its add
 * and delete entries and shows remove badges.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

class EnableDeleteModeListener implements View.OnClickListener {
    final MemberGridAdapter adapter;

    EnableDeleteModeListener(MemberGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteMode = true;
        adapter.notifyDataSetChanged();
    }
}
