/*
 * Holds the three text views of one place row, so PlaceAdapter looks them up only once per
 * inflated view.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place.common;

import android.widget.TextView;

/**
 * @ClassName: PlaceViewHolder
 * @Description:  查询某项目下的部位列表视图控件的Holder
 */
class PlaceViewHolder {
    final PlaceAdapter adapter;
    public TextView titleView;
    public TextView timeView;
    public TextView createrView;

    PlaceViewHolder(PlaceAdapter a) {
        adapter = a;
    }
}
