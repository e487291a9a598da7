/*
 * Supplies the member grid of the node edit screen and reads activity.users directly, so changes
 * to that list show after notifyDataSetChanged. Admins get two extra trailing tiles, add and then
 * delete; other users see only members. The inDeleteMode flag, set by EnterDeleteModeListener,
 * hides both tiles and shows a delete badge on each member, and a member's avatar click always
 * goes to UserItemClickListener.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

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
 * 成员列表
 */
public class NodeUserAdapter extends BaseAdapter {
    /**
     * True once the delete tile is tapped; it changes what every row draws and what a member click
     * does.
     */
    public boolean inDeleteMode;
    UpdateNodeActivity activity;

    public NodeUserAdapter(UpdateNodeActivity activity) {
        this.activity = activity;
        inDeleteMode = false;
    }

    @Override
    public int getCount() {
        // Example: 3 members and an admin give 5 positions: 0 to 2 are members, 3 is the add tile,
        // and 4 is the delete tile. Without admin rights there are 3.
        return activity.is_admin ? activity.users.size() + 2 : activity.users.size();
    }

    /**
     * Only positions below users.size() are members; the two tile positions have no User.
     */
    public User getUser(int position) {
        return activity.users.get(position);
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
        if (convertView == null) {
            // Recycled views keep the visibility and badge of their last row, so every branch
            // below sets both again.
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
        }
        ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_username);
        ImageView badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
        // 删除按钮
        if (position == getCount() - 1 && activity.is_admin) {
            // Reached only for admins at the last position. The add tile check below is also gated
            // by is_admin, so non-admins always get member rows.
            tv_name.setText("");
            badge_delete.setVisibility(View.GONE);
            activity.imageLoader.displayImage("drawable://2130838062", iv_avatar, activity.options);
            if (inDeleteMode) { // 如果是删除模式，那么不显示加减号
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            iv_avatar.setOnClickListener(new EnterDeleteModeListener(this));
        }
        // 添加按钮
        else if (activity.is_admin && position == getCount() - 2) {
            tv_name.setText("");
            badge_delete.setVisibility(View.GONE);
            activity.imageLoader.displayImage("drawable://2130838084", iv_avatar, activity.options);
            if (inDeleteMode) { // 如果是删除模式，那么不显示加减号
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            iv_avatar.setOnClickListener(new AddUserClickListener(this));
        }
        // 用户头像
        else {
            User user = activity.users.get(position);
            // Uses the Chinese name when present, otherwise the plain name.
            String username = user.getNameZh() == null ? user.getName() : user.getNameZh();
            String serverUserId = user.getServerUserId();
            tv_name.setText(username);
            convertView.setVisibility(View.VISIBLE);
            // A local icon path wins; otherwise the server path is prefixed with the erpRootUrl
            // preference.
            String iconPath = user.getLocalIconPath() == null ?
                    AppPreferences.getString(activity, "erpRootUrl") + user.getServerIconPath() :
                    user.getLocalIconPath();
            activity.imageLoader.displayImage(iconPath, iv_avatar, activity.options);
            if (inDeleteMode) {
                // 如果是删除模式，显示删除按钮
                convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
            }
            // Each bind makes a new listener that captures this row's server id, so a recycled
            // view never keeps the previous user's id.
            iv_avatar.setOnClickListener(new UserItemClickListener(this, serverUserId));
        }

        return convertView;
    }

}
