/*
 * Shows the users attached to one work-order node as a grid of avatar-and-name cells. The adapter
 * keeps no list of its own: count, items and cells are all read live from ViewNodeActivity.users,
 * and images load through that activity's imageLoader and options. Tapping an avatar opens the
 * friend detail screen for that user.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

public class NodeUserAdapter extends BaseAdapter {

    ViewNodeActivity activity;
    public boolean editable;

    public NodeUserAdapter(ViewNodeActivity activity) {
        this.activity = activity;
        this.editable = false;
    }

    /**
     * Delegates straight to the activity's list, so a position outside 0..size-1 throws as
     * List.get does.
     */
    public User getUser(int position) {
        return activity.users.get(position);
    }

    @Override
    public int getCount() {
        return activity.users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they stay stable only while the list is not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; only a new cell is inflated, with no parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
        }
        final ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_username);

        final User user = activity.users.get(position);
        // Prefers the Chinese name and falls back to the plain name when it is null.
        String username = user.getNameZh();
        if(username == null) {
            username = user.getName();
        }
        final String serverUserId = user.getServerUserId();
        name.setText(username);

        // A local icon path wins; otherwise the URL is the "erpRootUrl" preference followed by the
        // user's server icon path.
        String avatarUrl = user.getLocalIconPath();
        if(avatarUrl == null) {
           avatarUrl = AppPreferences.getString(activity, "erpRootUrl") + user.getServerIconPath();
        }

        activity.imageLoader.displayImage(avatarUrl, avatar, activity.options);
        // The delete badge is hidden on every bind, so a recycled cell never keeps it visible.
        convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);

        // 点击联系人跳转到好友详情
        avatar.setOnClickListener(new UserClickListener(this, serverUserId));

        return convertView;
    }

}
