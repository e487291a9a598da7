/*
 * When a clip finishes, releases the player's MediaPlayer and clears the field before calling
 * stopPlayback. Because the field is null, stopPlayback skips its own stop and release and only
 * resets the icon, the flag and the list.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.media.voice;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class PlaybackCompletionListener implements OnCompletionListener {
	final VoicePlayer player;



	PlaybackCompletionListener(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.mediaPlayer.release();
		player.mediaPlayer = null;
		player.stopPlayback();
		
	}
}
