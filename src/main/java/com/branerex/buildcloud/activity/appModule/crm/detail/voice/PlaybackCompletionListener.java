/*
 * When playback ends, releases the player and clears the field before calling stopPlayback, so
 * stopPlayback skips its own stop and release on an already released player.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.voice;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class PlaybackCompletionListener implements OnCompletionListener {
    final VoicePlayer owner;

    PlaybackCompletionListener(VoicePlayer player) {
        owner = player;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        owner.mediaPlayer.release();
        owner.mediaPlayer = null;
        owner.stopPlayback();
    }
}
