/*
 * One tick of the recording level meter. It reads the recorder's amplitude, updates the microphone
 * icon, and posts itself again after 100 ms until stopAmplitudeUpdates removes it.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.voice;

class AmplitudeTask implements Runnable {

    AmplitudeTask() {
    }

    public void run() {
        RecordAnimator.setAmplitudeIcon(RecordAnimator.fragment.voiceRecorder.getAmplitude());
        RecordAnimator.fragment.mHandler.postDelayed(RecordAnimator.amplitudeTask, 100L);
    }
}
