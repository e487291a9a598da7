/*
 * Builds the attachment rows of the quick-create quality inspection screen from the activity's
 * dataList, which it reads on every call instead of copying, so getCount and getView follow
 * whatever that list holds at the time. getView sorts each item into photo, voice, video or
 * document by testing the flags in that order, and the first flag equal to 1 wins. Each kind sets
 * an icon, a file name and two click listeners: one on the delete button, built with the row
 * position, and one on the content icon to view or play the attachment.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

/**
 * Keeps only a reference to the activity; the data list, image loader and display options all come
 * from it.
 */
public class EnclosureAdapter extends BaseAdapter {

    QuicklyCreateQualityActivity activity;

    public EnclosureAdapter(QuicklyCreateQualityActivity activity) {
        this.activity = activity;
    }

    /**
     * A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException, as List.get does.
     */
    public AttachmentItem getDataItem(int position) {
        return activity.dataList.get(position);
    }

    @Override
    public int getCount() {
        return activity.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps everything the previous item set, so each branch below overwrites
        // the icon, name, delete visibility and both listeners; a null item, or one matching no
        // branch, shows the old row's content unchanged.
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply the root layout
            // parameters from the XML.
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_safety_enclosure_item, null);
        }
        ImageView iv_enclosureContent = (ImageView) convertView.findViewById(R.id.iv_enclosureContent);
        TextView tv_enclosureContent_name = (TextView) convertView.findViewById(R.id.tv_enclosureContent_name);
        ImageView iv_deleteEnclosure = (ImageView) convertView.findViewById(R.id.iv_deleteEnclosure);

        // 当前对象
        AttachmentItem data = activity.dataList.get(position);
        String fileName;
        // A null flag counts as not set; only the exact value 1 selects a branch.
        if (data != null && data.getIsPhoto() != null && data.getIsPhoto() == 1) {// 图片
            if (data.getLocalPhotoPath() != null || data.getPhotoPath() != null) {
                String url;
                // When getLocalPhotoPath() is null, getPhotoPath() is appended to the "bcfHttpUrl" preference. Otherwise getLocalPhotoPath()
                // is used as it stands.
                if (data.getLocalPhotoPath() == null) {
                    url = AppPreferences.getString(activity, "bcfHttpUrl") + data.getPhotoPath();
                } else {
                    url = data.getLocalPhotoPath();
                }
                // Loads with the activity's imgOptions; when neither path is set, the icon keeps
                // whatever the recycled view showed.
                activity.imageLoader.displayImage(url, iv_enclosureContent, activity.imgOptions);
            }

            // 文件名称
            fileName = data.getLocalPhotoPath() == null ? (data.getPhotoPath() == null ? "" : FileUtils.getFileName(data.getPhotoPath()))
                    : FileUtils.getFileName(data.getLocalPhotoPath());
            // Example: a photo with only a remote path gets its name from FileUtils.getFileName on
            // that path, and one with neither path gets an empty name.
            tv_enclosureContent_name.setText(fileName);
            // 删除附件
            iv_deleteEnclosure.setVisibility(View.VISIBLE);
            // The listener gets the item and its position; RemoveImageListener matches on the
            // item's local photo path.
            iv_deleteEnclosure.setOnClickListener(new RemoveImageListener(this, data, position));
            // 点击图片
            iv_enclosureContent.setOnClickListener(new ShowImageListener(this, data));

        } else if (data != null && data.getIsPhon() != null && data.getIsPhon() == 1) {// 语音
            // Voice and video rows use a fixed drawable instead of loading the file.
            iv_enclosureContent.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
            // Same preference order as for images: getLocalPhonPath(), then getPhonPath(), then empty.
            fileName = data.getLocalPhonPath() == null ? (data.getPhonPath() == null ? "" : FileUtils.getFileName(data.getPhonPath()))
                    : FileUtils.getFileName(data.getLocalPhonPath());
            tv_enclosureContent_name.setText(fileName);
            // 删除附件
            iv_deleteEnclosure.setVisibility(View.VISIBLE);
            iv_deleteEnclosure.setOnClickListener(new VoiceDeleteListener(this, data, position));

            // VoicePlayer receives getLocalPhonPath(), getPhonPath() and "0", in that order.
            String[] obj = {data.getLocalPhonPath(), data.getPhonPath(), "0"};
            iv_enclosureContent.setOnClickListener(
                    new VoicePlayer(obj, iv_enclosureContent, activity.enclosureAdapter, activity));

        } else if (data != null && data.getIsVideo() != null && data.getIsVideo() == 1) {// 视频
            iv_enclosureContent.setImageResource(R.drawable.app_panel_video_icon);
            // Same preference order: getLocalVideoPath(), then getVideoPath(), then empty.
            fileName = data.getLocalVideoPath() == null ? (data.getVideoPath() == null ? "" : FileUtils.getFileName(data.getVideoPath()))
                    : FileUtils.getFileName(data.getLocalVideoPath());
            tv_enclosureContent_name.setText(fileName);
            // 删除附件
            iv_deleteEnclosure.setVisibility(View.VISIBLE);
            // VideoDeleteListener receives the same item and position pair as the other delete
            // listeners.
            iv_deleteEnclosure.setOnClickListener(new VideoDeleteListener(this, data, position));
            // 播放视频
            iv_enclosureContent.setOnClickListener(new VideoPlayListener(this, data));

        } else if (data != null && data.getIsFile() != null && data.getIsFile() == 1) {// 文档
            String type = data.getFileName().toLowerCase();
            // The icon depends on the numeric code FileUtils.getFileType returns for the
            // lowercased name; 10 and any code without a case fall to the default, which is the
            // same drawable as case 5.
            switch (FileUtils.getFileType(type)) {
                case 1:
                    iv_enclosureContent.setImageResource(R.drawable.ic_album_black_48dp);
                    break;
                case 2:
                    iv_enclosureContent.setImageResource(R.drawable.ic_theaters_black_48dp);
                    break;
                case 3:
                    iv_enclosureContent.setImageResource(R.drawable.ic_insert_photo_black_48dp);
                    break;
                case 4:
                    iv_enclosureContent.setImageResource(R.drawable.ic_description_black_48dp);
                    break;
                case 5:
                    iv_enclosureContent.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
                case 6: // word
                    iv_enclosureContent.setImageResource(R.drawable.ic_word);
                    break;
                case 7: // excel
                    iv_enclosureContent.setImageResource(R.drawable.ic_excel);
                    break;
                case 8: // pdf
                    iv_enclosureContent.setImageResource(R.drawable.ic_pdf);
                    break;
                case 9: // ysb
                    iv_enclosureContent.setImageResource(R.drawable.ic_ysb);
                    break;
                case 11: // ppt
                    iv_enclosureContent.setImageResource(R.drawable.ic_ppt);
                    break;
                case 12: // dwg
                    iv_enclosureContent.setImageResource(R.drawable.ic_dwg);
                    break;
                default:// 其它
                    iv_enclosureContent.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
            }
            // Shows a fixed label when getFileName() is null.
            fileName = data.getFileName() == null ? "本地未保存文件信息" : data.getFileName();
            tv_enclosureContent_name.setText(fileName);
            // 删除附件
            iv_deleteEnclosure.setVisibility(View.VISIBLE);
            iv_deleteEnclosure.setOnClickListener(new FileDeleteListener(this, data, position));

            // Documents open through FilePreviewListener with the item alone; no position is
            // passed.
            iv_enclosureContent.setOnClickListener(new FilePreviewListener(this, data));
        }
        // The row is returned even when no branch matched.
        return convertView;
    }
}
