/*
 * When playback ends, it releases the player and clears the field, then calls stopPlaying to reset
 * the icon, the flag and the list.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.voice;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer player;

    PlaybackCompletionListener(VoicePlayer playerx) {
        this.player = playerx;
    }

    public void onCompletion(MediaPlayer mediaplayer) {
        player.mediaPlayer.release();
        // Cleared first so that stopPlaying skips its stop and release on a player already
        // released.
        player.mediaPlayer = null;
        player.stopPlaying();
    }
}
