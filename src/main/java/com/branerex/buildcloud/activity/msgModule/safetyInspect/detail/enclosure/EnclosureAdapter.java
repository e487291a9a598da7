/*
 * Binds each AttachmentItem in the fragment's dataList to a row made of an icon, a name and a
 * delete button. The adapter keeps no list of its own: count and items are read from
 * fragment.dataList on every call, so list changes show once the view redraws. A row takes its
 * kind from the isPhoto, isPhon, isVideo and isFile flags, checked in that order, and the first
 * one equal to 1 wins. Each kind then wires its icon and delete button to a listener that reaches
 * the fragment back through this adapter's fragment field.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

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

public class EnclosureAdapter extends BaseAdapter {
	/**
	 * Package-private so the listener classes can reach the fragment and its activity as
	 * adapter.fragment.
	 */
	SafetyDetailBaseFragment fragment;
	public EnclosureAdapter(SafetyDetailBaseFragment fragment) {
		this.fragment = fragment;
	}

	public AttachmentItem getDataItem(int p) {
		return fragment.dataList.get(p);
	}

	@Override
	public int getCount() {
		return fragment.dataList.size();
	}

	@Override
	public Object getItem(int p) {
		return getDataItem(p);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and a new row is inflated only when none is given.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.activity_safety_enclosure_item, null);
		}
		final ImageView enclosureContentImage = (ImageView) convertView
				.findViewById(R.id.iv_enclosureContent);
		TextView enclosureContentName = (TextView) convertView
				.findViewById(R.id.tv_enclosureContent_name);
		ImageView delete = (ImageView) convertView
				.findViewById(R.id.iv_deleteEnclosure);
		AttachmentItem item = fragment.dataList.get(position);
		// A null item, or one with no flag equal to 1, matches no branch, and the row is returned
		// as inflated or recycled.
		if (item != null && item.getIsPhoto() != null
				&& item.getIsPhoto() == 1) {
			// The thumbnail is loaded only when a local or remote path exists.
			if (item.getLocalPhotoPath() != null
					|| item.getPhotoPath() != null) {
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(fragment.act, 40),
						DensityUtil.dip2px(fragment.act, 40));
				// The final size is 30dp by 30dp, replacing the 40dp given to the constructor,
				// with 15dp margins on the left and right.
				l.height = DensityUtil.dip2px(fragment.act, 30);
				l.width = DensityUtil.dip2px(fragment.act, 30);
				l.setMargins(DensityUtil.dip2px(fragment.act, 15), 0,
						DensityUtil.dip2px(fragment.act, 15), 0);
				enclosureContentImage.setLayoutParams(l);
				// The local file is preferred. Otherwise the relative photoPath is prefixed with
				// the server base stored under the "bcfHttpUrl" preference.
				String path = item.getLocalPhotoPath() == null ? AppPreferences.getString(fragment.getActivity(),"bcfHttpUrl")
						+ item.getPhotoPath() : item.getLocalPhotoPath();
				fragment.act.imageLoader.displayImage(path, enclosureContentImage,
						fragment.act.imgOptions);
			}
			// The name comes from the local path, else from the remote path, else it is empty.
			enclosureContentName
					.setText(item.getLocalPhotoPath() == null ? (item.getPhotoPath() == null ? ""
							: FileUtils.getFileName(item.getPhotoPath()))
							: FileUtils.getFileName(item.getLocalPhotoPath()));
			// The delete button is shown and wired only for admins. For other users it is removed
			// from the layout.
			if (fragment.act. is_admin) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new ImageDeleteListener(this, item));
			} else {
				delete.setVisibility(View.GONE);
			}
			enclosureContentImage.setOnClickListener(new ImageClickListener(this,item));
		} else if (item != null && item.getIsPhon() != null
				&& item.getIsPhon() == 1) {
			enclosureContentImage.setImageResource(R.drawable.base_voice);
			enclosureContentName
					.setText(item.getLocalPhonPath() == null ? (item
							.getPhonPath() == null ? "" : FileUtils
							.getFileName(item.getPhonPath())) : FileUtils
							.getFileName(item.getLocalPhonPath()));
			if (fragment.act. is_admin) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new VoiceDeleteListener(this, item));
			} else {
				delete.setVisibility(View.GONE);
			}
			// Holds the local path, the remote path and the attachment id as text. A null id
			// becomes "null".
			String[] filePathAndName = { item.getLocalPhonPath(),
					item.getPhonPath(), item.getAttachmentId() + "" };
			// VoicePlayer is given the fragment's own enclosureAdapter reference and this row's
			// icon, not this adapter directly.
			enclosureContentImage.setOnClickListener(new VoicePlayer(
					filePathAndName, enclosureContentImage, fragment.enclosureAdapter, fragment));
		} else if (item != null && item.getIsVideo() != null
				&& item.getIsVideo() == 1) {
			enclosureContentImage.setImageResource(R.drawable.base_video);
			enclosureContentName
					.setText(item.getLocalVideoPath() == null ? (item
							.getVideoPath() == null ? "" : FileUtils
							.getFileName(item.getVideoPath())) : FileUtils
							.getFileName(item.getLocalVideoPath()));
			if (fragment.act. is_admin) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new VideoDeleteListener(this, item));
			} else {
				delete.setVisibility(View.GONE);
			}
			enclosureContentImage.setOnClickListener(new VideoPlayListener(this,item));
		} else if (item != null && item.getIsFile() != null && item.getIsFile() == 1) {
			// icon by the type code FileUtils.getFileType gives; no file name falls to the default icon
			switch (item.getFileName() == null ? 0 : FileUtils.getFileType(item.getFileName().toLowerCase())) {
			case 1:
				enclosureContentImage.setImageResource(R.drawable.ic_album_black_48dp);
				break;
			case 2:
				enclosureContentImage.setImageResource(R.drawable.ic_theaters_black_48dp);
				break;
			case 3:
				enclosureContentImage.setImageResource(R.drawable.ic_insert_photo_black_48dp);
				break;
			case 4:
				enclosureContentImage.setImageResource(R.drawable.ic_description_black_48dp);
				break;
			case 5:
				enclosureContentImage
						.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
				break;
			case 6:
				enclosureContentImage.setImageResource(R.drawable.ic_word);
				break;
			case 7:
				enclosureContentImage.setImageResource(R.drawable.ic_excel);
				break;
			case 8:
				enclosureContentImage.setImageResource(R.drawable.ic_pdf);
				break;
			case 9:
				enclosureContentImage.setImageResource(R.drawable.ic_ysb);
				break;
			case 11:
				enclosureContentImage.setImageResource(R.drawable.ic_ppt);
				break;
			case 12:
				enclosureContentImage.setImageResource(R.drawable.ic_dwg);
				break;
			// Codes with no case of their own, such as 10, also use the generic file icon.
			default:
				enclosureContentImage.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
				break;
			}
			// A null file name shows fixed placeholder text instead of a name.
			enclosureContentName
					.setText(item.getFileName() == null ? "本地未保存文件信息" : item
							.getFileName());
			if (fragment. act. is_admin) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new FileDeleteListener(this, item));
			} else {
				delete.setVisibility(View.GONE);
			}
			enclosureContentImage.setOnClickListener(new FileOpenListener(
					this, item));
		}
		return convertView;
	}
	
}
