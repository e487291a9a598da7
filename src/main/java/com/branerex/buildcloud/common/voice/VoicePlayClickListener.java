/*
 * Plays a voice attachment when its row is clicked and animates the row icon while it plays. The
 * static playing flag and current listener let only one clip play at a time, because a click or a
 * new playback stops the current clip first. info holds the local path at 0, a path appended to
 * the stored server URL at 1 and the attachment id at 2. When there is no local file, the clip is
 * downloaded through the handler, which calls playFile when the download is done.
 */
package com.branerex.buildcloud.common.voice;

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
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment.OrderDetailBaseFragment;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

/**
 * 处理语音消息播放动画
 *
 */
public class VoicePlayClickListener implements View.OnClickListener {

	public static boolean playing = false;
	public static VoicePlayClickListener current = null;

	private ImageView icon;
	private AnimationDrawable frameAnimation = null;
	MediaPlayer player = null;
	private String[] info;
	OrderDetailBaseFragment page;
	private BaseAdapter adapter;

	public VoicePlayClickListener(String[] info, ImageView icon, BaseAdapter adapter, OrderDetailBaseFragment page) {
		this.info = info;
		this.adapter = adapter;
		this.icon = icon;
		this.page = page;
	}
	
	/**
	 * Swaps the icon to the animation resource and starts it; the drawable it yields must be an
	 * AnimationDrawable or the cast throws.
	 */
	private void startIconAnimation() {
		icon.setImageResource(R.anim.voice_from_icon);
		frameAnimation = (AnimationDrawable) icon.getDrawable();
		frameAnimation.start();
	}

	/**
	 * Puts back the still icon, stops and releases any player, clears the static flag and
	 * refreshes the adapter so the rows redraw.
	 */
	public void stopPlaying() {
		frameAnimation.stop();
		icon.setImageResource(R.drawable.chatfrom_voice_playing);
		if (player != null) {
			player.stop();
			player.release();
		}
		playing = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing if the file is missing. The page records this clip's id as the one playing,
	 * which onClick later compares against.
	 */
	public void playFile(String audioFilePath) {
		if (new File(audioFilePath).exists()) {
			if (playing && current != null) {
				current.stopPlaying();
			}
			page.playObjId = Integer.valueOf(info[2]);
			AudioManager audioManager = (AudioManager) page.getActivity().getSystemService(Context.AUDIO_SERVICE);
			player = new MediaPlayer();
			// Both branches end with the speakerphone on, normal mode and the music stream.
			if (page.useSpeaker) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			try {
				player.setDataSource(audioFilePath);
				player.prepare();
				player.setOnCompletionListener(new PlaybackCompletionListener(this));
				// playing and current are set only after prepare succeeds. A file that fails to
				// prepare releases its player and toasts that the voice cannot be played.
				playing = true;
				current = this;
				player.start();
				startIconAnimation();
			} catch (Exception e) {
				player.release();
				player = null;
				Toast.makeText(page.getActivity(), "语音无法播放", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (playing) {
			// A click on the clip already playing only stops it. A click on another clip stops the
			// current one and goes on to start this one.
			if (page.playObjId != -1 && page.playObjId == Integer.valueOf(info[2]).intValue()) {
				current.stopPlaying();
				return;
			} else {
				current.stopPlaying();
			}
		}

		// 查看是否有已下载好的本地资源
		if (info[0] != null) {
			File voiceFile = new File(info[0]);
			if (voiceFile.exists() && voiceFile.isFile()) {
				playFile(info[0]);
				return;
			}
		}

		// 本地没有则下载
		new FileDownloadTask().execute(downloadHandler, AppPreferences.getString(page.getActivity(), "bcfHttpUrl")+info[1], -1,
				null, 3, Integer.valueOf(info[2]));

	}

	/**
	 * Each listener has its own handler, so a finished download comes back to this listener's
	 * playFile.
	 */
	@SuppressLint("HandlerLeak")
	private Handler downloadHandler = new VoiceDownloadHandler(this);
}
