/*
 * Shows the activity's listHttps in a list view, one row per topic with its web URL. Each call
 * reads the list live and keeps no copy, so changes show after notifyDataSetChanged. Admins get a
 * delete icon wired to DeleteClickListener, and every row's text opens the link through
 * OpenLinkListener.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;

public class GroupTopicAdapter extends BaseAdapter {
	CreatGroupTopicActivity activity;
	public boolean selectionEnabled;
	
	public GroupTopicAdapter(CreatGroupTopicActivity activity) {
		this.activity = activity;
		this.selectionEnabled = false;
	}
	
	public GroupTopic getTopic(int position) {
		return activity.listHttps.get(position);
	}

	@Override
	public int getCount() {
		return activity.listHttps.size();
	}

	@Override
	public Object getItem(int position) {
		return getTopic(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier topic is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old state. That is why each branch sets the icon's visibility
		// explicitly, so a non-admin row never shows a leftover icon.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_group_topic_http, null);
		}
		TextView httpTV = (TextView) convertView.findViewById(R.id.httpText);
		ImageView delI = (ImageView) convertView.findViewById(R.id.httpDelImg);
		final GroupTopic topic = activity.listHttps.get(position);
		
		if (activity.is_admin) {
			httpTV.setText(topic.getWebUrl());
			delI.setVisibility(View.VISIBLE);
			delI.setImageResource(R.drawable.ic_cancel);
			delI.setOnClickListener(new DeleteClickListener(this, topic));
		} else {
			httpTV.setText(topic.getWebUrl());
			delI.setVisibility(View.GONE);
		}
		httpTV.setOnClickListener(new OpenLinkListener(this, topic));
		return convertView;
	}
}
