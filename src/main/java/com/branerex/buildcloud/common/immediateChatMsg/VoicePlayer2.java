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
import com.branerex.buildcloud.entity.Message;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

/**
 * 语音播放
 */

public class VoicePlayer2 implements View.OnClickListener {

	private Message message;// 消息对象
	private ImageView unreadDot;// 未播放标识
	private ImageView voiceIcon;// 语音图标
	ChatDetailActivity chat;// 聊天主页
	/**
	 * Static, so only one voice message plays at a time across all players. current is the one to
	 * stop when another is clicked.
	 */
	public static boolean isPlaying = false;// 播放中标识
	public static VoicePlayer2 current = null;// 当前播放对象
	private AnimationDrawable animation = null;// 语音帧动画对象
	MediaPlayer mediaPlayer = null;// 数据媒体类

	/**
	 * The adapter argument is not kept.
	 */
	public VoicePlayer2(Message messageParam, ImageView unreadDotParam,
			ImageView voiceImageViewParam, BaseAdapter adapter,
			ChatDetailActivity chatParam) {
		this.message = messageParam;
		this.unreadDot = unreadDotParam;
		this.voiceIcon = voiceImageViewParam;
		this.chat = chatParam;
	}

	/**
	 * 语音播放动画
	 */
	private void startAnimation() {

		// Type 1 uses the "from" animation and icons; every other type uses the "to" ones.
		if (message.getType() == 1) {
			voiceIcon.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIcon.setImageResource(R.anim.voice_to_icon);
		}
		animation = (AnimationDrawable) voiceIcon.getDrawable();
		animation.start();
	}

	/**
	 * Must only run after startAnimation, because animation is set only there. Clearing playMsgId
	 * leaves no message marked as playing.
	 */
	public void stopPlaying() {

		// 停止动画
		animation.stop();
		// 设置图标
		if (message.getType() == 1) {
			voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
		}
		// 关闭释放资源
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		chat.playMsgId = null;
	}

	/**
	 * If the file is missing, the only effect is becoming current. playMsgId is set before
	 * preparing.
	 */
	public void play(final String path)
	{
		if (isPlaying && current != null) {
			current.stopPlaying();
		}
		current = this;
		File file = new File(path);
		if (file.exists()) {
		// 当前对象设置
		chat.playMsgId = String.valueOf(this.message.getId());

		// 语音播放工具
		AudioManager am = (AudioManager) chat.getSystemService(Context.AUDIO_SERVICE);
		// MediaPlayer对象
		mediaPlayer = new MediaPlayer();

		// 设置播放声音
		if (chat.useSpeaker) {
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		} else {
			am.setSpeakerphoneOn(true);
			am.setMode(AudioManager.MODE_NORMAL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		// If setting the source or preparing throws, the player is released and a toast says the
		// voice cannot be played: isPlaying stays false and no animation starts.
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();

			// 播放完成监听
			mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
			isPlaying = true;
			// 播放语音
			mediaPlayer.start();

			// 开始动画
			startAnimation();

			// 设置未播标识
			if (this.message.getType() == 1
					&& (this.message.getIsPlay() == null ||this.message.getIsPlay() == 0)) {
				// The dot is hidden and isPlay set to 1 only for incoming, unplayed messages whose
				// dot is still visible. The change is in memory only.
				if (unreadDot != null
						&& unreadDot.getVisibility() == View.VISIBLE) {
					unreadDot.setVisibility(View.INVISIBLE);
					this.message.setIsPlay(1);
				}
			}
		} catch (Exception e) {
			mediaPlayer.release();
			mediaPlayer = null;
			Toast.makeText(chat, "语音无法播放", Toast.LENGTH_SHORT).show();
		}
	}
	}

	/**
	 * Clicking the playing message stops it. Clicking another stops the current one first, then
	 * plays this one from its local file, or else downloads it from bcfHttpUrl plus the server
	 * path with kind 3.
	 */
	@Override
	public void onClick(View arg0) {

		// 判断其他语音正在播放
		if (isPlaying) {
			// 停止播放
			if (chat.playMsgId != null
					&& chat.playMsgId.equals(this.message.getId() + "")) {
				current.stopPlaying();
				return;
			} else {
				current.stopPlaying();
			}
		}

		// 本地查找
		if (message.getLocalVoicePath() != null) {
			File file = new File(message.getLocalVoicePath());
			if (file.exists() && file.isFile()) {
				play(message.getLocalVoicePath());
				return;
			}
		}

		// 下载远程文件
		new FileDownloadTask().execute(this.handler,
				AppPreferences.getString(chat.getBaseContext(), "bcfHttpUrl") + this.message.getServerVoicePath(),
				this.message.getMsgType(),
				null,
				Integer.valueOf(3),
				this.message.getId());
	}

	/**
	 * 服务返回后，处理自己的逻辑
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new VoicePlayHandler(this);
}
