/*
 * Backs the image grid, reading from the activity's listImgs and drawing through the activity's
 * image loader. Admins get one extra trailing cell that acts as an add button and switches the
 * grid into edit mode. In edit mode that cell hides and each image shows its delete badge. Taps on
 * an image go to ImageClickListener, which reads editMode at click time.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.AppPreferences;

public class ImageTopicAdapter extends BaseAdapter {
	UpdateGroupTopicActivity activity;
	public boolean editMode;

	public ImageTopicAdapter(UpdateGroupTopicActivity activity) {
		this.activity = activity;
		this.editMode = false;
	}

	public GroupTopic getTopic(int position) {
		return this.activity.listImgs.get(position);
	}

	/**
	 * For admins the count is one more than the list size. For example, 3 images give 4 cells, and
	 * the last one is the add cell.
	 */
	public int getCount() {
		if (this.activity.is_admin) {
			return this.activity.listImgs.size() + 1;
		}
		return this.activity.listImgs.size();
	}

	public Object getItem(int position) {
		return getTopic(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null)
			view = LayoutInflater.from(this.activity).inflate(
					R.layout.activity_group_setting_grid_item, null);
		else
			view = convertView;
		ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		TextView username = (TextView) view.findViewById(R.id.tv_username);
		ImageView badgeDelete = (ImageView) view
				.findViewById(R.id.badge_delete);
		String topicPath;
		// Only the last position, and only for admins, is the add cell. With 3 images that is
		// position 3, which this branch never looks up in listImgs.
		if (position == getCount() - 1 && activity.is_admin) {
			username.setText("");
			badgeDelete.setVisibility(View.GONE);
			this.activity.imageLoader.displayImage("drawable://2130838062", avatar,
					this.activity.imgOptions);
			if (this.editMode)
				view.setVisibility(View.GONE);
			else
				view.setVisibility(View.VISIBLE);
			avatar.setOnClickListener(new EnterEditModeListener(this));
		} else {
			view.setVisibility(View.VISIBLE);
			final GroupTopic topic = this.activity.listImgs
					.get(position);
			username.setText("");
			// A local photo path takes precedence. Otherwise the URL is the bcfHttpUrl preference
			// with the server path appended directly, without the slash that
			// DeleteFileClickListener inserts.
			if (topic.getLocalPhotoPath() != null) {
				topicPath = topic.getLocalPhotoPath();
				activity.imageLoader.displayImage(topicPath, avatar,
						this.activity.imgOptions);
			} else if (topic.getPhotoPath() != null) {
				topicPath = new StringBuilder(String.valueOf(AppPreferences.getString(this.activity,
						"bcfHttpUrl"))).append(topic.getPhotoPath())
						.toString();
				this.activity.imageLoader.displayImage(topicPath, avatar,
						this.activity.imgOptions);
			}
			// INVISIBLE rather than GONE keeps the badge's space, so a cell's layout stays the
			// same in and out of edit mode.
			if (this.editMode)
				view.findViewById(R.id.badge_delete).setVisibility(
						View.VISIBLE);
			else
				view.findViewById(R.id.badge_delete).setVisibility(
						View.INVISIBLE);
			avatar.setOnClickListener(new ImageClickListener(this, topic));
		}
		return view;
	}
}
