/*
 * Feeds the member grid of the CRM creation screen from the activity's members list, followed by
 * two tool tiles: add at the second-to-last position and remove at the last. A deleteMode flag,
 * set by the remove tile and read by MemberClickListener, hides both tiles and shows delete badges
 * on every member except the current user. Each tile's avatar gets a fresh click listener on every
 * bind.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

public class MemberGridAdapter extends BaseAdapter {

	CreateCrmActivity activity;
	/**
	 * Starts false; EnterDeleteModeListener sets it to true, and the grid must be redrawn for a
	 * change to show.
	 */
	public boolean deleteMode;

	public MemberGridAdapter(CreateCrmActivity context) {
		this.activity = context;
		deleteMode = false;
	}

	public User getMember(int position) {
		return activity.members.get(position);
	}

	@Override
	public int getCount() {
		// Two extra slots for the tool tiles; with 3 members the count is 5, positions 0 to 2 are
		// members, 3 is add and 4 is remove.
		return activity.members.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for member positions; the two tool positions lie past the end of members.
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			v = LayoutInflater.from(activity).inflate(
					R.layout.activity_group_setting_grid_item, null);
		}

		ImageView iv_avatar = (ImageView) v.findViewById(R.id.iv_avatar);
		TextView tv_username = (TextView) v.findViewById(R.id.tv_username);
		ImageView badge_delete = (ImageView) v.findViewById(R.id.badge_delete);

		// 减少
		if (position == getCount() - 1) {
			// Remove tile at the last position: blank label, no badge, and hidden once delete mode
			// is on.
			tv_username.setText("");
			badge_delete.setVisibility(View.GONE);
			activity.imageLoader.displayImage("drawable://2130838062", iv_avatar,
					activity.options);
			// Visibility is set both ways because a recycled view may arrive hidden.
			if (deleteMode) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}
			iv_avatar.setOnClickListener(new EnterDeleteModeListener(this));
		}
		// 添加
		else if (position == getCount() - 2) {
			// Add tile: same handling as the remove tile, but tapping it opens the user picker.
			tv_username.setText("");
			badge_delete.setVisibility(View.GONE);
			activity.imageLoader.displayImage("drawable://2130838084", iv_avatar,
					activity.options);
			if (deleteMode) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}
			iv_avatar.setOnClickListener(new AddMemberListener(this));
		}
		// 普通item
		else {
			// Member tile: visibility is forced back on because this view may have been a hidden
			// tool tile before recycling.
			User user = activity.members.get(position);
			// Falls back to getName when getNameZh is null.
			String username = user.getNameZh() == null ? user.getName() : user
					.getNameZh();
			String serverUserId = user.getServerUserId();

			tv_username.setText(username);
			v.setVisibility(View.VISIBLE);

			// Avatar uses the local icon first, else the erpRootUrl preference joined with the
			// server icon path, else a bundled placeholder drawable.
			if (user.getLocalIconPath() != null
					|| user.getServerIconPath() != null) {
				activity.imageLoader.displayImage(
						user.getLocalIconPath() != null ? user
								.getLocalIconPath() : AppPreferences
								.getString(activity.getBaseContext(),
										"erpRootUrl")
								+ user.getServerIconPath(), iv_avatar,
						activity.options);
			} else {
				activity.imageLoader.displayImage("drawable://2130837759",
						iv_avatar, activity.options);
			}
			// The current user never gets a badge; INVISIBLE rather than GONE keeps the tile the
			// same size either way.
			if (deleteMode && !activity.userId.equals(user.getServerUserId())) {
				v.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}
			iv_avatar.setOnClickListener(new MemberClickListener(this, serverUserId));
		}

		return v;
	}
}
