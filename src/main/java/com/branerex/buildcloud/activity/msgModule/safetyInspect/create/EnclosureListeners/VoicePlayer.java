/*
 * Plays one voice attachment per click. A local file at info[0] is played directly; otherwise the
 * file is downloaded and PlayerHandler plays it when the download finishes. The static isPlaying
 * and current fields are shared by all instances, so starting one clip, or starting a recording,
 * can stop whichever clip is playing. playObjId on the activity holds the id of the clip last
 * started, and onClick uses it to toggle.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.create.CreateSafetyActivity;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {
	private AnimationDrawable animation = null;
    MediaPlayer player = null;
	public static boolean isPlaying = false;
	// 指向当前播放对象
	public static VoicePlayer current = null;
	private ImageView icon;
	private BaseAdapter adapter;
	CreateSafetyActivity activity;

	/**
	 * info[0]--语音文件路径 info[1]--语音文件网络路径 info[2]--语音文件id
	 * 
	 */
	private String[] info;

	@SuppressLint("HandlerLeak")
	private Handler handler = new PlayerHandler(this);

	public VoicePlayer(String[] info, ImageView icon, BaseAdapter adapter,
			CreateSafetyActivity activity) {
		this.info = info;
		this.adapter = adapter;
		this.icon = icon;
		this.activity = activity;
	}

	private void startAnimation() {
		icon.setImageResource(R.anim.voice_from_icon);
		animation = (AnimationDrawable)icon.getDrawable();
		animation.start();
	}

	/**
	 * Relies on startAnimation having set the animation field. It then restores the static icon,
	 * frees the player if there is one and refreshes the adapter so list icons redraw.
	 */
	public void stopPlayback() {
		animation.stop();
		icon.setImageResource(R.drawable.chatfrom_voice_playing);
		if (player != null) {
			player.stop();
			player.release();
		}
		isPlaying = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 播放语音
	 * 
	 * @param str
	 *            : 语音文件路径
	 */
	public void play(String str) {
		// A path that does not exist is ignored silently, with no toast.
		if (new File(str).exists()) {
			if (isPlaying && current != null) {
				current.stopPlayback();
			}
            activity.playObjId = Integer.valueOf(info[2]);
			AudioManager audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			player = new MediaPlayer();
			if (activity.useSpeaker) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true); // 使用外放
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				audioManager.setSpeakerphoneOn(true); // 使用外放
				audioManager.setMode(AudioManager.MODE_NORMAL);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			try {
				player.setDataSource(str);
				player.prepare();
				player.setOnCompletionListener(new PlayCompletionListener(this));
				isPlaying = true;
				current = VoicePlayer.this;
				player.start();
				startAnimation();
			} catch (Exception e) {
				player.release();
				player = null;
				Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 如果有音频正在播放，停止播放
		if (isPlaying) {
			// Clicking the clip that is already playing only stops it, as a toggle. Clicking a
			// different clip stops the current one and goes on to play this one.
			if (activity.playObjId != -1
					&& activity.playObjId == Integer.valueOf(info[2]).intValue()) {
				current.stopPlayback();
				return;
			} else
				current.stopPlayback();
		}

		// 播放本地路径的文件
		if (info[0] != null) {
			// A missing or non-file local path falls through to a download from the bcfHttpUrl
			// preference plus info[1]. The call passes this handler, 3 and the attachment id so
			// the finished file can be played and its path saved.
			File file = new File(info[0]);

			if (file.exists() && file.isFile()) {
				play(info[0]);
				return;
			}
		}
		// 本地没有此音频的路径
		new FileDownloadTask().execute(handler,
				AppPreferences.getString(activity, "bcfHttpUrl") + info[1],
				Integer.valueOf(-1), null, Integer.valueOf(3),Integer.valueOf(info[2]));
	}

}
