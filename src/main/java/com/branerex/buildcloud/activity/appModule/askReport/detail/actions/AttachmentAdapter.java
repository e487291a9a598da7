/*
 * Renders each attachment in the fragment's dataList as a row with an icon, a name label and a
 * delete icon. The adapter reads the list through the fragment on every call instead of holding a
 * copy, so getCount and getView follow the fragment's current contents. getView picks the row kind
 * from the item's photo, voice, video and file flags, tested in that order, and attaches click
 * listeners that open, play or delete the attachment. Delete icons show only when the activity's
 * is_admin flag is set. Each listener gets the adapter so it can reach the fragment, its activity
 * and their dialogs.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.detail.voice.VoicePlayer;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileUtils;

/**
 * 附件列表适配器
 * 直接使用 fragment 的 dataList
 */
public class AttachmentAdapter extends BaseAdapter {
	/**
	 * Owning fragment. Every method reads dataList, act or enclosureAdapter through it, so rows
	 * can only be drawn while the fragment is attached to its activity.
	 */
	AskReportDetailFragment fragment;
	public AttachmentAdapter(AskReportDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Indexes straight into the fragment's list, so an out-of-range position throws just as
	 * List.get does.
	 */
	public AttachmentItem getDataItem(int position) {
		return fragment.dataList.get(position);
	}

	@Override
	public int getCount() {
		return fragment.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getDataItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the attachment when
		// the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the icon, label, delete visibility and click listener of the item
		// it showed before. Each branch below sets all four again.
		if (convertView == null) {
			// Inflated with a null parent, so the list's layout params are not applied to the
			// row's root view.
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.activity_safety_enclosure_item, null);
		}

		ImageView iv_photo = (ImageView) convertView
				.findViewById(R.id.iv_enclosureContent);
		TextView tv_enclosureContent_name = (TextView) convertView
				.findViewById(R.id.tv_enclosureContent_name);
		ImageView iv_deleteEnclosure = (ImageView) convertView
				.findViewById(R.id.iv_deleteEnclosure);
		final AttachmentItem item = fragment.dataList.get(position);

		// The flags are boxed Integers, so each one is null-checked before it is compared to 1.
		// Only the first flag equal to 1 takes effect, so an item marked as both photo and video
		// renders as a photo.
		if (item != null && item.getIsPhoto() != null && item.getIsPhoto() == 1) {
			// 图片
			if (item.getLocalPhotoPath() != null || item.getPhotoPath() != null) {
				// The local path wins when present. Otherwise the URL is the bcfHttpUrl preference
				// followed directly by the stored path: a base B and a photoPath p/x.jpg give
				// Bp/x.jpg.
				String photoUrl = (item.getLocalPhotoPath() == null ? AppPreferences
						.getString(fragment.getActivity(), "bcfHttpUrl")
						+ item.getPhotoPath()
						: item.getLocalPhotoPath());
				fragment.act.imageLoader.displayImage(photoUrl, iv_photo,
						fragment.act.imgOptions);
			} else {
				iv_photo.setImageResource(R.drawable.ic_insert_photo_black_48dp);
			}
			// Shows the file-name part of the local path if there is one, else of the remote path,
			// else an empty label. The voice, video and file branches below follow the same order.
			tv_enclosureContent_name.setText(item.getLocalPhotoPath() == null ?
					(item.getPhotoPath() == null ? "" : FileUtils.getFileName(item
							.getPhotoPath()))
					: FileUtils.getFileName(item.getLocalPhotoPath()));

			if (fragment.act.is_admin) {
				iv_deleteEnclosure.setVisibility(View.VISIBLE);
				iv_deleteEnclosure.setOnClickListener(new PhotoDeleteListener(
						AttachmentAdapter.this, item));
			} else {
				iv_deleteEnclosure.setVisibility(View.GONE);
			}
			iv_photo.setOnClickListener(new PhotoClickListener(
					AttachmentAdapter.this, item));
		} else if (item != null && item.getIsPhon() != null
				&& item.getIsPhon() == 1) {
			// 语音
			iv_photo.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
			tv_enclosureContent_name.setText(item.getLocalPhonPath() == null ? (item
					.getPhonPath() == null ? "" : FileUtils.getFileName(item
					.getPhonPath()))
					: FileUtils.getFileName(item.getLocalPhonPath()));
			if (fragment.act.is_admin) {
				iv_deleteEnclosure.setVisibility(View.VISIBLE);
				iv_deleteEnclosure.setOnClickListener(new AudioDeleteListener(
						AttachmentAdapter.this, item));
			} else {
				iv_deleteEnclosure.setVisibility(View.GONE);
			}
			// The voice player gets the local path, the remote path and the attachment id as text.
			// Because the id is joined onto an empty string, a null id becomes "null".
			String ms[] = new String[] { item.getLocalPhonPath(),
					item.getPhonPath(),
					item.getAttachmentId() + "" };
			iv_photo.setOnClickListener(new VoicePlayer(ms, iv_photo,
					fragment.enclosureAdapter, fragment));
		} else if (item != null && item.getIsVideo() != null
				&& item.getIsVideo() == 1) {
			// 视频
			iv_photo.setImageResource(R.drawable.app_panel_video_icon);
			tv_enclosureContent_name.setText(item.getLocalVideoPath() == null ? (item
					.getVideoPath() == null ? "" : FileUtils.getFileName(item
					.getVideoPath()))
					: FileUtils.getFileName(item.getLocalVideoPath()));
			if (fragment.act.is_admin) {
				iv_deleteEnclosure.setVisibility(View.VISIBLE);
				iv_deleteEnclosure.setOnClickListener(new VideoDeleteListener(
						AttachmentAdapter.this, item));
			} else {
				iv_deleteEnclosure.setVisibility(View.GONE);
			}
			iv_photo.setOnClickListener(new VideoClickListener(
					AttachmentAdapter.this, item));
		} else if (item != null && item.getIsFile() != null
				&& item.getIsFile() == 1) {
			// 文件（无文件名时使用默认图标）
			switch (item.getFileName() == null ? -1
					: FileUtils.getFileType(item.getFileName().toLowerCase())) {

			// The case value comes from FileUtils.getFileType on the lowercased file name. A
			// missing name gives -1, which falls to the default icon, as does any value without
			// its own case, such as 10.
			case 1:
				iv_photo.setImageResource(R.drawable.ic_album_black_48dp);
				break;
			case 2:

				iv_photo.setImageResource(R.drawable.ic_theaters_black_48dp);
				break;
			case 3:

				iv_photo.setImageResource(R.drawable.ic_insert_photo_black_48dp);
				break;
			case 4:

				iv_photo.setImageResource(R.drawable.ic_description_black_48dp);
				break;
			case 5:

				iv_photo.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
				break;
			case 6:

				iv_photo.setImageResource(R.drawable.ic_word);
				break;
			case 7:

				iv_photo.setImageResource(R.drawable.ic_excel);
				break;
			case 8:

				iv_photo.setImageResource(R.drawable.ic_pdf);
				break;
			case 9:

				iv_photo.setImageResource(R.drawable.ic_ysb);
				break;
			case 11:

				iv_photo.setImageResource(R.drawable.ic_ppt);
				break;
			case 12:

				iv_photo.setImageResource(R.drawable.ic_dwg);
				break;
			default:
				iv_photo.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
				break;
			}
			// A null file name shows a fixed placeholder text rather than an empty label.
			tv_enclosureContent_name.setText(item.getFileName() == null ? "本地未保存文件信息"
					: item.getFileName());
			if (fragment.act.is_admin) {
				iv_deleteEnclosure.setVisibility(View.VISIBLE);
				iv_deleteEnclosure.setOnClickListener(new AttachmentDeleteListener(
						AttachmentAdapter.this, item));
			} else {
				iv_deleteEnclosure.setVisibility(View.GONE);
			}
			iv_photo.setOnClickListener(new ShowAttachmentListener(
					AttachmentAdapter.this, item));
		}
		return convertView;
	}

}
