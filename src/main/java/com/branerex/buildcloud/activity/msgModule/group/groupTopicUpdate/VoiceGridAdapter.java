/*
 * Feeds the header voice grid from the activity's listVoices, with one extra trailing edit-mode
 * tile for admins. The listener is chosen from editMode at bind time. Edit mode binds
 * VoiceDeleteClickListener and normal mode binds VoicePlayClickListener, so a mode change takes
 * effect only after notifyDataSetChanged redraws the grid.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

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
	UpdateGroupTopicActivity activity;

	public boolean editMode;

	public VoiceGridAdapter(UpdateGroupTopicActivity activity) {
		this.activity = activity;
		this.editMode = false;
	}

	public GroupTopic getVoice(int index) {
		return activity.listVoices.get(index);
	}

	@Override
	public int getCount() {
		// Example: 2 clips give an admin 3 cells, with the edit tile at position 2.
		if (activity.is_admin) {
			return activity.listVoices.size() + 1;
		} else {
			return activity.listVoices.size();
		}
	}

	@Override
	public Object getItem(int arg0) {
		return getVoice(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View v = arg1;
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.activity_group_setting_grid_item,
					null);
		}
		ImageView avatarView = (ImageView) v.findViewById(R.id.iv_avatar);
		TextView textView = (TextView) v.findViewById(R.id.tv_username);
		ImageView badgeDeleteView = (ImageView) v.findViewById(
				R.id.badge_delete);

		if (arg0 == getCount() - 1 && activity.is_admin) { // 删除按钮
			textView.setText("");
			badgeDeleteView.setVisibility(View.GONE);
			avatarView.setImageResource(R.drawable.icon_btn_deleteperson);
			if (editMode) {
				v.setVisibility(View.GONE);
			} else {
				v.setVisibility(View.VISIBLE);
			}

			avatarView.setOnClickListener(new VoiceEditModeClickListener(this));
		} else {
			v.setVisibility(View.VISIBLE);
			final GroupTopic t = activity.listVoices.get(arg0);
			// The icon is reset on each bind because a recycled view may still hold a playback
			// animation's drawable.
			avatarView.setImageResource(R.drawable.btn_chatting_setmode_voice_normal);

			if (editMode) {
				v.findViewById(R.id.badge_delete).setVisibility(View.VISIBLE);
				avatarView.setOnClickListener(new VoiceDeleteClickListener(this,
						t));
			} else {
				v.findViewById(R.id.badge_delete).setVisibility(View.INVISIBLE);

				// Order matters: VoicePlayClickListener reads the local path as data[0], the
				// remote path as data[1] and the autoId text as data[2].
				String[] data = new String[] {
						t.getLocalVoicePath(), t.getVoicePath(),
						t.getAutoId() + "" };
				// The activity's voiceAdapter is passed, and stopPlayback redraws it to restore
				// the tile icons.
				avatarView.setOnClickListener(new VoicePlayClickListener(data,
						avatarView, activity.voiceAdapter, activity));
			}
		}
		return v;
	}

}
