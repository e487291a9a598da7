/*
 * Shows the fragment's member list as a grid of avatar cells, each with a name, an avatar and a
 * delete badge. Every call reads fragment.members directly, so the grid shows that list as it is
 * at each redraw. While deleteMode is on, the badge shows for all members except the current user
 * and the report's creator. A MemberClickListener on each avatar either opens the member's details
 * or asks whether to remove the member.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

public class AskReportMemberAdapter extends BaseAdapter {
    /**
     * Supplies the member list, the image loader, the display options and the current user's id.
     * The adapter keeps no copy of the list.
     */
    AskReportDetailFragment fragment;
    /**
     * Read on every bind to set the badge and on every avatar click. A change affects clicks at
     * once but changes badges only on the next redraw.
     */
    public boolean deleteMode;

    public AskReportMemberAdapter(AskReportDetailFragment fragment) {
        this.fragment = fragment;
        deleteMode = false;
    }

    public User getMember(int position) {
        return fragment.members.get(position);
    }

    @Override
    public int getCount() {
        return fragment.members.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.activity_group_setting_grid_item, null);

        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView usernameText = (TextView) view.findViewById(R.id.tv_username);
        ImageView badge = (ImageView) view.findViewById(R.id.badge_delete);

        final User user = fragment.members.get(position);
        // The Chinese name is used first. The plain name is used only when nameZh is null.
        String username = user.getNameZh() == null ? user.getName() : user.getNameZh();
        final String userId = user.getServerUserId();
        usernameText.setText(username);
        if (user.getLocalIconPath() == null && user.getServerIconPath() == null) {
            fragment.imageLoader.displayImage("drawable://2130837759", avatar,
                    fragment.act.options);
        } else
        {
            // A local icon path is used first. Otherwise the server path is appended to the stored
            // erpRootUrl preference.
            String localIcon = user.getLocalIconPath() == null ? AppPreferences.getString(
                    fragment.getActivity().getBaseContext(), "erpRootUrl")
                    + user.getServerIconPath()
                    : user.getLocalIconPath();
            fragment.imageLoader.displayImage(localIcon, avatar,
                    fragment.act.options);
        }

        // 删除模式下，当前用户和问题创建人以外的成员显示删除标记
        if (deleteMode && !fragment.userId.equals(user.getServerUserId()) && !fragment.act.askReport.getUserId().equals(user.getServerUserId()))
        {
            view.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
        }
        else
        {
            view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
        }

        // Each bind makes a new listener for this row's user, so a recycled cell never acts on the
        // member it showed before.
        avatar.setOnClickListener(new MemberClickListener(this, userId,user));
        return view;
    }

}
