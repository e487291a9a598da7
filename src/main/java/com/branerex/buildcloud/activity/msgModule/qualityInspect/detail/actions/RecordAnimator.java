/*
 * Drives the microphone level icon in the recording popup of the AttachmentFragment held in the
 * static fragment field, which must be set before any method runs. startMeter begins a 100 ms
 * polling loop through UpdateMeterTask on the fragment's handler, and stopMeter ends it and resets
 * the icon.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.actions;

import com.branerex.buildcloud.R;

public class RecordAnimator {
    public static AttachmentFragment fragment;
    private static Runnable stopRunnable = new StopMeterTask();
    static Runnable levelRunnable = new UpdateMeterTask();

    public static void startMeter() {
        // The first poll runs 100 ms later and each poll reposts itself, so the loop lasts until
        // stopMeter.
        fragment.mHandler.postDelayed(levelRunnable, 100);
    }

    public static void showMicLevel(double value) {
        // The level is truncated to an int and mapped to one of 14 frames: 0 keeps the current
        // frame, anything up to 5 (negatives too) shows frame 01, above 34 shows frame 14; e.g.
        // 12.7 becomes 12, in the 12 to 14 band, frame 04.
        int v = (int) value;
        if (v == 0) {
            // 音量为0时不更新图标
        } else if (v <= 5) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_01);
        } else if (v > 5 && v <= 8) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_02);
        } else if (v > 8 && v <= 11) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_03);
        } else if (v > 11 && v <= 14) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_04);
        } else if (v > 14 && v <= 17) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_05);
        } else if (v > 17 && v <= 20) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_06);
        } else if (v > 20 && v <= 21) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_07);
        } else if (v > 21 && v <= 22) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_08);
        } else if (v > 22 && v <= 24) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_09);
        } else if (v > 24 && v <= 26) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_10);
        } else if (v > 26 && v <= 28) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_11);
        } else if (v > 28 && v <= 30) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_12);
        } else if (v > 30 && v <= 34) {
            fragment.mic_image.setImageResource(R.drawable.record_animate_13);
        } else {
            fragment.mic_image.setImageResource(R.drawable.record_animate_14);
        }
    }

    public static void stopMeter() {
        fragment.mHandler.removeCallbacks(stopRunnable);
        // Removing the pending UpdateMeterTask breaks its self-reposting loop before the icon
        // returns to the lowest frame.
        fragment.mHandler.removeCallbacks(levelRunnable);
        fragment.mic_image.setImageResource(R.drawable.record_animate_01);
    }
}
