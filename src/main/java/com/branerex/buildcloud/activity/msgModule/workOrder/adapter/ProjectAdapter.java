/*
 * Lists the activity's projects as single-text rows in popwindow_oneattr_item, showing each
 * project's name and reusing recycled rows through a ProjectViewHolder kept in the view tag.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.entity.Project;

public class ProjectAdapter extends BaseAdapter {
	/**
	 * Has no constructor or setter here, so code in this package must assign it before the adapter
	 * is used; it supplies the project list, read afresh on every call, and the Context for
	 * inflation.
	 */
	BaseWorkOrderActivity filter;

	@Override
	public int getCount() {
		return filter.getProjectList().size();
	}

	@Override
	public Object getItem(int position) {
		return filter.getProjectList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(filter, R.layout.popwindow_oneattr_item,
					null);
			viewHolder = new ProjectViewHolder(this);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.username_item_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProjectViewHolder) convertView.getTag();
		}
		Project project = filter.getProjectList().get(position);
		viewHolder.nameText.setText(project.getName());
		return convertView;
	}

}
