/*
 * Drives the recording mic image. startMicLevelUpdates schedules MicLevelRunnable on the
 * activity's handler, which maps each amplitude to one of 14 frames and posts itself again every
 * 100 ms until stopMicAnimation cancels it. All state is static, so the activity field must be set
 * before any method runs.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import com.branerex.buildcloud.R;

/**
 * Updates the microphone animation frames based on current mic level.
 */
public class VoiceRecordAnimator {
    /**
     * Shared by both runnables. While it is null, every method here throws on its first use.
     */
    public static ChatDetailActivity activity;

    private static Runnable hideMicRunnable = new ResetMicImageRunnable();
    /**
     * This field is package-visible so MicLevelRunnable can post this same instance again, which
     * lets removeCallbacks find it.
     */
    static Runnable micLevelRunnable = new MicLevelRunnable();

    public static void startMicLevelUpdates() {
        activity.getHandler().postDelayed(micLevelRunnable, 100L);
    }

    public static void showMicLevel(double micLevel) {
        // The cast truncates toward zero, so 12.7 becomes 12 and falls in the 12–14 band, frame
        // 04. Values below 1 become 0 and leave the image unchanged. Negative levels land in the
        // first band, frame 01, and levels above 34 show frame 14.
        int level = (int) micLevel;
        if (level == 0)
            return;
        if (level <= 5) {
            activity.mic_image.setImageResource(R.drawable.record_animate_01);
        } else if (level > 5 && level <= 8) {
            activity.mic_image.setImageResource(R.drawable.record_animate_02);
        } else if (level > 8 && level <= 11) {
            activity.mic_image.setImageResource(R.drawable.record_animate_03);
        } else if (level > 11 && level <= 14) {
            activity.mic_image.setImageResource(R.drawable.record_animate_04);
        } else if (level > 14 && level <= 17) {
            activity.mic_image.setImageResource(R.drawable.record_animate_05);
        } else if (level > 17 && level <= 20) {
            activity.mic_image.setImageResource(R.drawable.record_animate_06);
        } else if (level > 20 && level <= 21) {
            activity.mic_image.setImageResource(R.drawable.record_animate_07);
        } else if (level > 21 && level <= 22) {
            activity.mic_image.setImageResource(R.drawable.record_animate_08);
        } else if (level > 22 && level <= 24) {
            activity.mic_image.setImageResource(R.drawable.record_animate_09);
        } else if (level > 24 && level <= 26) {
            activity.mic_image.setImageResource(R.drawable.record_animate_10);
        } else if (level > 26 && level <= 28) {
            activity.mic_image.setImageResource(R.drawable.record_animate_11);
        } else if (level > 28 && level <= 30) {
            activity.mic_image.setImageResource(R.drawable.record_animate_12);
        } else if (level > 30 && level <= 34) {
            activity.mic_image.setImageResource(R.drawable.record_animate_13);
        } else {
            activity.mic_image.setImageResource(R.drawable.record_animate_14);
        }
    }

    public static void stopMicAnimation() {
        activity.getHandler().removeCallbacks(hideMicRunnable);
        activity.getHandler().removeCallbacks(micLevelRunnable);
        // Both pending runnables are removed before the image is reset, so a queued level update
        // cannot overwrite frame 01.
        activity.mic_image.setImageResource(R.drawable.record_animate_01);
    }
}
