/*
 * When a voice clip ends, releases the owner's MediaPlayer and sets it to null before calling
 * stopPlayback, so stopPlayback does not stop or release it a second time.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.media.MediaPlayer;

// listener for the end of voice playback
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceAttachmentPlayer owner;

    PlaybackCompletionListener(final VoiceAttachmentPlayer owner2) {
        owner = owner2;
    }

    @Override
    public void onCompletion(final MediaPlayer player) {
        owner.mediaPlayer.release();
        owner.mediaPlayer = null;
        owner.stopPlayback();
    }
}
