/*
 * Each run passes the recorder's amplitude to MicAnimator and reposts itself after 100 ms, until
 * stopRecordAnimation removes it.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice;

class VolumePollRunnable implements Runnable
{    
    public void run() {
    	//每100ms根据音量刷新麦克风图标
        MicAnimator.updateMicImage(MicAnimator.activity.voiceRecorder.getAmplitude());
        MicAnimator.activity.mHandler.postDelayed(MicAnimator.volumeRunnable,100);
    }
}
