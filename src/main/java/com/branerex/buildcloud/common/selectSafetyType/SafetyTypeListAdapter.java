/*
 * Renders the activity's dataList, one row per safety type showing its type name. Every call goes
 * through the activity field, so a list that grows or is swapped appears after
 * notifyDataSetChanged. Row views that come back for reuse keep their holder in the view tag,
 * which avoids a new lookup.
 */
package com.branerex.buildcloud.common.selectSafetyType;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyType;

public class SafetyTypeListAdapter extends BaseAdapter {
	private SafetyTypeActivity activity;

	public SafetyTypeListAdapter(SafetyTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0; selection relies on position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SafetyTypeItemHolder holder;

		// Inflates a new row only when there is no view to recycle.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_project, null);
			holder = new SafetyTypeItemHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			
			convertView.setTag(holder);
		} else {
			holder = (SafetyTypeItemHolder) convertView.getTag();
		}

		SafetyType bean = activity.dataList.get(position);
		holder.titleView.setText(bean.getTypeName());
		return convertView;
	}

}
