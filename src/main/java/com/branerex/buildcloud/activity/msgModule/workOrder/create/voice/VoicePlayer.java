/*
 * Click handler for one voice attachment that toggles its playback. data[0] is a local path,
 * data[1] is appended to the bcfHttpUrl preference for download, and data[2] is an integer id. A
 * click stops whatever is playing; if that was this id it stops there, otherwise it plays the
 * local file or downloads it and lets PlayHandler call play. The static playing and current fields
 * let any instance, and the record listener, stop the one active playback.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create.voice;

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
import com.branerex.buildcloud.activity.msgModule.workOrder.create.CreateOrderActivity;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {
	/**
	 * Shared by all instances: set just before start and cleared on stop or failure, so a new play
	 * first stops the previous voice.
	 */
	public static boolean playing = false;
	public static VoicePlayer current = null;
	private String[] data;
	private ImageView icon;
	private AnimationDrawable animation = null;
	private BaseAdapter adapter;
	MediaPlayer player = null;
	CreateOrderActivity activity;

	@SuppressLint("HandlerLeak")
	private Handler handler = new PlayHandler(this);

	public VoicePlayer(String[] data, ImageView icon, BaseAdapter adapter, final CreateOrderActivity activity) {
		this.data = data;
		this.adapter = adapter;
		this.icon = icon;
		this.activity = activity;
	}

	private void startAnimation() {
		icon.setImageResource(R.anim.voice_from_icon);
		animation = (AnimationDrawable) icon.getDrawable();
		animation.start();
	}

	public void stopPlayback() {
		animation.stop();
		icon.setImageResource(R.drawable.chatfrom_voice_playing);
		if (player != null) {
			player.stop();
			player.release();
		}
		playing = false;
		adapter.notifyDataSetChanged();
	}

	/** Plays the given local audio file if it exists. */
	public void play(String filename) {
		if (!(new File(filename)).exists()) {
			return;
		}
		if (playing && current != null) {
			current.stopPlayback();
		}
		// Records which id is playing, so onClick can tell a click on the playing row, which only
		// stops, from a click on another row, which switches.
		activity.playObjId = Integer.valueOf(data[2]);
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		player = new MediaPlayer();
		if (activity.useSpeaker) {
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(true);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			am.setSpeakerphoneOn(true);
			am.setMode(AudioManager.MODE_NORMAL);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		// If the data source, prepare or start throws, the player is released, playing is cleared
		// and a toast says the voice cannot be played.
		try {
			player.setDataSource(filename);
			player.prepare();
			// Attached before start so it is in place when playback ends; it releases the player
			// and calls stopPlayback.
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
			playing = true;
			current = this;
			player.start();
			startAnimation();
		} catch (Exception e) {
			player.release();
			player = null;
			playing = false;
			Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (playing) {
			// Example: row 5 is playing. Clicking row 7 stops it and goes on to play 7, while
			// clicking row 5 again only stops it; a stored -1 is treated like a different id.
			if (activity.playObjId == -1 || activity.playObjId != Integer.valueOf(data[2]).intValue()) {
				current.stopPlayback();
			} else {
				current.stopPlayback();
				return;
			}
		}

		// A null or missing local path, or one naming a directory, falls through to the download.
		if (data[0] != null) {
			File file = new File(data[0]);
			if (file.exists() && file.isFile()) {
				play(data[0]);
				return;
			}
		}
		// The handler receives the download result along with this row's id, and PlayHandler plays
		// the file once the task reports it finished.
		new FileDownloadTask().execute(handler, AppPreferences.getString(activity, "bcfHttpUrl") + data[1], Integer.valueOf(-1),
				null, Integer.valueOf(3), Integer.valueOf(data[2]));

	}
}
