/*
 * Holds the three TextViews of one list row, found once and reused while the row is recycled.
 */
package com.branerex.buildcloud.common.selectProjectPlace;

import android.widget.TextView;

class ViewHolder {

    public TextView titleView;
    public TextView creatorView;
    public TextView timeView;

    final ProjectPlaceAdapter owner;

    ViewHolder(ProjectPlaceAdapter owner) {
        this.owner = owner;
    }

}
