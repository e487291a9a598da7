/*
 * Runnable that stops level updates and resets the microphone image.
 */
package com.branerex.buildcloud.activity.msgModule.group.creatGroupTopic;

class MicStopRunnable implements Runnable {
    @Override
    public void run() {
        MicLevelHelper.resetMicLevel();
    }
}
