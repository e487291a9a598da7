/*
 * Drives the microphone image while recording. All members are static, so the fragment field must
 * be set before startAmplitudeUpdates runs; VoiceTouchListener sets it on ACTION_DOWN. Starting
 * posts AmplitudeTask, which redraws the icon from the amplitude every 100 ms. Stopping removes
 * the posted runnables and resets the image to its first frame.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.detail.actions.AskReportDetailFragment;

public class RecordAnimator {
    public static AskReportDetailFragment fragment;

    public static void startAmplitudeUpdates() {
        // The first reading comes 100 ms after the start.
        fragment.mHandler.postDelayed(amplitudeTask, 100L);
    }

    private static Runnable hideAnimationTask = new HideAnimationTask();
    /**
     * Package-visible so that AmplitudeTask can post this same instance again, which lets
     * removeCallbacks find it.
     */
    static Runnable amplitudeTask = new AmplitudeTask();

    /**
     * The amplitude is truncated to an int and mapped to one of 14 frames by range. For example,
     * 9.7 becomes 9, which falls in the range above 8 up to 11 and gives frame 03. Anything above
     * 34 gives frame 14.
     */
    public static void setAmplitudeIcon(double amplitude) {
        int amp = (int) amplitude;
        // A reading of 0 leaves the current frame unchanged.
        if (amp == 0) {
            return;
        }
        if (amp <= 5) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_01);
        } else if (amp > 5 && amp <= 8) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_02);
        } else if (amp > 8 && amp <= 11) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_03);
        } else if (amp > 11 && amp <= 14) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_04);
        } else if (amp > 14 && amp <= 17) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_05);
        } else if (amp > 17 && amp <= 20) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_06);
        } else if (amp > 20 && amp <= 21) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_07);
        } else if (amp > 21 && amp <= 22) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_08);
        } else if (amp > 22 && amp <= 24) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_09);
        } else if (amp > 24 && amp <= 26) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_10);
        } else if (amp > 26 && amp <= 28) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_11);
        } else if (amp > 28 && amp <= 30) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_12);
        } else if (amp > 30 && amp <= 34) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_13);
        } else {
            fragment.mic_image.setImageResource(R.drawable.record_animate_14);
        }
    }

    public static void stopAmplitudeUpdates() {
        fragment.mHandler.removeCallbacks(hideAnimationTask);
        fragment.mHandler.removeCallbacks(amplitudeTask);
        // The icon is reset so the next recording starts from the lowest frame.
        fragment.mic_image.setImageResource(R.drawable.record_animate_01);
    }
}
