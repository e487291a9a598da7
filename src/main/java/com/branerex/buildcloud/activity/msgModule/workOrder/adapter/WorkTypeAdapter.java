/*
 * Lists the activity's work types as single-text rows in popwindow_oneattr_item, showing each type
 * name and reusing recycled rows through a WorkTypeViewHolder kept in the view tag.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.entity.SysAttrWorkType;

public class WorkTypeAdapter extends BaseAdapter {
	/**
	 * Has no constructor or setter here, so code in this package must assign it before the adapter
	 * is used; each call reads getWorkType() afresh, and the activity also serves as the inflation
	 * Context.
	 */
	BaseWorkOrderActivity filter;

	@Override
	public int getCount() {
		return filter.getWorkType().size();
	}

	@Override
	public Object getItem(int position) {
		return filter.getWorkType().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkTypeViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(filter, R.layout.popwindow_oneattr_item,
					null);
			viewHolder = new WorkTypeViewHolder(this);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.username_item_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WorkTypeViewHolder) convertView.getTag();
		}
		SysAttrWorkType typeName = filter.getWorkType().get(position);
		viewHolder.nameText.setText(typeName.getTypeName());
		return convertView;
	}

}
