/*
 * Supplies the cells of an attachment grid from the activity's shared list of string arrays,
 * followed by two fixed cells: an add cell that opens the pick flow and a last cell that switches
 * on edit mode. The first element of each attachment array selects its kind, and the kind decides
 * which listener from this package the cell gets: image preview, video playback, or voice playback
 * or deletion. The public editMode flag hides both fixed cells, shows the delete badges and makes
 * the listeners offer deletion. Every listener reaches the activity through this adapter's
 * activity field.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;

public class AttachmentGridAdapter extends BaseAdapter {

	public boolean editMode;
	public CreateProjectProgressActivity activity;

	public AttachmentGridAdapter(CreateProjectProgressActivity activity) {
		this.activity = activity;
		editMode = false;
	}

	/**
	 * Callers must pass a position below list.size(); the two trailing fixed positions have no
	 * backing array, so list.get would throw for them.
	 */
	public String[] getItemArray(int position) {
		return activity.list.get(position);
	}

	// two extra cells for the add and delete buttons
	@Override
	public int getCount() {
		return activity.list.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return getItemArray(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell may come from any of the branches below, so each branch sets the cell's
		// visibility and the avatar's click listener again instead of trusting the reused view.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_group_setting_grid_item, null);
		}

		ImageView avatarImageView = (ImageView) convertView
				.findViewById(R.id.iv_avatar);
		ImageView typeImageView = (ImageView) convertView
				.findViewById(R.id.chatting_status_btn);
		TextView usernameTextView = (TextView) convertView
				.findViewById(R.id.tv_username);
		ImageView badgeImageView = (ImageView) convertView
				.findViewById(R.id.badge_delete);

		// Hidden by default and shown again only for a video whose file exists, so a recycled cell
		// never keeps a stale video icon.
		typeImageView.setVisibility(View.GONE);

		// The last position is the edit-mode cell and the one before it is the add cell; with
		// three attachments getCount() is 5, so position 4 lands here, position 3 in the add
		// branch and 0 to 2 in the attachment branch.
		if (position == getCount() - 1) {
			usernameTextView.setText("");
			badgeImageView.setVisibility(View.GONE);
			activity.imageLoader.displayImage("drawable://2130838062", avatarImageView,
					activity.options);
			if (editMode) {
				// In edit mode both fixed cells are hidden, so neither button can be used while
				// editMode stays true.
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
			avatarImageView.setOnClickListener(new EnterEditModeListener(this));
		} else if (position == getCount() - 2) {
			usernameTextView.setText("");
			badgeImageView.setVisibility(View.GONE);
			activity.imageLoader.displayImage("drawable://2130838084", avatarImageView,
					activity.options);
			if (editMode) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
			avatarImageView.setOnClickListener(new AddAttachmentListener(this));
		} else {
			// itemArray[0] is the type: "0" image, "1" video, otherwise voice
			String[] itemArray = activity.list.get(position);
			convertView.setVisibility(View.VISIBLE);
			if (itemArray[0].equals("0")) {
				activity.imageLoader.displayImage("file://" + itemArray[1],
						avatarImageView, activity.options);
				avatarImageView
						.setOnClickListener(new ImageItemClickListener(this,
								itemArray));
			} else if (itemArray[0].equals("1")) {
				// Clears any listener left on a recycled avatar; for videos only the type icon
				// reacts to taps.
				avatarImageView.setOnClickListener(null);
				File file = new File(itemArray[1]);
				// When the file is not on disk the thumbnail is emptied and the type icon stays
				// hidden from the reset above, so the cell offers no playback.
				if (file != null && file.exists()) {
					ImageUtils.loadThumbnail(itemArray[1], avatarImageView);
					typeImageView.setVisibility(View.VISIBLE);
					typeImageView
							.setImageResource(R.drawable.video_download_btn_nor);
					typeImageView
							.setOnClickListener(new VideoItemClickListener(
									this, itemArray));
				} else {
					avatarImageView.setImageBitmap(null);
					typeImageView
							.setImageResource(R.drawable.video_download_btn_nor);
				}
			} else {
				activity.imageLoader.displayImage("drawable://2130838047",
						avatarImageView, activity.options);
				// In edit mode a tap on a voice item asks to delete it, and outside edit mode it
				// plays the clip.
				if (editMode) {
					avatarImageView
							.setOnClickListener(new DeleteItemClickListener(
									this, itemArray));
				} else {
					// The array follows VoicePlayer's { local path, remote path, position }
					// layout: the stored path is the local file, the remote part is empty and the
					// position string becomes the id compared with activity.playObjId.
					avatarImageView.setOnClickListener(new VoicePlayer(
							new String[] { itemArray[1], "", position + "" },
							avatarImageView, this, activity));
				}
			}
			// Badges follow editMode only for attachment cells; INVISIBLE rather than GONE keeps
			// the badge's space in the layout.
			if (editMode) {
				convertView.findViewById(R.id.badge_delete).setVisibility(
						View.VISIBLE);
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(
						View.INVISIBLE);
			}
		}
		return convertView;
	}
}
