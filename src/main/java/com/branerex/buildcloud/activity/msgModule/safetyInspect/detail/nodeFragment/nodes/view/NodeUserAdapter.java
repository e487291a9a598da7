/*
 * Supplies the grid of users shown on the node screen. Each cell shows a user's avatar and name,
 * read straight from the owning activity's users list, and tapping the avatar opens that user's
 * detail screen through UserClickListener. The adapter keeps no copy of the list, so the activity
 * must fill users before the adapter is attached.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

public class NodeUserAdapter extends
		BaseAdapter {

	/**
	 * The adapter reads this activity's users list, image loader and display options, and uses it
	 * as the context for inflating views.
	 */
	ViewNodeActivity activity;

	public boolean deleteMode;

	public NodeUserAdapter(
			ViewNodeActivity act) {
		activity = act;
		deleteMode = false;
	}

	public User getUser(int position) {
		return activity.users.get(position);
	}

	@Override
	public int getCount() {
		return activity.users.size();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are recycled, so a layout is inflated only when none is passed in. Every field
		// below is set again on each call, so a reused cell shows no stale data.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_group_setting_grid_item, null);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.iv_avatar);
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_username);

		User user = activity.users.get(position);
		// Shows the nameZh field when it is present and falls back to the plain name when it is
		// null.
		String userName = user.getNameZh() == null ? user.getName() : user
				.getNameZh();

		String serverUserId = user.getServerUserId();
		textView.setText(userName);


		// A local icon path wins when there is one. Otherwise the server path is appended to the
		// stored erpRootUrl prefix by plain string joining.
		String imgUrl = user.getLocalIconPath() == null ? AppPreferences.getString(activity, "erpRootUrl")+user.getServerIconPath() : user.getLocalIconPath();
				activity.imageLoader.displayImage(imgUrl, imageView, activity.options);

		convertView.findViewById(R.id.badge_delete)
				.setVisibility(View.INVISIBLE);

		// A new listener is bound on every call, so a recycled cell always opens the user now at
		// this position.
		imageView.setOnClickListener(new UserClickListener(this,serverUserId));

		return convertView;
	}
	
	
}
