/*
 * Plays one voice attachment when its icon is tapped. Shared static state lets only one player
 * play at a time. A tap on the item already playing stops it. Otherwise any current playback is
 * stopped, and the local file at voiceInfo[0] is played if it exists. If not, FileDownloadTask
 * fetches bcfHttpUrl plus voiceInfo[1] and reports to PlayerHandler, which plays the file and
 * records its path. The end of playback, through PlaybackCompletionListener, and every stop
 * refresh the adapter.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.voice;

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
import com.branerex.buildcloud.activity.appModule.askReport.detail.actions.AskReportDetailFragment;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

/**
 * 播放语音工具类
 */
public class VoicePlayer implements View.OnClickListener {
    /**
     * Static and shared by all instances: whether any voice is playing, and which player owns it.
     */
    public static boolean isPlaying = false;
    public static VoicePlayer currentPlayer = null;
    private AnimationDrawable animation = null;
    /**
     * Index 0 is the local path, index 1 is the remote path relative to bcfHttpUrl, and index 2 is
     * the attachment id as text, parsed with Integer.valueOf.
     */
    private String[] voiceInfo;
    private ImageView iconView;
    /**
     * Refreshed after each stop so the list redraws its voice icons.
     */
    private BaseAdapter adapter;
    MediaPlayer mediaPlayer = null;

    AskReportDetailFragment fragment;

    public VoicePlayer(String[] voiceInfo, ImageView iconView, BaseAdapter adapter, AskReportDetailFragment fragment) {
        this.voiceInfo = voiceInfo;
        this.adapter = adapter;
        this.iconView = iconView;
        this.fragment = fragment;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new PlayerHandler(this);

    // 播放动画
    private void startPlayingAnimation() {
        // The animated drawable must be set before getDrawable can return it for starting.
        iconView.setImageResource(R.anim.voice_from_icon);
        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();
    }

    /**
     * Assumes playback was started with startPlayingAnimation, because it stops that animation.
     */
    public void stopPlaying() {
        animation.stop();
        iconView.setImageResource(R.drawable.chatfrom_voice_playing);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        adapter.notifyDataSetChanged();
    }

    public void playFile(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            // The id is recorded before the earlier player is stopped, so onClick can later tell
            // whether a tap is on the item now playing.
            fragment.playObjId = Integer.valueOf(voiceInfo[2]);
            final AudioManager audioManager = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
            // A different player that is still playing is stopped first, which keeps to one voice
            // at a time.
            if (isPlaying && currentPlayer != null) {
                currentPlayer.stopPlaying();
            }
            mediaPlayer = new MediaPlayer();
            if (fragment.useSpeaker) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);//true:免提， false:听筒
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            try {
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                // The completion listener releases this player and resets the UI when the audio
                // ends.
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                isPlaying = true;
                // This instance is published as the current player only after prepare succeeds.
                currentPlayer = this;
                mediaPlayer.start();
                startPlayingAnimation();
            } catch (Exception e) {
                // On any failure the new player is released and a toast reports that the voice
                // cannot be played.
                mediaPlayer.release();
                mediaPlayer = null;
                Toast.makeText(fragment.getActivity(), "语音无法播放", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // The same id means the tap is on the playing item, so playback only stops. A
            // different id stops the old item and goes on to play this one.
            if (fragment.playObjId != -1 && fragment.playObjId == Integer.valueOf(voiceInfo[2]).intValue()) { //点击的是正在播放的语音时只停止播放
                currentPlayer.stopPlaying();
                return;
            }
            currentPlayer.stopPlaying();
        }
        if (voiceInfo[0] != null) { //说明保存的手机中已经有本地文件路径
            File file = new File(voiceInfo[0]);
            // A path that is missing or points to a directory falls through to the download.
            if (file.exists() && file.isFile()) { //语音文件路径有效
                playFile(voiceInfo[0]);
                return;
            }
        }
        //当本地没有语音文件时，进行下载
        FileDownloadTask task = new FileDownloadTask();
        // What code 3 selects the play branch in PlayerHandler. The last argument is the
        // attachment id, which PlayerHandler matches to update the stored path.
        task.execute(handler, AppPreferences.getString(fragment.getActivity(), "bcfHttpUrl") + voiceInfo[1], -1, null, 3, Integer.valueOf(voiceInfo[2]));
    }
}
