/*
 * Keeps a node row's title TextView for reuse, along with the NodeAdapter that created it.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel.dialog;

import android.widget.TextView;

public class NodeViewHolder {
    public TextView titleView;
    final NodeAdapter adapter;

    public NodeViewHolder(NodeAdapter adapter2) {
        adapter = adapter2;
    }
}
