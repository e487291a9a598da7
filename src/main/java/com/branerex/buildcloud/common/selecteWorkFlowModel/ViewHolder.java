/*
 * Keeps a workflow-model row's title TextView for reuse through the view's tag, along with the
 * adapter that owns the row.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel;

import android.widget.TextView;

public class ViewHolder {
    public TextView titleView;
    final SelecteWorkFlowModelAdapter adapter;

    public ViewHolder(SelecteWorkFlowModelAdapter adapter2) {
        adapter = adapter2;
    }


}
