/*
 * Adapts the area rows for the filter popup's right-hand list, showing each row's first value as
 * the name and its second as the label. A view holder kept in each row view's tag lets recycled
 * views reuse their subviews.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;

import java.util.List;

public class CrmSearchLocAdapter extends BaseAdapter{
	private Activity activity;
	private List<String[]> locItems;

	
	public CrmSearchLocAdapter(Activity activity,List<String[]> locItems){
		this.activity = activity;
		this.locItems = locItems;
	}
	@Override
	public int getCount() {
		// The list is held by reference, so changes the activity makes to it show on the next
		// redraw.
		return locItems.size();
	}
	@Override
	public Object getItem(int position) {
		return locItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CrmSearchLocViewHolder holder = null;
		// A new row view is inflated only when there is none to recycle; otherwise the holder in
		// its tag supplies the subviews without another lookup.
		if (convertView == null) {  
			convertView = View.inflate(activity, R.layout.item_crm_search_part_right_loc, null);  
            holder = new CrmSearchLocViewHolder(this);  
            holder.headView = (ImageView)convertView.findViewById(R.id.head);  
            holder.nameView = (TextView)convertView.findViewById(R.id.headName); 
            holder.textView = (TextView)convertView.findViewById(R.id.headText);
            convertView.setTag(holder);
        } else {                
            holder = (CrmSearchLocViewHolder)convertView.getTag(); 
        }  
		String[] data = locItems.get(position);
		// For the default row {"全部","省"}, the name view shows the first value and the text view
		// the second.
		holder.nameView.setText(data[0]);
		holder.textView.setText(data[1]);
		return convertView;
	}
	
}
