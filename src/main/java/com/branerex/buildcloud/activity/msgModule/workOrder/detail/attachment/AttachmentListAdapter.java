/*
 * Binds the fragment's attachment list, host.dataList, to rows of one item layout, with one row
 * per AttachmentItem. Each row's icon and delete button are wired to this package's click
 * listeners. A row is drawn as photo, voice, video or file, depending on which of the isPhoto,
 * isPhon, isVideo and isFile flags equals 1, checked in that order. A null item, or one with no
 * flag set, leaves the views as inflated or recycled. Delete buttons are shown only when
 * host.act.is_admin is true, and local paths take precedence over server paths for names and
 * thumbnails.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.voice.VoicePlayClickListener;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.FileUtils;

/**
 * Holds no data of its own: count, items and ids all read host.dataList live, so changes to that
 * list show only once the adapter is told to refresh.
 */
public class AttachmentListAdapter extends BaseAdapter {

    OrderDetailBaseFragment host;

    public AttachmentListAdapter(OrderDetailBaseFragment host) {
        this.host = host;
    }

    /**
     * There is no bounds check, so position must lie within 0 to getCount()-1.
     */
    public AttachmentItem getDataItemAt(int position) {
        return host.dataList.get(position);
    }

    @Override
    public int getCount() {
        return host.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given. A recycled view keeps the icon, text and
        // listeners of its last row until the branch below overwrites them.
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(host.getActivity());
            convertView = mInflater.inflate(R.layout.activity_safety_enclosure_item, null);
        }

        ImageView iv_enclosureImg = (ImageView) convertView.findViewById(R.id.iv_enclosureContent);
        TextView tv_enclosureName = (TextView) convertView.findViewById(R.id.tv_enclosureContent_name);
        ImageView iv_deleteEnclosure = (ImageView) convertView.findViewById(R.id.iv_deleteEnclosure);

        final AttachmentItem item = host.dataList.get(position);

        // Photo branch: the flag is a boxed Integer, so it is null-checked before being compared
        // with 1.
        if (item != null && item.getIsPhoto() != null && item.getIsPhoto() == 1) {
            // 填充附件数据
            if (item.getLocalPhotoPath() != null || item.getPhotoPath() != null) {
                // The 40dp size given to the constructor is overwritten with 30dp straight away,
                // so the thumbnail ends up 30x30dp with 15dp margins left and right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtil.dipToPx(host.act, 40), DensityUtil.dipToPx(host.act, 40));
                params.height = DensityUtil.dipToPx(host.act, 30);
                params.width = DensityUtil.dipToPx(host.act, 30);
                params.setMargins(
                        DensityUtil.dipToPx(host.act, 15),
                        0,
                        DensityUtil.dipToPx(host.act, 15),
                        0);
                iv_enclosureImg.setLayoutParams(params);
                String uri = null;
                // A server path is relative, so the base URL stored under the bcfHttpUrl
                // preference is put in front of it. A local path is passed to the image loader
                // unchanged.
                if (item.getLocalPhotoPath() == null) {
                    uri = AppPreferences.getString(host.getActivity(),
                            "bcfHttpUrl") + item.getPhotoPath();
                } else {
                    uri = item.getLocalPhotoPath();
                }
                host.act.imageLoader
                        .displayImage(uri, iv_enclosureImg, host.act.imgOptions);
            }

            // The caption is the file name of the local path if there is one, else of the server
            // path, else empty.
            tv_enclosureName.setText(item.getLocalPhotoPath() == null ? (item
                    .getPhotoPath() == null ? "" : FileUtils
                    .getFileName(item.getPhotoPath())) : FileUtils
                    .getFileName(item.getLocalPhotoPath()));

            // The button is set to GONE explicitly for non-admins, because a recycled view may
            // come from a row where it was visible.
            if (host.act.is_admin) {
                iv_deleteEnclosure.setVisibility(View.VISIBLE);
                iv_deleteEnclosure
                        .setOnClickListener(new ImageDeleteClickListener(this, item));
            } else {
                iv_deleteEnclosure.setVisibility(View.GONE);
            }
            // 查看附件
            iv_enclosureImg
                    .setOnClickListener(new ImagePreviewClickListener(this, item));
        } else if (item != null && item.getIsPhon() != null && item.getIsPhon() == 1) {
            // Voice rows show a fixed voice icon instead of a thumbnail.
            iv_enclosureImg.setImageResource(R.drawable.base_voice);

            // Same naming order as for photos: local recording path first, then server path, then
            // empty.
            tv_enclosureName.setText(item.getLocalPhonPath() == null ? (item
                    .getPhonPath() == null ? "" : FileUtils
                    .getFileName(item.getPhonPath())) : FileUtils
                    .getFileName(item.getLocalPhonPath()));
            if (host.act.is_admin) {
                iv_deleteEnclosure.setVisibility(View.VISIBLE);
                iv_deleteEnclosure
                        .setOnClickListener(new VoiceDeleteClickListener(this, item));
            } else {
                iv_deleteEnclosure.setVisibility(View.GONE);
            }
            // 播放录音
            String args[] = new String[3];
            // The player gets the local path, the server path and the attachment id as strings. A
            // null id becomes the text "null" through string concatenation.
            args[0] = item.getLocalPhonPath();
            args[1] = item.getPhonPath();
            args[2] = item.getAttachmentId() + "";
            iv_enclosureImg.setOnClickListener(new VoicePlayClickListener(
                    args, iv_enclosureImg, host.enclosureAdapter, host));

        } else if (item != null && item.getIsVideo() != null && item.getIsVideo() == 1){
            // Video rows show a fixed video icon and open through VideoOpenListener instead of a
            // preview.
            iv_enclosureImg.setImageResource(R.drawable.base_video);

            tv_enclosureName.setText(item.getLocalVideoPath() == null ?
                    (item.getVideoPath() == null ? "" : FileUtils.getFileName(item.getVideoPath()))
                    : FileUtils.getFileName(item.getLocalVideoPath()));

            if (host.act.is_admin) {
                iv_deleteEnclosure.setVisibility(View.VISIBLE);
                iv_deleteEnclosure
                        .setOnClickListener(new VideoDeleteClickListener(this, item));
            } else {
                iv_deleteEnclosure.setVisibility(View.GONE);
            }
            iv_enclosureImg.setOnClickListener(new VideoOpenListener(this, item));
        } else if (item != null && item.getIsFile() != null && item.getIsFile() == 1){
            // 没有文件名时使用默认图标
            String fileName = item.getFileName();
            // FileUtils.getFileType gives a type code, and each code picks a drawable. A null file
            // name maps to 0, which no case lists, so it falls to the generic icon in default, the
            // same icon that code 5 uses.
            switch (fileName == null ? 0 : FileUtils.getFileType(fileName.toLowerCase())) {
                case 8 :
                    iv_enclosureImg.setImageResource(R.drawable.ic_pdf);
                    break;

                case 11:
                    iv_enclosureImg.setImageResource(R.drawable.ic_ppt);
                    break;

                case 7 :
                    iv_enclosureImg.setImageResource(R.drawable.ic_excel);
                    break;

                case 6:
                    iv_enclosureImg.setImageResource(R.drawable.ic_word);
                    break;

                case 5:
                    iv_enclosureImg.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;

                case 3:
                    iv_enclosureImg.setImageResource(R.drawable.ic_insert_photo_black_48dp);
                    break;
                case 12:
                    iv_enclosureImg.setImageResource(R.drawable.ic_dwg);
                    break;

                case 1:
                    iv_enclosureImg.setImageResource(R.drawable.ic_album_black_48dp);
                    break;
                case 2:
                    iv_enclosureImg.setImageResource(R.drawable.ic_theaters_black_48dp);
                    break;
                case 4:
                    iv_enclosureImg.setImageResource(R.drawable.ic_description_black_48dp);
                    break;
                case 9:
                    iv_enclosureImg.setImageResource(R.drawable.ic_ysb);
                    break;
                default:
                    iv_enclosureImg.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
            }

            // A file item with no stored name shows a fixed placeholder text instead of an empty
            // caption.
            tv_enclosureName.setText(item.getFileName() == null ?
                    "本地未保存文件信息" : item.getFileName());

            // Files use AttachmentDeleteClickListener; photos, voice and video each use their own
            // delete listener.
            if (host.act.is_admin) {
                iv_deleteEnclosure.setVisibility(View.VISIBLE);
                iv_deleteEnclosure
                        .setOnClickListener(new AttachmentDeleteClickListener(this, item));
            } else {
                iv_deleteEnclosure.setVisibility(View.GONE);
            }
            iv_enclosureImg.setOnClickListener(new FileOpenListener(this, item));
        }

        return convertView;
    }


}
