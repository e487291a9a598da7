/*
 * Plays one voice attachment on click, downloading it first when no local copy exists. The
 * attachment array holds a local path, a server path that is appended to the bcfHttpUrl
 * preference, and a numeric id. The static playing flag and current instance are shared by all
 * players, so starting one clip stops another and clicking the playing clip again stops it. play
 * builds and starts a MediaPlayer and an icon animation; stopPlayback, also called from
 * PlaybackCompletionListener, undoes both and refreshes the adapter.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.media.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.detail.attachment.CrmBaseFragment;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements OnClickListener {
	public static boolean playing = false;
	public static VoicePlayer current = null;
	CrmBaseFragment host;
	private String[] attachment;
	private BaseAdapter adapter;
	private ImageView icon;
	private AnimationDrawable animation  = null;
	MediaPlayer mediaPlayer = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new PlaybackHandler(VoicePlayer.this);

	public VoicePlayer(String[] attachment, ImageView icon,
			BaseAdapter adapter, CrmBaseFragment host) {
		super();
		this.attachment = attachment;
		this.adapter = adapter;
		this.icon = icon;
		this.host = host;
	}

	/**
	 * The icon's drawable must be an AnimationDrawable after this resource is set, or the cast
	 * fails.
	 */
	private void startAnimation() {
		icon.setImageResource(R.anim.voice_from_icon);
		animation = (AnimationDrawable) icon.getDrawable();
		animation.start();
	}
	
	

	public void stopPlayback() {
		animation.stop();
		icon.setImageResource(R.drawable.chatfrom_voice_playing);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		playing = false;
		adapter.notifyDataSetChanged();
	}

	public void play(String localPath) {
		File file = new File(localPath);
		// A missing file returns silently and leaves any current playback running.
		if (!file.exists()) {
			return;
		}
		if (playing && current != null) {
			current.stopPlayback();
		}
		// The stored id lets onClick tell whether a later click hits the clip that is already
		// playing.
		host.playObjId = Integer.valueOf(attachment[2]);
		AudioManager audioManager = (AudioManager) host.getActivity()
				.getSystemService(Context.AUDIO_SERVICE); // 音频管理
		mediaPlayer = new MediaPlayer();

		// Both branches end in the same state, with normal mode, speakerphone on and the music
		// stream; only the call order differs.
		if (host.useSpeaker) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} else {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}

		try {
			mediaPlayer.setDataSource(localPath);
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new PlaybackCompletionListener(
							this));
			// playing and current are set only after prepare succeeds, so a file that fails never
			// becomes current.
			playing = true;
			current = VoicePlayer.this;
			mediaPlayer.start();
			startAnimation();
		} catch (Exception e) {
			Log.e("VoicePlayer", "Voice playback failed", e);
			mediaPlayer.release();
			mediaPlayer = null;
			playing = false;
			Toast.makeText(host.getActivity(), "语音无法播放", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		if (playing) {
			// A playObjId of -1 or a different id means another clip is playing, so it is stopped
			// and this one goes on to play; the same id stops playback and returns, which makes
			// the click a toggle.
			if (host.playObjId == -1
					|| !(host.playObjId == Integer.valueOf(attachment[2]))) {
				current.stopPlayback();
			} else {
				current.stopPlayback();
				return;
			}

		}

		if (attachment[0] != null) {
			File file = new File(attachment[0]);
			if (file.exists() && file.isFile()) {
				play(attachment[0]);
				return;
			}

		}
		// The 3 matches the message code PlaybackHandler plays on.
		FileDownloadTask download = new FileDownloadTask();
		download.execute(handler, AppPreferences.getString(
				host.getActivity(), "bcfHttpUrl")
				+ attachment[1], -1, null, 3,
				Integer.valueOf(attachment[2]));
		// 下载完成后播放

	}

}
