/*
 * Caches a list row's title view in the row's tag, so recycled rows skip the lookup.
 */
package com.branerex.buildcloud.common.selectWorkType;

import android.widget.TextView;

class ViewHolder {
    final WorkTypeAdapter adapter;

    ViewHolder(WorkTypeAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView title;
}
