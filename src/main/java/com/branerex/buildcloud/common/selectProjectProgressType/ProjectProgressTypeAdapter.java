/*
 * Binds the activity's dataList to single-title rows and reads the list through the activity on
 * each call. A replaced or cleared list therefore shows after notifyDataSetChanged.
 */
package com.branerex.buildcloud.common.selectProjectProgressType;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.ProjectProgressType;

public class ProjectProgressTypeAdapter extends BaseAdapter {

	private ProjectProgressTypeActivity activity;

	public ProjectProgressTypeAdapter(ProjectProgressTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Reads the activity's current list instead of keeping its own copy, which is why
		// SearchTextWatcher can swap the reference.
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int index) {
		return activity.dataList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ProgressTypeViewHolder viewHolder = null;
		// New rows are inflated and given a holder, while recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_project, null);
			viewHolder = new ProgressTypeViewHolder(this);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProgressTypeViewHolder) convertView.getTag();
		}
		ProjectProgressType progressType = activity.dataList.get(index);

		viewHolder.titleView.setText(progressType.getTypeName());
		
		return convertView;
	}

}
