/*
 * Supplies the member grid's cells directly from ChatFmSettingActivity.members, plus two trailing
 * tiles for admins: the second-to-last opens the member picker and the last switches on delete
 * mode. editMode is shared state: EnterEditModeListener sets it and ExitEditModeTouchListener
 * clears it. MemberItemClickListener reads editMode to choose between confirming a removal and
 * opening the member's details. Each getView call rebinds the cell's click listener, because views
 * are recycled.
 */
package com.branerex.buildcloud.common.chatFragment.setting;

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
	 * Package-visible so the listeners can reach the activity's fields through it.
	 */
	ChatFmSettingActivity activity;
    public boolean editMode;
    public MemberGridAdapter(ChatFmSettingActivity activity) {
        this.activity = activity;
        this.editMode = false;
    }

    /**
     * Valid only for positions below members.size(); the admin tile positions have no member.
     */
    public User getMember(int pos) {
    	return activity.members.get(pos);
    }
    
    @Override
    public int getCount() {
    	// For example, an admin with 3 members gets 5 cells: members at 0 to 2, the add tile at 3
    	// and the remove tile at 4.
    	if (activity.is_admin) {
    		return activity.members.size() + 2;
		} else {
			return activity.members.size();
		}
        
    }

    @Override
    public Object getItem(int arg0) {
        return getMember(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        // A recycled view keeps its old state, so each branch below resets the text, badge,
        // visibility and click listener it depends on.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
        }
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
        ImageView badge_delete = (ImageView) view.findViewById(R.id.badge_delete);
        // The last admin cell is the remove tile, hidden while delete mode is on.
        if (position == getCount() - 1 && activity.is_admin) {
            tv_username.setText("");
            badge_delete.setVisibility(View.GONE);
            activity.imageLoader.displayImage("drawable://2130838062", iv_avatar, activity.options);
            if (editMode) {
            	view.setVisibility(View.GONE);
            } else {
            	view.setVisibility(View.VISIBLE);
            }
            iv_avatar.setOnClickListener(new EnterEditModeListener(this));
		} else if (activity.is_admin && position == getCount() - 2) {
            tv_username.setText("");
            badge_delete.setVisibility(View.GONE);
            activity.imageLoader.displayImage("drawable://2130838084", iv_avatar, activity.options);
            if (editMode) {
            	view.setVisibility(View.GONE);
            } else {
            	view.setVisibility(View.VISIBLE);
            }
            iv_avatar.setOnClickListener(new AddMemberListener(this));
        } else {
        	User member = activity.members.get(position);
        	view.setVisibility(View.VISIBLE);
        	// nameZh is shown when present; otherwise name is shown.
        	String memberName = member.getNameZh() == null ? member.getName() : member.getNameZh();
            final String serverUserId = member.getServerUserId();
        	// 加载头像
        	tv_username.setText(memberName);
        	// With no icon path at all, the default avatar is used. A local path wins over the
        	// server path, and the server path is prefixed with the stored erpRootUrl.
        	if(member.getLocalIconPath() == null && member.getServerIconPath() == null) {
            	activity.imageLoader.displayImage("drawable://2130837759", iv_avatar, activity.options);
            } else {
            	String avatarPath = member.getLocalIconPath() == null ? AppPreferences.getString(activity.getBaseContext(), "erpRootUrl") + member.getServerIconPath() : member.getLocalIconPath();
            	activity.imageLoader.displayImage(avatarPath, iv_avatar, activity.options);
            }
            // The badge appears only in delete mode and never on the current user or the creator;
            // outside CRM the responsible user is protected as well.
            if (activity.type == 10) { // crm 
            	if (editMode && !activity.userId.equals(member.getServerUserId()) && !activity.createUserId.equals(member.getServerUserId())) {
                	view.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
                } else {
                	view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
                }
			} else {
				// These equals calls require userId, createUserId and responUserId to be non-null.
				if (editMode && !activity.userId.equals(member.getServerUserId()) && !activity.createUserId.equals(member.getServerUserId()) && !activity.responUserId.equals(member.getServerUserId())) {
					view.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
				}
			}
            // 设置头像点击事件
            iv_avatar.setOnClickListener(new MemberItemClickListener(this, member, serverUserId));
        }
        
        return view;
    }

}
