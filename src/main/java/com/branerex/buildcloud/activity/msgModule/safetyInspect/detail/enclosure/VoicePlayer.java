/*
 * Plays one voice attachment per instance when its icon is clicked, downloading the clip first if
 * no local copy exists. attachmentInfo holds the local path at index 0, the server path at index 1
 * and the attachment id at index 2. The static isPlaying and currentPlayer are shared by all
 * instances, so starting one clip stops whichever was playing, and clicking the playing clip again
 * stops it. Downloads report back through VoiceHandler, which calls play with the saved file.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements OnClickListener {

	private String[] attachmentInfo;
	private ImageView voiceIcon;
	SafetyDetailBaseFragment fragment;
	private AnimationDrawable animation = null;
	private BaseAdapter adapter;
	/**
	 * 控制播放状态的类全局变量；
	 */
	public static boolean isPlaying = false;

	MediaPlayer mediaPlayer = null;
	public static VoicePlayer currentPlayer = null;

	@SuppressLint("HandlerLeak")
	/**
	 * 播放语音的异步handler
	 * 
	 */
	private Handler handler = new VoiceHandler(this);

	public VoicePlayer(String[] attachmentInfo, ImageView voiceIcon,
			BaseAdapter adapter, SafetyDetailBaseFragment fragment) {
		this.attachmentInfo = attachmentInfo;
		this.voiceIcon = voiceIcon;
		this.adapter = adapter;
		this.fragment = fragment;
	}

	private void startAnimation() {
		voiceIcon.setImageResource(R.anim.voice_from_icon);
		animation = (AnimationDrawable) voiceIcon.getDrawable();
		animation.start();
	}

	/**
	 * Resets the icon to its static image, stops and releases the MediaPlayer if one exists,
	 * clears isPlaying and refreshes the adapter so the rows redraw.
	 */
	public void stop() {
		animation.stop();
		voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 播放录音
	 * 
	 * @param filePath
	 */
	public void play(String filePath) {

		File file = new File(filePath);

		// A missing file does nothing at all: there is no toast, and the current clip keeps
		// playing.
		if (file.exists()) {
			if (isPlaying && currentPlayer != null) {
				currentPlayer.stop();
			}
			// playObjId records which attachment is playing; onClick compares it with its own id
			// to decide between stopping and switching.
			fragment.playObjId = Integer.valueOf(attachmentInfo[2]);
			AudioManager audioManager = (AudioManager) fragment.getActivity()
					.getSystemService(Context.AUDIO_SERVICE);

			mediaPlayer = new MediaPlayer();
			// Either value of useSpeaker ends with normal mode, speakerphone on and the music
			// stream.
			if (fragment.useSpeaker) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}

			// If setDataSource or prepare throws, isPlaying and currentPlayer stay as they were,
			// nothing starts and a toast says the voice cannot be played.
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
				Toast.makeText(fragment.getActivity(), "语音无法播放", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onClick(View view) {
		// Example: with clip 12 playing, a click on clip 12 stops it and returns; a click on clip
		// 7 instead stops 12 and falls through to start 7.
		if (isPlaying) {
			
			if (fragment.playObjId != -1
					&& fragment.playObjId == Integer.valueOf(attachmentInfo[2]).intValue()) {
				currentPlayer.stop();
				return;
			} else {
				currentPlayer.stop();
			}
		}
		if (attachmentInfo[0] != null) {
			File file = new File(attachmentInfo[0]);
			if (file.exists() && file.isFile()) {
				play(attachmentInfo[0]);
				return;
			}
		}

		// With no usable local file, the clip is downloaded from bcfHttpUrl plus the server path,
		// and the handler is passed so that playback continues in VoiceHandler.
		new FileDownloadTask()
				.execute(
						handler,
						AppPreferences.getString(fragment.getActivity(),
								"bcfHttpUrl") + attachmentInfo[1], -1,
						null, 3, Integer.valueOf(attachmentInfo[2]));
	}
}
