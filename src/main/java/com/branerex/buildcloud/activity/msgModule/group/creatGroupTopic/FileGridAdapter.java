/*
 * Feeds the attachment grid from the activity's listFiles, drawing each file with an icon chosen
 * from its type. For admins it adds one trailing entry that turns on delete mode. Taps go to
 * FileClickListener, which opens the file or, in delete mode, starts a confirmed removal.
 * EnableFileDeleteListener sets the shared deleteMode flag that getView reads.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.FileUtils;

/**
 * Adapter for the file grid showing attached files in the talk topic.
 * Supports deletion and click to preview via external apps.
 */
public class FileGridAdapter extends BaseAdapter {
    CreatGroupTopicActivity activity;
    /**
     * When true, file entries show the remove badge, the trailing delete entry is hidden and taps
     * delete a file instead of opening it.
     */
    public boolean deleteMode;

    public FileGridAdapter(CreatGroupTopicActivity act) {
        activity = act;
        deleteMode = false;
    }

    public GroupTopic getFile(int index) {
        return activity.listFiles.get(index);
    }

    /**
     * For example, an admin with 3 files gets a count of 4, and position 3 is the delete entry;
     * non-admins see only the files.
     */
    @Override
    public int getCount() {
        // 管理员多一项删除入口
        return activity.is_admin ? activity.listFiles.size() + 1 : activity.listFiles.size();
    }

    @Override
    public Object getItem(int position) {
        return getFile(position);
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

        // Views are recycled, so every branch below sets visibility, badge and click listener
        // again rather than relying on the inflated defaults.
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView usernameTextview = (TextView) convertView.findViewById(R.id.tv_username);
        ImageView badgeDeleteView = (ImageView) convertView.findViewById(R.id.badge_delete);
        // 最后一项：进入删除模式
        if (position == getCount() - 1 && activity.is_admin) {
            usernameTextview.setText("");
            badgeDeleteView.setVisibility(View.GONE);

            avatar.setImageResource(R.drawable.icon_btn_deleteperson);
            // The delete entry is hidden while delete mode is on; setting VISIBLE otherwise
            // matters because a recycled view may have been GONE.
            if (deleteMode) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            // 点击进入删除模式
            avatar.setOnClickListener(new EnableFileDeleteListener(this));
        } else {
            // 普通item
            convertView.setVisibility(View.VISIBLE);
            final GroupTopic topic = activity.listFiles.get(position);
            // The type code comes from the lowercased path, so "A.PDF" and "a.pdf" get the same
            // icon; codes not listed, including 10, fall to the generic file icon.
            switch (FileUtils.getFileType(topic.getLocalFilePath().toLowerCase())) {
                case 1:
                    avatar.setImageResource(R.drawable.ic_album_black_48dp);
                    break;
                case 2:
                    avatar.setImageResource(R.drawable.ic_theaters_black_48dp);
                    break;
                case 3:
                    avatar.setImageResource(R.drawable.ic_insert_photo_black_48dp);
                    break;
                case 4:
                    avatar.setImageResource(R.drawable.ic_description_black_48dp);
                    break;
                case 5:
                    avatar.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
                case 6:
                    avatar.setImageResource(R.drawable.ic_word);
                    break;
                case 7:
                    avatar.setImageResource(R.drawable.ic_excel);
                    break;
                case 8:
                    avatar.setImageResource(R.drawable.ic_pdf);
                    break;
                case 9:
                    avatar.setImageResource(R.drawable.ic_ysb);
                    break;
                case 11:
                    avatar.setImageResource(R.drawable.ic_ppt);
                    break;
                case 12:
                    avatar.setImageResource(R.drawable.ic_dwg);
                    break;
                default:
                    avatar.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
            }
            if (deleteMode) {
                // 正处于删除模式下，显示删除图标
                convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's layout space in both modes.
                convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
            }

            // 点击文件
            avatar.setOnClickListener(new FileClickListener(this, topic));
        }

        return convertView;
    }


}
