/*
 * Runnable that stops the mic level loop and resets the mic image.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

class ResetMicImageRunnable implements Runnable {
    @Override
    public void run() {
        VoiceRecordAnimator.stopMicAnimation();
    }
}
