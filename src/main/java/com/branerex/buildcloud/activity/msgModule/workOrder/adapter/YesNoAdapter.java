/*
 * Shows the activity's yes/no option list as single-text popup rows, reusing recycled rows through
 * a YesNoViewHolder kept in the view tag.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;

public class YesNoAdapter extends BaseAdapter {
	BaseWorkOrderActivity filter;

	/**
	 * The activity supplies both the option list and the Context used to inflate rows.
	 */
	public YesNoAdapter(BaseWorkOrderActivity filter) {
		this.filter = filter;
	}

	@Override
	public int getCount() {
		return filter.getYesOrNo().size();
	}

	@Override
	public Object getItem(int position) {
		return filter.getYesOrNo().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YesNoViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(filter, R.layout.popwindow_oneattr_item,
					null);
			viewHolder = new YesNoViewHolder(this);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.username_item_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (YesNoViewHolder) convertView.getTag();
		}
		 // Each option is a String array whose element 1 is displayed; element 0 is not read here,
		 // and an array with fewer than two entries throws.
		 String[] names = filter.getYesOrNo().get(position);
		viewHolder.nameText.setText(names[1]);
		return convertView;
	}

}
