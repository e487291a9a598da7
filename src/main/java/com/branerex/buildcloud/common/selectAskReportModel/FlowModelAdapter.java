/*
 * Lists the workflow templates held in the activity's dataList, showing each name beside a
 * randomly chosen decorative icon. It reads the activity's list directly, so ResponseHandler only
 * has to replace that list and call notifyDataSetChanged.
 */
package com.branerex.buildcloud.common.selectAskReportModel;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;

import java.util.Random;

public class FlowModelAdapter extends BaseAdapter {
	private int iconIndex = 0;
	private Drawable icon;
	/**
	 * Icon number used by the most recent getView call. It starts at 0, so the first call accepts
	 * any draw.
	 */
	private int lastIconIndex;

	SelectAskReportModelActivity activity;
	
	public FlowModelAdapter(SelectAskReportModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// dataList must be non-null here; ResponseHandler creates this adapter only after
		// assigning a non-empty list.
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_flowmodel,null);
			viewHolder = new ViewHolder(this);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView
					.getTag();
		}
		// pick an icon different from the previous row's
		while (true) {
			// nextInt(7) + 1 yields 1 to 7. Icons are drawn on every call, so a row rebound while
			// scrolling can show a different icon than before.
			iconIndex = new Random().nextInt(7) + 1;
			if (lastIconIndex != iconIndex)
				break;
		}

		lastIconIndex = iconIndex;
		switch (lastIconIndex) {
		case 1:
			icon = activity.getResources().getDrawable(
					R.drawable.ic_fm1);
			break ;
		case 2:
			icon = activity.getResources().getDrawable(
					R.drawable.ic_fm2);
			break ;

		case 3:
			icon = activity.getResources()
					.getDrawable(R.drawable.ic_fm3);
			break ;

		case 4:
			icon = activity.getResources()
					.getDrawable(R.drawable.ic_fm4);
			break ;

		case 5:
			icon = activity.getResources()
					.getDrawable(R.drawable.ic_fm5);
			break ;

		case 6:
			icon = activity.getResources()
					.getDrawable(R.drawable.ic_fm6);
			break ;

		case 7:
			icon = activity.getResources()
					.getDrawable(R.drawable.ic_fm7);
			break ;
			
		case 8:
			icon = activity.getResources().getDrawable(
					R.drawable.ic_fm8);
			break ;


		default:
			icon = activity.getResources().getDrawable(
					R.drawable.ic_fm8);
		}

		// setCompoundDrawables draws with the drawable's own bounds, so they must be set to its
		// intrinsic size or the icon does not show.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon
				.getIntrinsicHeight());

		viewHolder.title.setCompoundDrawables(icon, null, null, null);
		viewHolder.title.setText(activity.dataList.get(position).getName());
		return convertView;
	}

}
