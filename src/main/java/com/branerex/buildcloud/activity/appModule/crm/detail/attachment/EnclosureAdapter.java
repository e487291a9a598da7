/*
 * Binds each attachment in the fragment's dataList to a list row, choosing the icon, file name,
 * delete button and tap action by the item's kind. The adapter keeps no list of its own: getCount,
 * getItem and getView all read fragment.dataList, so the list view learns of changes to that list
 * only through notifyDataSetChanged. A row is treated as a photo, voice, video or file, tested in
 * that order, so an item with more than one flag set takes the first match. Each listener created
 * here gets this adapter and the item, and reaches the fragment and its activity through the
 * adapter.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.detail.media.voice.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

public class EnclosureAdapter extends BaseAdapter {
    /**
     * The fragment that owns the data list; every listener this adapter creates also reads it.
     */
    CrmBaseFragment fragment;

    public EnclosureAdapter(CrmBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads the fragment's list at call time, so a position past its size throws
     * IndexOutOfBoundsException.
     */
    public AttachmentItem getEnclosure(int position) {
        return fragment.dataList.get(position);
    }

    @Override
    public int getCount() {
        return fragment.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getEnclosure(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled row is given. A recycled row keeps the icon,
        // text, visibility and listeners of its previous item until the branches below overwrite
        // them.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.activity_safety_enclosure_item, null);
        }
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_enclosureContent);
        TextView tv_fileName = (TextView) convertView.findViewById(R.id.tv_enclosureContent_name);
        ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_deleteEnclosure);
        AttachmentItem fileItem = fragment.dataList.get(position);

        // The flag is checked for null first, because comparing a null wrapper with 1 would throw
        // NullPointerException on unboxing.
        if (fileItem != null && fileItem.getIsPhoto() != null && fileItem.getIsPhoto() == 1) {
            if (fileItem.getLocalPhotoPath() != null || fileItem.getPhotoPath() != null) {
                // 照片地址有请求网络加载
                String path = "";
                // The local path wins when both exist. Otherwise the remote path is prefixed with
                // the "bcfHttpUrl" preference, e.g. upload/a.jpg becomes that base followed by
                // upload/a.jpg.
                if (fileItem.getLocalPhotoPath() == null) {
                    path = AppPreferences.getString(fragment.getActivity(), "bcfHttpUrl")
                            + fileItem.getPhotoPath();
                }
                else {
                    path = fileItem.getLocalPhotoPath();
                }

                // This is reached only when at least one of the two paths exists. With neither
                // path, no load starts and the icon shows the generic photo image.
                fragment.act.imageLoader.displayImage(path, iv_icon, fragment.act.imgOptions);
            }
            else {
                iv_icon.setImageResource(R.drawable.ic_insert_photo_black_48dp);
            }
            // The name comes from FileUtils.getFileName on the local path if present, else on the
            // remote path; with neither path the text is empty.
            tv_fileName.setText(fileItem.getLocalPhotoPath() == null ? fileItem.getPhotoPath() == null ? "" : FileUtils
                    .getFileName(fileItem.getPhotoPath()) : FileUtils
                    .getFileName(fileItem.getLocalPhotoPath()));
            // Visibility is set in both branches because a recycled row may carry the other state
            // from its previous item.
            if (fragment.act.is_admin) {
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(new ImageDeleteListener(this, fileItem));
            }
            else {
                iv_delete.setVisibility(View.GONE);
            }
            // Tapping the thumbnail opens the full image view for this item.
            iv_icon.setOnClickListener(new ImagePreviewListener(this, fileItem));
        }
        // 语音和视频类型判断
        else if (fileItem != null && fileItem.getIsPhon() != null && fileItem.getIsPhon() == 1) {
            iv_icon.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
            tv_fileName.setText(fileItem.getLocalPhonPath() == null ? fileItem.getPhonPath() == null ? "" : FileUtils
                    .getFileName(fileItem.getPhonPath()) : FileUtils
                    .getFileName(fileItem.getLocalPhonPath()));
            if (fragment.act.is_admin) {
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(new VoiceDeleteListener(this, fileItem));
            }
            else {
                iv_delete.setVisibility(View.GONE);
            }
            // Holds the local path, the remote path and the attachment id as text, in the order
            // VoicePlayer receives them.
            String imagePaths[] = { fileItem.getLocalPhonPath(), fileItem.getPhonPath(), fileItem.getAttachmentId() + "" };
            // Tapping the icon plays the recording through VoicePlayer, which is also given the
            // icon, the fragment's adapter and the fragment.
            iv_icon.setOnClickListener(new VoicePlayer(imagePaths, iv_icon, fragment.enclosureAdapter, fragment));
        }
        else if (fileItem != null && fileItem.getIsVideo() != null && fileItem.getIsVideo() == 1) {
            iv_icon.setImageResource(R.drawable.app_panel_video_icon);
            tv_fileName.setText(fileItem.getLocalVideoPath() == null ? fileItem.getVideoPath() == null ? "" : FileUtils
                    .getFileName(fileItem.getVideoPath()) : FileUtils.getFileName(fileItem.getLocalVideoPath()));
            if (fragment.act.is_admin) {
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(new VideoDeleteListener(this, fileItem));
            }
            else {
                iv_delete.setVisibility(View.GONE);
            }
            // Tapping the icon opens the video viewer for this item.
            iv_icon.setOnClickListener(new VideoPlayListener(this, fileItem));
        }
        else if (fileItem != null && fileItem.getIsFile() != null && fileItem.getIsFile() == 1) {
            // icon chosen by the file type code of the file name
            switch (fileItem.getFileName() == null ? 0 : FileUtils.getFileType(fileItem.getFileName().toLowerCase())) {
                // The name is lowercased before typing, so upper- and lower-case extensions get
                // the same code. A null name yields 0, and 0, 10 and any unlisted code fall to the
                // default generic icon.
                case 1:
                    iv_icon.setImageResource(R.drawable.ic_album_black_48dp);
                    break;
                case 2:
                    iv_icon.setImageResource(R.drawable.ic_theaters_black_48dp);
                    break;
                case 3:
                    iv_icon.setImageResource(R.drawable.ic_insert_photo_black_48dp);
                    break;
                case 4:
                    iv_icon.setImageResource(R.drawable.ic_description_black_48dp);
                    break;
                case 5:
                    iv_icon.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
                case 6:
                    iv_icon.setImageResource(R.drawable.ic_word);
                    break;
                case 7:
                    iv_icon.setImageResource(R.drawable.ic_excel);
                    break;
                case 8:
                    iv_icon.setImageResource(R.drawable.ic_pdf);
                    break;
                case 9:
                    iv_icon.setImageResource(R.drawable.ic_ysb);
                    break;
                case 11:
                    iv_icon.setImageResource(R.drawable.ic_ppt);
                    break;
                case 12:
                    iv_icon.setImageResource(R.drawable.ic_dwg);
                    break;
                default:
                    iv_icon.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
            }
            // A null file name shows a fixed notice that the file information is not saved
            // locally.
            tv_fileName
                    .setText(fileItem.getFileName() == null ? "本地未保存文件信息" : fileItem.getFileName());
            if (fragment.act.is_admin) {
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setOnClickListener(new FileDeleteListener(this, fileItem));
            }
            else {
                iv_delete.setVisibility(View.GONE);
            }
            // Tapping the icon opens the file viewer for this item.
            iv_icon.setOnClickListener(new FileOpenListener(this, fileItem));
        }
        // An item that is null or has none of the four flags set gets no new binding, so the view
        // is returned as inflated or recycled.
        return convertView;
    }

}
