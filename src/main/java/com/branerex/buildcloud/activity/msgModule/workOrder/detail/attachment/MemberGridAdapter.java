/*
 * Feeds the work order's member grid from the fragment's members list. For admins the grid gets
 * two extra tiles after the members: an add tile that opens the user picker, and a last tile that
 * switches on edit mode. Both tiles are hidden while editMode is true. Member tiles show a name
 * and an avatar. In edit mode they also show a delete badge, except for the current user, the
 * creator and the responsible user. Member clicks go to MemberItemClickListener.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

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
    /**
     * Shared with every click listener created here; they reach the activity state, members and
     * image loader through it.
     */
    OrderDetailBaseFragment fragment;
    /**
     * EditModeClickListener switches this on; getView reads it to hide the admin tiles and show
     * badges, so notifyDataSetChanged must follow any change.
     */
    public boolean editMode;

    public MemberGridAdapter(OrderDetailBaseFragment fragment) {
		this.fragment = fragment;
		editMode = false;
	}

    public User getMember(int position) {
		return fragment.members.get(position);
	}

    @Override
    public int getCount() {
		// Example: an admin with 3 members gets 5 positions, 0 to 2 for members, 3 for the add
		// tile and 4 for the edit tile; a non-admin with 3 members gets exactly 3.
		return fragment.act.is_admin ? fragment.members.size() + 2
				: fragment.members.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

		// Views are recycled, so each branch below sets the visibility, the name text and the
		// avatar listener itself rather than relying on the inflated defaults.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.activity_group_setting_grid_item, null);
		}

		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView usernameTextView = (TextView) convertView
				.findViewById(R.id.tv_username);
		ImageView badgeDeleteView = (ImageView) convertView
				.findViewById(R.id.badge_delete);
		// 最后一个item，减人按钮
		if (position == getCount() - 1 && fragment.act.is_admin) {
			usernameTextView.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			// The last position is checked first, so with admin tiles the edit tile always sits
			// after the add tile.
			fragment.imageLoader.displayImage("drawable://2130838062",
					avatar, fragment.act.options);
			if (editMode) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			avatar.setOnClickListener(new EditModeClickListener(this));

		} else if (fragment.act.is_admin && position == getCount() - 2) {
			// 添加群组成员按钮
			usernameTextView.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			fragment.imageLoader.displayImage("drawable://2130838084",
					avatar, fragment.act.options);
			// 编辑模式下，需要隐藏这个加人按钮
			if (editMode) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
			avatar.setOnClickListener(new AddMemberClickListener(this));
		} else {
			// In this branch position is below members.size() for admins and non-admins alike, so
			// the lookup stays in range.
			final User user = fragment.members.get(position);
			convertView.setVisibility(View.VISIBLE);
			// Prefers nameZh and falls back to name only when nameZh is null.
			String userName = user.getNameZh() == null ? user.getName() : user
					.getNameZh();
			final String serverUserId = user.getServerUserId();

			usernameTextView.setText(userName);
			// When neither icon path is set, a bundled drawable is shown so a recycled view does
			// not keep another member's avatar.
			if (user.getLocalIconPath() == null
					&& user.getServerIconPath() == null) {
				fragment.imageLoader.displayImage(
						"drawable://2130837759",
						avatar, fragment.act.options);
			} else {
				String url = null;

				// A local icon path wins; otherwise the server icon path is appended to the stored
				// erpRootUrl.
				if (user.getLocalIconPath() == null) {
					String rootPath = AppPreferences.getString(fragment.getActivity()
							.getBaseContext(), "erpRootUrl");
					url = rootPath + user.getServerIconPath();
				} else {
					url = user.getLocalIconPath();
				}
				
				fragment.imageLoader.displayImage(url, avatar, fragment.act.options);
			}
			// MemberItemClickListener checks the same three exclusions before offering removal, so
			// a member without a badge cannot be removed by tapping.
			if (editMode && !fragment.userId.equals(user.getServerUserId())
					&& !(fragment.act.workOrder.getCreateUserId().equals(user.getServerUserId()))
					&& !(fragment.act.workOrder.getResponUserId().equals(user.getServerUserId())) ) {
				// 正处于编辑模式下
				convertView.findViewById(R.id.badge_delete).setVisibility(
						View.VISIBLE);
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(
						View.INVISIBLE);
			}
			avatar.setOnClickListener(new MemberItemClickListener(this,
					serverUserId, user));
		}

		return convertView;
	}

}
