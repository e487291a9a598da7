/*
 * Plays one list row's voice clip and animates that row's icon while it plays, downloading the
 * clip first when no local copy exists. onClick either stops the clip that is playing or starts
 * this one. play builds a MediaPlayer, and PlayCompletionListener and stop tear it down. The
 * static isPlaying and currentPlayer are shared by every instance, so starting a clip stops the
 * one before it, and the activity's playObjId records which item is playing.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.ppDetail;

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
     * Shared by all rows; it is set after a successful prepare and cleared in stop.
     */
    public static boolean isPlaying = false;
    public static VoicePlayer currentPlayer = null;
    private AnimationDrawable animationDrawable = null;
    MediaPlayer mediaPlayer = null;
    /**
     * Index 0 is a local file path, 1 is a path appended to the bcfHttpUrl preference, and 2 is
     * the item id parsed as an Integer.
     */
    private String[] data;
    private BaseAdapter adapter;
    private ImageView icon;
    PpDetailActivity activity;
    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadHandler(this);

    public VoicePlayer(String[] voiceInfo, ImageView voiceImage, BaseAdapter adapter, PpDetailActivity activity) {
        this.data = voiceInfo;
        this.adapter = adapter;
        this.icon = voiceImage;
        this.activity=activity;
    }

    private void startIconAnimation() {
        icon.setImageResource(R.anim.voice_from_icon);
        // The AnimationDrawable is taken from the icon after the animation resource is set, and is
        // kept so that stop can halt it.
        animationDrawable = (AnimationDrawable) icon.getDrawable();
        animationDrawable.start();
    }

    /**
     * Resets this row: halts the animation, restores the static icon, stops and releases any
     * player, clears isPlaying and refreshes the adapter so the rows redraw.
     */
    public void stop() {
        animationDrawable.stop();
        icon.setImageResource(R.drawable.ic_topic_voice);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        adapter.notifyDataSetChanged();
    }

    public void play(String path) {
        File file = new File(path);
        // If the file is missing, nothing happens: no shared state changes and no toast is shown.
        if (file.exists()) {

            activity.playObjId = Integer.valueOf(data[2]);
            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Stops whichever instance was playing, which may be this one, before the new player
            // is built.
            if (isPlaying && currentPlayer != null) {
                currentPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
             mediaPlayer = new MediaPlayer();
            // Both branches route audio the same way: normal mode, speakerphone on, music stream.
            if (activity.useSpeaker) {
                am.setMode(AudioManager.MODE_NORMAL);
                am.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                am.setSpeakerphoneOn(true);
                am.setMode(AudioManager.MODE_NORMAL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
                // The shared flag and currentPlayer change only after prepare succeeds. A failing
                // data source leaves them untouched, nothing plays and a toast says so.
                isPlaying = true;
                currentPlayer = this;
                mediaPlayer.start();
                startIconAnimation();
            } catch (Exception e) {
                mediaPlayer.release();
                mediaPlayer = null;
                Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Example: with playObjId 7 and data[2] "7", a tap only stops the clip and returns. A tap
        // on another item stops the current clip and goes on to start this one.
        if (isPlaying) {
            if (activity.playObjId != -1 && activity.playObjId.equals(Integer.valueOf(data[2]))) {
                currentPlayer.stop();
                return;
            } else {
                currentPlayer.stop();
            }
        }
        // A local file at data[0] is played at once; otherwise the clip is fetched before it
        // plays.
        if (data[0] != null) {
            File file = new File(data[0]);
            if (file.exists() && file.isFile()) {
                play(data[0]);
                return;
            }
        }
        // The URL joins the stored base URL with data[1], and the item id is passed as the last
        // download argument.
        String url = AppPreferences.getString(activity, "bcfHttpUrl") + data[1];
        // 下载完成后由 handler 以消息 3 播放
        new FileDownloadTask().execute(handler, url, -1, null, 3, Integer.valueOf(data[2]));
    }

}
