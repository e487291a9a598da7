/*
 * Binds each project name in ProjectActivity's shared dataList to a single-title row. The count
 * and items are read from the activity on each call, so a replaced list shows after
 * notifyDataSetChanged.
 */
package com.branerex.buildcloud.common.selectProjects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project;

/**
 * 项目列表适配器
 */
public class ProjectAdapter extends BaseAdapter {
	private ProjectActivity activity;

	public ProjectAdapter(ProjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Uses the activity's field directly rather than a stored copy, so a list reassigned by
		// the search or sync code is picked up.
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activity.dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0; clicks are resolved by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Recycled rows reuse their tagged ViewHolder instead of inflating and looking up the
		// title again.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_project, null);
			holder = new ViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Project project = activity.dataList.get(position);
		holder.title.setText(project.getName());
		return convertView;
	}
}
