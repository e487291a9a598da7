/*
 * Lays out the participant grid of the safety-hazard creation screen from activity.members,
 * followed by two fixed cells: add, then remove. Tapping the remove cell switches the adapter into
 * edit mode. In edit mode both fixed cells are hidden and a delete badge appears on each member
 * except the current user. Avatar taps go to MemberClickListener, which reads editMode to decide
 * between opening details and deleting. Member data lives in the activity, and the adapter only
 * reads it.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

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
 *成员grid的适配器
 *
 */
public class MemberGridAdapter extends BaseAdapter {
	CreateSafetyActivity activity;
	/**
	 * Set to true by EditModeListener from the remove cell. It is read by getView and by
	 * MemberClickListener.
	 */
	public boolean editMode = false;

	public MemberGridAdapter(CreateSafetyActivity activity) {
		super();
		this.activity = activity;
		editMode = false;
	}

	public User getMember(int position) {
		return activity.members.get(position);
	}

	public int getCount() {
		// Two extra cells follow the members. With 3 members the count is 5: positions 0–2 are
		// members, 3 is add and 4 is remove.
		return activity.members.size()+2;
	}

	public Object getItem(int arg0) {
		return getMember(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
		}
		ImageView iconImg = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView nameTxt = (TextView) convertView.findViewById(R.id.tv_username);
		ImageView deleteTxt = (ImageView) convertView.findViewById(R.id.badge_delete);
		String deleteImgUri = "";

		if (position == getCount() - 1) {// 减成员按钮
			nameTxt.setText("");
			deleteTxt.setVisibility(View.GONE);
			deleteImgUri = "drawable://2130838062";
			activity.imageLoader.displayImage(deleteImgUri, iconImg, activity.options);
			if (editMode) { // 如果是编辑模式，不显示删除按钮
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
			iconImg.setOnClickListener(new EditModeListener(this));
		} else if (position == getCount() - 2) {// 加成员按钮
			nameTxt.setText("");
			deleteTxt.setVisibility(View.GONE);
			deleteImgUri = "drawable://2130838084";
			activity.imageLoader.displayImage(deleteImgUri, iconImg, activity.options);
			if (editMode) { // 如果是编辑模式，不显示添加按钮
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
			iconImg.setOnClickListener(new AddMemberListener(this));
		} else {
			final User member = activity.members.get(position);
			// Reset to visible because a recycled view may come from a button cell that was hidden
			// in edit mode.
			convertView.setVisibility(View.VISIBLE);
			// nameZh is shown when set, otherwise name.
			final String userName = member.getNameZh() == null ? member.getName():member.getNameZh();
			final String userId = member.getServerUserId();
			nameTxt.setText(userName);
			// The avatar comes from the local icon path if set, else from erpRootUrl plus the
			// server icon path, else from a bundled default drawable.
			if (member.getLocalIconPath() == null && member.getServerIconPath() == null) {
				deleteImgUri = "drawable://2130837759";
				activity.imageLoader.displayImage(deleteImgUri, iconImg, activity.options);
			} else {
				String imgUri;
				if (member.getLocalIconPath() == null) {
					imgUri = AppPreferences.getString(activity.getBaseContext(), "erpRootUrl")
							+ member.getServerIconPath();
				} else {
					imgUri = member.getLocalIconPath();
				}
				activity.imageLoader.displayImage(imgUri, iconImg, activity.options);
			}
			// The current user's badge stays invisible even in edit mode, so no one is offered
			// removal of themselves.
			if (editMode) {
				// 自己不能删除自己
				if (activity.userId.equals(member.getServerUserId())) {
					convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
				} else {
					convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
				}
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}

			iconImg.setOnClickListener(new MemberClickListener(this, userId));
		}
		return convertView;
	}

}
