/*
 * Click handler for one voice message bubble that plays its audio, downloading the file first when
 * no local copy exists. The static playing and current fields track the single active player
 * across all bubbles, so starting one stops the previous one. host.playMsgId holds the playing
 * record id, so a second tap on the same bubble stops it. Downloads report back through
 * PlayResultHandler, which calls play.
 */
package com.branerex.buildcloud.common.chat;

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
import com.branerex.buildcloud.model.MessageRecord;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {
	/**
	 * These are shared by every instance, and VoiceRecordTouchListener reads them to stop playback
	 * before recording.
	 */
	public static boolean playing = false;
	public static VoicePlayer current = null;

	private ImageView imageView;
	private ImageView iconView;
	OrderResultFragment chatHost;
	MessageRecord message;

	private AnimationDrawable animation = null;
	MediaPlayer player = null;

	public VoicePlayer(MessageRecord message, ImageView imageView,
			ImageView iconView, BaseAdapter adapter, OrderResultFragment host) {
		this.message = message;

		this.iconView = iconView;
		this.imageView = imageView;

		this.chatHost = host;
	}

	@SuppressLint("HandlerLeak")
	private Handler playResultHandler = new PlayResultHandler(this);

	private void startPlayingAnimation() {
		if (message.messageType == 1) {
			imageView.setImageResource(R.anim.voice_from_icon);
		} else {
			imageView.setImageResource(R.anim.voice_to_icon);
		}
		animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();
	}

	public void stopPlayback() {
		// animation is set only by startPlayingAnimation, so this expects play to have reached
		// that step.
		animation.stop();

		if (message.messageType == 1) {
			imageView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			imageView.setImageResource(R.drawable.chatto_voice_playing);
		}

		if (player != null) {
			player.stop();
			player.release();
		}
		playing = false;
		chatHost.playMsgId = null;
	}

	public void play(String filePath) {
		// A missing file returns silently, with no toast.
		if (!new File(filePath).exists())
			return;

		if (playing && current != null) {
			current.stopPlayback();
		}
		chatHost.playMsgId = String.valueOf(message.recordId);
		AudioManager audioManager = (AudioManager) chatHost.getActivity()
				.getSystemService(Context.AUDIO_SERVICE);
		player = new MediaPlayer();
		if (chatHost.useSpeaker) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		try {
			player.setDataSource(filePath);
			player.prepare();
			player.setOnCompletionListener(new PlaybackCompletionListener(this));

			// playing and current are set only after prepare succeeds, so a file that fails to
			// load never becomes current.
			playing = true;
			current = this;
			player.start();
			// show animation

			startPlayingAnimation();

			// For a messageType 1 message not yet played, a visible iconView is hidden and isPlay
			// is set to 1, so this happens only once.
			if (message.messageType == 1 && message.isPlay == 0) {
				if (iconView != null && iconView.getVisibility() == View.VISIBLE) {
					iconView.setVisibility(View.INVISIBLE);
					message.isPlay = 1;
				}
			}

		} catch (Exception e) {
			player.release();
			player = null;
			if (current == this) {
				playing = false;
			}
			// playMsgId is cleared only if it still points at this message, which leaves another
			// bubble's id untouched.
			if (String.valueOf(message.recordId).equals(chatHost.playMsgId)) {
				chatHost.playMsgId = null;
			}
			Toast.makeText(chatHost.getActivity(), "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the bubble that is playing only stops it. Tapping another bubble stops the
		// current clip and then plays this one.
		if (playing) {
			if (chatHost.playMsgId != null
					&& chatHost.playMsgId
							.equals(String.valueOf(message.recordId))) {
				current.stopPlayback();
				return;
			} else {
				current.stopPlayback();
			}
		}
		if (message.localPhonPath != null) {
			File file = new File(message.localPhonPath);
			if (file.exists() && file.isFile()) {
				play(message.localPhonPath);
				return;
			}
		}

		// Without a usable local file, the URL is the stored bcfHttpUrl preference followed by
		// phonPath, and the handler receives what code 3 when the download reports.
		new FileDownloadTask().execute(playResultHandler,
				AppPreferences.getString(chatHost.getActivity(), "bcfHttpUrl")
						+ message.phonPath, message.sourceKind, null, 3,
				message.recordId);
	}
}
