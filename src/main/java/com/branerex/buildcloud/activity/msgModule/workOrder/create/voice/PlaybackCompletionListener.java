/*
 * On completion, releases and nulls the player first, so stopPlayback's null check skips stop and
 * release while it still resets the icon, flag and list.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create.voice;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayer owner;

	PlaybackCompletionListener(VoicePlayer voicePlayer) {
		owner = voicePlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.player.release();
		owner.player = null;
		owner.stopPlayback();
	}
}
