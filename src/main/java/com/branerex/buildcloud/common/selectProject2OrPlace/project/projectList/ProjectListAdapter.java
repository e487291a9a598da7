/*
 * Supplies the project rows of the selection screen from the dataList held by the activity's
 * commonProjectFragment, so the adapter has no list of its own. Any change to that list shows only
 * after notifyDataSetChanged. Each row shows the name, the relative creation time, a labelled
 * creator name and a selected or unselected icon taken from the project's select flag. Tapping the
 * icon starts the confirm-selection flow. Tapping the title, time or creator opens the place
 * picker for that project.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project.projectList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectProject2OrPlace.project.SelectProject2Activity;
import com.branerex.buildcloud.entity.Project2;
import com.branerex.buildcloud.util.DateUtils;

public class ProjectListAdapter extends BaseAdapter{
	SelectProject2Activity activity;
	public ProjectListAdapter(SelectProject2Activity activity){
		this.activity = activity;
	}
	@Override
	public int getCount() {
		// Reads the fragment's list on every call, so a list that has been extended or replaced is
		// picked up without a new adapter.
		return activity.commonProjectFragment.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.commonProjectFragment.dataList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ProjectItemViewHolder holder;
		// A null convertView means there is no recycled row. The adapter inflates one and stores
		// its holder as the tag so the else branch can read it back on reuse.
		if(convertView==null){
			convertView = View.inflate(activity, R.layout.item_project2orplace, null);
			holder = new ProjectItemViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.creatorView =  (TextView) convertView.findViewById(R.id.creater);
			holder.selectIcon =  (ImageView) convertView.findViewById(R.id.iv_select);
			convertView.setTag(holder);
		}else{
			holder = (ProjectItemViewHolder) convertView.getTag();
		}
		final Project2 p = activity.commonProjectFragment.dataList.get(position);
		holder.titleView.setText(p.getName());
		holder.timeView.setText(DateUtils.relativeDateLabel(p.getCreateTimeLong()));
		holder.creatorView.setText("发布人 : "+p.getCreateUserName());
		if(p.isSelect()){
			holder.selectIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_select));
		}else{
			
			holder.selectIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unselect));
		}
		// New listeners are made on each bind, so a recycled row acts on the project now at this
		// position and not on the one it showed before.
		holder.selectIcon.setOnClickListener(new ProjectSelectClickListener(this, p));

		holder.titleView.setOnClickListener(new ProjectTitleClickListener(this, p));
		holder.timeView.setOnClickListener(new ProjectTimeClickListener(this, p));
		holder.creatorView.setOnClickListener(new ProjectCreaterClickListener(this, p));
		return convertView;
	}
}
