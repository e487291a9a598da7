/*
 * Drives the microphone volume animation during recording through static state shared with
 * RecordTouchListener and VolumePollRunnable. The activity field must be set before
 * startVolumePolling, which posts the polling runnable on the activity's handler after 100 ms.
 * Each run reads the recorder amplitude, passes it to updateMicImage and reposts itself.
 * stopRecordAnimation removes the pending callbacks from that handler, which ends the loop, and
 * resets the icon to the first frame.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.QuicklyCreateOrderActivity;

public class MicAnimator
{
    private static Runnable resetRunnable = new ResetMicRunnable();
    
    /**
     * RecordTouchListener sets this on ACTION_DOWN. Every method here dereferences it, so calling
     * one before it is set throws NullPointerException.
     */
    public static QuicklyCreateOrderActivity activity;
    
    /**
     * 语音音量回调
     * 此处不能设为private，否则编译报错
     */
    static Runnable volumeRunnable = new VolumePollRunnable();
    
    /**
     * 开始语音动画
     */
    public static void startVolumePolling()
    {
        activity.mHandler.postDelayed(volumeRunnable, 100);
    }
    
    /**
     * 改变麦克风图标
     * 
     * @param amplitude 当前音量
     */
    public static void updateMicImage(double amplitude)
    {
        // The cast truncates toward zero. An amplitude of 5.9 becomes 5 and shows frame 01, while
        // any value from 0 up to just under 1 becomes 0 and leaves the icon as it was.
        int voiceValue = (int)amplitude;
        //音量为0时不更新图标
        if (voiceValue == 0)
        {
            return;
        }
        // Each bucket maps a volume range to one of frames 01 to 14, and negative values also land
        // here on frame 01. For example, 23 falls in (22, 24] and shows frame 09, and anything
        // above 34 shows frame 14.
        if (voiceValue <= 5)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_01);
        }
        else if (voiceValue > 5 && voiceValue <= 8)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_02);
        }
        else if (voiceValue > 8 && voiceValue <= 11)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_03);
        }
        else if (voiceValue > 11 && voiceValue <= 14)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_04);
        }
        else if (voiceValue > 14 && voiceValue <= 17)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_05);
        }
        else if (voiceValue > 17 && voiceValue <= 20)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_06);
        }
        else if (voiceValue > 20 && voiceValue <= 21)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_07);
        }
        else if (voiceValue > 21 && voiceValue <= 22)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_08);
        }
        else if (voiceValue > 22 && voiceValue <= 24)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_09);
        }
        else if (voiceValue > 24 && voiceValue <= 26)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_10);
        }
        else if (voiceValue > 26 && voiceValue <= 28)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_11);
        }
        else if (voiceValue > 28 && voiceValue <= 30)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_12);
        }
        else if (voiceValue > 30 && voiceValue <= 34)
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_13);
        }
        else
        {
            activity.mic_image.setImageResource(R.drawable.record_animate_14);
        }
    }
    
    /**
     * 停止语音动画
     */
    public static void stopRecordAnimation()
    {
        activity.mHandler.removeCallbacks(resetRunnable);
        // VolumePollRunnable keeps reposting itself, so removing its pending callback is what ends
        // the polling loop.
        activity.mHandler.removeCallbacks(volumeRunnable);
        //停止后恢复图标
        activity.mic_image.setImageResource(R.drawable.record_animate_01);
    }

}
