/*
 * A grid adapter that shows the topic files held in the owning activity's listFiles list, reading
 * that list on every call, so the activity must call notifyDataSetChanged after changing it. When
 * the activity's is_admin flag is set, one extra trailing cell holds a button whose click goes to
 * EditModeClickListener2. Every other cell shows an icon picked from the file's type code and a
 * delete badge that depends on editMode; clicks on those icons go to DeleteFileClickListener with
 * the cell's topic.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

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
 * 专题讨论组文件适配器
 */
public class GroupTopicFileAdapter extends BaseAdapter {

    /**
     * When true, file cells show their delete badge and the admin button cell is hidden. The
     * activity sets it back to false and refreshes the adapter before opening the file picker.
     */
    public boolean editMode;// 是否出现删除按钮
    UpdateGroupTopicActivity activity;

    public GroupTopicFileAdapter(UpdateGroupTopicActivity context) {
        this.activity = context;
        this.editMode = false;
    }

    /**
     * Indexes activity.listFiles directly, so only positions below listFiles.size() map to a file;
     * the admin button cell's position is one past the end.
     */
    public GroupTopic getTopic(int position) {
        return activity.listFiles.get(position);
    }

    @Override
    public int getCount() {

        // Admins get one cell more than there are files. For example, 3 files give 4 cells, and
        // index 3 is the button; non-admins get exactly 3.
        return activity.is_admin ? (activity.listFiles.size() + 1)
                : (activity.listFiles.size());
    }

    @Override
    public Object getItem(int position) {

        return getTopic(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates only when there is no recycled view. Because reused views keep earlier
            // state, both branches below reset visibility, badge and click listener every time.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.activity_group_setting_grid_item,
                    null);
        }
        final ImageView ivMember = (ImageView) convertView
                .findViewById(R.id.iv_avatar);
        TextView tvMember = (TextView) convertView
                .findViewById(R.id.tv_username);
        ImageView badgeDel = (ImageView) convertView
                .findViewById(R.id.badge_delete);

        // 添加"-"按钮
        if (position == getCount() - 1 && activity.is_admin == true) {
            // This is the trailing admin cell. Its text and badge are cleared because a recycled
            // view may have carried a file's name and badge.
            tvMember.setText("");
            badgeDel.setVisibility(View.GONE);
            ivMember.setImageResource(R.drawable.icon_btn_deleteperson);
            if (editMode) {// 删除状态
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            ivMember.setOnClickListener(new EditModeClickListener2(this));
        } else {
            // A recycled view may have been hidden as the button cell in edit mode, so visibility
            // is restored explicitly.
            convertView.setVisibility(View.VISIBLE);
            final GroupTopic topic = activity.listFiles.get(position);

            // The type is taken from the lower-cased local path when one exists, otherwise from
            // the server path. Codes 10 and any unlisted code fall through to the generic file
            // icon.
            int fileType = FileUtils
                    .getFileType(topic.getLocalFilePath() == null ? topic.getFilePath() : topic.getLocalFilePath().toLowerCase());
            switch (fileType) {
                case 1:
                    ivMember.setImageResource(R.drawable.ic_album_black_48dp);
                    break;
                case 2:
                    ivMember.setImageResource(R.drawable.ic_theaters_black_48dp);
                    break;
                case 3:
                    ivMember.setImageResource(R.drawable.ic_insert_photo_black_48dp);
                    break;
                case 4:
                    ivMember.setImageResource(R.drawable.ic_description_black_48dp);
                    break;
                case 5:
                    ivMember.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
                case 6:
                    ivMember.setImageResource(R.drawable.ic_word);
                    break;
                case 7:
                    ivMember.setImageResource(R.drawable.ic_excel);
                    break;
                case 8:
                    ivMember.setImageResource(R.drawable.ic_pdf);
                    break;
                case 9:
                    ivMember.setImageResource(R.drawable.ic_ysb);
                    break;
                case 11:
                    ivMember.setImageResource(R.drawable.ic_ppt);
                    break;
                case 12:
                    ivMember.setImageResource(R.drawable.ic_dwg);
                    break;
                default:
                    ivMember.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
            }

            // INVISIBLE rather than GONE keeps the badge's layout space, so cells keep the same
            // size whether or not edit mode is on.
            if (editMode) {
                convertView.findViewById(R.id.badge_delete).setVisibility(
                        View.VISIBLE);
            } else {
                convertView.findViewById(R.id.badge_delete).setVisibility(
                        View.INVISIBLE);
            }
            // The listener receives both this adapter and the topic, so it can act on the right
            // file and refresh the grid.
            ivMember.setOnClickListener(new DeleteFileClickListener(this,
                    topic));
        }

        return convertView;
    }

}
