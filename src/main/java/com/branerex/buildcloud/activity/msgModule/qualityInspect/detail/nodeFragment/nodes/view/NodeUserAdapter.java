/*
 * Fills the grid of a node's executing personnel. Each cell shows one user from the activity's
 * users list, with a name and an avatar, and tapping the avatar opens that user's detail screen
 * through UserAvatarClickListener. The adapter keeps no list of its own and reads activity.users
 * on every call, so that list must be filled before the adapter is attached, and any later change
 * needs notifyDataSetChanged.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

public class NodeUserAdapter extends BaseAdapter {
	public boolean selectable;
	ViewNodeActivity activity;

	public NodeUserAdapter(ViewNodeActivity activity) {
		this.activity = activity;
		selectable = false;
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
		// Row ids are plain positions, so an id follows its slot rather than the user in it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled cell is passed in; a recycled cell keeps its old
			// contents, so everything below is set again on every bind.
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView name = (TextView) convertView.findViewById(R.id.tv_username);
		final User user = activity.users.get(position);
		// The getNameZh value wins whenever it is non-null, even when empty; getName is used only
		// when it is null.
		String username = user.getNameZh()==null?user.getName():user.getNameZh();
		String userid = user.getServerUserId();
		name.setText(username);
		// A local icon path wins. Otherwise the server path is appended as is to the stored
		// erpRootUrl preference, so the separator between them must already be part of one of the
		// two strings.
		String url = user.getLocalIconPath() == null ? AppPreferences.getString(activity, "erpRootUrl") + user.getServerIconPath() : user.getLocalIconPath();
		
		activity.imageLoader.displayImage(url,icon,activity.options);
		
		// Hidden on every bind, including recycled cells, because this grid has no delete action.
		convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);

		// A fresh listener replaces the one left from the cell's previous user, so a recycled cell
		// never opens the wrong person.
		icon.setOnClickListener(new UserAvatarClickListener(this, userid));

		return convertView;
	}

}
