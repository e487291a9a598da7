/*
 * Plays one voice topic from the chat grid, downloading it first when there is no usable local
 * file. The static playing flag and currentPlayer track the single clip playing across all
 * instances. A tap on any voice item stops that clip first, and a second tap on the same topic,
 * matched through activity.playObjId, only stops it. While a clip plays, the item's image runs an
 * animation; stopPlayback restores the idle icon and refreshes the adapter.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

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

	/**
	 * Shared by every voice item; startPlayback sets this flag and currentPlayer together, and
	 * only after prepare succeeds.
	 */
	public static boolean playing = false;
	public static VoicePlayer currentPlayer = null;
	private AnimationDrawable animation=null;
	
	private BaseAdapter adapter;
	private ImageView imageView;
	/**
	 * Holds at index 0 the local path or null, at 1 the remote path appended to the base URL for
	 * download, and at 2 the topic id as text.
	 */
	private String[] voiceInfo;
	MediaPlayer mediaPlayer = null;
	ChatDetailActivity activity;
	/**
	 * Passes download progress back to this player; on completion it calls startPlayback with the
	 * downloaded file.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new VoiceDownloadHandler(this);
	
	public VoicePlayer(String[] voiceInfo, ImageView imageView,BaseAdapter adapter,ChatDetailActivity activity) {
		this.voiceInfo = voiceInfo;
		this.adapter = adapter;
		this.imageView = imageView;
		this.activity = activity;
	}

	/**
	 * 开始动画
	 */
	private void startAnimation(){
		imageView.setImageResource(R.anim.voice_from_icon);
		animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();
	}
	
	/**
	 * 停止语音播放
	 */
	public void stopPlayback(){
		animation.stop();
		imageView.setImageResource(R.drawable.chatfrom_voice_playing);
		// After PlaybackCompletionListener has released and nulled the player, this block is
		// skipped.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		playing = false;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 开始播放语音
	 */
	public void startPlayback(String filePath){
		// A missing file is ignored without notice. If setDataSource or prepare throws, playing
		// and currentPlayer stay unchanged and a toast says the voice cannot be played.
		if(new File(filePath).exists()){
			// The previous clip, possibly from another item, is stopped before this item's
			// MediaPlayer is created.
			if (playing && currentPlayer != null) {
				currentPlayer.stopPlayback();
			}
			// Records which topic is playing, so onClick can recognise a repeated tap on it.
			activity.playObjId = Integer.valueOf(voiceInfo[2]);
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			// useSpeaker only changes the order of the setMode and setSpeakerphoneOn calls; both
			// paths end on normal mode, speakerphone and the music stream.
			if (activity.useSpeaker) {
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
				playing = true;
				currentPlayer = this;
				mediaPlayer.start();
				startAnimation();
			} catch (Exception e) {
				mediaPlayer.release();
				mediaPlayer = null;
				Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void onClick(View v) {
		if (playing) {
			// 再次点击正在播放的语音时只停止播放
			if (activity.playObjId != -1 && activity.playObjId == Integer.valueOf(voiceInfo[2]).intValue()) {
				currentPlayer.stopPlayback();
				return;
			}
			// A tap on a different item stops the clip that is playing, then continues below to
			// play this one.
			currentPlayer.stopPlayback();
		}
		// Plays at once from an existing regular file at the local path; otherwise the clip is
		// fetched and handler gets the results.
		if (voiceInfo[0] != null){
			File file = new File(voiceInfo[0]);
			if (file.exists() && file.isFile()){
				startPlayback(voiceInfo[0]);
				return;
			}
		}
		// The URL is the stored base plus voiceInfo[1] with no separator, and the topic id is
		// parsed from voiceInfo[2].
		new FileDownloadTask().execute(handler, AppPreferences.getString(activity, "bcfHttpUrl") + voiceInfo[1], -1, null,3,Integer.valueOf(voiceInfo[2]));
	}
	
}
