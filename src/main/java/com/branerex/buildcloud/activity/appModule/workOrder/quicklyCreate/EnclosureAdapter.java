/*
 * Shows one list row per entry of the activity's dataList, and chooses the icon, the name and the
 * click handlers from the entry's flags. The flags are checked in the order photo, voice, video,
 * file, so an entry with several flags set is drawn by the first branch that matches. The adapter
 * holds no list of its own: it reads the activity's dataList, imageLoader and imgOptions each time
 * a row is drawn. The delete listeners it attaches edit the activity's attachment lists and then
 * call QuicklyCreateHelper.refreshEnclosures.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

public class EnclosureAdapter extends BaseAdapter {

    /**
     * Package-visible so the row listeners can reach the activity through adapter.activity; it is
     * set once in the constructor.
     */
    QuicklyCreateOrderActivity activity;

    public EnclosureAdapter(QuicklyCreateOrderActivity activity){
        this.activity=activity;
    }

    /**
     * There is no bounds check, so a position outside dataList throws from List.get.
     */
    public AttachmentItem getEnclosure(int position) {
        return activity.dataList.get(position);
    }

    @Override
    public int getCount() {
        return activity.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getEnclosure(position);
    }

    /**
     * The id is just the position, so the ids of later rows shift whenever an earlier entry is
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to recycle. A recycled view still holds the
        // previous entry's icon, text and listeners, which is why every branch below sets all of
        // them again.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_safety_enclosure_item, null);
        }
        ImageView enclosureIcon = (ImageView) convertView.findViewById(R.id.iv_enclosureContent);
        TextView enclosureName = (TextView) convertView.findViewById(R.id.tv_enclosureContent_name);
        ImageView attachmentRemove = (ImageView) convertView.findViewById(R.id.iv_deleteEnclosure);

        // The entry may be null. Each branch checks for that, and a null entry or one with no
        // matching flag returns the row exactly as it was inflated or last bound.
        AttachmentItem mPhoto = activity.dataList.get(position);

        //显示图片  判断上传的文件是否是本地或者是网络格式做区别显示
        if(  mPhoto!=null && mPhoto.getIsPhoto() !=null &&  mPhoto.getIsPhoto().intValue() ==1){
            //显示图片
            if(mPhoto !=null && ( mPhoto.getLocalPhotoPath() != null  ||  mPhoto.getPhotoPath() !=null ) ){
                // The local path wins when present; otherwise the stored "bcfHttpUrl" string is
                // prefixed to the remote path. For example, a null local path and the photo path
                // "/img/a.jpg" give that base string followed by "/img/a.jpg".
                String photoUrl = mPhoto.getLocalPhotoPath() == null ?
                        AppPreferences.getString(activity, "bcfHttpUrl")+mPhoto.getPhotoPath() : mPhoto.getLocalPhotoPath();
                activity.imageLoader.displayImage(photoUrl, enclosureIcon,activity.imgOptions);
            }
                // For the name, the local path is tried first, then the remote path, then an empty
                // string, and only the last path segment is shown.
                enclosureName.setText(mPhoto.getLocalPhotoPath()==null?(mPhoto.getPhotoPath()==null?"":FileUtils.getFileName(mPhoto.getPhotoPath())):FileUtils.getFileName(mPhoto.getLocalPhotoPath()));
                attachmentRemove.setVisibility(View.VISIBLE);
                // The item is passed as the match key, because the listener finds the attachment
                // to remove by its local path rather than by position.
                attachmentRemove.setOnClickListener(new DeleteImageListener(this, mPhoto, position));
                enclosureIcon.setOnClickListener(new OpenImageListener(this, mPhoto));
            //显示语音 判断上传的文件是否是本地或者是网络格式做区别显示
        }else if(mPhoto!=null && mPhoto.getIsPhon() !=null &&  mPhoto.getIsPhon().intValue() ==1){
            // Voice rows show a fixed drawable instead of loading an image; the name follows the
            // same local-then-remote fallback as photos.
            enclosureIcon.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
            enclosureName.setText(mPhoto.getLocalPhonPath()==null?(mPhoto.getPhonPath()==null?"":FileUtils.getFileName(mPhoto.getPhonPath())):FileUtils.getFileName(mPhoto.getLocalPhonPath()));
            attachmentRemove.setVisibility(View.VISIBLE);
            attachmentRemove.setOnClickListener(new DeleteVoiceListener(this, mPhoto, position));
            // VoicePlayer receives the local path, the remote path and a fixed third element, so
            // it can play whichever source is set.
            String [] parmsIn=new String[]{mPhoto.getLocalPhonPath(),mPhoto.getPhonPath(),"0"};
            // The player gets the adapter held in the activity's enclosureAdapter field along with
            // the activity, and it becomes the icon's click handler.
            VoicePlayer voiceListener = new VoicePlayer(parmsIn,enclosureIcon, activity.enclosureAdapter, this.activity);
            enclosureIcon.setOnClickListener(voiceListener);

        }else if(mPhoto !=null && mPhoto.getIsVideo() !=null &&  mPhoto.getIsVideo().intValue() ==1){
            enclosureIcon.setImageResource(R.drawable.app_panel_video_icon);
            enclosureName.setText(mPhoto.getLocalVideoPath()==null?(mPhoto.getVideoPath()==null?"":FileUtils.getFileName(mPhoto.getVideoPath())):FileUtils.getFileName(mPhoto.getLocalVideoPath()));
            attachmentRemove.setVisibility(View.VISIBLE);
            // Removal for videos goes through DeleteVideoListener, which compares local video
            // paths with equals, so the entry's local path must not be null.
            attachmentRemove.setOnClickListener(new DeleteVideoListener(this, mPhoto, position));
            enclosureIcon.setOnClickListener(new VideoOpenListener(this, mPhoto));
        } //判断是否是附件文件 显示
        else if( mPhoto !=null && mPhoto.getIsFile() !=null &&  mPhoto.getIsFile().intValue() ==1 ){
            // The file name is lowercased here to pick the icon; a missing name is treated as an
            // unknown type. Codes with no case of their own get the generic file icon.
            switch (mPhoto.getFileName()==null ? 5 : FileUtils.getFileType(mPhoto.getFileName().toLowerCase())){
                case 1: // 音乐
                    enclosureIcon.setImageResource(R.drawable.ic_album_black_48dp);
                    break;
                case 2: // 视频
                    enclosureIcon.setImageResource(R.drawable.ic_theaters_black_48dp);
                    break;
                case 3: //图片
                    enclosureIcon.setImageResource(R.drawable.ic_insert_photo_black_48dp);
                    break;
                case 4: //文本
                    enclosureIcon.setImageResource(R.drawable.ic_description_black_48dp);
                    break;
                case 5: // 未知类型
                    enclosureIcon.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;
                case 6: // 文件格式doc
                    enclosureIcon.setImageResource(R.drawable.ic_word);
                    break;
                case 7:
                    enclosureIcon.setImageResource(R.drawable.ic_excel);
                    break;
                case 8: // 文件格式pdf
                    enclosureIcon.setImageResource(R.drawable.ic_pdf);
                    break;
                case 9: // 文件格式ysb
                    enclosureIcon.setImageResource(R.drawable.ic_ysb);
                    break;
                case 11: // 文件格式ppt
                    enclosureIcon.setImageResource(R.drawable.ic_ppt);
                    break;
                case 12:// 文件格式dwg
                    enclosureIcon.setImageResource(R.drawable.ic_dwg);
                    break;
                default:
                    enclosureIcon.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
                    break;

            }
            // A file entry with no stored name falls back to the fixed "本地未保存文件信息" text, matching
            // the unknown-type icon chosen above.
            enclosureName.setText(mPhoto.getFileName()==null?"本地未保存文件信息":mPhoto.getFileName());
            attachmentRemove.setVisibility(View.VISIBLE);
            // File rows use AttachmentRemoveListener instead of the path-matching delete
            // listeners, and they also receive the row position.
            attachmentRemove.setOnClickListener(new AttachmentRemoveListener(this, mPhoto, position));
            enclosureIcon.setOnClickListener(new FileOpenListener(this, mPhoto));
        }

        return convertView;
    }

}
