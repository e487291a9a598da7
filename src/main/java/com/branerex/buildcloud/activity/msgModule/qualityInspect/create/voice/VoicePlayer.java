/*
 * Plays one voice attachment when its view is clicked, downloading it first if no local file
 * exists. Static fields track the single player currently sounding, so a click or a new play stops
 * any other player first. fileInfo holds the local path at index 0, the server-relative path at
 * index 1 and the attachment id at index 2; the id marks the activity's playing item. Playback
 * animates the image and, on completion or stop, restores its icon and refreshes the adapter.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create.voice;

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
import com.branerex.buildcloud.activity.msgModule.qualityInspect.create.CreateQualityActivity;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

/**
 * 语音播放实现
 */
public class VoicePlayer implements View.OnClickListener {
	/**
	 * Shared across all instances: whether any voice is playing and which player plays it.
	 */
	public static boolean isPlaying = false;
	public static VoicePlayer currentPlayer = null;
	private ImageView imageView;
	private String[] fileInfo;
	private AnimationDrawable animation = null;
	MediaPlayer mediaPlayer = null;
	private BaseAdapter adapter;
	CreateQualityActivity activity;

	@SuppressLint("HandlerLeak")
	private Handler handler = new DownloadHandler(this);

	public VoicePlayer(String[] fileInfo, ImageView v, BaseAdapter baseAdapter, CreateQualityActivity activity) {
		this.fileInfo = fileInfo;
		this.adapter = baseAdapter;
		this.imageView = v;
		this.activity = activity;
	}

	private void startAnimation() {
		imageView.setImageResource(R.anim.voice_from_icon);
		this.animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();
	}

	public void stopPlayback() {
		animation.stop();
		imageView.setImageResource(R.drawable.chatfrom_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * A missing file does nothing. If the data source, prepare or start throws, the player is
	 * released and a toast says the voice cannot be played.
	 */
	public void play(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			if (isPlaying && currentPlayer != null) {
				currentPlayer.stopPlayback();
			}
			// Records which attachment is playing, so a second click on the same item stops it
			// instead of restarting.
			activity.playObjId = Integer.valueOf(fileInfo[2]);
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			if (activity.useSpeaker) {// 外放
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			try {
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				isPlaying = true;
				currentPlayer = this;
				mediaPlayer.start();
				startAnimation();
			} catch (Exception e) {
				mediaPlayer.release();
				mediaPlayer = null;
				isPlaying = false;
				Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// A click on the item that is already playing only stops it; a click elsewhere stops
			// the current one and goes on to play this one.
			if (activity.playObjId != -1 && activity.playObjId == Integer.valueOf(fileInfo[2])) {
				currentPlayer.stopPlayback();
				return;
			}
			currentPlayer.stopPlayback();
		}
		if (fileInfo[0] != null) {
			File file = new File(fileInfo[0]);
			if (file.exists() && file.isFile()) {
				play(fileInfo[0]);
				return;
			}
		}
		FileDownloadTask downloadTask = new FileDownloadTask();
		// The handler passed here is the DownloadHandler that plays the file on message code 3;
		// the server URL preference is prefixed to the relative path in fileInfo[1].
		downloadTask.execute(handler,AppPreferences.getString(activity, "bcfHttpUrl") + fileInfo[1], -1, null, 3, Integer.valueOf(fileInfo[2]));
	}
}
