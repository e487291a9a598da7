/*
 * List adapter for the ask-report types. It reads AskReportTypeActivity.dataList on every call
 * instead of holding its own list, so a replaced or cleared list shows up after
 * notifyDataSetChanged. Rows use the item_project layout and cache their title view in a
 * TypeViewHolder.
 */
package com.branerex.buildcloud.common.selectAskReportType;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SysAttrAskReportType;

public class TypeListAdapter extends BaseAdapter {
	private AskReportTypeActivity activity;

	public TypeListAdapter(AskReportTypeActivity x) {
		activity = x;
	}

	@Override
	public int getCount() {
		// The count follows the current dataList, which may have been replaced by a search or
		// emptied by a refresh.
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeViewHolder vh;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the tag is reused.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_project, null);
			vh = new TypeViewHolder(this);
			vh.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(vh);
		} else {
			vh = (TypeViewHolder) convertView.getTag();
		}
		SysAttrAskReportType pro = activity.dataList.get(position);
		// Only the type's name is shown; its code is returned later by DialogResultListener.
		vh.titleView.setText(pro.getName());

		return convertView;

	}
}
