/*
 * Feeds the group member grid from the activity's members list and appends control tiles: an add
 * tile for everyone and, for admins, a delete tile after it. Each bind attaches a fresh listener.
 * Member tiles get MemberClickListener, the add tile gets AddMemberClickListener, and the delete
 * tile gets EditModeClickListener. editMode is shared with those listeners, which read or set it
 * and call notifyDataSetChanged to redraw.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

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

	UpdateGroupTopicActivity activity;

	/**
	 * While true, control tiles are hidden and members other than the current user show a delete
	 * badge.
	 */
	public boolean editMode;

	public MemberGridAdapter(UpdateGroupTopicActivity Activity) {
		this.activity = Activity;
		this.editMode = false;
	}

	/**
	 * Valid only for positions below members.size(); control tile positions have no member behind
	 * them.
	 */
	public User getMember(int index) {
		return activity.members.get(index);
	}

	@Override
	public int getCount() {
		// Example: with 5 members an admin sees 7 cells (members 0 to 4, add at 5, delete at 6),
		// while others see 6 (add at 5).
		if (activity.is_admin) {
			return activity.members.size() + 2;
		} else {
			return activity.members.size() + 1;
		}

	}

	@Override
	public Object getItem(int arg0) {
		return getMember(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View v = arg1;
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item,
							null);
		}
		ImageView imageView = (ImageView) v.findViewById(R.id.iv_avatar);
		TextView textView = (TextView) v.findViewById(R.id.tv_username);
		ImageView badgeDeleteView = (ImageView) v.findViewById(
				R.id.badge_delete);
		// The last cell is the delete tile, and it exists only for admins.
		if (arg0 == getCount() - 1 && activity.is_admin) { // 删除按钮
			textView.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			activity.imageLoader.displayImage(
					"drawable://2130838062", imageView,
					activity.options);
			// Views are recycled, so visibility is set in both branches; otherwise a hidden state
			// from an earlier bind could linger.
			if (editMode) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}

			imageView.setOnClickListener(new EditModeClickListener(this));
		} else if ((activity.is_admin && arg0 == getCount() - 2)
				|| (!activity.is_admin && arg0 == getCount() - 1)) { 
			// 添加按钮
			textView.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			activity.imageLoader
					.displayImage("drawable://2130838084",
							imageView, activity.options);
			if (editMode) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}

			imageView.setOnClickListener(new AddMemberClickListener(this));
		} else {
			// A recycled view may come from a hidden control tile, so member tiles are reset to
			// visible.
			v.setVisibility(View.VISIBLE);
			final User user = activity.members.get(arg0);
			// getNameZh is shown when it is non-null, otherwise getName.
			String name = user.getNameZh() == null ? user.getName() : user
					.getNameZh();
			final String serverUserId = user.getServerUserId();
			textView.setText(name);
			// A local icon path wins. Otherwise the server icon path is appended to the erpRootUrl
			// preference.
			String imagePath = user.getLocalIconPath() == null ? AppPreferences
					.getString(activity.getBaseContext(),
							"erpRootUrl")
					+ user.getServerIconPath() : user.getLocalIconPath();
			activity.imageLoader.displayImage(imagePath, imageView,
					activity.options);

			// This matches MemberClickListener, which ignores the current user's tile in edit
			// mode.
			if (editMode && !activity.userId.equals(user.getServerUserId())) {
				v.findViewById(R.id.badge_delete).setVisibility(
						View.VISIBLE);
			} else {
				v.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}

			imageView.setOnClickListener(new MemberClickListener(this, serverUserId));
		}
		return v;
	}
	
}
