/*
 * Switches the file grid into delete mode and refreshes it, so FileGridAdapter hides its delete
 * entry and shows a remove badge on every file.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.View;

class EnableFileDeleteListener implements View.OnClickListener {
    final FileGridAdapter adapter;

    EnableFileDeleteListener(FileGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteMode = true;
        adapter.notifyDataSetChanged();
    }
}
