/*
 * Holds a cell's photo and play-icon views so PpDetailAdapter can rebind recycled cells without
 * looking them up again.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

import android.widget.ImageView;

class ViewHolder
{
    public ImageView photoView;
    public ImageView statusButton;
    final PpDetailAdapter adapter; // 上下文Adapter

    ViewHolder(PpDetailAdapter ppDetailAdapter)
    {
        adapter = ppDetailAdapter;
    }
}
