/*
 * Binds follow-up history rows from the calendar activity's hisDataList, read live on each call,
 * into the same row layout as the customer adapter, showing title, content and remark.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.CrmInfo;

/**
 * 跟进
 * 
 */

public class CalendarHisAdapter extends BaseAdapter {
	private CalendarActivity activity;
	private CrmInfo item;
	
	public CalendarHisAdapter(CalendarActivity activity){
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.hisDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.hisDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HisItemHolder holder=null;
		// Inflates and caches views only for new rows; recycled rows reuse the holder stored in
		// the tag.
		if(convertView==null){
			convertView = View.inflate(this.activity, R.layout.activity_crm_calendar_item, null);
			holder=new HisItemHolder(this);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_context);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder=(HisItemHolder)convertView.getTag();
		}
		// Even positions get the bg colour and odd ones white, so stripes follow list order.
		if (position % 2 == 0)
			holder.layout.setBackgroundColor(this.activity.getResources().getColor(R.color.bg));
		else
			holder.layout.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
		
		// item holds only the last bound entry; the text setters read the list again. All three
		// text fields are overwritten on each bind, so no stale text survives recycling.
		item = this.activity.hisDataList.get(position);
		holder.nameView.setText(this.activity.hisDataList.get(position).title);
		holder.typeView.setText(this.activity.hisDataList.get(position).content);
		holder.timeView.setText(this.activity.hisDataList.get(position).remark);
		
		return convertView;
	}
	
}
