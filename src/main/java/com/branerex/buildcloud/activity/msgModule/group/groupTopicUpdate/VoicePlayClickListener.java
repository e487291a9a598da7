/*
 * Plays a topic voice clip when its tile is tapped. It uses the local file if one exists;
 * otherwise it downloads the clip from the bcfHttpUrl preference plus the remote path. One clip
 * plays at a time: the static playing flag and current listener are shared by all instances, and
 * any new play first stops the current one. The activity's playObjId records which autoId is
 * playing, so tapping the same tile again only stops it. Download results go to a
 * VoiceDownloadHandler bound to this listener.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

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

public class VoicePlayClickListener implements View.OnClickListener {

	/**
	 * Shared by all instances. playFile sets it to true after prepare succeeds, and stopPlayback
	 * clears it.
	 */
	public static boolean playing = false;

	/**
	 * The listener that last started playback; it is stopped before another clip begins.
	 */
	public static VoicePlayClickListener current = null;

	private AnimationDrawable animation = null;
	MediaPlayer player = null;
	private ImageView imageView;
	private String[] data;
	private BaseAdapter adapter;
	UpdateGroupTopicActivity activity;

	@SuppressLint("HandlerLeak")
	private Handler handler = new VoiceDownloadHandler(this);

	/**
	 * 语音播放控制器
	 * 
	 * @param data
	 *            - 语音相关信息
	 * @param imageView
	 *            - 动画控制画面
	 * @param adapter
	 *            - 语音列表控制Adapter
	 * @param activity
	 *            - 上下文活动视图
	 */
	public VoicePlayClickListener(String[] data, ImageView imageView,
			BaseAdapter adapter, UpdateGroupTopicActivity activity) {
		this.data = data;
		this.adapter = adapter;
		this.imageView = imageView;
		this.activity = activity;
	}

	/**
	 * 开始动作
	 */
	private void startAnimation() {
		// The resource is cast to AnimationDrawable, so it must be an animation-list.
		imageView.setImageResource(R.anim.voice_from_icon);
		animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();
	}

	/**
	 * 停止动画
	 */
	public void stopPlayback() {
		// animation is null until startAnimation runs, so this assumes playback was started by
		// this same instance.
		animation.stop();
		imageView.setImageResource(R.drawable.chatfrom_voice_playing);
		if (player != null) {
			player.stop();
			player.release();
		}
		VoicePlayClickListener.playing = false;
		// The redraw lets the grid rebind its tile icons.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 播放文件
	 * 
	 * @param fullPath
	 */
	public void playFile(String fullPath) {
		File file = new File(fullPath);
		if (!file.exists()) {
			return;
		}
		// The previous clip is stopped before a new player is created.
		if (playing && current != null) {
			current.stopPlayback();
		}
		// data[2] holds the autoId; text that is not an integer throws NumberFormatException here.
		activity.playObjId = Integer.valueOf(data[2]);
		AudioManager audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		player = new MediaPlayer();
		if (activity.useSpeaker) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		// 播放录音
		try {
			player.setDataSource(fullPath);
			player.prepare();
			player.setOnCompletionListener(new PlayerCompletionListener(this));
			// playing and current are set only after prepare succeeds; if it throws, they stay
			// unchanged, no animation starts and a toast says the voice cannot be played.
			playing = true;
			current = this;
			player.start();
			startAnimation();
		} catch (Exception e) {
			// On failure the player is released and nulled, so a later stopPlayback skips it.
			player.release();
			player = null;
			Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (playing) {
			// 正在播放则停止
			if (activity.playObjId != -1
					&& activity.playObjId == Integer.valueOf(data[2]).intValue()) {
				// If the same clip is playing, the tap just stops it and returns, so tapping works
				// as a toggle.
				current.stopPlayback();
				return;
			} else {
				// If a different clip is playing, it is stopped and this one is loaded next.
				current.stopPlayback();
			}
		}
		// 加载播放
		if (data[0] != null) {
			// The local copy is used only if it exists and is a regular file; otherwise the code
			// falls through to the download.
			File file = new File(data[0]);
			if (file.exists() && file.isFile()) {
				playFile(data[0]);
				return;
			}
		}
		// The URL is the bcfHttpUrl preference followed by the remote path. The autoId goes last,
		// and the handler gets the result.
		new FileDownloadTask()
				.execute(
						handler,
						AppPreferences.getString(activity,
								"bcfHttpUrl") + data[1],
						Integer.valueOf(-1), null, Integer.valueOf(3), Integer.valueOf(data[2]));
	}

}
