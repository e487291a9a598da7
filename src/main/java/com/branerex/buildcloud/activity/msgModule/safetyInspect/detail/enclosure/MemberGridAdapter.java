/*
 * Shows the inspection's related members as a grid read directly from detailPage.members on every
 * call. For admins two extra tiles follow the members: an add tile at count − 2 and a delete-mode
 * toggle at the last position, so 3 members give 5 cells, with the add tile at 3 and the toggle at
 * 4. The deleteMode flag, turned on through EnableDeleteModeListener, hides both tiles and shows
 * delete badges on members who may be removed.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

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
 * 群组成员gridadapter
 */
public class MemberGridAdapter extends BaseAdapter {
    /**
     * Starts false; while true, getView hides the admin tiles and may show badges.
     */
    public boolean deleteMode;
    SafetyDetailBaseFragment detailPage;

    public MemberGridAdapter(final SafetyDetailBaseFragment detailPage) {
        this.detailPage = detailPage;
        deleteMode = false;
    }

    public User getUser(final int position) {
        return detailPage.members.get(position);
    }

    @Override
    public int getCount() {
        // Non-admins get only the member cells, with no add or toggle tile.
        return detailPage.act.is_admin ? detailPage.members.size() + 2 : detailPage.members.size();
    }

    @Override
    public Object getItem(final int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Views are recycled between member cells and admin tiles, so each branch below sets
            // its own text, visibility, badge and click listener.
            convertView = LayoutInflater.from(detailPage.getActivity()).inflate(R.layout.activity_group_setting_grid_item, null);
        }

        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView nick = (TextView) convertView.findViewById(R.id.tv_username);
        ImageView badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);

        // The last position is tested first; without admin rights both tile branches are skipped
        // and every position is a member.
        if (position == getCount() - 1 && detailPage.act.is_admin) {
            nick.setText("");
            badgeDeleteView.setVisibility(View.GONE);
            detailPage.imageLoader.displayImage("drawable://2130838062",
                    avatar, detailPage.act.options);

            if (deleteMode) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }

            avatar.setOnClickListener(new EnableDeleteModeListener(this));

        } else if (detailPage.act.is_admin && position == getCount() - 2) {

            nick.setText("");
            badgeDeleteView.setVisibility(View.GONE);
            detailPage.imageLoader.displayImage("drawable://2130838084", avatar, detailPage.act.options);
            if (deleteMode) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }

            avatar.setOnClickListener(new AddMemberListener(this));
        } else {
            User user = detailPage.members.get(position);
            // getNameZh is shown when non-null, otherwise getName.
            String nickname = (user.getNameZh() == null ? user.getName() : user.getNameZh());
            String username = user.getServerUserId();
            nick.setText(nickname);
            // Resets a recycled view that may have been hidden as an admin tile.
            convertView.setVisibility(View.VISIBLE);
            String avatarpath = "drawable://2130837759";
            // A local icon path wins over the server one; a server path is prefixed with the
            // "erpRootUrl" preference, so a null local path and server path "/a.png" give that
            // root plus "/a.png". With neither path the default drawable stays.
            if (user.getLocalIconPath() != null || user.getServerIconPath() != null) {
                avatarpath = user.getLocalIconPath() == null ? AppPreferences.getString(detailPage.getActivity().getBaseContext(), "erpRootUrl") + user.getServerIconPath() : user.getLocalIconPath();
            }
            detailPage.imageLoader.displayImage(avatarpath, avatar, detailPage.act.options);
            // The current user id, the creator id and the responsible user id must be non-null,
            // since equals is called on each.
            if (deleteMode && !detailPage.userId.equals(user.getServerUserId()) && !detailPage.act.safetyInspect.getCreateUserId().equals(user.getServerUserId()) && !detailPage.act.safetyInspect.getResponUserId().equals(user.getServerUserId())) {
                // 如果是删除模式且显示的用户不是自己、创建人或负责人则显示删除按钮
                convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
            }
            avatar.setOnClickListener(new RelatedPersonClickListener(this, username, user));
        }

        return convertView;
    }

}
