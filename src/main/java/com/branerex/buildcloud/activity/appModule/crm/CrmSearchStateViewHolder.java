/*
 * Holds the checkbox image and name of one state row, so recycled views skip lookups.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.widget.ImageView;
import android.widget.TextView;

class CrmSearchStateViewHolder {
	final CrmSearchStateAdapter adapter;
	
	public ImageView headView;  
    public TextView nameView;
    
    CrmSearchStateViewHolder(CrmSearchStateAdapter adapter) {
		this.adapter = adapter;
	}
}
