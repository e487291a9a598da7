/*
 * Keeps one row's name view as the row's tag, so it is found only once.
 */
package com.branerex.buildcloud.common.selectIndustry;

import android.widget.TextView;

/**
 * 选择所属行业 viewholder
 *
 */
class IndustryViewHolder {
    final IndustryAdapter adapter;
    public TextView nameView;

    IndustryViewHolder(IndustryAdapter industryAdapter) {
        adapter = industryAdapter;
    }
}
