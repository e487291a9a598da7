/*
 * Runnable that calls RecordAnimator.stopAnimation when run.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.voice;

class AnimatorStopTask implements Runnable {
    @Override
    public void run() {
        RecordAnimator.stopAnimation();
    }
}
