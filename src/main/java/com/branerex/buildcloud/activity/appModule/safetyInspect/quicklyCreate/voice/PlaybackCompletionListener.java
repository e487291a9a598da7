/*
 * When a clip finishes, frees its MediaPlayer and resets the owning VoicePlayer's icon, playing
 * flag and list.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer owner;

    PlaybackCompletionListener(VoicePlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.player.release();
        // Nulling player makes stopPlayback skip stop and release on the already released player.
        this.owner.player = null;
        this.owner.stopPlayback();
    }
}
