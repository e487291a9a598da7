/*
 * Supplies the cells of the node's executor grid from activity.users, and for admins adds two
 * trailing action cells: one for adding executors and one for entering edit mode. The editMode
 * flag, set by EnterEditModeListener, hides those two cells and makes each avatar tap a delete
 * prompt through AvatarClickListener. Outside edit mode, an avatar tap opens the user's detail
 * page.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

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
 * 节点执行人展示列表
 * 
 */
public class UpdateNodeAdapter extends BaseAdapter {
    UpdateNodeActivity activity;
    /**
     * Starts false; EnterEditModeListener sets it to true, and getView and AvatarClickListener
     * read it.
     */
    public boolean editMode;

    public UpdateNodeAdapter(UpdateNodeActivity activity) {
        this.activity = activity;
        editMode = false;
    }

    public User getUser(int i) {
        return activity.users.get(i);
    }

    @Override
    public int getCount() {
        // For admins the count includes the two action cells. For example, 3 executors give 5
        // positions: 0 to 2 are users, 3 is the add cell and 4 is the edit-mode cell.
        int memeberCount = activity.users.size();
        if (activity.is_admin) {
            return memeberCount + 2;
        } else {
            return memeberCount;
        }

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
        View view = convertView;
        // A reused view keeps the visibility, badge and listener of its previous position, which
        // is why each branch below sets all three again.
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);

        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView usernameTextView = (TextView) view.findViewById(R.id.tv_username);
        ImageView badgeDeleteView = (ImageView) view.findViewById(R.id.badge_delete);
        // 最后一个item，减人按钮
        if (position == getCount() - 1 && activity.is_admin) {
            usernameTextView.setText("");
            badgeDeleteView.setVisibility(View.GONE);
            activity.imageLoader.displayImage("drawable://2130838062", avatar, activity.options);
            // In edit mode the action cells are set GONE but are still counted, so user positions
            // stay the same.
            if (editMode) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            // 点击进入删除模式
            avatar.setOnClickListener(new EnterEditModeListener(this));
        } else if (activity.is_admin && position == getCount() - 2) { // 添加执行人按钮
            usernameTextView.setText("");
            badgeDeleteView.setVisibility(View.GONE);
            activity.imageLoader.displayImage("drawable://2130838084", avatar, activity.options);
            if (editMode) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // 点击选择执行人
            avatar.setOnClickListener(new SelectUserClickListener(this));
        } else {
            // 普通item，显示执行人
            User user = activity.users.get(position);
            String nickname = user.getNameZh() == null ? user.getName() : user.getNameZh();
            String serverUserId = user.getServerUserId();
            usernameTextView.setText(nickname);
            view.setVisibility(View.VISIBLE);
            // A local icon path wins; otherwise the server icon path is appended to the erpRootUrl
            // preference.
            String path = user.getLocalIconPath() == null ?
            		AppPreferences.getString(activity, "erpRootUrl") + user.getServerIconPath() : user.getLocalIconPath();
            activity.imageLoader.displayImage(path, avatar, activity.options);

            // 删除模式下显示删除标记
            if (editMode) {
                // INVISIBLE rather than GONE keeps the badge's space, so user cells keep the same
                // layout in both modes.
                view.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
            }

            avatar.setOnClickListener(new AvatarClickListener(this, serverUserId));
          
        }
        return view;
    }

}
