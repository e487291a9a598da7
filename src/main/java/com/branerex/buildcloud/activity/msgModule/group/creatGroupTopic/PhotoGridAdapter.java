/*
 * Feeds the photo grid of the topic-creation screen from the activity's listImgs and appends an
 * extra trailing tile for admins. Each photo cell loads its image from the local path, or failing
 * that from a server base URL read from preferences plus the stored path. The deleteMode flag is
 * turned on by the trailing tile's listener. It shows delete badges on photos, hides the trailing
 * tile, and makes photo clicks ask for deletion instead of opening the viewer.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;
import com.branerex.buildcloud.util.AppPreferences;

public class PhotoGridAdapter extends BaseAdapter {
	CreatGroupTopicActivity activity;
	public boolean deleteMode;

	public PhotoGridAdapter(CreatGroupTopicActivity activity) {
		this.activity = activity;
		this.deleteMode = false;
	}

	public GroupTopic getTopic(int position) {
		return activity.listImgs.get(position);
	}

	@Override
	public int getCount() {
		// For admins the count is one more than the list size; for example, 3 photos give 4 cells,
		// and the trailing tile sits at position 3.
		return activity.is_admin ? activity.listImgs.size() + 1 : activity.listImgs.size();
	}

	@Override
	public Object getItem(int position) {
		// The admin tile's position is past the end of listImgs, so getItem must not be called for
		// it.
		return getTopic(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
		}
		// 获取控件
		ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
		ImageView badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
		// The last position is the trailing tile only when is_admin is set; for non-admins every
		// position maps to a photo.
		if (position == getCount() - 1 && activity.is_admin) {
			tv_username.setText("");
			badge_delete.setVisibility(View.GONE);
			activity.imageLoader.displayImage("drawable://" + R.drawable.btn_photo_selector, iv_avatar, activity.imgOptions);

			if (deleteMode) {
				convertView.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
			// A new listener is set on every bind because convertView may have been recycled from
			// another cell.
			iv_avatar.setOnClickListener(new AddPhotoClickListener(this));
		} else {
			final GroupTopic topic = activity.listImgs.get(position);
			convertView.setVisibility(View.VISIBLE);
			tv_username.setText("");
			if (topic.getLocalPhotoPath() != null) {
				activity.imageLoader.displayImage(topic.getLocalPhotoPath(), iv_avatar, activity.imgOptions);
			} else {
				if (topic.getPhotoPath() != null) {
					// The remote URL is the preference value with the relative photo path appended
					// directly, with no separator added.
					String path = AppPreferences.getString(activity, "bcfHttpUrl");
					path += topic.getPhotoPath();
					activity.imageLoader.displayImage(path, iv_avatar, activity.imgOptions);
				}
			}

			if (deleteMode) {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}
			iv_avatar.setOnClickListener(new PhotoItemClickListener(this, topic));

		}
		return convertView;
	}
}
