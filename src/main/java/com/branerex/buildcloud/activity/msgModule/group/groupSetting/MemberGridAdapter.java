/*
 * Backs the group-settings member grid, reading the members, admin flag, current user id and image
 * loader directly from GroupSettingActivity. Positions 0 to size-1 are members, followed by an
 * add-member tile and, for admins only, a final edit-mode tile. Each bound view gets a new click
 * listener that calls back into this adapter and its activity.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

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
   * Shared with the listeners: EnterEditModeListener sets it, while getView and
   * MemberClickListener read it to choose badges and click behaviour.
   */
  public boolean editMode;
  GroupSettingActivity activity;

  public MemberGridAdapter(GroupSettingActivity activity) {
    this.activity = activity;
    editMode = false;
  }

  public User getMember(int position) {
    return activity.members.get(position);
  }

  /**
   * Example: three members give 5 items for an admin (members, add, edit) and 4 otherwise
   * (members, add).
   */
  @Override
  public int getCount() {
    // add two more item when is_admin, add one more item when not is_admin
    return activity.is_admin ? activity.members.size() + 2 : activity.members.size() + 1;
  }

  /**
   * Valid only for member positions, because the trailing tile positions fall past the end of the
   * members list.
   */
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
    // Recycled views keep the visibility and badge state of their previous position, so every
    // branch below resets them.
    if (convertView == null) {
      convertView = LayoutInflater.from(activity).inflate(
          R.layout.activity_group_setting_grid_item, null);
    }
    ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
    TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
    ImageView badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
    // enter edit mode icon
    if (position == getCount() - 1 && activity.is_admin) {
      // With 3 members and an admin user, getCount is 5, so position 4 is this tile and position 3
      // is the add tile.
      tv_username.setText("");
      badge_delete.setVisibility(View.GONE);
      activity.imageLoader.displayImage("drawable://2130838062", iv_avatar,
          activity.options);
      // Both action tiles hide while editing, which leaves only the members visible.
      if (editMode) {
        convertView.setVisibility(View.GONE);
      } else {
        convertView.setVisibility(View.VISIBLE);
      }
      iv_avatar.setOnClickListener(new EnterEditModeListener(this));
    }
    // add member icon
    else if ((activity.is_admin && position == getCount() - 2)
        || (!activity.is_admin && position == getCount() - 1)) {
      tv_username.setText("");
      badge_delete.setVisibility(View.GONE);
      activity.imageLoader.displayImage("drawable://2130838084", iv_avatar, activity.options);
      if (editMode) {
        convertView.setVisibility(View.GONE);
      } else {
        convertView.setVisibility(View.VISIBLE);
      }
      iv_avatar.setOnClickListener(new AddMemberListener(this));
    } else { // member icon
      convertView.setVisibility(View.VISIBLE);
      // display data
      User item = activity.members.get(position);
      // Uses getNameZh when it is non-null and falls back to getName otherwise.
      String name = item.getNameZh() == null ? item.getName() : item.getNameZh();
      String id = item.getServerUserId();

      tv_username.setText(name);
      // A local icon path takes precedence; otherwise the server icon path is appended to the
      // stored erpRootUrl preference.
      String headUrl = (item.getLocalIconPath() == null) ? (AppPreferences.getString(
          activity.getBaseContext(), "erpRootUrl") + item.getServerIconPath()) : item
          .getLocalIconPath();

      activity.imageLoader.displayImage(headUrl, iv_avatar, activity.options);
      // show the delete badge in edit mode, except for the current user
      if (editMode && !activity.userId.equals(item.getServerUserId()))
        convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
      else
        convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
      // clicking event for group member
      iv_avatar.setOnClickListener(new MemberClickListener(this, id));
    }
    return convertView;
  }
}
