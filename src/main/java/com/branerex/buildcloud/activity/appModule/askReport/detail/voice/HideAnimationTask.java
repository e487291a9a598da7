/*
 * Runnable that stops the amplitude updates and resets the microphone icon.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.voice;

class HideAnimationTask implements Runnable {

    HideAnimationTask() {
    }

    public void run() {
        RecordAnimator.stopAmplitudeUpdates();
    }
}
