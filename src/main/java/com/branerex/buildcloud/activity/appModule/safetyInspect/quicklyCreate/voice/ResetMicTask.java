/*
 * Runnable that calls RecordIndicator.resetMicImage, stopping amplitude updates and restoring the
 * first mic frame.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice;

class ResetMicTask implements Runnable {
    ResetMicTask() {
    }

    @Override
    public void run() {
        RecordIndicator.resetMicImage();
    }
}
