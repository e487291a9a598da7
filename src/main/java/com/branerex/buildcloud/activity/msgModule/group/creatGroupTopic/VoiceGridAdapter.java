/*
 * Feeds the voice grid from the activity's listVoices and adds an extra trailing tile for admins;
 * clicking that tile turns on delete mode. Each voice cell shows a fixed voice icon. Its click
 * listener is chosen on each bind: in delete mode a tap asks to delete the topic, and otherwise a
 * VoicePlayer plays it. VoiceTouchListener appends new recordings to listVoices and refreshes this
 * adapter through the activity.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.GroupTopic;

public class VoiceGridAdapter extends BaseAdapter {
	CreatGroupTopicActivity activity;
	public boolean deleteMode;

	public VoiceGridAdapter(CreatGroupTopicActivity activity) {
		this.activity = activity;
		this.deleteMode = false;
	}

	public GroupTopic getVoice(int position) {
		return activity.listVoices.get(position);
	}

	@Override
	public int getCount() {
		// Admins get one extra cell; for example, 1 recording gives a count of 2.
		return activity.is_admin ? activity.listVoices.size() + 1 : activity.listVoices.size();
	}

	@Override
	public Object getItem(int position) {
		return getVoice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item, null);
		}
		// 获取控件
		ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
		ImageView badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
		// The trailing tile exists only for admins; for non-admins every position maps to a
		// recording.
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
			iv_avatar.setOnClickListener(new AddVoiceClickListener(this));
		} else {
			convertView.setVisibility(View.VISIBLE);
			GroupTopic topic = activity.listVoices.get(position);
			iv_avatar.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);
			// Because the listener depends on deleteMode, a mode change only affects taps after
			// notifyDataSetChanged has rebound the cells.
			if (deleteMode) {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
				iv_avatar.setOnClickListener(new VoiceItemClickListener(this, topic));
			} else {
				convertView.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);
				// The player receives the local path, the remote path and the topic id as text, in
				// that order.
				String[] path = new String[] { topic.getLocalVoicePath(), topic.getVoicePath() , topic.getAutoId() + ""};
				iv_avatar.setOnClickListener(new VoicePlayer(path, iv_avatar, activity.voiceAdapter, activity));
			}

		}
		return convertView;
	}

	
}
