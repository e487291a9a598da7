/*
 * HeaderComparator subclass built from a context that keeps a reference to the user selection
 * activity.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

class SelectNodeUserHelper extends HeaderComparator {
    final SelectNodeUserActivity activity;

    SelectNodeUserHelper(SelectNodeUserActivity context, SelectNodeUserActivity activity) {
        super(context);
        this.activity = activity;
    }
}
