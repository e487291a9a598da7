/*
 * Fills the attachment list of the safety-hazard creation screen from the activity's dataList,
 * drawing each entry as an image, voice clip, video or document. Each row gets a click listener
 * that views or plays the attachment and a delete listener that removes it from the activity's
 * matching crm list and then calls SafetyCreateHelper.refreshEnclosures. The adapter keeps no data
 * of its own: count, items and rows all read activity.dataList, so that list has to change before
 * the adapter is notified.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

/**
 *创建安全隐患的附件列表适配器
 *
 */
public class EnclosureAdapter extends BaseAdapter {
	/**
	 * Owning screen, which supplies dataList, the image loader and the image options used below.
	 */
	CreateSafetyActivity activity;

	public EnclosureAdapter(CreateSafetyActivity activity) {
		super();
		this.activity = activity;
	}

	public AttachmentItem getDataItem(int position) {
		return activity.dataList.get(position);
	}

	public int getCount() {
		return activity.dataList.size();
	}

	public Object getItem(int arg0) {
		return getDataItem(arg0);
	}

	/**
	 * The position doubles as the item ID, so an ID moves to another item after a deletion.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so each branch below sets the name, the delete icon and both click
		// listeners again, and a reused row keeps no handlers from its previous item.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_safety_enclosure_item, null);
		}
		ImageView enclosureContent = (ImageView) convertView.findViewById(R.id.iv_enclosureContent);
		TextView enclosureContent_name = (TextView) convertView.findViewById(R.id.tv_enclosureContent_name);
		ImageView deleteEnclosure = (ImageView) convertView.findViewById(R.id.iv_deleteEnclosure);
		AttachmentItem item = activity.dataList.get(position);

		// 显示界面
		if (item != null && item.getIsPhoto() != null && item.getIsPhoto() == 1) {// 图片
			if (item.getLocalPhotoPath() != null || item.getPhotoPath() != null) {
				String thumbimguri;
				if (item.getLocalPhotoPath() == null) {// 服务器图片
					String remotePath = AppPreferences.getString(activity, "bcfHttpUrl") + item.getPhotoPath();
					thumbimguri = remotePath;
				} else {// 本地图片
					thumbimguri = item.getLocalPhotoPath();
				}
				activity.imageLoader.displayImage(thumbimguri, enclosureContent, activity.imgOptions);
			}
			// The label is the file name of the local path when present, else of the server path,
			// else empty. The voice and video rows below follow the same rule.
			enclosureContent_name.setText(item.getLocalPhotoPath() == null ? 
					(item.getPhotoPath() == null ? "" : FileUtils.getFileName(item.getPhotoPath()))
					: FileUtils.getFileName(item.getLocalPhotoPath())); 
			// 显示删除图标
			deleteEnclosure.setVisibility(View.VISIBLE);
			deleteEnclosure.setOnClickListener(new DeleteImageListener(this, item, position));
			
			//显示大图
			enclosureContent.setOnClickListener(new ShowImageListener(this, item));
		} else if (item != null && item.getIsPhon() != null && item.getIsPhon() == 1) {// 语音
			enclosureContent.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
			enclosureContent_name.setText(item.getLocalPhonPath() == null ? 
					(item.getPhonPath() == null ? "" : FileUtils.getFileName(item.getPhonPath()))
					: FileUtils.getFileName(item.getLocalPhonPath())); 
			deleteEnclosure.setVisibility(View.VISIBLE);
			deleteEnclosure.setOnClickListener(new DeleteVoiceListener(this, item, position));
			
			//点击播放语音
			String []voicePath = new String[3];
			voicePath[0] = item.getLocalPhonPath();
			voicePath[1] = item.getPhonPath();
			voicePath[2]="0";
			enclosureContent.setOnClickListener(new VoicePlayer(voicePath, enclosureContent, activity.enclosureAdapter, activity));
		} else if (item!= null && item.getIsVideo() != null && item.getIsVideo() == 1) {// 视频
			enclosureContent.setImageResource(R.drawable.app_panel_video_icon);
			enclosureContent_name.setText(item.getLocalVideoPath() == null ? 
					(item.getVideoPath() == null ? "" : FileUtils.getFileName(item.getVideoPath()))
					: FileUtils.getFileName(item.getLocalVideoPath())); 
			deleteEnclosure.setVisibility(View.VISIBLE);
			deleteEnclosure.setOnClickListener(new DeleteVideoListener(this, item, position));
			//播放视频
			enclosureContent.setOnClickListener(new PlayVideoListener(this, item));
		} else if (item!= null && item.getIsFile() != null && item.getIsFile() == 1) {// 文档
			// 没有文件名时显示默认图标
			int fileType = item.getFileName() == null ? 0 : FileUtils.getFileType(item.getFileName().toLowerCase());
			// fileType is 0 when the item has no file name. Codes from FileUtils.getFileType with
			// no case here, 0 included, fall back to the generic file icon.
			switch (fileType) {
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
			
			// A missing file name shows a fixed placeholder text rather than an empty label.
			enclosureContent_name.setText(item.getFileName() == null ? "本地未保存文件信息" : item.getFileName());  
			deleteEnclosure.setVisibility(View.VISIBLE);
			deleteEnclosure.setOnClickListener(new DeleteFileListener(this, item, position));
			
			//打开文档
			enclosureContent.setOnClickListener(new OpenFileListener(this, item));
		}
		return convertView;
	}
}
