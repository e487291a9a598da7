/*
 * Reads the recorder's amplitude, updates the mic frame, then posts itself again after 100 ms, so
 * it loops until stopMicAnimation removes it.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

class MicLevelRunnable implements Runnable {
    @Override
    public void run() {
        double amplitude = VoiceRecordAnimator.activity.voiceRecorder.getAmplitude();
        VoiceRecordAnimator.showMicLevel(amplitude);
        VoiceRecordAnimator.activity.getHandler().postDelayed(VoiceRecordAnimator.micLevelRunnable, 100L);
    }
}
