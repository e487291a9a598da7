/*
 * Holds the title view of one recycled row, along with the adapter that created it.
 */
package com.branerex.buildcloud.common.selectEntQual;

import android.widget.TextView;

class QualViewHolder {
    final QualAdapter adapter;
    public TextView titleView;

    QualViewHolder(QualAdapter adapter) {
        this.adapter = adapter;
    }
}
