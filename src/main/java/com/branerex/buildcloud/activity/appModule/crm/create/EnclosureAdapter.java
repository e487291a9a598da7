/*
 * Backs the attachment list of the CRM creation screen by reading rows straight from the
 * activity's dataList, so its contents change whenever that list does. Each row is one
 * AttachmentItem drawn as a photo, voice clip, video or file, picked by the first of its isPhoto,
 * isPhon, isVideo and isFile flags that equals 1. For each kind, getView sets a thumbnail or icon
 * and a file-name label. It also binds two listeners: one on the thumbnail that opens or plays the
 * attachment, and one on the delete badge that removes it from the matching activity list.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.create.voice.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

public class EnclosureAdapter extends BaseAdapter {

	/**
	 * Owning screen; it supplies dataList, the image loader, the image options and the
	 * enclosureAdapter reference handed to the voice player.
	 */
	CreateCrmActivity activity;

	public EnclosureAdapter(CreateCrmActivity context) {
		activity = context;
	}

	/**
	 * Typed counterpart of getItem, reading dataList directly.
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
		return this.getDataItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Row position doubles as the ID, so an item's ID shifts when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses a recycled row when one is offered; the child views are looked up again on every
		// call because no holder is kept.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.activity_safety_enclosure_item, null);
		}

		ImageView enclosureContentImageView = (ImageView) view
				.findViewById(R.id.iv_enclosureContent);
		TextView enclosureContentTextView = (TextView) view
				.findViewById(R.id.tv_enclosureContent_name);
		ImageView deleteEnclosureContentImageView = (ImageView) view
				.findViewById(R.id.iv_deleteEnclosure);

		AttachmentItem data = activity.dataList.get(position);

		// Photo row: the flags are Integer objects, so the null checks come before intValue to
		// avoid unboxing a null.
		if (data != null && data.getIsPhoto() != null && data.getIsPhoto().intValue() == 1) {
			if (data.getLocalPhotoPath() != null || data.getPhotoPath() != null) {
				// The local path wins; otherwise the remote path is appended to the bcfHttpUrl
				// preference, so a photoPath of a.jpg is loaded from that base URL followed by
				// a.jpg.
				activity.imageLoader
						.displayImage(data.getLocalPhotoPath() != null ? data.getLocalPhotoPath() : AppPreferences
								.getString(activity, "bcfHttpUrl")
								+ data.getPhotoPath(), enclosureContentImageView,
								activity.imgOptions);
			}
			// The label prefers the local file's name, then the remote one, else blank, so a
			// recycled row does not keep a stale name.
			if (data.getLocalPhotoPath() != null) {
				enclosureContentTextView.setText(FileUtils.getFileName(data.getLocalPhotoPath()));
			} else {
				if (data.getPhotoPath() != null) {
					enclosureContentTextView.setText(FileUtils.getFileName(data
							.getPhotoPath()));
				} else {
					enclosureContentTextView.setText("");
				}
			}
			deleteEnclosureContentImageView.setVisibility(View.VISIBLE);
			deleteEnclosureContentImageView
					.setOnClickListener(new ImageDeleteListener(this, data, position));
			enclosureContentImageView.setOnClickListener(new ImageClickListener(this, data));
		} else {
			// Voice row: a fixed voice icon instead of a thumbnail, with the same
			// local-then-remote label rule as photos.
			if (data != null && data.getIsPhon() != null && data.getIsPhon().intValue() == 1) {
				enclosureContentImageView
						.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
				if (data.getLocalPhonPath() != null) {
					enclosureContentTextView
							.setText(FileUtils.getFileName(data.getLocalPhonPath()));
				} else {
					if (data.getPhonPath() != null) {
						enclosureContentTextView.setText(FileUtils
								.getFileName(data.getPhonPath()));
					} else {
						enclosureContentTextView.setText("");
					}
				}

				deleteEnclosureContentImageView.setVisibility(View.VISIBLE);
				deleteEnclosureContentImageView
						.setOnClickListener(new VoiceDeleteListener(this, data, position));
				// VoicePlayer gets the local path, the remote path and a literal "0", in that
				// order, plus the icon view and this adapter.
				String[] voice = new String[] { data.getLocalPhonPath(), data.getPhonPath(), "0" };
				enclosureContentImageView.setOnClickListener(new VoicePlayer(
						voice, enclosureContentImageView, activity.enclosureAdapter,
						activity));

			} else if (data != null && data.getIsVideo() != null
					&& data.getIsVideo().intValue() == 1) {
				// Video row: a static video icon, the same label rule, and its own play and delete
				// listeners.
				enclosureContentImageView
						.setImageResource(R.drawable.app_panel_video_icon);
				if (data.getLocalVideoPath() != null) {
					enclosureContentTextView
							.setText(FileUtils.getFileName(data.getLocalVideoPath()));
				} else {
					if (data.getVideoPath() != null) {
						enclosureContentTextView.setText(FileUtils
								.getFileName(data.getVideoPath()));
					} else {
						enclosureContentTextView.setText("");
					}
				}
				deleteEnclosureContentImageView.setVisibility(View.VISIBLE);
				deleteEnclosureContentImageView
						.setOnClickListener(new VideoDeleteListener(this, data, position));
				enclosureContentImageView.setOnClickListener(new VideoClickListener(this, data));

			} else if (data != null && data.getIsFile() != null
					&& data.getIsFile().intValue() == 1) {
				// icon chosen by the file type of the file name
				int fileType = FileUtils.getFileType(data.getFileName().toLowerCase());
				// The name must be non-null here, since it is lowercased before getFileType runs;
				// lowercasing lets upper-case extensions map to the same code.
				switch (fileType) {
				case 1:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_album_black_48dp);
					break;
				case 2:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_theaters_black_48dp);
					break;
				case 3:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_insert_photo_black_48dp);
					break;
				case 4:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_description_black_48dp);
					break;
				case 5:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
					break;
				case 6:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_word);
					break;
				case 7:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_excel);
					break;
				case 8:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_pdf);
					break;
				case 9:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_ysb);
					break;
				case 11:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_ppt);
					break;
				case 12:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_dwg);
					break;
				// Any code without its own case, such as 10, gets the same generic icon as code 5.
				default:
					enclosureContentImageView
							.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
					break;
				}
				// A null file name shows a fixed placeholder text instead of an empty label.
				enclosureContentTextView
						.setText(data.getFileName() == null ? "本地未保存文件信息"
								: data.getFileName());
				deleteEnclosureContentImageView.setVisibility(View.VISIBLE);
				deleteEnclosureContentImageView
						.setOnClickListener(new FileDeleteListener(this, data, position));
				// File rows open a viewer screen rather than showing a preview.
				enclosureContentImageView
						.setOnClickListener(new FileClickListener(this, data));

			}
		}

		// A null item, or one with none of the four flags set to 1, returns the row untouched, so
		// it keeps whatever a recycled view last showed.
		return view;
	}
}
