/*
 * Click handler for a voice attachment that plays it from a local file, or downloads it first.
 * data holds the local path at index 0, a relative remote path at index 1 and a numeric id at
 * index 2. The static current and isPlaying track the playing instance: play stops it before
 * starting another, and stopPlayback clears isPlaying and refreshes the adapter. Downloaded files
 * reach play through PlayerMessageHandler, and PlaybackCompletionListener ends playback when a
 * file finishes.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create.voice;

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
import com.branerex.buildcloud.activity.appModule.askReport.create.CreateAskReportActivity;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

/**
 * 语音播放
 */
public class VoicePlayer implements View.OnClickListener {

	/**
	 * Shared across all instances; current is the instance last started. It is stopped when
	 * another item is tapped or when VoiceTouchListener starts recording.
	 */
	public static VoicePlayer current = null;
	public static boolean isPlaying = false;

	private String[] data;
	private BaseAdapter adapter;
	private ImageView icon;

	private AnimationDrawable animation = null;

	CreateAskReportActivity activity;
	MediaPlayer player = null;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this
	 * object, so that thread must have one.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new PlayerMessageHandler(this);

	public VoicePlayer(String[] data, ImageView icon, BaseAdapter adapter,
			CreateAskReportActivity activity) {
		this.data = data;
		this.adapter = adapter;
		this.icon = icon;
		this.activity = activity;
	}

	/** 开始播放动画 */
	private void startAnimation() {
		icon.setImageResource(R.anim.voice_from_icon);
		// Setting the animation-list resource makes the ImageView's drawable an AnimationDrawable,
		// which only runs once start is called.
		animation = (AnimationDrawable) icon.getDrawable();
		animation.start();
	}

	public void stopPlayback() {
		// Precondition: startAnimation has run on this instance, since animation is null before
		// that.
		animation.stop();
		icon.setImageResource(R.drawable.chatfrom_voice_playing);
		if (player != null) {
			player.stop();
			player.release();
		}
		isPlaying = false;
		// notifyDataSetChanged makes the list rebind its rows after the playing state changes.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing when the file does not exist. If prepare or start throws, the player is
	 * released, isPlaying is cleared and a short message is shown.
	 */
	public void play(String filePath) {
		File voiceFile = new File(filePath);
		if (voiceFile.exists()) {
			// playObjId records which item is playing. onClick compares it with data[2] to tell a
			// second tap on the same item from a tap on another.
			activity.playObjId = Integer
					.valueOf(data[2]);
			AudioManager audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			// Stops any other playing instance before the new MediaPlayer is created.
			if (isPlaying && current != null) {
				current.stopPlayback();
			}
			player = new MediaPlayer();
			// 判断是否使用扬声器
			if (activity.useSpeaker) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			} else {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}

			// isPlaying and current are set only after setDataSource and prepare succeed. The
			// completion listener is attached before start, so even a very short clip reports its
			// end.
			try {
				player.setDataSource(filePath);
				player.prepare();
				player.setOnCompletionListener(new PlaybackCompletionListener(
						this));
				isPlaying = true;
				current = this;
				player.start();
				startAnimation();
			} catch (Exception e) {
				player.release();
				player = null;
				isPlaying = false;
				// Clears current only if it points here, leaving another instance's claim
				// untouched.
				if (current == this) {
					current = null;
				}
				Toast.makeText(activity, "语音无法播放",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/** 点击播放 */
	@Override
	public void onClick(View view) {
		// A tap while something plays always stops it. If playObjId equals this item's id, the tap
		// returns there; otherwise it goes on to play this item. For example, with item 7 playing,
		// tapping 7 stops it, while tapping 9 stops 7 and then plays 9.
		if (isPlaying) {
			if (activity.playObjId != -1) {
				if (activity.playObjId == Integer
						.valueOf(data[2]).intValue()) {
					current.stopPlayback();
					return;
				}
			}

			current.stopPlayback();
		}

		if (data[0] != null) {// 如果本地地址不为null，判断本地改地址下是否存在相应文件
			File existingFile = new File(data[0]);
			if (existingFile.exists() && existingFile.isFile()) {
				play(data[0]);
				return;
			}
		}// 否则移步到网络下载语音文件
		// Otherwise the file is fetched from the bcfHttpUrl preference plus data[1]. The handler
		// plays it in its case 3, matching the 3 passed here, and data[2] is passed as the last
		// argument.
		new FileDownloadTask().execute(handler, AppPreferences.getString(
				activity, "bcfHttpUrl")
				+ data[1], Integer.valueOf(-1), null, Integer
				.valueOf(3), Integer.valueOf(data[2]));

	}
}
