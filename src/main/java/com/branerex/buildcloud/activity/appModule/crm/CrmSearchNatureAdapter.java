/*
 * Adapts the nature rows, each a {flag, name} pair from the activity, into checkbox rows for the
 * filter popup's right list. It reuses the state row layout and recycles views through a holder
 * kept in their tag.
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

public class CrmSearchNatureAdapter extends BaseAdapter{
	private Activity activity;
	private List<String[]> natureItems;
	
	public CrmSearchNatureAdapter(Activity activity,List<String[]> natureItems){
		this.activity = activity;
		this.natureItems = natureItems;
	}
	@Override
	public int getCount() {
		// Rows come straight from the shared list, so flag changes made by the item listener show
		// once the adapter is invalidated.
		return natureItems.size();
	}
	@Override
	public Object getItem(int position) {
		return natureItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CrmSearchNatureViewHolder holder = null;
		if (convertView == null) {  
			convertView = View.inflate(activity, R.layout.item_crm_search_part_right_state, null);  
            holder = new CrmSearchNatureViewHolder(this);  
            holder.headView = (ImageView)convertView.findViewById(R.id.head);  
            holder.nameView = (TextView)convertView.findViewById(R.id.headName); 
            convertView.setTag(holder);
        } else {                
            holder = (CrmSearchNatureViewHolder)convertView.getTag(); 
        }  
		String[] data = natureItems.get(position);
		// Only flag "0" shows the empty box; any other value shows the blue check. This matches
		// the listener, which writes only "0" or "1".
		if(data[0].equals("0")){
			holder.headView.setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_checkbox_off));
		}else{
			holder.headView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_check_blue));
		}
		holder.nameView.setText(data[1]);
		return convertView;
	}
}
