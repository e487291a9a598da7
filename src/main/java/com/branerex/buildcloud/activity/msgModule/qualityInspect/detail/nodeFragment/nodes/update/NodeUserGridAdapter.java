/*
 * Grid adapter for a node's members; it reads the user list straight from
 * UpdateNodeActivity.users. For admins it adds two action tiles after the members, first add and
 * then remove. The deleteMode flag hides both tiles and shows a delete badge on each member.
 * Avatar taps go to AddUsersClickListener, EnableDeleteClickListener or UserAvatarClickListener,
 * depending on which kind of cell was bound.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.update;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

public class NodeUserGridAdapter extends BaseAdapter {
	UpdateNodeActivity activity;
	public boolean deleteMode;//管理员删除模式

	public NodeUserGridAdapter(UpdateNodeActivity activity) {
		this.activity = activity;
		deleteMode = false;
	}

	/**
	 * The index must be below users.size(), so the positions of the two admin tiles are out of
	 * range here.
	 */
	public User getUser(int i) {
		return activity.users.get(i);
	}

	@Override
	public int getCount() {
		// Example: an admin with 3 members gets 5 cells, with members at 0 to 2, add at 3 and
		// remove at 4. A non-admin with 3 members gets 3 cells.
		return activity.is_admin?(activity.users.size()+2):activity.users.size();
	}

	@Override
	public Object getItem(int i) {
		return getUser(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		// A recycled view keeps the visibility and badge state set for its last position, so each
		// branch below resets both.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_group_setting_grid_item, null);
		}
		ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView username = (TextView) convertView.findViewById(R.id.tv_username);
		ImageView badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
		// 最后一个item，减人按钮
		if (position == getCount() - 1 && activity.is_admin) {
			username.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			activity.imageLoader.displayImage("drawable://" + R.drawable.msg_friend_remove,
					avatar, activity.options);		
			if (deleteMode) {// 正处于删除模式下，隐藏删除按钮
				convertView.setVisibility(View.GONE);
			} else { // 正常模式
				convertView.setVisibility(View.VISIBLE);
			}

			avatar.setOnClickListener(new EnableDeleteClickListener(this));

		} else if ( activity.is_admin && position == getCount() - 2) { // 添加群成员按钮
			username.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			activity.imageLoader.displayImage(
					"drawable://" + R.drawable.msg_avatar_normal, avatar,
					activity.options);

			if (deleteMode) {// 正处于删除模式下,隐藏添加按钮
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			avatar.setOnClickListener(new AddUsersClickListener(this	));
		}else { //处理成员
			final User user = activity.users.get(position);
			convertView.setVisibility(View.VISIBLE);
			String userName = user.getNameZh()==null? user.getName(): user.getNameZh();
			final String serverUserId = user.getServerUserId();
			username.setText(userName);
			//本地main个人头像,本地图像存在显示本地图像,不存在则下载服务器图像
			String iconPath = user.getLocalIconPath()==null? AppPreferences.getString(activity, "erpRootUrl")+user.getServerIconPath():user.getLocalIconPath();
			// A null local icon path falls back to the server icon path, prefixed with the stored
			// erpRootUrl.
			activity.imageLoader.displayImage(iconPath, avatar,
					activity.options);
			if (deleteMode) {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}
			// The id is captured now, so the listener targets whichever user held this position
			// when the cell was bound.
			avatar.setOnClickListener(new UserAvatarClickListener(this,serverUserId));
		}
		return convertView;
	}
}
