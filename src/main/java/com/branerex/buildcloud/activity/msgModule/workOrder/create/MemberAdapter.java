/*
 * Draws the activity's members as avatar tiles followed by two action tiles: an add tile that
 * opens the user picker and a tile that turns on edit mode. editMode is shared with the click
 * listeners; while it is true, both action tiles are hidden and other members show a delete badge.
 * The adapter reads activity.members on each call and keeps no list of its own.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

public class MemberAdapter extends BaseAdapter {
	
	CreateOrderActivity activity;
	
	public MemberAdapter(CreateOrderActivity activity) {
		this.activity = activity;
		editMode = false;
	}
	
	public User getMember(int position) {
		return activity.members.get(position);
	}

	@Override
	public int getCount() {
		// Two extra slots hold the action tiles; e.g. 3 members give 5 positions: 0 to 2 are
		// members, 3 is add and 4 is the edit-mode tile.
		return activity.members.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Starts false; AddMemberListener sets it true, and it is read here and by MemberClickListener
	 * to choose between delete and profile.
	 */
	public boolean editMode;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
		}

		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_username);
		ImageView badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);

		// The last position is the tile that sets editMode, hidden once edit mode is on.
		if (position == getCount() - 1) {
			textView.setText("");
			badge_delete.setVisibility(View.GONE);
			activity.imageLoader.displayImage("drawable://" + R.drawable.super_del_btn_bg_normal, imageView, activity.options);

			if (editMode) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			imageView.setOnClickListener(new AddMemberListener(this));

		} else if (position == getCount() - 2) {
			textView.setText("");
			badge_delete.setVisibility(View.GONE);
			activity.imageLoader.displayImage("drawable://" + R.drawable.super_addto_btn_bg_normal, imageView, activity.options);

			if (editMode) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			imageView.setOnClickListener(new SelectMemberListener(this));

		} else {
			final User member = activity.members.get(position);
			// nameZh is shown when set, else name.
			String memberName = member.getNameZh() == null ? member.getName() : member.getNameZh();
			final String memberId = member.getServerUserId();
			
			textView.setText(memberName);
			// Visibility is reset because a recycled view may have been hidden as an action tile.
			convertView.setVisibility(View.VISIBLE);

			if (member.getLocalIconPath() == null && member.getServerIconPath() == null) {
				activity.imageLoader.displayImage("drawable://" +R.drawable.default_head, imageView, activity.options);
			} else {
				// A local icon path wins; otherwise the server icon path is appended to the
				// "erpRootUrl" preference.
				String uriForDownloadedImage = member.getLocalIconPath() == null ? AppPreferences
						.getString(activity.getBaseContext(), "erpRootUrl")
						+ member.getServerIconPath() : member.getLocalIconPath();
						activity.imageLoader.displayImage(uriForDownloadedImage, imageView, activity.options);
			}

			// 在编辑群组模式下，才会显示删除按钮
			if (editMode && !activity.userId.equals(member.getServerUserId())) {
				// The current user's own tile never gets the badge, matching the self-check in
				// MemberClickListener.
				convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}

			imageView.setOnClickListener(new MemberClickListener(this, memberId));

		}

		return convertView;
	}

}
