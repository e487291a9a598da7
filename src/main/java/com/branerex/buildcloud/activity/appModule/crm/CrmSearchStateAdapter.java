/*
 * Adapts the customer state rows, each a {flag, name} pair from activity.rightData, into checkbox
 * rows for the filter popup's right list. Row views are recycled through a holder kept in their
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

public class CrmSearchStateAdapter extends BaseAdapter{
	private Activity activity;
	private List<String[]> stateItems;
	
	public CrmSearchStateAdapter(Activity activity,List<String[]> stateItems){
		this.activity = activity;
		this.stateItems = stateItems;
	}
	@Override
	public int getCount() {
		// Reads the activity list by reference, so when cancel replaces that list a new adapter
		// has to be made, as the popup does.
		return stateItems.size();
	}
	@Override
	public Object getItem(int position) {
		return stateItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CrmSearchStateViewHolder holder = null;
		if (convertView == null) {  
			convertView = View.inflate(activity, R.layout.item_crm_search_part_right_state, null);  
            holder = new CrmSearchStateViewHolder(this);  
            holder.headView = (ImageView)convertView.findViewById(R.id.head);  
            holder.nameView = (TextView)convertView.findViewById(R.id.headName); 
            convertView.setTag(holder);
        } else {                
            holder = (CrmSearchStateViewHolder)convertView.getTag(); 
        }  
		String[] data = stateItems.get(position);
		// Flag "0" shows the empty checkbox and anything else the blue check; both branches set
		// the image because the view may be recycled from another row.
		if(data[0].equals("0")){
			holder.headView.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_checkbox_off));
		}else{
			holder.headView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_check_blue));
		}
		holder.nameView.setText(data[1]);
		return convertView;
	}
}
