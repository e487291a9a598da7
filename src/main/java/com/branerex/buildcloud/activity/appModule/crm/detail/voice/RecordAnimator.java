/*
 * Drives the recording mic animation through static state. The activity field must be set before
 * any method runs, and amplitudeTask is posted on that activity's handler every 100 ms to pick a
 * frame from the current amplitude. stopAnimation cancels the loop and resets the image to the
 * first frame.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.mediaMsg.MediaMsgActivity;

/**
 * 效果设置类
 *
 */
public class RecordAnimator {

    /**
     * Set by VoiceRecordTouchListener when a press begins; every method here dereferences it.
     */
    public static MediaMsgActivity activity;
    private static Runnable stopAnimationTask = new AnimatorStopTask();
    static Runnable amplitudeTask = new AmplitudeUpdateTask();

    /**
     * 启动录制麦图片动画
     */
    public static void startAmplitudeUpdates() {
        // Schedules the first tick only; each AmplitudeUpdateTask run posts the next one.
        activity.mHandler.postDelayed(amplitudeTask, 100);
    }

    /**
     * 切换录制麦的图片动画
     *
     * @param amptitude 音强
     */
    public static void updateMicIcon(double amptitude) {
        // The amplitude is truncated, so 23.7 becomes 23, lands in the band above 22 up to 24 and
        // shows frame 09. Any value from 0 up to just below 1 truncates to 0 and leaves the image
        // unchanged.
        int temp = (int) (amptitude);
        if (temp != 0) {
            // Each band includes its upper bound: 5 gives frame 01 and 6 gives frame 02. Values
            // above 34 all give frame 14, and values of -1 or less fall into frame 01.
            if (temp <= 5) {
                activity.mic_image.setImageResource(R.drawable.record_animate_01);
            } else if (temp > 5 && temp <= 8) {
                activity.mic_image.setImageResource(R.drawable.record_animate_02);
            } else if (temp > 8 && temp <= 11) {
                activity.mic_image.setImageResource(R.drawable.record_animate_03);
            } else if (temp > 11 && temp <= 14) {
                activity.mic_image.setImageResource(R.drawable.record_animate_04);
            } else if (temp > 14 && temp <= 17) {
                activity.mic_image.setImageResource(R.drawable.record_animate_05);
            } else if (temp > 17 && temp <= 20) {
                activity.mic_image.setImageResource(R.drawable.record_animate_06);
            } else if (temp > 20 && temp <= 21) {
                activity.mic_image.setImageResource(R.drawable.record_animate_07);
            } else if (temp > 21 && temp <= 22) {
                activity.mic_image.setImageResource(R.drawable.record_animate_08);
            } else if (temp > 22 && temp <= 24) {
                activity.mic_image.setImageResource(R.drawable.record_animate_09);
            } else if (temp > 24 && temp <= 26) {
                activity.mic_image.setImageResource(R.drawable.record_animate_10);
            } else if (temp > 26 && temp <= 28) {
                activity.mic_image.setImageResource(R.drawable.record_animate_11);
            } else if (temp > 28 && temp <= 30) {
                activity.mic_image.setImageResource(R.drawable.record_animate_12);
            } else if (temp > 30 && temp <= 34) {
                activity.mic_image.setImageResource(R.drawable.record_animate_13);
            } else {
                activity.mic_image.setImageResource(R.drawable.record_animate_14);
            }
        }
    }

    public static void stopAnimation() {
        // Removing the tasks from the handler drops any pending tick, so no tick overwrites the
        // reset image below.
        activity.mHandler.removeCallbacks(stopAnimationTask);
        activity.mHandler.removeCallbacks(amplitudeTask);
        activity.mic_image.setImageResource(R.drawable.record_animate_01);
    }
}
