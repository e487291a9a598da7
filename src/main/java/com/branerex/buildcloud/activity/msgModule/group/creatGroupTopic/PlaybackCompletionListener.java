/*
 * Ends a voice clip when its media player finishes by releasing the player and resetting the
 * owner's state.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer owner;

	PlaybackCompletionListener(VoicePlayer spftChatActivit) {
		owner = spftChatActivit;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		owner.player.release();
		// Nulling first makes stopPlayback skip stop() and release() on the already released
		// player.
		owner.player = null;
		owner.stopPlayback();
	}
}
