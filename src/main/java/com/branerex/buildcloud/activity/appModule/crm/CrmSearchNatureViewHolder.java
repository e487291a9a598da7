/*
 * Holds the checkbox image and name of one nature row, so recycled views skip lookups.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.widget.ImageView;
import android.widget.TextView;

class CrmSearchNatureViewHolder {
	final CrmSearchNatureAdapter adapter;
	
	public ImageView headView;  
    public TextView nameView;
    
    CrmSearchNatureViewHolder(CrmSearchNatureAdapter adapter) {
		this.adapter = adapter;
	}
}
