/*
 * Plays one voice attachment shown in a list row. data holds a local path, a server-relative path
 * and an integer id. Clicking toggles playback: a local file plays at once; otherwise
 * FileDownloadTask is started with PlaybackResultHandler, which may then call play with the
 * downloaded path. The static playing and current fields are shared by all instances, so starting
 * a clip first stops any other.
 */
package com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.qualityInspect.quicklyCreate.QuicklyCreateQualityActivity;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {

	/**
	 * Shared with VoiceRecordTouchListener, which stops current playback when recording starts.
	 */
	public static boolean playing = false;
	private String[] data;
	private BaseAdapter adapter;
	private ImageView imageView;
	public static VoicePlayer current = null;
	private AnimationDrawable animation = null;
	MediaPlayer mediaPlayer = null;
	QuicklyCreateQualityActivity activity;

	public VoicePlayer(String[] data, ImageView view, BaseAdapter adapter, QuicklyCreateQualityActivity activity) {
		this.data = data;
		this.adapter = adapter;
		this.imageView = view;
		this.activity = activity;
	}

	private void startAnimation() {
		imageView.setImageResource(R.anim.voice_from_icon);
		animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();
	}

	/**
	 * Expects startAnimation to have run, because animation is stopped unconditionally. The
	 * adapter refresh lets the rows redraw their icons.
	 */
	public void stopPlayback() {
		animation.stop();
		imageView.setImageResource(R.drawable.chatfrom_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		playing = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing if the file is missing. Otherwise it records data[2] in activity.playObjId,
	 * routes audio to the speakerphone on the music stream, prepares synchronously and starts.
	 * playing and current are set only after prepare succeeds; on failure the new player is
	 * released and a toast is shown.
	 */
	public void play(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (playing && current != null) {
				current.stopPlayback();
			}
			activity.playObjId = Integer.valueOf(data[2]);
			android.media.AudioManager audioManager = (android.media.AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);

			mediaPlayer = new MediaPlayer();
			if (activity.useSpeaker) {
				audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
			} else {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
				mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
			}
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				playing = true;
				current = this;
				mediaPlayer.start();
				startAnimation();
			} catch (Exception e) {
				Log.e("VoicePlayer", "Unable to play voice file: " + path, e);
				mediaPlayer.release();
				mediaPlayer = null;
				Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (playing) {
			// A second tap on the row whose id matches playObjId only stops playback, so the row
			// acts as a toggle.
			if (activity.playObjId != -1 && activity.playObjId == Integer.valueOf(data[2]).intValue()) {
				current.stopPlayback();
				return;
			}
			current.stopPlayback();
		}

		if (data[0] != null) {
			File file = new File(data[0]);
			if (file.exists() && file.isFile()) {
				play(data[0]);
				return;
			}
		}

		// With no usable local file, the fetch uses the base URL stored under bcfHttpUrl plus
		// data[1], and results reach handler.
		FileDownloadTask asy = new FileDownloadTask();
		asy.execute(handler, AppPreferences.getString(activity, "bcfHttpUrl") + data[1], 	-1, null, 3, Integer.valueOf(data[2]));
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new PlaybackResultHandler(this);

}
