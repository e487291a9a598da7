/*
 * When playback finishes, frees the owner's MediaPlayer and clears the reference so it is not
 * reused, then lets the owner run stopPlayback.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupTopicUpdate;

import android.media.MediaPlayer;

class PlayerCompletionListener implements
		MediaPlayer.OnCompletionListener {
	VoicePlayClickListener owner;

	PlayerCompletionListener( VoicePlayClickListener owner) {
		this.owner = owner;
	}

	public void onCompletion(MediaPlayer mp) {
		owner.player.release();
		owner.player = null;
		owner.stopPlayback();
	}
}
