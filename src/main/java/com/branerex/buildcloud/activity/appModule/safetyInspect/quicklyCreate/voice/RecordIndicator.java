/*
 * Drives the microphone image while recording, using only static state. RecordTouchListener sets
 * activity and then calls startAmplitudeUpdates, which queues AmplitudeTask on the activity's
 * handler. That task feeds each amplitude into showAmplitude and reposts itself. resetMicImage
 * removes the queued tasks and shows the first frame again.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.safetyInspect.quicklyCreate.QuicklyCreateSafetyActivity;

public class RecordIndicator {
    /**
     * Must be set before any method here runs, since each method reads mHandler or mic_image from
     * it.
     */
    public static QuicklyCreateSafetyActivity activity;
    private static Runnable resetTask = new ResetMicTask();
    /**
     * Package-visible so that AmplitudeTask can repost this same instance, which lets
     * removeCallbacks find it.
     */
    static Runnable amplitudeTask = new AmplitudeTask();

    public static void startAmplitudeUpdates() {
        activity.mHandler.postDelayed(amplitudeTask, 100);
    }

    public static void showAmplitude(double amplitude) {
        // Truncation turns 5.9 into 5. A level of 0 leaves the current frame unchanged, and
        // negative levels fall into the first band.
        int ampLevel = (int) amplitude;
        if (ampLevel == 0)
            return;
        // Levels map onto 14 frames. For example, 10 falls in 9 to 11 and shows frame 03, 21 alone
        // shows 07, 22 shows 08, and anything above 34 shows 14.
        if (ampLevel <= 5) {
            activity.mic_image.setImageResource(R.drawable.record_animate_01);
        } else if (ampLevel > 5 && ampLevel <= 8) {
            activity.mic_image.setImageResource(R.drawable.record_animate_02);
        } else if (ampLevel > 8 && ampLevel <= 11) {
            activity.mic_image.setImageResource(R.drawable.record_animate_03);
        } else if (ampLevel > 11 && ampLevel <= 14) {
            activity.mic_image.setImageResource(R.drawable.record_animate_04);
        } else if (ampLevel > 14 && ampLevel <= 17) {
            activity.mic_image.setImageResource(R.drawable.record_animate_05);
        } else if (ampLevel > 17 && ampLevel <= 20) {
            activity.mic_image.setImageResource(R.drawable.record_animate_06);
        } else if (ampLevel > 20 && ampLevel <= 21) {
            activity.mic_image.setImageResource(R.drawable.record_animate_07);
        } else if (ampLevel > 21 && ampLevel <= 22) {
            activity.mic_image.setImageResource(R.drawable.record_animate_08);
        } else if (ampLevel > 22 && ampLevel <= 24) {
            activity.mic_image.setImageResource(R.drawable.record_animate_09);
        } else if (ampLevel > 24 && ampLevel <= 26) {
            activity.mic_image.setImageResource(R.drawable.record_animate_10);
        } else if (ampLevel > 26 && ampLevel <= 28) {
            activity.mic_image.setImageResource(R.drawable.record_animate_11);
        } else if (ampLevel > 28 && ampLevel <= 30) {
            activity.mic_image.setImageResource(R.drawable.record_animate_12);
        } else if (ampLevel > 30 && ampLevel <= 34) {
            activity.mic_image.setImageResource(R.drawable.record_animate_13);
        } else if (ampLevel > 34) {
            activity.mic_image.setImageResource(R.drawable.record_animate_14);
        }
    }

    public static void resetMicImage() {
        // Both tasks are removed before the image is set, so a pending amplitude update cannot
        // overwrite frame 01 afterwards.
        activity.mHandler.removeCallbacks(resetTask);
        activity.mHandler.removeCallbacks(amplitudeTask);
        activity.mic_image.setImageResource(R.drawable.record_animate_01);
    }

}
