/*
 * Feeds a grid with the host's members, and for admins adds two action cells at the end: an add
 * cell that opens user selection and a last cell that turns on delete mode. Each cell's click
 * behaviour is set again in getView on every bind. Delete mode hides both action cells and shows
 * delete badges on members who may be removed.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

/**
 * 成员gridadapter
 */
public class MemberGridAdapter extends BaseAdapter {

	/**
	 * Set to true by AdminToggleListener. While it is true, the action cells are hidden and
	 * removable members show a badge.
	 */
	public boolean deleteMode;
	AttachmentFragment host;

	public MemberGridAdapter(AttachmentFragment host) {
		this.host = host;
		deleteMode = false;
	}
	public User getMember(int position) {
		return host.members.get(position);
	}
	@Override
	public int getCount() {
		// For example, 3 members give 5 cells for an admin (members at 0 to 2, add cell at 3, last
		// cell at 4) and 3 cells otherwise. The two extra positions are handled in getView before
		// getItem is reached, since host.members has no entry there.
		return (host.act.is_admin ? host.members.size() + 2 : host.members.size());
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = null == convertView ? LayoutInflater.from(
				host.getActivity()).inflate(
				R.layout.activity_group_setting_grid_item, null): convertView;
		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView usernameTextView = (TextView) convertView
				.findViewById(R.id.tv_username);
		ImageView badgeDeleteView = (ImageView) convertView
				.findViewById(R.id.badge_delete);

		if (position == getCount() - 1 && host.act.is_admin) {
			// "-"
			usernameTextView.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			host.imageLoader.displayImage("drawable://2130838062", avatar,
					host.act.options);
			if (deleteMode) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			avatar.setOnClickListener(new AdminToggleListener(this));
		} else if (host.act.is_admin && position == getCount() - 2) {
			// "+"
			usernameTextView.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			host.imageLoader.displayImage("drawable://2130838084", avatar,
					host.act.options);
			if (deleteMode) {
				// 正处于删除模式下,隐藏该按钮
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			avatar.setOnClickListener(new SelectUserClickListener(this));
		} else {
			// 普通item，显示成员
			convertView.setVisibility(View.VISIBLE);
			// A recycled view may come from a hidden action cell, which is why the view was made
			// visible again just above.
			User user = (User) getItem(position);
			String userName = user.getNameZh() == null ? user.getName() : user
					.getNameZh();
			final String  serverUserId = user.getServerUserId();
			usernameTextView.setText(userName);
			if(user.getLocalIconPath() == null && user.getServerIconPath() == null)
				host.imageLoader.displayImage("drawable://2130837759", avatar,
						host.act.options);
			else{
				// A local icon path wins. Otherwise the server path is prefixed with the stored
				// erpRootUrl preference, and when both are null a default drawable is shown
				// instead.
				String iconPath = user.getLocalIconPath() == null ? AppPreferences.getString(host.getActivity().getBaseContext(), "erpRootUrl")+ user.getServerIconPath() : user.getLocalIconPath();
				host.imageLoader.displayImage(iconPath, avatar,
					host.act.options);
			}
			
			// A badge shows only in delete mode, and only for members who are not the current user
			// (host.userId), the inspection's creator or its responsible user. For example, the
			// creator never gets one.
			if (deleteMode
					&& !host.userId.equals(user.getServerUserId())
					&& !host.act.qualityInspect.getCreateUserId().equals(user.getServerUserId())
					&& !host.act.qualityInspect.getResponUserId().equals(user.getServerUserId())) {
				convertView.findViewById(R.id.badge_delete).setVisibility(
						View.VISIBLE);
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(
						View.INVISIBLE);
			}
			
			avatar.setOnClickListener(new RelatedPersonClickListener(this, serverUserId, user));
		}

		return convertView;
	}

}
