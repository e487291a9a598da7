/*
 * Adapts the filter popup's menu rows, each a {flag, label} pair, showing the label and showing
 * the head image only when the flag is "1". Row views are recycled through a holder kept in their
 * tag.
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

public class CrmSearchMenuAdapter extends BaseAdapter{
	private Activity activity;
	private List<String[]> menuItems;

	
	public CrmSearchMenuAdapter(Activity activity,List<String[]> menuItems){
		this.activity = activity;
		this.menuItems = menuItems;
	}
	@Override
	public int getCount() {
		return menuItems.size();
	}
	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CrmSearchMenuViewHolder holder = null;
		if (convertView == null) {  
			convertView = View.inflate(activity, R.layout.item_crm_search_part_left, null);  
            holder = new CrmSearchMenuViewHolder(this);  
            holder.headView = (ImageView)convertView.findViewById(R.id.head);  
            holder.nameView = (TextView)convertView.findViewById(R.id.headName); 
            convertView.setTag(holder);
        } else {                
            holder = (CrmSearchMenuViewHolder)convertView.getTag(); 
        }  
		String[] data = menuItems.get(position);
		// Both branches set the visibility because a recycled view may still carry the previous
		// row's state. Blank padding rows have flag "0" and an empty label, so they show nothing.
		if(data[0].equals("1")){
			holder.headView.setVisibility(View.VISIBLE);
		}else{
			holder.headView.setVisibility(View.GONE);
		}
		holder.nameView.setText(data[1]);
		return convertView;
	}
}
