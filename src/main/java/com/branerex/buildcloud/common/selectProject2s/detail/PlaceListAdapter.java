/*
 * Adapts the activity's place list to rows of the scrolling list. It reads activity.dataList on
 * every call instead of keeping a copy, so when the activity swaps in a new list, calling
 * notifyDataSetChanged is enough to show it. Each row shows the place name, a relative label for
 * its creation time and the creator's name.
 */
package com.branerex.buildcloud.common.selectProject2s.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.DateUtils;

public class PlaceListAdapter extends BaseAdapter{
	
	private Project2DetailActivity activity;
	
	public PlaceListAdapter(Project2DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so only new rows inflate the
		// layout and look up their views.
		if (convertView ==null) {
			convertView = View.inflate(activity, R.layout.item_project2, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.createrView = (TextView) convertView.findViewById(R.id.creater);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(activity.dataList.get(position).getPlace());
		holder.timeView.setText(DateUtils.relativeDateLabel(activity.dataList.get(position).getCreateTimeLong()));
		holder.createrView.setText("发布人 : "+activity.dataList.get(position).getCreateUserName());
		return convertView;
	}

}
