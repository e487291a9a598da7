/*
 * Renders each group chat row for GroupActivity. It reads the activity's grouplist, options and
 * imageLoader directly rather than keeping its own copy, so getCount and getView reflect whatever
 * list the activity last assigned. getView picks one of four layouts by member count and fills in
 * the group name, falling back to "群聊" when it is blank. It also shows updateTime, a relative time
 * label and a preview of the latest message, and up to four avatars, then wires the row click to a
 * GroupItemClickListener. Every call inflates a new row; convertView is never reused.
 */
package com.branerex.buildcloud.activity.msgModule.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.GroupChatInfo;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;

/**
 * 功能：群组列表适配器
 */
public class GroupListAdapter extends BaseAdapter {
    /**
     * Back-reference to the owning screen; its grouplist must be non-null before the list asks for
     * a count or a row.
     */
    GroupActivity activity;

    private LayoutInflater inflater; // 视图容器

    public GroupListAdapter(GroupActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    // 取出不同布局的Item，成员数量越多，显示得头像越多
    private View inflateItem(int mem) {
        View view;
        // Member counts 1 to 4 map to layouts with that many avatar slots; 0 and anything above 4
        // both fall through to the four-slot layout, and with 0 members no avatar is loaded into
        // it.
        switch (mem) {
            case 1:
                view = inflater.inflate(R.layout.item_chat_group_1, null, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_chat_group_2, null, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_chat_group_3, null, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_chat_group_4, null, false);
                break;
            default:
                view = inflater.inflate(R.layout.item_chat_group_4, null, false);
                break;
        }
        return view;
    }

    public GroupChatInfo getGroup(int position) {
        return activity.grouplist.get(position);
    }


    @Override
    public int getCount() {
        return activity.grouplist.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder on every call, used only to group the looked-up views for this row; it is
        // never attached to the view with setTag.
        GroupViewHolder holder = new GroupViewHolder();

        // 取出信息
        GroupChatInfo group = activity.grouplist.get(position);
        String name = group.group.getName();
        // 群成员及群成员状态
        int memSize = group.members == null ? 0 : group.members.size();

        View view = inflateItem(memSize);
        User[] members = new User[memSize];
        // Copies at most the first four members. E.g. 6 members give an array of length 6 with
        // slots 4 and 5 left null; only indices 0 to 3 are read below.
        for (int i = 0; i < memSize; i++) {
            User user = group.members.get(i);
            if (i >= 4) break;
            members[i] = user;
        }

        if (name == null || name.trim().equals("")) {
            name = "群聊";
        }

        // The holder field names differ from what they show: timeView (tv_unRead) shows
        // updateTime, contentView (tv_textTime) shows the relative date, and unreadView (tv_text)
        // shows the message preview.
        holder.titleView = (TextView) view.findViewById(R.id.tv_name);
        holder.timeView = (TextView) view.findViewById(R.id.tv_unRead);
        holder.contentView = (TextView) view.findViewById(R.id.tv_textTime);
        holder.unreadView = (TextView) view.findViewById(R.id.tv_text);

        holder.titleView.setText(name);

        // updateTime is shown as a raw number when positive, e.g. 3 shows "3", and hidden
        // otherwise.
        if (group.updateTime > 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(String.valueOf(group.updateTime));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        // With no latest message, 0 is passed as the time to DateUtils.relativeDateLabel.
        holder.contentView
                .setText(DateUtils.relativeDateLabel(group.latestMessage == null ? 0 : group.latestMessage.getTime()));


        // 显示内容(若为文件类消息，显示“文件”)
        if (group.latestMessage == null) {
            holder.unreadView.setText("");
        } else {
            // A null data type gives an empty preview. Type 1 shows the message text, types 2 to 5
            // show a bracketed label, and any other value leaves the text as the freshly inflated
            // layout has it.
            if (group.latestMessage.getDataType() == null) {
                holder.unreadView.setText("");
            }else{
                switch (group.latestMessage.getDataType()) {
                // 输入文字消息
                case 1:
                    holder.unreadView.setText(group.latestMessage == null ? ""
                            : group.latestMessage.getText());
                    break;
                // 图片
                case 2:
                    holder.unreadView.setText("[图片]");
                    break;
                // 语音
                case 3:
                    holder.unreadView.setText("[语音]");
                    break;
                // 视频
                case 4:
                    holder.unreadView.setText("[视频]");
                    break;
                // 文件
                case 5:
                    holder.unreadView.setText("[文件]");
                    break;
            }
            }

        }

        // 取出头像
        if (memSize == 1) {
            holder.avatarView = (ImageView) view
                    .findViewById(R.id.iv_avatar1);
            activity.imageLoader
                    .displayImage(members[0].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[0].getServerIconPath() : members[0]
                                    .getLocalIconPath(), holder.avatarView,
                            activity.options);
        } else if (memSize == 2) {
            holder.avatarView = (ImageView) view
                    .findViewById(R.id.iv_avatar1);
            holder.muteView = (ImageView) view.findViewById(R.id.iv_avatar2);
            activity.imageLoader
                    .displayImage(members[0].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[0].getServerIconPath() : members[0]
                                    .getLocalIconPath(), holder.avatarView,
                            activity.options);
            activity.imageLoader
                    .displayImage(members[1].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[1].getServerIconPath() : members[1]
                                    .getLocalIconPath(), holder.muteView,
                            activity.options);
        } else if (memSize == 3) {
            holder.avatarView = (ImageView) view
                    .findViewById(R.id.iv_avatar1);
            holder.muteView = (ImageView) view.findViewById(R.id.iv_avatar2);
            holder.statusView = (ImageView) view.findViewById(R.id.iv_avatar3);
            activity.imageLoader
                    .displayImage(members[0].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[0].getServerIconPath() : members[0]
                                    .getLocalIconPath(), holder.avatarView,
                            activity.options);
            activity.imageLoader
                    .displayImage(members[1].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[1].getServerIconPath() : members[1]
                                    .getLocalIconPath(), holder.muteView,
                            activity.options);
            activity.imageLoader
                    .displayImage(members[2].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[2].getServerIconPath() : members[2]
                                    .getLocalIconPath(), holder.statusView,
                            activity.options);
        } else if (memSize >= 4) {
            holder.avatarView = (ImageView) view
                    .findViewById(R.id.iv_avatar1);
            holder.muteView = (ImageView) view.findViewById(R.id.iv_avatar2);
            holder.statusView = (ImageView) view.findViewById(R.id.iv_avatar3);
            holder.arrowView = (ImageView) view.findViewById(R.id.iv_avatar4);
            activity.imageLoader
                    .displayImage(members[0].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[0].getServerIconPath() : members[0]
                                    .getLocalIconPath(), holder.avatarView,
                            activity.options);
            activity.imageLoader
                    .displayImage(members[1].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[1].getServerIconPath() : members[1]
                                    .getLocalIconPath(), holder.muteView,
                            activity.options);
            activity.imageLoader
                    .displayImage(members[2].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[2].getServerIconPath() : members[2]
                                    .getLocalIconPath(), holder.statusView,
                            activity.options);
            activity.imageLoader
                    .displayImage(members[3].getLocalIconPath() == null ? AppPreferences
                                    .getString(activity.getBaseContext(),
                                            "erpRootUrl")
                                    + members[3].getServerIconPath() : members[3]
                                    .getLocalIconPath(), holder.arrowView,
                            activity.options);
        }
        // 选项的点击事件
        RelativeLayout itemLayout = (RelativeLayout) view
                .findViewById(R.id.re_item);
        // Each row gets its own listener holding this adapter and the row's group, so a tap acts
        // on the group shown in that row.
        itemLayout.setOnClickListener(new GroupItemClickListener(this, group));
        return view;
    }

}
