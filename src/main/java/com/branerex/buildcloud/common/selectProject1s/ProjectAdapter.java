/*
 * Adapter that reads Project1Activity.dataList on every call, so replacing that list and calling
 * notifyDataSetChanged is enough to redisplay it. Each row shows only the project name, and
 * inflated rows are reused through a ViewHolder kept as the view tag.
 */
package com.branerex.buildcloud.common.selectProject1s;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branerex.buildcloud.R;

public class ProjectAdapter extends BaseAdapter {
private Project1Activity activity;
public ProjectAdapter(Project1Activity activity){
	this.activity=activity;
}
	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return activity.dataList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0; selection relies on the position passed to itemClick instead.
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, so only new rows are inflated
		// and looked up.
		if (arg1 == null) {
			arg1 = View.inflate(activity, R.layout.item_project, null);
			viewHolder=new ViewHolder(this);
			viewHolder.titleView=(TextView) arg1.findViewById(R.id.title);
			arg1.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) arg1.getTag();
		}
		viewHolder.titleView.setText(activity.dataList.get(arg0).getName());
		return arg1;
	}

}
