/*
 * Runs when a VoicePlayer's MediaPlayer finishes. It releases the player and clears the reference
 * before calling stopPlayback, so stopPlayback skips its own stop and release.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class PlayCompletionListener implements OnCompletionListener
{
    final VoicePlayer owner;
    
    PlayCompletionListener(VoicePlayer voiceplayer)
    {
        owner = voiceplayer;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        owner.player.release();
        owner.player = null;
        owner.stopPlayback();
    }
}
