/*
 * Feeds the member grid from the activity's members list, followed by two extra tiles: an add tile
 * that opens user selection and a remove tile that turns on delete mode. The shared deleteMode
 * flag decides whether member tiles show delete badges and whether the two action tiles are
 * hidden. Every bind attaches a fresh click listener to the avatar, so taps always act on the
 * member currently shown in that cell.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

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
	CreateQualityActivity activity;
	/**
	 * Set by EnableDeleteClickListener; read here and by MemberClickListener to choose between
	 * removing a member and opening their details.
	 */
	public boolean deleteMode;
	
	public MemberGridAdapter(CreateQualityActivity activity) {
		this.activity = activity;
		deleteMode = false;
	}
	
	public User getMember(int position) {
		return activity.members.get(position);
	}

	@Override
	public int getCount() {
		// Two cells are added after the members; for example, 3 members give 5 cells: indexes 0 to
		// 2 are members, 3 is the add tile and 4 is the remove tile.
		return activity.members.size()+2;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for indexes below members.size(); the two trailing tiles have no backing
		// User.
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// Views are recycled, so every branch below sets the text, badge, visibility and listener
		// again rather than trusting what the view last showed.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
		}
		
		ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
		ImageView badge_delete = (ImageView) view.findViewById(R.id.badge_delete);
		
		// The last cell is the remove tile; in delete mode it hides itself, along with the add
		// tile, until the grid is rebuilt with deleteMode false.
		if (position == getCount()-1) {
			tv_username.setText("");
			
			badge_delete.setVisibility(View.GONE);
			
			activity.imageLoader.displayImage("drawable://" + R.drawable.group_chat_remove_btn_bg_selector, iv_avatar, activity.options);
			
			if (deleteMode) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			
			iv_avatar.setOnClickListener(new EnableDeleteClickListener(this));
			
		} else if (position == getCount()-2) {
			tv_username.setText("");
			
			badge_delete.setVisibility(View.GONE);
			
			activity.imageLoader.displayImage("drawable://" + R.drawable.group_chat_add_btn_bg_selector, iv_avatar, activity.options);
			
			if (deleteMode) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			
			iv_avatar.setOnClickListener(new SelectMembersClickListener(this));
			
		} else {
			
			User user = activity.members.get(position);
			// Uses getNameZh and falls back to getName only when that returns null; an empty value
			// is still shown.
			String userName = (user.getNameZh()==null)?user.getName():user.getNameZh();
			String userId = user.getServerUserId();
			
			tv_username.setText(userName);
			// The visibility is reset because a recycled view may come from an action tile hidden
			// in delete mode.
			view.setVisibility(View.VISIBLE);
			
			String path = null;
			// A local icon path wins over the server one; a server path is prefixed with the
			// stored erpRootUrl, and a user with neither gets the bundled default avatar.
			if ((user.getLocalIconPath() != null)||(user.getServerIconPath() != null)) {
				if (user.getLocalIconPath() != null) {
					path = user.getLocalIconPath();
				} else {
					path = AppPreferences.getString(activity.getBaseContext(), "erpRootUrl")+ user.getServerIconPath();
				}
				activity.imageLoader.displayImage(path, iv_avatar, activity.options);
			} else {
				activity.imageLoader.displayImage("drawable://" + R.drawable.icon_default_avatar, iv_avatar, activity.options);
			}
			
			if (deleteMode && !activity.userId.equals(user.getServerUserId())) {	//不能删除自己
				view.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
			} else {
				view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}
			
			iv_avatar.setOnClickListener(new MemberClickListener(this,userId));
		}
		
		return view;
	}
	
}
