/*
 * Backs the member grid of a CRM detail page with the host fragment's member list. Each member
 * gets a cell with a name, an avatar and a click handler. For admins, two extra trailing cells are
 * added: an add button wired to AddMemberListener and a delete-mode button wired to
 * EnableDeleteListener. The deleteMode flag, which EnableDeleteListener sets, decides whether
 * delete badges show on members and whether the two extra cells are hidden.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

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
	CrmBaseFragment host;
	public boolean deleteMode;

	public MemberGridAdapter(CrmBaseFragment host) {
		this.host = host;
		deleteMode = false;
	}

	public User getUser(int position) {
		return host.members.get(position);

	}

	@Override
	public int getCount() {
		// Example: 3 members and an admin give 5 cells, with positions 0-2 for members, 3 for add
		// and 4 for the delete toggle; a non-admin gets just 3.
		return host.act.is_admin ? host.members.size() + 2 : host.members.size();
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
		// Recycled views keep the visibility of their previous use, so every branch below sets it
		// explicitly.
		if (convertView == null)
			convertView = LayoutInflater.from(host.getActivity()).inflate(
					R.layout.activity_group_setting_grid_item, null);

		ImageView iconView = ((ImageView) convertView.findViewById(R.id.iv_avatar));
		TextView nameView = ((TextView) convertView.findViewById(R.id.tv_username));
		ImageView deleteImageView = ((ImageView) convertView.findViewById(R.id.badge_delete));

		if (position == getCount() - 1 && host.act.is_admin) {
			nameView.setText("");
			deleteImageView.setVisibility(View.GONE);
			host.imageLoader.displayImage("drawable://2130838062", iconView, host.act.options);

			// 删除模式下隐藏该按钮
			if (deleteMode) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			iconView.setOnClickListener(new EnableDeleteListener(this));

		} else if (host.act.is_admin && position == getCount() - 2) {
			nameView.setText("");
			deleteImageView.setVisibility(View.GONE);
			host.imageLoader.displayImage("drawable://2130838084", iconView, host.act.options);

			if (deleteMode) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}

			iconView.setOnClickListener(new AddMemberListener(this));
		} else {


			convertView.setVisibility(View.VISIBLE);
			User user = host.members.get(position);
			// The Chinese name is preferred, and name is used when it is null.
			String name = user.getNameZh() == null ? user.getName() : user
					.getNameZh();
			String id = user.getServerUserId();

			nameView.setText(name);

			if (user.getLocalIconPath() == null
					&& user.getServerIconPath() == null) {
				host.imageLoader.displayImage("drawable://2130837759", iconView, host.act.options);

			} else {
				// A local icon path wins; otherwise the server path is appended to the stored
				// erpRootUrl prefix.
				String uri = user.getLocalIconPath() ==null? AppPreferences.getString(host.getActivity().getBaseContext(), "erpRootUrl")+user.getServerIconPath():user.getLocalIconPath();
				host.imageLoader.displayImage(uri, iconView, host.act.options);
			}
			// The current user and the record's creator are excluded, so their badge stays
			// invisible even in delete mode.
			if (deleteMode && !host.userId.equals((user.getServerUserId())) && !host.act.crm.getCreateUserId().equals(user.getServerUserId()) ) {
				((convertView.findViewById(R.id.badge_delete)))
						.setVisibility(View.VISIBLE);

			} else {
				((convertView.findViewById(R.id.badge_delete)))
						.setVisibility(View.INVISIBLE);
			}
			iconView.setOnClickListener(new MemberClickListener(this,id,user));

		}

		return convertView;
	}

}
