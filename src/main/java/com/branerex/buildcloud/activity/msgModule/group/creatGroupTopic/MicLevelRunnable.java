/*
 * Runs one tick of the level loop: it shows the current recorder amplitude, then schedules the
 * shared runnable again 100 ms later.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

class MicLevelRunnable implements Runnable {
    @Override
    public void run() {
        MicLevelHelper.setMicLevel(MicLevelHelper.activity.voiceRecorder.getAmplitude());
        MicLevelHelper.activity.mHandler.postDelayed(MicLevelHelper.levelRunnable, 100L);
    }
}
