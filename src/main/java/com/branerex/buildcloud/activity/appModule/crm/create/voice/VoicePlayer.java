/*
 * Plays one voice attachment from a list row, downloading it first when no local copy exists. A
 * click either stops the clip already playing for this row, or stops whatever is playing and
 * starts this one. A missing file goes to FileDownloadTask with a PlayerHandler, which later calls
 * playFile. The static isPlaying and currentPlayer are shared by all instances so that one clip
 * plays at a time, and PlayCompletionListener resets them when a clip ends. The row icon animates
 * while playing, and the adapter is refreshed on stop.
 */
package com.branerex.buildcloud.activity.appModule.crm.create.voice;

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
import com.branerex.buildcloud.activity.appModule.crm.create.CreateCrmActivity;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {
	/**
	 * Index 0 is the local file path, 1 is a path appended to the server base URL, and 2 is the
	 * attachment id as a decimal string.
	 */
	private String[] attachment;
	public static boolean isPlaying = false;
	/**
	 * The instance whose clip is playing; other players and the record listener read it to stop
	 * that clip.
	 */
	public static VoicePlayer currentPlayer = null;
	private AnimationDrawable playAnimation = null;
	MediaPlayer mediaPlayer = null;
	private ImageView icon;
	private BaseAdapter adapter;
	CreateCrmActivity activity;

	@SuppressLint("HandlerLeak")
	private Handler handler = new PlayerHandler(this);

	public VoicePlayer(String[] attachment, ImageView icon, BaseAdapter adapter,
			CreateCrmActivity activity) {
		this.attachment = attachment;
		this.adapter = adapter;
		this.icon = icon;
		this.activity = activity;
	}

	private void startIconAnimation() {
		this.icon.setImageResource(R.anim.voice_from_icon);
		this.playAnimation = ((AnimationDrawable) this.icon.getDrawable());
		this.playAnimation.start();
	}

	/**
	 * Also called on other instances through currentPlayer, so it clears the shared flag and
	 * refreshes the adapter to redraw every row.
	 */
	public void stopPlaying() {
		this.playAnimation.stop();
		this.icon.setImageResource(R.drawable.chatfrom_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		this.adapter.notifyDataSetChanged();
	}

	public void playFile(String path) {
		File file = new File(path);
		// A missing file returns silently, with no toast and no change of state.
		if (!file.exists()) {
			return;
		}
		// Stops any other clip before storing this attachment's id in playObjId, which onClick
		// compares to detect a second click on the same row.
		if (isPlaying && currentPlayer != null) {
			currentPlayer.stopPlaying();
		}
		// 标识播放对象Id
		activity.playObjId = Integer.valueOf(attachment[2]);

		AudioManager audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();

		if (activity.useSpeaker) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}

		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();

			// isPlaying and currentPlayer are set only after prepare succeeds, so a failed load
			// leaves no player marked as active.
			mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
			isPlaying = true;
			currentPlayer = this;
			mediaPlayer.start();
			startIconAnimation();
		} catch (Exception e) {
			isPlaying = false;
			mediaPlayer.release();
			mediaPlayer = null;
			Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// A click on the row already playing (playObjId equal to this id) only stops it; a click
		// on another row stops the current clip and carries on.
		if (isPlaying) {
			// 如果正在播放语音，点击之后暂停播放
			if (activity.playObjId != -1
					&& activity.playObjId == Integer.valueOf(attachment[2]).intValue()) {
				currentPlayer.stopPlaying();
				return;
			}
			currentPlayer.stopPlaying();
		}
		// Plays the local copy when it exists as a regular file; otherwise starts a download,
		// passing the handler, code 3 and the attachment id.
		if (attachment[0] != null) {

			File file = new File(attachment[0]);
			if (file.exists() && file.isFile()) {
				playFile(attachment[0]);
				return;
			}
		}
		// 下载语音文件
		new FileDownloadTask()
				.execute(this.handler,
						AppPreferences.getString(activity, "bcfHttpUrl")
								+ this.attachment[1], -1, null, 3,
						Integer.valueOf(this.attachment[2]));

	}

}
