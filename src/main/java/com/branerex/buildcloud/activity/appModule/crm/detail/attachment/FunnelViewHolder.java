/*
 * Holds the two text views of one history funnel row, so HisFunnelAdapter can reuse them without
 * looking them up again.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.widget.TextView;

class FunnelViewHolder {
    final HisFunnelAdapter owner;

    FunnelViewHolder(HisFunnelAdapter hisFunnelAdapter) {
        owner = hisFunnelAdapter;
    }

    public TextView funnelName;
    public TextView funnelDate;
}
