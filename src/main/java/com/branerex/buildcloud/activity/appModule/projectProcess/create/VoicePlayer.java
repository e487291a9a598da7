/*
 * Plays a voice attachment when its cell is tapped, downloading it first when the local file is
 * missing. The static isPlaying and currentPlayer fields are shared by every instance, so starting
 * one clip stops whichever clip is playing, and activity.playObjId records the position of the
 * clip last started. Downloads report back through VoiceMessageHandler, which calls playVoice when
 * they finish. PlaybackCompletionListener ends playback through stopVoice, which restores the icon
 * and redraws the grid.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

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
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {

	public static boolean isPlaying = false;
	public static VoicePlayer currentPlayer = null;

	// { local path, remote path, item position }
	private String[] itemInfo;
	private ImageView iconView;
	MediaPlayer mediaPlayer = null;
	private AnimationDrawable animation = null;
	CreateProjectProgressActivity activity;
	private BaseAdapter adapter;

	public VoicePlayer(String[] itemInfo, ImageView iconView,
			BaseAdapter adapter, CreateProjectProgressActivity activity) {
		this.itemInfo = itemInfo;
		this.adapter = adapter;
		this.iconView = iconView;
		this.activity = activity;
	}

	private void startAnimation() {
		iconView.setImageResource(R.anim.voice_from_icon);
		// The resource set from R.anim.voice_from_icon is read back and cast to AnimationDrawable,
		// so that resource must be an animation list.
		animation = (AnimationDrawable) iconView.getDrawable();
		animation.start();
	}

	/**
	 * Expects startAnimation to have run on this instance, since animation starts out null.
	 */
	public void stopVoice() {
		animation.stop();
		iconView.setImageResource(R.drawable.ic_topic_voice);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		// Rebinding the grid rebuilds each voice cell through the adapter.
		adapter.notifyDataSetChanged();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new VoiceMessageHandler(this);

	public void playVoice(String fileName) {
		// Returns silently when the file is missing, leaving any clip already playing untouched.
		if (!(new File(fileName)).exists()) {
			return;
		}
		if (isPlaying && currentPlayer != null) {
			currentPlayer.stopVoice();
		}
		// itemInfo[2] holds the position string; it must parse as an integer, or valueOf throws
		// before any playback starts.
		activity.playObjId = Integer.valueOf(itemInfo[2]);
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
		// Any failure to open or prepare the file is printed, the player released and a toast
		// shown. The playback state is left as it was, and no animation starts.
		try {
			mediaPlayer.setDataSource(fileName);
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new PlaybackCompletionListener(
							this));
			isPlaying = true;
			currentPlayer = this;
			mediaPlayer.start();
			startAnimation();
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
			mediaPlayer = null;
			Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// a second click on the playing item only stops it
			if (activity.playObjId != -1
					&& activity.playObjId == Integer.valueOf(itemInfo[2])
							.intValue()) {
				VoicePlayer.currentPlayer.stopVoice();
				return;
			}
			// A tap on a different item stops the current clip before this one plays or downloads.
			VoicePlayer.currentPlayer.stopVoice();
		}

		// A local file takes priority; the download below runs only when itemInfo[0] is null or
		// names no regular file.
		if (itemInfo[0] != null) {
			File file = new File(itemInfo[0]);
			if (file.exists() && file.isFile()) {
				playVoice(itemInfo[0]);
				return;
			}
		}

		// Downloads from the bcfHttpUrl preference plus the remote path, passing 3, the what value
		// on which VoiceMessageHandler plays the downloaded file, and the item position as the
		// last argument.
		new FileDownloadTask().execute(handler,
				AppPreferences.getString(activity, "bcfHttpUrl")
						+ itemInfo[1], -1, null, 3,
				Integer.valueOf(itemInfo[2]));
	}
}
