/*
 * Renders project place rows for the list, reading the fragment's dataList through the activity on
 * every call, so rows appended by paging show up once notifyDataSetChanged runs. Each row shows
 * the place, a relative creation time and the creator's name.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place.placelist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectProject2OrPlace.place.SelectProjectPlaceActivity;
import com.branerex.buildcloud.util.DateUtils;

/**
 * 项目部位列表Adapter
 */
public class ProjectPlaceAdapter extends BaseAdapter {

	private SelectProjectPlaceActivity activity;

	public ProjectPlaceAdapter(SelectProjectPlaceActivity activity) {
		this.activity = activity;
	}


	@Override
	public int getCount() {
		return this.activity.allProjectPlaceFragment.dataList.size();
	}

	@Override
	public Object getItem(int i) {
		return this.activity.allProjectPlaceFragment.dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {

		ViewHolder viewHolder;

		// A row view is inflated only when there is none to recycle; its text views are cached in
		// a ViewHolder tag so reused rows skip the lookups.
		if (view == null) {
			view = View.inflate(activity, R.layout.item_project2, null);
			viewHolder = new ViewHolder(this);
			viewHolder.titleView = (TextView) view.findViewById(R.id.title);
			viewHolder.timeView = (TextView) view.findViewById(R.id.time);
			viewHolder.creatorView = (TextView) view.findViewById(R.id.creater);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.titleView.setText(this.activity.allProjectPlaceFragment.dataList.get(index).getPlace());
		viewHolder.timeView.setText(

				DateUtils.relativeDateLabel(this.activity.allProjectPlaceFragment.dataList.get(index).getCreateTimeLong())

		);
		viewHolder.creatorView.setText("发布人 : " + this.activity.allProjectPlaceFragment.dataList.get(index).getCreateUserName());
		return view;
	}
}
