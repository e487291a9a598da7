/*
 * Tapping the delete tile turns on delete mode and redraws the grid, which hides both tiles and
 * shows a delete badge on each member.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.view.View;

class EnterDeleteModeListener implements View.OnClickListener {
    final NodeUserAdapter adapter;

    EnterDeleteModeListener(NodeUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.inDeleteMode = true;
        adapter.notifyDataSetChanged();
    }
}
