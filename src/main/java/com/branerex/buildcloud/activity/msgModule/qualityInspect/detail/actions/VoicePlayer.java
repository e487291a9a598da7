/*
 * Plays one voice attachment per instance, toggled by clicks on its row. The static isPlaying and
 * currentPlayer are shared by all instances, so starting one clip first stops whichever is
 * playing. A clip whose local file exists plays at once. Otherwise it is downloaded, and
 * VoiceMessageHandler calls play on a message with what 3. Playback is stopped through
 * stopPlayback: by a second click, by another clip starting, or at completion via
 * PlaybackCompletionListener.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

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
	private AnimationDrawable animation = null;
	MediaPlayer player = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new VoiceMessageHandler(this);

	/**
	 * As used here, index 0 is a local file path, index 1 a path appended to the bcfHttpUrl
	 * preference, and index 2 the attachment id as a decimal string.
	 */
	private String[] attachmentData;
	private BaseAdapter adapter;
	private ImageView icon;
	AttachmentFragment host;

	public VoicePlayer(String[] data, ImageView icon, BaseAdapter adapter,
			AttachmentFragment context) {
		this.attachmentData = data;
		this.adapter = adapter;
		this.icon = icon;
		host = context;
	}

	private void startVoiceAnimation() {
		this.icon.setImageResource(R.anim.voice_from_icon);
		this.animation = (AnimationDrawable) this.icon.getDrawable();
		this.animation.start();
	}

	public void stopPlayback() {
		// Resets the row icon and notifies the adapter so rows redraw in their idle state.
		// currentPlayer and host.playObjId keep their values.
		this.animation.stop();
		this.icon.setImageResource(R.drawable.chatfrom_voice_playing);
		if (this.player != null) {
			this.player.stop();
			this.player.release();
		}
		isPlaying = false;
		this.adapter.notifyDataSetChanged();
	}

	public void play(String filePath) {

		File f = new File(filePath);

		// A missing file returns silently, with no toast and no state change.
		if (!f.exists())
			return;
		if (isPlaying && currentPlayer != null) {
			currentPlayer.stopPlayback();
		}
		// host.playObjId records which attachment is playing; onClick compares against it to
		// toggle.
		host.playObjId = Integer.valueOf(attachmentData[2]);
		AudioManager audioManager = (AudioManager) host.getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		this.player = new MediaPlayer();
		// Both branches leave the speakerphone on, the audio mode normal and the music stream
		// selected.
		if (host.useSpeaker) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		try {
			this.player.setDataSource(filePath);
			this.player.prepare();
			// The completion listener is set before start, so the clip's end releases the player
			// and resets the row.
			this.player
					.setOnCompletionListener(new PlaybackCompletionListener(
							this));

			isPlaying = true;
			VoicePlayer.currentPlayer = this;

			this.player.start();
			startVoiceAnimation();
		} catch (Exception e) {
			e.printStackTrace();
			this.player.release();
			this.player = null;
			isPlaying = false;
			Toast.makeText(host.getActivity(), "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// A click on the clip already playing stops it and returns; a click on another row
			// stops the current clip and goes on to start this one. For example, playObjId 12 with
			// attachmentData[2] "12" only stops.
			if (host.playObjId != -1
					&& host.playObjId == Integer.valueOf(attachmentData[2])) {
				VoicePlayer.currentPlayer.stopPlayback();
				return;
			} else {
				VoicePlayer.currentPlayer.stopPlayback();
			}

		}

		if (attachmentData[0] != null) {
			File file = new File(attachmentData[0]);
			if (file.exists() && file.isFile()) {
				play(attachmentData[0]);
				return;
			}
		}

		// With no usable local file, the clip is downloaded from bcfHttpUrl plus index 1. Progress
		// is reported to the handler, passing 3 and the attachment id.
		new FileDownloadTask().execute(
				handler,
				AppPreferences.getString(host.getActivity(), "bcfHttpUrl")
						+ attachmentData[1], -1, null,
				3, Integer.valueOf(attachmentData[2]));

	}
}
