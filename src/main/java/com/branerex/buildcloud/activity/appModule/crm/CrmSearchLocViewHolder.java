/*
 * Holds the subviews of one area row, so a recycled row view skips repeated findViewById lookups.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.widget.ImageView;
import android.widget.TextView;

class CrmSearchLocViewHolder {
	final CrmSearchLocAdapter adapter;
	
	public ImageView headView;  
    public TextView nameView;
    public TextView textView;
    
    CrmSearchLocViewHolder(CrmSearchLocAdapter adapter) {
		this.adapter = adapter;
	}
}
