/*
 * Sets the mic image from the recorder's current amplitude, then reposts itself 100 ms later,
 * looping until RecordAnimator.stopAnimation removes it.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.voice;

/**
 * 每100毫秒按音强刷新录制麦图片
 */
class AmplitudeUpdateTask implements Runnable {
    @Override
    public void run() {
        RecordAnimator.updateMicIcon(RecordAnimator.activity.voiceRecorder.getAmplitude());
        RecordAnimator.activity.mHandler.postDelayed(RecordAnimator.amplitudeTask, 100);
    }
}
