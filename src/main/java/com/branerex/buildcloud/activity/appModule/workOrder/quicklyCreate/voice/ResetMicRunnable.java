/*
 * Stops the microphone animation and resets its icon when run.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice;

class ResetMicRunnable implements Runnable
{    
    public void run() {
    	MicAnimator.stopRecordAnimation();
    }
}
