/*
 * Runnable that stops the recording level meter via RecordAnimator.stopMeter.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

class StopMeterTask implements Runnable {
    @Override
    public void run() {
        RecordAnimator.stopMeter();
    }
}
