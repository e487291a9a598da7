/*
 * Shows the activity's shared attachment list in a list view, reading activity.dataList directly
 * on every call, so the activity must notify this adapter after it changes the list. Each row
 * checks the flags in a fixed order (photo, voice, video, file), and the first flag equal to 1
 * chooses the icon, the label, the delete listener and the tap action. The row's position is
 * captured in its delete listener when the row is bound.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.create.voice.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

public class EnclosureAdapter extends BaseAdapter {

	CreateAskReportActivity activity;

	public EnclosureAdapter(CreateAskReportActivity activity) {
		this.activity = activity;
	}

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

	@Override
	public long getItemId(int position) {
		// The list index serves as the row id, so ids move when items are removed.
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// A recycled row is reused, and only its content is reset below.
		if (contentView == null) {
			contentView = LayoutInflater.from(activity).inflate(R.layout.activity_safety_enclosure_item, null);
		}
		ImageView contentId = (ImageView) contentView.findViewById(R.id.iv_enclosureContent);
		TextView enclosureNameId = (TextView) contentView.findViewById(R.id.tv_enclosureContent_name);
		ImageView removeContentId = (ImageView) contentView.findViewById(R.id.iv_deleteEnclosure);

		AttachmentItem item = activity.dataList.get(position);
		if(item != null && item.getIsPhoto()!= null && item.getIsPhoto()==1){
			// A local path wins over a server path. A server path alone is prefixed with the
			// stored bcfHttpUrl preference, so a photoPath of /img/a.jpg loads from that base
			// followed by /img/a.jpg. With neither path set, a placeholder icon is shown.
			if (item.getLocalPhotoPath() != null || item.getPhotoPath() != null) {
				//如果是本地图片
				String imgUrl = item.getLocalPhotoPath() == null ? AppPreferences.getString(activity, "bcfHttpUrl") + item.getPhotoPath() : item.getLocalPhotoPath();
				activity.imageLoader.displayImage(imgUrl, contentId, activity.imgOptions);
			} else {
				contentId.setImageResource(R.drawable.ic_insert_photo_black_48dp);
			}
			// The label uses the local file name first, then the server file name, and is empty
			// when both are null.
			enclosureNameId.setText(item.getLocalPhotoPath() == null ? (item.getPhotoPath()==null ? "" : FileUtils.getFileName(item.getPhotoPath())) : FileUtils.getFileName(item.getLocalPhotoPath()));
			removeContentId.setVisibility(View.VISIBLE);
			// The delete listener receives the row's index at bind time. It must be rebound after
			// the list changes, which happens when the list is redrawn.
			removeContentId.setOnClickListener(new RemoveImageListener(this, item, position));
			contentId.setOnClickListener(new ViewImageListener(this, item));
		}else if(item != null && item.getIsPhon()!= null && item.getIsPhon()==1){//是语音
			contentId.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
			enclosureNameId.setText(item.getLocalPhonPath() == null ? (item.getPhonPath()==null ? "" : FileUtils.getFileName(item.getPhonPath())) : FileUtils.getFileName(item.getLocalPhonPath()));
			removeContentId.setVisibility(View.VISIBLE);
			removeContentId.setOnClickListener(new RemoveVoiceListener(this, item, position));
			// VoicePlayer is given the local path, the server path and the fixed value "0", in
			// that order, together with the icon view and the activity's adapter.
			String[] params = new String[3];
			params[0] = item.getLocalPhonPath();
			params[1] = item.getPhonPath();
			params[2] = "0";
			contentId.setOnClickListener(new VoicePlayer(params, contentId,activity.enclosureAdapter,activity));
		}else if(item != null && item.getIsVideo()!= null && item.getIsVideo()==1){//是视频
			contentId.setImageResource(R.drawable.app_panel_video_icon);
			enclosureNameId.setText(item.getLocalVideoPath() == null ? (item.getVideoPath()==null ? "" : FileUtils.getFileName(item.getVideoPath())) : FileUtils.getFileName(item.getLocalVideoPath()));
			removeContentId.setVisibility(View.VISIBLE);
			removeContentId.setOnClickListener(new RemoveVideoListener(this, item, position));
			contentId.setOnClickListener(new PlayVideoListener(this, item));
		}else if (item != null && item.getIsFile() != null && item.getIsFile() == 1) {//是本地文件
			// The icon comes from the type code of the lower-cased file name. A null name gives 0,
			// which has no case and so falls to the default generic icon, the same icon that case
			// 5 uses.
			switch (item.getFileName() == null ? 0 : FileUtils.getFileType(item.getFileName().toLowerCase())) {
			case 1:
				contentId.setImageResource(R.drawable.ic_album_black_48dp);
				break;
			case 2:
				contentId.setImageResource(R.drawable.ic_theaters_black_48dp);
				break;
			case 3:
				contentId.setImageResource(R.drawable.ic_insert_photo_black_48dp);
				break;
			case 4:
				contentId.setImageResource(R.drawable.ic_description_black_48dp);
				break;
			case 5:
				contentId.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
				break;
			case 6:// word文件
				contentId.setImageResource(R.drawable.ic_word);
				break;
			case 7:// excel文件
				contentId.setImageResource(R.drawable.ic_excel);
				break;
			case 8:// pdf文件
				contentId.setImageResource(R.drawable.ic_pdf);
				break;
			case 9:
				contentId.setImageResource(R.drawable.ic_ysb);
				break;
			case 11:// ppt文件
				contentId.setImageResource(R.drawable.ic_ppt);
				break;
			case 12:// DWG文件
				contentId.setImageResource(R.drawable.ic_dwg);
				break;
			default:// 其他文件
				contentId.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
				break;
			}			
			
			// A file entry with no stored name shows a fixed notice text instead of a blank label.
			enclosureNameId.setText(item.getFileName() == null ? "本地未保存文件信息" : item.getFileName());
			removeContentId.setVisibility(View.VISIBLE);
			removeContentId.setOnClickListener(new RemoveFileListener(this, item, position));
			contentId.setOnClickListener(new OpenFileListener(this, item));
		}

		return contentView;
	}

}
