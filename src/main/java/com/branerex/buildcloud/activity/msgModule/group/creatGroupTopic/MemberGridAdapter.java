/*
 * Feeds the member grid from the activity's members list, followed by an add-member entry and, for
 * admins, a delete-mode entry. Each entry gets its own click listener: MemberClickListener for
 * members, AddMemberListener for the add entry and EnableDeleteModeListener for the delete entry.
 * All of them share the deleteMode flag read here. A member's photo comes from its local icon path
 * or, failing that, from the server path joined to the stored erpRootUrl.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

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
 * Adapter for the member grid showing participants of the talk topic.
 * Supports adding members, removing members in delete mode (entered by
 * admins) and opening member details.
 */
public class MemberGridAdapter extends BaseAdapter {
    CreatGroupTopicActivity activity;
    /**
     * When true, the two extra entries are hidden and remove badges appear on every member except
     * the current user.
     */
    public boolean deleteMode;

    public MemberGridAdapter(CreatGroupTopicActivity act) {
        activity = act;
        deleteMode = false;
    }

    public User getMember(int index) {
        return activity.members.get(index);
    }

    /**
     * For example, an admin with 3 members gets 5 entries: positions 0 to 2 are members, 3 adds
     * and 4 deletes. A non-admin gets 4, with position 3 adding.
     */
    @Override
    public int getCount() {
        // 管理员比成员多两项，否则多一项
        return  activity.is_admin? activity.members.size() + 2: activity.members.size() + 1;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
        }
        // Recycled views keep the visibility, badge and listener of their previous position, so
        // each branch sets all three again.
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView usernameTextview = (TextView) convertView.findViewById(R.id.tv_username);
        ImageView badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
        // 最后一项：进入删除模式
        if (position == getCount() - 1 && activity.is_admin) {
            usernameTextview.setText("");
            badgeDeleteView.setVisibility(View.GONE);
            activity.imageLoader.displayImage("drawable://2130838062", avatar, activity.options);
            if (deleteMode) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            // 点击进入删除模式
            avatar.setOnClickListener(new EnableDeleteModeListener(this));
        }
        // 添加成员项
        else if ((activity.is_admin && position == getCount() - 2) || !activity.is_admin && position == getCount() - 1) {
            // Add entry: like the delete entry, it is hidden in delete mode, so only members
            // remain visible while removing.
            usernameTextview.setText("");
            badgeDeleteView.setVisibility(View.GONE);

            activity.imageLoader.displayImage("drawable://2130838084", avatar, activity.options);

            // 删除模式下隐藏
            if (deleteMode) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }

            // 点击添加成员
            avatar.setOnClickListener(new AddMemberListener(this));
        } else {
            // 普通item
            final User user = activity.members.get(position);
            convertView.setVisibility(View.VISIBLE);
            // The Chinese name is shown when present, otherwise the plain name.
            String name = (user.getNameZh() == null ? user.getName()
                    : user.getNameZh());
            final String serverUserId = user.getServerUserId();
            usernameTextview.setText(name);
            // A local icon path wins; otherwise the server path is joined to the erpRootUrl
            // preference.
            String uri = (user.getLocalIconPath() == null ? AppPreferences.getString(activity.getBaseContext(), "erpRootUrl") + user.getServerIconPath() : user.getLocalIconPath());
            activity.imageLoader.displayImage(uri, avatar, activity.options);
            if (deleteMode && !activity.userId.equals(user.getServerUserId())) {
                // 正处于删除模式下，显示删除图标
                convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
            }
            avatar.setOnClickListener(new MemberClickListener(this, serverUserId));
        }

        return convertView;
    }


}
