/*
 * Samples the recorder's amplitude, hands it to RecordIndicator for the mic image, and reposts
 * itself every 100 ms until RecordIndicator.resetMicImage removes it.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice;

class AmplitudeTask implements Runnable {
    AmplitudeTask() {
    }

    @Override
    public void run() {
        RecordIndicator.showAmplitude(RecordIndicator.activity.voiceRecorder.getAmplitude());
        RecordIndicator.activity.mHandler.postDelayed(RecordIndicator.amplitudeTask, 100L);
    }
}
