/*
 * Feeds the video grid from the activity's listVideos and adds an extra trailing tile for admins;
 * clicking that tile turns on delete mode. Each video cell starts with a generic video icon. It
 * switches to a thumbnail when the local file exists, or to a download icon when the topic has no
 * local path. deleteMode controls the delete badges and hides the trailing tile, and
 * VideoItemClickListener reads it to choose between deleting and playing.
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
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;

public class VideoGridAdapter extends BaseAdapter {
	CreatGroupTopicActivity activity;
	public boolean deleteMode;

	public VideoGridAdapter(CreatGroupTopicActivity activity) {
		this.activity = activity;
		this.deleteMode = false;
	}

	public GroupTopic getVideo(int position) {
		return activity.listVideos.get(position);
	}

	@Override
	public int getCount() {
		// For admins, 2 videos give a count of 3, and position 2 is the trailing tile.
		return activity.is_admin ? activity.listVideos.size() + 1 : activity.listVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return getVideo(position);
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
		// The trailing tile exists only for admins; for non-admins the last position is an
		// ordinary video.
		if (position == getCount() - 1 && activity.is_admin) {
			tv_username.setText("");
			badge_delete.setVisibility(View.GONE);
			iv_avatar.setImageResource(R.drawable.icon_btn_deleteperson);
			if (deleteMode) {
				// 正处于删除模式下，隐藏删除按钮
				convertView.setVisibility(View.GONE);
			} else {
				// 正常模式
				convertView.setVisibility(View.VISIBLE);
			}
			iv_avatar.setOnClickListener(new AddVideoClickListener(this));
		} else {
			convertView.setVisibility(View.VISIBLE);
			final GroupTopic topic = activity.listVideos.get(position);
			iv_avatar.setImageResource(R.drawable.app_panel_video_icon);
			// A local path whose file does not exist keeps the generic video icon set just above.
			if (topic.getLocalVideoPath() != null) {
				File file = new File(topic.getLocalVideoPath());
				if (file != null && file.exists()) {
					ImageUtils.loadThumbnail(topic.getLocalVideoPath(), iv_avatar);// 视频缩略图
				}
			} else {
				iv_avatar.setImageResource(R.drawable.video_download_btn_nor);
			}
			if (deleteMode) {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}
			// The listener is rebuilt on each bind so a recycled view never keeps the previous
			// cell's topic.
			iv_avatar.setOnClickListener(new VideoItemClickListener(this, topic));

		}
		return convertView;
	}
}
