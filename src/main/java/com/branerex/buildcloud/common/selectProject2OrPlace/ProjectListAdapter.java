/*
 * Renders the activity's dataList as project rows and attaches a set of click listeners to each
 * row. A row shows the name, relative creation time, publisher and a select icon that follows the
 * project's select flag. Tapping the icon leads to the confirm-and-return flow, while tapping the
 * name, time or publisher leads on to choosing a place.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.DateUtils;

/**
 * 单选编辑项目的适配器
 */
public class ProjectListAdapter extends BaseAdapter {
	Project2OrPlaceActivity activity;
	public ProjectListAdapter(Project2OrPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are not used; every row reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder = null;
		// Only new rows are inflated and searched for views; a recycled row reuses the holder
		// stored in its tag.
		if (view == null) {
			view = View.inflate(activity, R.layout.item_project2orplace, null);
			holder = new ItemViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.timeView = (TextView) view.findViewById(R.id.time);
			holder.creatorView = (TextView) view.findViewById(R.id.creater);
			holder.selectView = (ImageView) view.findViewById(R.id.iv_select);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		final Project2 project = activity.dataList.get(position);
		holder.titleView.setText(project.getName());
		holder.timeView.setText(DateUtils.relativeDateLabel(project.getCreateTimeLong()));
		holder.creatorView.setText("发布人 : "+project.getCreateUserName());
		if(project.isSelect()){
			holder.selectView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_select));
		}else{
			holder.selectView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unselect));
		}
		// Listeners are rebuilt on every bind because a recycled view may now show a different
		// project, and each listener holds the project of its own bind.
		holder.selectView.setOnClickListener(new ItemSelectClickListener(this,project));
		holder.titleView.setOnClickListener(new TitleClickListener(this,project));
		holder.timeView.setOnClickListener(new TimeClickListener(this,project));
		holder.creatorView.setOnClickListener(new CreatorClickListener(this,project));
		return view;
	}
}
