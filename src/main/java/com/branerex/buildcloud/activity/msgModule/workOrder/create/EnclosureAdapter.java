/*
 * Binds the activity's dataList of attachments to enclosure rows, drawing each one as a photo,
 * voice clip, video or file according to which flag equals 1, tested in that order. The adapter
 * stores no data of its own: count, items and rows all read activity.dataList, so the activity
 * changes that list and then notifies the adapter. Every bound row gets new delete and open
 * listeners that hold its attachment and position. The delete listeners edit the activity's
 * per-type lists and refresh through OrderFormHelper.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.create.voice.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

/**
 * 工单附件列表适配器（图片、音频、视频、文件）
 */
public class EnclosureAdapter extends BaseAdapter {
	CreateOrderActivity activity;
	
	public EnclosureAdapter(CreateOrderActivity activity) {
		this.activity =activity ;
		
	}
	/**
	 * Reads activity.dataList directly, so position must be below its current size.
	 */
	public AttachmentItem getAttachment(int position) {
		return activity.dataList.get(position);
	}
	@Override
	public int getCount() {
		return activity.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getAttachment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old views, so each type branch below resets the icon, label,
		// delete button and listeners.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_safety_enclosure_item, null);
		}
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_enclosureContent);
		TextView textView = (TextView) convertView.findViewById(R.id.tv_enclosureContent_name);
		ImageView deleteImageView = (ImageView) convertView.findViewById(R.id.iv_deleteEnclosure);
		
		
		final AttachmentItem attachment = activity.dataList.get(position);
		// Photo is tested first, so an item flagged as more than one type is drawn as a photo; a
		// null flag counts as unset.
		if (attachment!=null && attachment.getIsPhoto()!=null && attachment.getIsPhoto() == 1) {
			if (attachment.getLocalPhotoPath() == null && attachment.getPhotoPath() == null) {
			
			}else{
				// A local path wins; otherwise the server path is appended to the "bcfHttpUrl"
				// preference, e.g. a photoPath of /a/b.jpg gives that prefix followed by /a/b.jpg.
				String uriForDownloadedImage = attachment.getLocalPhotoPath() == null ? AppPreferences.getString(activity, "bcfHttpUrl")
				+attachment.getPhotoPath() : attachment.getLocalPhotoPath();
				activity.imageLoader.displayImage(uriForDownloadedImage, imageView, activity.imgOptions);
				
			}
			final String localPath = attachment.getLocalPhotoPath();
			// The label uses the local path first, then the server path, and is empty when both
			// are null.
			String name = localPath == null ?(attachment.getPhotoPath() == null ?"" : FileUtils.getFileName(attachment.getPhotoPath()))
					: FileUtils.getFileName(localPath);
			
			
			textView.setText(name);
			deleteImageView.setVisibility(View.VISIBLE);
			
			deleteImageView.setOnClickListener(new EnclosureDeleteListener(this,attachment,position));
			
			imageView.setOnClickListener(new EnclosureImageClickListener(this,attachment));
			
		}else if (attachment!=null && attachment.getIsPhon()!=null &&attachment.getIsPhon() ==1) {
			imageView.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
			
			String name = attachment.getLocalPhonPath() == null ?(attachment.getPhonPath() == null ? "" : FileUtils.getFileName(attachment.getPhonPath()))
				:FileUtils.getFileName(attachment.getLocalPhonPath());
			textView.setText(name);
			deleteImageView.setVisibility(View.VISIBLE);
			deleteImageView.setOnClickListener(new VoiceDeleteListener(this, attachment, position));

			// VoicePlayer gets the local path, the server path and "0", plus this icon, the
			// activity's enclosureAdapter and the activity.
			String[] arguments = new String[3];
			arguments[0] = attachment == null ? null : attachment.getLocalPhonPath();
			arguments[1] = attachment == null ? null : attachment.getPhonPath();
			arguments[2] = 0 + "";
			
			imageView.setOnClickListener(new VoicePlayer(arguments, imageView,activity.enclosureAdapter,activity ));
			
		}else if (attachment!=null && attachment.getIsVideo()!=null && attachment.getIsVideo() ==1) {
			imageView.setImageResource(R.drawable.app_panel_video_icon);
			
			String name = attachment.getLocalVideoPath() == null ? (attachment.getVideoPath() == null ? ""
			: FileUtils.getFileName(attachment.getVideoPath())) : FileUtils.getFileName(attachment.getLocalVideoPath());
			textView.setText(name);
			deleteImageView.setVisibility(View.VISIBLE);
			deleteImageView.setOnClickListener(new VideoDeleteListener(this,attachment,position));
			imageView.setOnClickListener(new VideoClickListener(this,attachment));
			
		}else if (attachment!=null&& attachment.getIsFile()!=null && attachment.getIsFile()==1) {
			// 没有文件名时使用默认图标
			int fileType = attachment.getFileName() == null ? 0 : FileUtils.getFileType(attachment.getFileName().toLowerCase());
			// The name is lowercased before lookup, so A.PDF and a.pdf get the same type; codes 1
			// to 9, 11 and 12 have their own icon, and any other code, including 0 and 10, gets
			// the default.
			switch (fileType) {
			case 1:
				imageView.setImageResource(R.drawable.ic_album_black_48dp);
				break;

			case 2:
				imageView.setImageResource(R.drawable.ic_theaters_black_48dp);
				break;

			case 3:
				imageView.setImageResource(R.drawable.ic_insert_photo_black_48dp);
				break;

			case 4:
				imageView.setImageResource(R.drawable.ic_description_black_48dp);
				break;

			case 5:
				imageView.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
				break;

			case 6:
				imageView.setImageResource(R.drawable.ic_word);
				break;
			case 7:
				imageView.setImageResource(R.drawable.ic_excel);
				break;
			case 8:
				imageView.setImageResource(R.drawable.ic_pdf);
				break;
			case 9:
				imageView.setImageResource(R.drawable.ic_ysb);
				break;
			case 11:
				imageView.setImageResource(R.drawable.ic_ppt);
				break;
			case 12:
				imageView.setImageResource(R.drawable.ic_dwg);
				break;
			default:
				imageView.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
				break;
			}
			
			// A missing file name shows a fixed placeholder text instead of being left blank.
			String name = attachment.getFileName() == null ? "本地未保存文件信息" : attachment.getFileName();
			textView.setText(name);
			deleteImageView.setVisibility(View.VISIBLE);
			deleteImageView.setOnClickListener(new FileDeleteListener(this,attachment,position));
			imageView.setOnClickListener(new FileClickListener(this,attachment));
			
		}
		
		// A null item, or one with no flag equal to 1, returns the row with its views untouched.
		return convertView;
	}
	
	
	
}
