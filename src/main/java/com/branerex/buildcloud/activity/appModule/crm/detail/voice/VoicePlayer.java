/*
 * Plays one recorded voice item when its view is tapped and animates that item's icon while it
 * plays. The static isPlaying and current fields are shared by all instances: starting one item
 * first stops whichever item is playing, and tapping the playing item again stops it. itemData
 * holds the file path at index 0 and a numeric id at index 2, which is written to the activity's
 * playObjId.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.mediaMsg.MediaMsgActivity;

import java.io.File;

public class VoicePlayer implements OnClickListener {

	private String[] itemData;
	private ImageView iconView;
	private AnimationDrawable animation = null;
	MediaMsgActivity activity;
	// 播放器
	MediaPlayer mediaPlayer = null;
    /**
     * Set true just before start and false on stop or on a failed start; current names the
     * instance that set it.
     */
    public static boolean isPlaying = false;
    public static VoicePlayer current = null;
    @SuppressLint("HandlerLeak")
	private Handler handler = new PlayHandler(this);
    public VoicePlayer(String[] data,ImageView icon,MediaMsgActivity ctx) {
		itemData = data;
        iconView = icon;
        activity=ctx;
    }

    /**
     * 启动动画
     */
    private void startIconAnimation(){
        iconView.setImageResource(R.anim.voice_from_icon);
        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();
    }

    /**
     * 停止播放
     */
	public void stopPlayback(){
        // Expects startIconAnimation to have run, since it stops the drawable that method stored.
        animation.stop();
        iconView.setImageResource(R.drawable.chatfrom_voice_playing);
        if(mediaPlayer != null){
             // 释放mediaPlayer
			mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
    }

    /**
     * 文件播放
     * @param path 路径
     */
	public void playFile(String path) {
		File file = new File(path);
		// A missing file leads to nothing at all: no toast and no state change.
		if (file.exists()) {
            // Integer.valueOf throws NumberFormatException if index 2 is not a number.
            activity.playObjId = Integer.valueOf(itemData[2]);
            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer = new MediaPlayer();
			if (activity.useSpeaker) {
                am.setMode(AudioManager.MODE_NORMAL);
                am.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                am.setSpeakerphoneOn(true);
                am.setMode(AudioManager.MODE_NORMAL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
			// prepare runs synchronously, so a bad path or format throws into the catch, which
			// releases the player and shows a toast instead of playing.
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                isPlaying = true;
                current = this;
				mediaPlayer.start();
                this.startIconAnimation();
			} catch (Exception e) {
				mediaPlayer.release();
				mediaPlayer = null;
				isPlaying = false;
				Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
			}

		}

	}

	@Override
	public void onClick(View v) {
		if(isPlaying){
            // A matching id means a second tap on the playing item, which only stops it; a
            // playObjId of -1 never matches.
            if(activity.playObjId!=-1&&activity.playObjId==Integer.valueOf(itemData[2]).intValue()){
                current.stopPlayback();
                return;
            }else{
                // 如果在播放录音，停止之
                current.stopPlayback();
            }
		}
		if(itemData[0]!=null){
			File file = new File(itemData[0]);
			if (file.exists()&&file.isFile()) {
			// 继续播放
				playFile(itemData[0]);
			}
		}

	}

}
