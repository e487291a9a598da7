package com.branerex.buildcloud.common.selectImage;

import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.activity.widget.RecyclingImageView;

/**
 * Holds the four child views of one grid cell, found once when the cell is inflated and kept as
 * the cell's tag for reuse.
 */
class ImageViewHolder{

    ImageViewHolder(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    final ImageGridAdapter adapter;
    RecyclingImageView imageView;
    ImageView videoIcon;
    ImageView selectIcon;
    TextView sizeText;
}
