/*
 * Backs the list of link topics, reading rows straight from the activity's listHttps, so that list
 * must be set before the adapter is queried. Each row shows the web URL, and tapping the text
 * opens the link through OpenLinkClickListener. For admins, a visible delete icon starts the
 * DeleteHttpClickListener confirmation. Item ids are simply positions.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;

public class HttpTopicAdapter extends BaseAdapter {
	/**
	 * The activity supplies the data list, the admin flag, and the context used for inflating rows
	 * and starting intents.
	 */
	UpdateGroupTopicActivity activity;
	public boolean editMode;

	public HttpTopicAdapter(UpdateGroupTopicActivity activity) {
		this.activity = activity;
		this.editMode = false;
	}

	public GroupTopic getTopic(int position) {
		return this.activity.listHttps.get(position);
	}

	public int getCount() {
		return this.activity.listHttps.size();
	}

	public Object getItem(int position) {
		return getTopic(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows may be recycled, so both branches set the delete icon's visibility explicitly instead
	 * of relying on the inflated default.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null)
			view = LayoutInflater.from(this.activity).inflate(
					R.layout.item_group_topic_http, null);
		else
			view = convertView;
		TextView httpText = (TextView) view.findViewById(R.id.httpText);
		ImageView httpDelImg = (ImageView) view.findViewById(R.id.httpDelImg);
		GroupTopic obj = this.activity.listHttps.get(position);
		if (activity.is_admin) {
			httpText.setText(obj.getWebUrl());
			httpDelImg.setVisibility(View.VISIBLE);
			httpDelImg.setImageResource(R.drawable.ic_cancel);
			httpDelImg.setOnClickListener(new DeleteHttpClickListener(this, obj));
		} else {
			httpText.setText(obj.getWebUrl());
			httpDelImg.setVisibility(View.GONE);
		}
		// 通过intent打开网页链接
		httpText.setOnClickListener(new OpenLinkClickListener(this, obj));
		return view;
	}
}
