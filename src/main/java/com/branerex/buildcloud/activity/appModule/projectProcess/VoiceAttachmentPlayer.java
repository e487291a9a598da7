/*
 * Click handler for a voice attachment row: it plays the clip from a local file, or downloads it
 * first when none exists. Only one clip plays at a time. The static isPlaying flag and
 * currentPlayer mark the active player. Tapping the same attachment again stops it, while tapping
 * another stops the old clip and starts the new one. Downloads run through FileDownloadTask with a
 * DownloadResultHandler that calls playFile with the downloaded path. The end of a clip goes
 * through PlaybackCompletionListener, which, like a stopping tap, calls stopPlayback to restore
 * the icon and refresh the adapter.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.FileDownloadTask;

import java.io.File;

public class VoiceAttachmentPlayer implements View.OnClickListener {
    /**
     * Index 0 is the local path, which may be null; index 1 is appended to bcfHttpUrl for
     * downloads; index 2 is the attachment id as a string parsed with Integer.valueOf.
     */
    private String[] attachmentInfo;
    private BaseAdapter adapter;
    private ImageView iconView;
    /**
     * Set only by startVoiceAnimation, so stopPlayback expects a clip to have started on this
     * player.
     */
    private AnimationDrawable animation = null;
    /**
     * Static, so both flags are shared by every row; together they are the only link between
     * players.
     */
    public static boolean isPlaying = false;
    public static VoiceAttachmentPlayer currentPlayer = null;
    ProjectProgressActivity activity;
    MediaPlayer mediaPlayer = null;
    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadResultHandler(this);

    public VoiceAttachmentPlayer(String[] attachmentInfo, ImageView iconView, BaseAdapter adapter, ProjectProgressActivity activity) {
        this.attachmentInfo = attachmentInfo;
        this.adapter = adapter;
        this.iconView = iconView;
        this.activity = activity;
    }

    /**
     * Puts the animated voice drawable into the icon and starts it; stopPlayback swaps it back to
     * the static icon.
     */
    private void startVoiceAnimation() {
        iconView.setImageResource(R.anim.voice_from_icon);
        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();
    }

    public void stopPlayback() {
        animation.stop();
        iconView.setImageResource(R.drawable.ic_topic_voice);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        // Rebinds the list so every row redraws in the stopped state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Plays only when the file exists; a missing path is ignored silently, with no toast.
     */
    public void playFile(String voiceFilePath) {
        if (new File(voiceFilePath).exists()) {
            // Records which attachment is playing before any other player stops, so onClick can
            // recognise a second tap on the same row.
            activity.playObjId = Integer.valueOf(attachmentInfo[2]);
            AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // Stops the previous clip, even one on this same player, before mediaPlayer is
            // replaced.
            if (isPlaying && currentPlayer != null) {
                currentPlayer.stopPlayback();
            }
            mediaPlayer = new MediaPlayer();
            if (activity.useSpeaker) {
                manager.setMode(AudioManager.MODE_NORMAL);
                manager.setSpeakerphoneOn(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                manager.setSpeakerphoneOn(true);
                manager.setMode(AudioManager.MODE_NORMAL);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            try {
                mediaPlayer.setDataSource(voiceFilePath);
                // prepare() is synchronous and loads the local file on the calling thread before
                // start.
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                // The shared flags are set only after prepare succeeds, so a file that cannot be
                // played leaves no player marked as active.
                isPlaying = true;
                currentPlayer = this;
                mediaPlayer.start();
                startVoiceAnimation();
            } catch (Exception e) {
                Log.e("VoiceAttachmentPlayer", "Voice playback failed: " + voiceFilePath, e);
                // The failed player is released and set to null, so a later stopPlayback does not
                // touch it.
                mediaPlayer.release();
                mediaPlayer = null;
                Toast.makeText(activity, "语音无法播放", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap while a clip plays always stops it; playback continues only when the tap is on a
        // different attachment.
        if (isPlaying) {
            // For example, with playObjId 42 and attachmentInfo[2] "42", the tap toggles playback
            // off and returns.
            if (activity.playObjId != -1 && activity.playObjId.equals(Integer.valueOf(attachmentInfo[2]))) {
                currentPlayer.stopPlayback();
                return;
            } else {
                currentPlayer.stopPlayback();
            }
        }
        // A local copy that exists as a regular file is played directly; anything else falls
        // through to a download.
        if (attachmentInfo[0] != null) {
            File file = new File(attachmentInfo[0]);
            if (file.exists() && file.isFile()) {
                playFile(attachmentInfo[0]);
                return;
            }
        }
        FileDownloadTask task = new FileDownloadTask();
        // Downloads from bcfHttpUrl plus the stored suffix. The 3 here is the value the handler
        // checks before playing, and the attachment id is passed last.
        task.execute(handler, AppPreferences.getString(activity, "bcfHttpUrl") + attachmentInfo[1], -1, null, 3, Integer.valueOf(attachmentInfo[2]));
    }
}
