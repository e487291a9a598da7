/*
 * Adapter that renders the activity's attachment list, dataList, for the enclosure ListView and
 * keeps no data of its own. Each row is chosen by the first set flag among photo, voice, video and
 * file. It shows a thumbnail or icon plus a file name and wires a type-specific delete listener
 * and open or play listener. Those listeners hold this adapter so they can reach the activity's
 * lists and refresh the display.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

public class EnclosureAdapter extends BaseAdapter {

    /**
     * Source of both the row data and the image loader settings; it is package-visible so the
     * listeners in this package can reach activity state.
     */
    QuicklyCreateSafetyActivity activity;
    public EnclosureAdapter(QuicklyCreateSafetyActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.dataList.size();
    }

    public AttachmentItem getAttachment(int position){
        return activity.dataList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAttachment(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then recycled by the ListView, so each branch below resets
        // the name, the delete visibility and both click listeners on the reused view.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.activity_safety_enclosure_item, null);
        }
        ImageView enclosureContent = (ImageView) convertView.findViewById(R.id.iv_enclosureContent);
        TextView enclosureContentName = (TextView) convertView.findViewById(R.id.tv_enclosureContent_name);
        ImageView delete = (ImageView) convertView.findViewById(R.id.iv_deleteEnclosure);
        AttachmentItem attachment = activity.dataList.get(position);
        // Flags are boxed Integers, so the null checks come first to keep unboxing from throwing,
        // and only a value of 1 selects a branch. The order matters if an item has several flags
        // set: photo wins over voice, video and file.
        if (attachment != null && attachment.getIsPhoto() != null
                && attachment.getIsPhoto() == 1) {
            if (attachment.getLocalPhotoPath() != null
                    || attachment.getPhotoPath() != null) {
                // A local path is preferred; otherwise the remote photo path is appended to the
                // server base URL stored in preferences under bcfHttpUrl.
                String imageSource = attachment.getLocalPhotoPath() == null ? AppPreferences.getString(activity, "bcfHttpUrl")
                        + attachment.getPhotoPath()
                        : attachment.getLocalPhotoPath();
                activity.imageLoader.displayImage(imageSource,
                        enclosureContent, activity.imgOptions);
            }
            // The name falls back from local path to remote path to an empty string, so a photo
            // with neither path still gets its label reset on a recycled row.
            String fileName = attachment.getLocalPhotoPath() == null ? (attachment
                    .getPhotoPath() == null ? "" : FileUtils
                    .getFileName(attachment.getPhotoPath()))
                    : FileUtils.getFileName(attachment.getLocalPhotoPath());
            enclosureContentName.setText(fileName);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new DeleteAttachmentListener(this, attachment, position));
            enclosureContent.setOnClickListener(new OpenAttachmentListener(this, attachment));
        } else if (attachment != null && attachment.getIsPhon() != null
                && attachment.getIsPhon() == 1) {
            enclosureContent.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
            String fileName = attachment.getLocalPhonPath() == null ? (attachment
                    .getPhonPath() == null ? "" : FileUtils
                    .getFileName(attachment.getPhonPath()))
                    : FileUtils.getFileName(attachment.getLocalPhonPath());
            enclosureContentName.setText(fileName);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new VoiceDeleteListener(this,attachment, position));
            // Each bind creates a new player from the local path, the remote path and a fixed
            // third value, along with the view and adapter it works on.
            VoicePlayer voicePlayer = new VoicePlayer(
                    new String[] { attachment.getLocalPhonPath(),
                            attachment.getPhonPath(), "0" }, enclosureContent,activity.enclosureAdapter,activity);
            enclosureContent.setOnClickListener(voicePlayer);
        } else if (attachment != null && attachment.getIsVideo() != null
                && attachment.getIsVideo() == 1) {
            enclosureContent.setImageResource(R.drawable.app_panel_video_icon);
            String fileName = attachment.getLocalVideoPath() == null ? (attachment
                    .getVideoPath() == null ? "" : FileUtils
                    .getFileName(attachment.getVideoPath()))
                    : FileUtils.getFileName(attachment.getLocalVideoPath());
            enclosureContentName.setText(fileName);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new VideoDeleteListener(this, attachment, position));
            enclosureContent.setOnClickListener(new VideoPlayListener(this, attachment));
        } else if (attachment != null && attachment.getIsFile() != null
                && attachment.getIsFile() == 1) {

            // FileUtils.getFileType maps the lower-cased name to a code that only picks the icon
            // here; codes with no case, such as 10, get the generic file icon.
            switch (FileUtils.getFileType(attachment.getFileName().toLowerCase())) {
                case 1:
                    enclosureContent.setImageResource(R.drawable.ic_album_black_48dp);
                    break;
                case 2:
                    enclosureContent.setImageResource(R.drawable.ic_theaters_black_48dp);
                    break;
                case 3:
                    enclosureContent.setImageResource(R.drawable.ic_insert_photo_black_48dp);
                    break;
                case 4:
                    enclosureContent.setImageResource(R.drawable.ic_description_black_48dp);
                    break;
                case 5:
                    enclosureContent.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
                case 6:
                    enclosureContent.setImageResource(R.drawable.ic_word);
                    break;
                case 7:
                    enclosureContent.setImageResource(R.drawable.ic_excel);
                    break;
                case 8:
                    enclosureContent.setImageResource(R.drawable.ic_pdf);
                    break;
                case 9:
                    enclosureContent.setImageResource(R.drawable.ic_ysb);
                    break;
                case 11:
                    enclosureContent.setImageResource(R.drawable.ic_ppt);
                    break;
                case 12:
                    enclosureContent.setImageResource(R.drawable.ic_dwg);
                    break;
                default:
                    enclosureContent.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
            }
            // A file without a stored name shows a fixed placeholder text instead.
            String fileName =  attachment.getFileName() == null ? "本地未保存文件信息" : attachment.getFileName();
            enclosureContentName.setText(fileName);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new FileDeleteListener(this, attachment, position));
            enclosureContent.setOnClickListener(new FileOpenListener(this,  attachment));
        }
        return convertView;
    }
}
