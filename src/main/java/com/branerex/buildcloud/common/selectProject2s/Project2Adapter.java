/*
 * Binds each row of Project2Activity's list to the project at the same index of the activity's
 * dataList. Each row shows the name, the relative creation time and a labelled creator name. Rows
 * are recycled through a Project2ItemViewHolder kept as the view tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.branerex.buildcloud.common.selectProject2s;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.DateUtils;

public class Project2Adapter extends BaseAdapter {
	private Project2Activity activity;
	public Project2Adapter(Project2Activity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// Reads the activity's current list on each call, so a list replaced by a reload is picked
		// up after notifyDataSetChanged.
		return activity.dataList.size();
	}
	@Override
	public Object getItem(int position) {
		return activity.dataList.get(position);
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final Project2ItemViewHolder holder;
		if(convertView==null){
			convertView = View.inflate(activity, R.layout.item_project2, null);
			holder = new Project2ItemViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.creatorView =  (TextView) convertView.findViewById(R.id.creater);
			convertView.setTag(holder);
		}else{
			holder = (Project2ItemViewHolder) convertView.getTag();
		}
		holder.titleView.setText(activity.dataList.get(position).getName());
		holder.timeView.setText(DateUtils.relativeDateLabel(activity.dataList.get(position).getCreateTimeLong()));
		holder.creatorView.setText("发布人 : "+activity.dataList.get(position).getCreateUserName());
		return convertView;
	}

}
