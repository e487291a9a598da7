/*
 * Caches one grid cell's thumbnail, video badge and size label so ImageGridAdapter.getView skips
 * findViewById on recycled views.
 */
package com.branerex.buildcloud.common.selectFile;

import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.activity.widget.RecyclingImageView;

class ViewHolder {
	final ImageGridAdapter adapter;
    RecyclingImageView thumbnail;
    ImageView videoIcon;
    TextView sizeText;
    
    ViewHolder(ImageGridAdapter adapter){
    	this.adapter = adapter;
    }
}
