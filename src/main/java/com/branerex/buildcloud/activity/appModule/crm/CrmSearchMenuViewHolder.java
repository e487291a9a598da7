/*
 * Holds the highlight image and label of one menu row, so recycled views skip lookups.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.widget.ImageView;
import android.widget.TextView;

class CrmSearchMenuViewHolder {
	final CrmSearchMenuAdapter adapter;
	
	public ImageView headView;  
    public TextView nameView;
    
    CrmSearchMenuViewHolder(CrmSearchMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
