/*
 * Feeds the header video grid from the activity's listVideos. Admins get one extra trailing tile
 * that turns on edit mode through VideoEditModeClickListener. Each video tile shows a thumbnail
 * when its local file exists and binds a VideoClickListener, which reads editMode at tap time to
 * choose between deleting and playing.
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
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;

/**
 * 更新群话题头部视频适配器
 *
 */
public class VideoGridAdapter extends BaseAdapter {
	UpdateGroupTopicActivity activity;
	public boolean editMode;

	public VideoGridAdapter(UpdateGroupTopicActivity activity) {
		this.activity = activity;
		this.editMode = false;
	}

	public GroupTopic getTopic(int index) {
		return activity.listVideos.get(index);
	}

	@Override
	public int getCount() {
		// Example: 3 videos give an admin 4 cells, with the edit tile at position 3; non-admins
		// see just the 3 videos.
		if (activity.is_admin) {
			return activity.listVideos.size() + 1;
		} else {
			return activity.listVideos.size();
		}

	}

	@Override
	public Object getItem(int arg0) {
		return getTopic(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View v = arg1;
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item,
					null);
		}
		ImageView avatarView = (ImageView) v.findViewById(R.id.iv_avatar);
		TextView textView = (TextView) v.findViewById(R.id.tv_username);
		ImageView badgeDeleteView = (ImageView) v.findViewById(R.id.badge_delete);
		if (arg0 == getCount() - 1 && activity.is_admin) { // 删除按钮
			textView.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			avatarView.setImageResource(R.drawable.icon_btn_deleteperson);
			if (editMode) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}

			avatarView.setOnClickListener(new VideoEditModeClickListener(this));
		} else {
			v.setVisibility(View.VISIBLE);
			GroupTopic t = activity.listVideos.get(arg0);
			// The default icon is set first, so a recycled view does not keep an older thumbnail.
			avatarView.setImageResource(R.drawable.app_panel_video_icon);
			// A null local path shows the download icon. A path whose file does not exist keeps
			// the default video icon.
			if (t.getLocalVideoPath() != null) {
				File file = new File(t.getLocalVideoPath());
				if (file != null && file.exists()) {
					ImageUtils.loadThumbnail(
							t.getLocalVideoPath(), avatarView);
				}
			} else {
				avatarView.setImageResource(R.drawable.video_download_btn_nor);
			}
			
			// Unlike the member grid, every video gets the badge in edit mode.
			if (editMode) {
				v.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
			}
			avatarView.setOnClickListener(new VideoClickListener(this, t));
		}
		return v;
	}

}
