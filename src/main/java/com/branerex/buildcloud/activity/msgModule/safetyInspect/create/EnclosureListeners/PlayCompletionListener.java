/*
 * Frees the finished MediaPlayer and nulls it before calling stopPlayback, so that stopPlayback
 * does not stop or release a player already released.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners;

import android.media.MediaPlayer;

 class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer player;

	PlayCompletionListener(VoicePlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		player.player.release();
		player.player = null;
		player.stopPlayback();
	}

}
