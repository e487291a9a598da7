/*
 * Drives the microphone level image shown while a voice note is recorded, using static state
 * shared with VoiceTouchListener and two runnables. The activity field must be set before
 * startLevelUpdates is called. The level runnable then samples the recorder's amplitude every 100
 * ms on the activity's handler and reposts itself. The loop runs until resetMicLevel removes it
 * and restores the first frame.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

import com.branerex.buildcloud.R;

public class MicLevelHelper {
    /**
     * VoiceTouchListener sets this on each press, and every method here dereferences it, so it
     * must be non-null first.
     */
    public static CreatGroupTopicActivity activity;

    private static Runnable stopRunnable = new MicStopRunnable();

    /**
     * Package-visible so MicLevelRunnable reposts this same instance, which lets resetMicLevel
     * remove it by identity.
     */
    static Runnable levelRunnable = new MicLevelRunnable();

    public static void startLevelUpdates() {
        activity.mHandler.postDelayed(levelRunnable, 100L);
    }

    /**
     * Truncates the amplitude and maps it by range to one of fourteen frames; for example, 9.7
     * becomes 9, which falls in 9 to 11 and shows the third frame. A result of 0, which includes
     * any input between -1 and 1, leaves the current image unchanged.
     */
    public static void setMicLevel(double micLevel) {
        int levelNumber = (int) micLevel;
        if (levelNumber != 0) {
            if (levelNumber <= 5) {
                activity.mic_image.setImageResource(R.drawable.record_animate_01);
            } else if (levelNumber > 5 && levelNumber <= 8) {
                activity.mic_image.setImageResource(R.drawable.record_animate_02);
            } else if (levelNumber > 8 && levelNumber <= 11) {
                activity.mic_image.setImageResource(R.drawable.record_animate_03);
            } else if (levelNumber > 11 && levelNumber <= 14) {
                activity.mic_image.setImageResource(R.drawable.record_animate_04);
            } else if (levelNumber > 14 && levelNumber <= 17) {
                activity.mic_image.setImageResource(R.drawable.record_animate_05);
            } else if (levelNumber > 17 && levelNumber <= 20) {
                activity.mic_image.setImageResource(R.drawable.record_animate_06);
            } else if (levelNumber > 20 && levelNumber <= 21) {
                activity.mic_image.setImageResource(R.drawable.record_animate_07);
            } else if (levelNumber > 21 && levelNumber <= 22) {
                activity.mic_image.setImageResource(R.drawable.record_animate_08);
            } else if (levelNumber > 22 && levelNumber <= 24) {
                activity.mic_image.setImageResource(R.drawable.record_animate_09);
            } else if (levelNumber > 24 && levelNumber <= 26) {
                activity.mic_image.setImageResource(R.drawable.record_animate_10);
            } else if (levelNumber > 26 && levelNumber <= 28) {
                activity.mic_image.setImageResource(R.drawable.record_animate_11);
            } else if (levelNumber > 28 && levelNumber <= 30) {
                activity.mic_image.setImageResource(R.drawable.record_animate_12);
            } else if (levelNumber > 30 && levelNumber <= 34) {
                activity.mic_image.setImageResource(R.drawable.record_animate_13);
            } else if (levelNumber > 34) {
                activity.mic_image.setImageResource(R.drawable.record_animate_14);
            }
        }
    }

    public static void resetMicLevel() {
        // Removing the level runnable ends the self-reposting loop that startLevelUpdates began.
        activity.mHandler.removeCallbacks(stopRunnable);
        activity.mHandler.removeCallbacks(levelRunnable);
        activity.mic_image.setImageResource(R.drawable.record_animate_01);
    }
}
