/*
 * Plays one voice attachment when its icon is clicked. info holds a local path at index 0, a path
 * appended to the stored bcfHttpUrl at index 1, and an integer id at index 2. onClick stops
 * whatever is playing and returns if the same id was playing. Otherwise it plays the local file if
 * it exists, or starts a FileDownloadTask whose result reaches DownloadHandler, which calls play.
 * The static isPlaying and current fields track one active player across all instances;
 * stopPlayback resets them and refreshes the adapter.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice;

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
import com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.QuicklyCreateSafetyActivity;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoicePlayer implements View.OnClickListener{

    /**
     * Package-visible so that DownloadHandler can use it for toasts and attachment updates.
     */
    QuicklyCreateSafetyActivity activity;
    private String[] info;
    private ImageView icon;
    private BaseAdapter adapter;
    private AnimationDrawable animation = null;
    /**
     * Package-visible so that PlaybackCompletionListener can release it and set it to null.
     */
    MediaPlayer player = null;
    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadHandler(this);

    public VoicePlayer(String[] info, ImageView icon, BaseAdapter adapter, QuicklyCreateSafetyActivity activity) {
        this.info = info;
        this.adapter = adapter;
        this.icon = icon;
        this.activity = activity;
    }

    private void startAnimation() {
        // The cast below requires R.anim.voice_from_icon to be an animation-list drawable.
        this.icon.setImageResource(R.anim.voice_from_icon);
        this.animation = ((AnimationDrawable) this.icon.getDrawable());
        this.animation.start();
    }

    public void stopPlayback() {
        // Reached on completion, on a second click of the same clip, and when another clip is
        // about to start.
        this.animation.stop();
        this.icon.setImageResource(R.drawable.chatfrom_voice_playing);

        if (this.player != null) {
            this.player.stop();
            this.player.release();
        }
        isPlaying = false;
        // Refreshing the adapter lets list rows redraw their icons after the playing state
        // changes.
        this.adapter.notifyDataSetChanged();
    }

    public void play(String filePath) {
        // A missing file does nothing: no toast and no state change.
        if (new File(filePath).exists()) {
            // Only one clip plays at a time, so the previous owner is stopped first.
            if (isPlaying && current != null) {
                current.stopPlayback();
            }
            // info[2] must parse as an integer; onClick compares this id to decide whether a click
            // means stop.
            activity.playObjId = Integer.valueOf(this.info[2]);
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            this.player = new MediaPlayer();
            // Both branches end with MODE_NORMAL, speakerphone on and STREAM_MUSIC; only the call
            // order differs.
            if (activity.useSpeaker) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            // If setDataSource or prepare throws, a toast says the voice cannot be played, and
            // isPlaying and current keep their old values.
            try {
                this.player.setDataSource(filePath);
                this.player.prepare();
                this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
                // isPlaying and current are set only after prepare succeeds.
                isPlaying = true;
                current = this;
                this.player.start();
                startAnimation();
            } catch (Exception e) {
                this.player.release();
                this.player = null;
                Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A single flag and reference shared by all instances; current is the instance whose clip last
     * started.
     */
    public static boolean isPlaying = false;
    public static VoicePlayer current = null;

    @Override
    public void onClick(View view) {
        if (isPlaying) {
            // A second click on the clip whose id is playing stops it. A playObjId of -1 never
            // matches.
            if ((activity.playObjId != -1) && (activity.playObjId == Integer.valueOf(this.info[2]).intValue())) {
                current.stopPlayback();
                return;
            } else {
                current.stopPlayback();
            }
        }

        // The local copy at info[0] is used only when it exists as a regular file; otherwise the
        // clip is downloaded.
        if (this.info[0] != null) {
            File file = new File(this.info[0]);
            if ((file.exists()) && (file.isFile())) {
                play(this.info[0]);
                return;
            }
        }

        // Passes the result handler, the URL built from the bcfHttpUrl preference plus info[1],
        // then -1, null, 3 and the id from info[2]. DownloadHandler plays only on message code 3.
        new FileDownloadTask().execute(new Object[]{this.handler, AppPreferences.getString(activity, "bcfHttpUrl") + this.info[1], Integer.valueOf(-1), null, Integer.valueOf(3), Integer.valueOf(this.info[2])});

    }
}
