/*
 * Feeds the project list in the all-projects fragment. Count, items and rows all read the
 * fragment's dataList, reached through the activity's allProjectFragment field, so the adapter
 * keeps no copy and shows list changes after notifyDataSetChanged. Each row shows the name, the
 * relative creation time, the creator and a selection icon that follows the item's select flag.
 * Title, time and creator clicks open the place picker, while the icon starts the single-selection
 * flow.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.allproject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectProject2OrPlace.project.SelectProject2Activity;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.DateUtils;

public class ProjectAdapter extends BaseAdapter {

	SelectProject2Activity activity;

	public ProjectAdapter(SelectProject2Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// dataList must already be non-null when the list asks for its count; appended pages are
		// counted as soon as they are added.
		return this.activity.allProjectFragment.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.allProjectFragment.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A new row is inflated and its child views are looked up once into a holder kept as the
		// view's tag; a recycled row reuses that holder.
		if (convertview == null) {
			view = View.inflate(activity, R.layout.item_project2orplace, null);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.timeView = (TextView) view.findViewById(R.id.time);
			holder.createrView = (TextView) view.findViewById(R.id.creater);
			holder.selectIcon = (ImageView)view.findViewById(R.id.iv_select);
			view.setTag(holder);
		} else {
			view = convertview;
			holder = (ViewHolder) view.getTag();
		}

		Project2 item = this.activity.allProjectFragment.dataList.get(position);

		holder.titleView.setText(item.getName());
		// getCreateTimeLong returns a boxed value, so a project without a creation time would fail
		// here on unboxing.
		String timeLabel = DateUtils.relativeDateLabel(item.getCreateTimeLong()
				.longValue());
		holder.timeView.setText(timeLabel);
		holder.createrView.setText("发布人 : " + item.getCreateUserName());
		
		// Both branches set a drawable because a recycled row still carries the icon of the row it
		// showed before.
		if (item.isSelect()) {
			holder.selectIcon.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.ic_select));
		} else {
			holder.selectIcon.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.ic_unselect));
		}
		
		// Listeners are rebuilt on every bind so that a recycled row's clicks refer to the project
		// it now shows.
		holder.selectIcon.setOnClickListener(new SelectIconListener(this, item));

		holder.titleView.setOnClickListener(new ProjectTitleClickListener(
				this, item));
		holder.timeView.setOnClickListener(new ProjectTimeClickListener(this,
				item));
		holder.createrView.setOnClickListener(new ProjectCreaterClickListener(
				this, item));
		return view;
	}
}
