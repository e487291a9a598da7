/*
 * Holds the title view of one recycled row, along with the adapter that created it.
 */
package com.branerex.buildcloud.common.selectEntNatures;

import android.widget.TextView;

class NatureViewHolder {
    final NatureAdapter adapter;
    public TextView titleView;

    NatureViewHolder(NatureAdapter adapter) {
        this.adapter = adapter;
    }
}
