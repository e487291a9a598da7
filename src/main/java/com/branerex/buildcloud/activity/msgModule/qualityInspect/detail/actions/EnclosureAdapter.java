/*
 * Binds the fragment's dataList to the attachment list rows. The first flag equal to 1, checked in
 * the order photo, voice (isPhon), video and file, picks the icon, the name and the click
 * handlers. The delete icon is shown only when the activity's is_admin is true. Each bind creates
 * new listeners that hold that row's item, which is needed because recycled views would otherwise
 * keep an earlier row's item.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.FileUtils;

/**
 * 附件列表适配器
 */
public class EnclosureAdapter extends BaseAdapter {

	/**
	 * The fragment whose dataList, act and dialog fields the adapter and every row listener read.
	 * The list is not copied, so changes to dataList show on the next refresh.
	 */
	AttachmentFragment owner;

	public EnclosureAdapter(AttachmentFragment owner) {
		this.owner = owner;
	}

	/**
	 * Reads straight from the owner's dataList, so an index outside it throws.
	 */
	public AttachmentItem getItemAt(int position) {
		return owner.dataList.get(position);
	}

	@Override
	public int getCount() {
		return owner.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable once items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A new row is inflated only when no recycled view is offered. Otherwise the old row
			// is rebound in full below.
			view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.activity_safety_enclosure_item, null);
		}
		ImageView iv_imgOraud = (ImageView) view.findViewById(R.id.iv_enclosureContent);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_enclosureContent_name);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_deleteEnclosure);

		AttachmentItem item = owner.dataList.get(position);

		// A photo row is chosen when isPhoto is exactly 1. A null flag or a null item moves on to
		// the next checks.
		if (item != null && item.getIsPhoto() != null && item.getIsPhoto() == 1) {
			if (item.getLocalPhotoPath() != null || item.getPhotoPath() != null) {
				// The 40dp sizes given to the constructor are replaced at once, so the thumbnail
				// ends up 30dp square with 15dp margins on the left and right.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(owner.act, 40.0f), DensityUtil.dip2px(owner.act, 40.0f));
				lp.height = DensityUtil.dip2px(owner.act, 30.0f);
				lp.width = DensityUtil.dip2px(owner.act, 30.0f);
				lp.setMargins(DensityUtil.dip2px(owner.act, 15.0f), 0, DensityUtil.dip2px(owner.act, 15.0f), 0);
				iv_imgOraud.setLayoutParams(lp);
				// A local path is preferred. Otherwise the bcfHttpUrl preference is put in front
				// of the remote path, so a remote path "a/b.jpg" loads from that base followed by
				// "a/b.jpg".
				String path = item.getLocalPhotoPath() == null ? AppPreferences.getString(owner.getActivity(), "bcfHttpUrl") + item.getPhotoPath() : item.getLocalPhotoPath();
				owner.act.imageLoader.displayImage(path, iv_imgOraud, owner.act.imgOptions);
			} else {
				// Clearing the image stops a recycled row from still showing another item's
				// thumbnail.
				iv_imgOraud.setImageDrawable(null);
			}
			// The displayed name comes from the local path first, then the remote path, and is
			// empty when both are null.
			String name = item.getLocalPhotoPath() == null ? (item.getPhotoPath() == null ? "" : FileUtils.getFileName(item.getPhotoPath())) : FileUtils
					.getFileName(item.getLocalPhotoPath());
			tv_name.setText(name);
			if (owner.act.is_admin) {
				iv_delete.setVisibility(View.VISIBLE);
				// A new delete listener is made on every bind so it refers to this row's item.
				iv_delete.setOnClickListener(new DeleteImageClickListener(this, item));
			} else {
				iv_delete.setVisibility(View.GONE);
			}
			iv_imgOraud.setOnClickListener(new ImageClickListener(this, item));
		} else if (item != null && item.getIsPhon() != null && item.getIsPhon() == 1) {
			iv_imgOraud.setImageResource(R.drawable.base_voice);
			String name = item.getLocalPhonPath() == null ? (item.getPhonPath() == null ? "" : FileUtils.getFileName(item.getPhonPath())) : FileUtils
					.getFileName(item.getLocalPhonPath());
			tv_name.setText(name);
			if (owner.act.is_admin) {
				iv_delete.setVisibility(View.VISIBLE);
				iv_delete.setOnClickListener(new DeleteVoiceClickListener(this, item));
			} else {
				iv_delete.setVisibility(View.GONE);
			}
			// VoicePlayer receives the local path, the remote path and the attachment id as text.
			// A null id becomes "null".
			String[] s = new String[] { item.getLocalPhonPath(), item.getPhonPath(), item.getAttachmentId() + "" };
			// The fragment's own enclosureAdapter is passed rather than this, so the player works
			// with the adapter the fragment holds.
			iv_imgOraud.setOnClickListener(new VoicePlayer(s, iv_imgOraud, owner.enclosureAdapter, owner));
		} else if (item != null && item.getIsVideo() != null && item.getIsVideo() == 1) {
			iv_imgOraud.setImageResource(R.drawable.base_video);
			String name = item.getLocalVideoPath() == null ? (item.getVideoPath() == null ? "" : FileUtils.getFileName(item.getVideoPath())) : FileUtils
					.getFileName(item.getLocalVideoPath());
			tv_name.setText(name);
			if (owner.act.is_admin) {
				iv_delete.setVisibility(View.VISIBLE);
				iv_delete.setOnClickListener(new DeleteVideoClickListener(this, item));
			} else {
				iv_delete.setVisibility(View.GONE);
			}
			// Opening a video goes through VideoOpenListener, which gets this adapter and the
			// item.
			iv_imgOraud.setOnClickListener(new VideoOpenListener(this, item));

		} else if (item != null && item.getIsFile() != null && item.getIsFile() == 1) {
			// The name is lowercased before FileUtils.getFileType reads it. A null name gives -1,
			// which falls to the default icon.
			int type = item.getFileName() == null ? -1 : FileUtils.getFileType(item.getFileName().toLowerCase());
			// icon by the file type code of FileUtils.getFileType
			switch (type) {
				case 5:
					iv_imgOraud.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
					break;
				case 6:
					iv_imgOraud.setImageResource(R.drawable.ic_word);
					break;
				case 7:
					iv_imgOraud.setImageResource(R.drawable.ic_excel);
					break;
				case 11:
					iv_imgOraud.setImageResource(R.drawable.ic_ppt);
					break;
				case 8:
					iv_imgOraud.setImageResource(R.drawable.ic_pdf);
					break;
				case 9:
					iv_imgOraud.setImageResource(R.drawable.ic_ysb);
					break;
				case 12:
					iv_imgOraud.setImageResource(R.drawable.ic_dwg);
					break;
				case 4:
					iv_imgOraud.setImageResource(R.drawable.ic_description_black_48dp);
					break;
				case 3:
					iv_imgOraud.setImageResource(R.drawable.ic_insert_photo_black_48dp);
					break;
				case 1:
					iv_imgOraud.setImageResource(R.drawable.ic_album_black_48dp);
					break;
				case 2:
					iv_imgOraud.setImageResource(R.drawable.ic_theaters_black_48dp);
					break;
				default:
					iv_imgOraud.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
					break;
			}
			// Files with no stored name show a fixed placeholder text instead of an empty label.
			String name = item.getFileName() == null ? "本地未保存文件信息" : item.getFileName();
			tv_name.setText(name);
			if (owner.act.is_admin) {
				iv_delete.setVisibility(View.VISIBLE);
				// File rows are deleted through AttachmentDeleteClickListener rather than a
				// type-specific listener.
				iv_delete.setOnClickListener(new AttachmentDeleteClickListener(this, item));
			} else {
				iv_delete.setVisibility(View.GONE);
			}
			// Tapping the icon hands this adapter and the item to FileOpenListener.
			iv_imgOraud.setOnClickListener(new FileOpenListener(this, item));
		}
		return view;
	}
}
