/*
 * Polls the recorder's amplitude, updates the mic icon, and reschedules itself on the fragment's
 * handler every 100 ms.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

class UpdateMeterTask implements Runnable {
    @Override
    public void run() {
        double amp = RecordAnimator.fragment.voiceRecorder.getAmplitude();
        RecordAnimator.showMicLevel(amp);
        RecordAnimator.fragment.mHandler.postDelayed(RecordAnimator.levelRunnable, 100);
    }
}
