package com.branerex.buildcloud.common.chatFragment;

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
import com.branerex.buildcloud.model.DiscussItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

/**
 * 点击语音图片监听事件
 * 
 */
public class VoiceMessagePlayer implements View.OnClickListener {
	private ImageView voiceIcon;
	private ImageView unreadIndicator;
	private AnimationDrawable voiceAnimation = null;
	MediaPlayer mediaPlayer = null;
	private BaseAdapter adapter;
	/**
	 * These two fields are static, so playback state is shared across all rows. onClick stops
	 * currentPlayer before starting another message, keeping one message playing at a time.
	 */
	public static boolean isPlaying = false;
	public static VoiceMessagePlayer currentPlayer = null;

	DiscussItem message;

	public VoiceMessagePlayer(DiscussItem message, ImageView view, ImageView iv_read_status, BaseAdapter adapter,
			ChatDetailFragment fragment) {
		this.message = message;
		this.unreadIndicator = iv_read_status;
		this.adapter = adapter;
		this.voiceIcon = view;
		this.fragment = fragment;
	}

	/**
	 * Type 1 gets the incoming animation and other types get the outgoing one. The drawable is
	 * cast to AnimationDrawable and started.
	 */
	private void startVoiceAnimation() {

		if (message.type == 1)
			voiceIcon.setImageResource(R.anim.voice_from_icon);
		else
			voiceIcon.setImageResource(R.anim.voice_to_icon);

		voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
		voiceAnimation.start();
	}

	/**
	 * Expects startVoiceAnimation to have run first, because voiceAnimation is used here without a
	 * null check.
	 */
	public void stopPlayback() {
		voiceAnimation.stop();
		voiceAnimation = null;
		if (message.type == 1)
			voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
		else
			voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
		// After natural completion, PlaybackCompletionListener has already released and nulled
		// mediaPlayer, so this branch is skipped.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		fragment.playMsgId = null;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 播放本地语音文件，文件不存在时不播放
	 * 
	 * @param path
	 *            文件路径
	 */
	public void playFile(String path) {
		// A missing file returns before playMsgId, isPlaying or currentPlayer are touched.
		if (!(new File(path).exists())) {
			return;
		}
		if (isPlaying && currentPlayer != null) {
			currentPlayer.stopPlayback();
		}
		fragment.playMsgId = String.valueOf(message.discussId);
		AudioManager audioManager = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);

		mediaPlayer = new MediaPlayer();
		// Both branches end with speakerphone on, MODE_NORMAL and STREAM_MUSIC, so useSpeaker gives
		// the same output here.
		if (fragment.useSpeaker) {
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
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			// isPlaying and currentPlayer are set only after prepare succeeds. A failed prepare
			// releases the player and toasts that the voice cannot be played.
			isPlaying = true;
			currentPlayer = this;
			mediaPlayer.start();
			startVoiceAnimation();
			// An unheard incoming message is marked played only when its unread dot was visible.
			// isPlay is changed in memory only.
			if (message.type == 1 && message.isPlay == 0) { // 接收的消息
				if (unreadIndicator != null && unreadIndicator.getVisibility() == View.VISIBLE) {
					unreadIndicator.setVisibility(View.INVISIBLE);
					message.isPlay = 1;
				}
			}

		} catch (Exception e) {
			mediaPlayer.release();
			mediaPlayer = null;
			Toast.makeText(fragment.getActivity(), "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the message that is playing only stops it. Tapping another message stops the
		// current one and goes on to play this one.
		if (isPlaying) {
			if (fragment.playMsgId != null && (fragment.playMsgId.equals(String.valueOf(message.discussId)))) {
				currentPlayer.stopPlayback();
				return;
			}
			currentPlayer.stopPlayback();
		}
		// A local file is played directly. Otherwise it is downloaded from the stored bcfHttpUrl
		// base plus phonPath, and downloadHandler plays it.
		if (message.localPhonPath != null && new File(message.localPhonPath).exists()
				&& new File(message.localPhonPath).isFile())
			playFile(message.localPhonPath); // 播放本地已下载的文件
		else
			new FileDownloadTask().execute(
					downloadHandler,
					AppPreferences.getString(fragment.getActivity(), "bcfHttpUrl")
							+ message.phonPath, message.itemType, null, 3, message.discussId);
	}

	/**
	 * The handler is created with this player, on the thread that constructs it, and messages run
	 * on that thread's looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler downloadHandler = new VoiceDownloadHandler(this);
	ChatDetailFragment fragment;
}
