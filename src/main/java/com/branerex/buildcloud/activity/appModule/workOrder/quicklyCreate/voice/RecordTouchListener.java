/*
 * Handles press-and-hold voice recording through the activity held in the static field.
 * ACTION_DOWN takes the wake lock, stops any VoicePlayer playback, and starts the recorder, the
 * MicAnimator polling and the countdown chronometer. ACTION_MOVE updates the cancel hint and
 * finishes the recording once the countdown reaches zero. ACTION_UP discards the recording when
 * released above the view and finishes it otherwise; any other action discards it. The skipSend
 * flag stops a recording that was already finished from being finished or discarded again later in
 * the same gesture.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.QuicklyCreateHelper;
import com.branerex.buildcloud.activity.appModule.workOrder.quicklyCreate.QuicklyCreateOrderActivity;
import com.branerex.buildcloud.util.PinyinUtils;

public class RecordTouchListener implements OnTouchListener
{
    /** 跳过发送 */
    private boolean skipSend;
    
    /**
     * Must be set before the first touch, since onTouch dereferences it on every event.
     */
    public static QuicklyCreateOrderActivity activity = null;
    
    /**
     * 完成录音
     */
    private void finishRecording(View v)
    {
        // Called on ACTION_UP inside the view and on ACTION_MOVE when the countdown runs out. Any
        // exception, from the recorder or the sleep, is caught and reported with the send-failure
        // toast.
        try
        {
            activity.dismissPopWindow();
            v.setPressed(false);
            activity.useSpeaker = false;
            activity.recording_container.setVisibility(View.INVISIBLE);
            // stop recording and release lock
            if (activity.wakeLock.isHeld())
            {
                activity.wakeLock.release();
            }
            // Set before stopping the recorder, so later events of the gesture skip both sending
            // and discarding even if stopRecording throws.
            skipSend = true;
            // The returned length decides the outcome: zero or less shows the too-short toast and
            // adds nothing. A positive length is passed as a string to addVoice along with the
            // file path.
            int length = activity.voiceRecorder.stopRecording();
            MicAnimator.stopRecordAnimation();
            activity.chronometer.stop();
            if (length > 0)
            {
                // 等待100ms后再读取录音文件
                Thread.sleep(100);
                QuicklyCreateHelper.addVoice(activity, activity.voiceRecorder.getVoiceFilePath(), String.valueOf(length));
            }
            else
            {
                Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
        }
    }
    
    @SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean isProcess = false;
        Window window = activity.getWindow();
        // This content view goes to showWindow on ACTION_DOWN, and on any later event until
        // skipSend is set by a finished recording.
        View view = window.getDecorView().findViewById(android.R.id.content);
        //滑动底部区域，对基础页面不做影响
        if (event.getAction() == MotionEvent.ACTION_DOWN || !skipSend)
            activity.showWindow(view);
        // A new ConsumeTouchListener replaces the scroll view's listener on every event, so the
        // scroll view ignores touches while the button is held.
        activity.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the flag left by the previous recording.
                skipSend = false;
                // Without mounted external storage, returning false on ACTION_DOWN means this
                // listener gets no further events of the gesture.
                if (!PinyinUtils.isExternalStorageMounted())
                {
                    Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                    activity.dismissPopWindow();
                    return false;
                }
                try
                {
                    activity.useSpeaker = true;
                    v.setPressed(true);
                    activity.wakeLock.acquire(); //防止屏幕自动息屏
                    // VoicePlayer's static state is shared across all list items, so the voice
                    // that is playing is stopped before recording starts.
                    if (VoicePlayer.playing)
                    {
                        VoicePlayer.current.stopPlayback(); //停止其他正在播放的音频
                    }
                    activity.recording_container.setVisibility(View.VISIBLE); //显示语音录制布局
                    activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
                    activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                    MicAnimator.activity = activity;
                    activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
                    //开始语音动画
                    MicAnimator.startVolumePolling();
                    // The countdown starts from the voiceTime string resource parsed as an
                    // integer. A non-numeric value throws here and lands in the catch below.
                    activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
                    activity.chronometer.resume();
                    isProcess = true;
                }
                catch (Exception e)
                {
                    // A failure while starting undoes the partial setup: it releases the wake
                    // lock, stops the animation, discards the recording and stops the chronometer.
                    // isProcess is still false, so the gesture is not consumed.
                    e.printStackTrace();
                    v.setPressed(false);
                    if (activity.wakeLock.isHeld())
                    {
                        activity.wakeLock.release();
                    }
                    if (activity.voiceRecorder != null)
                    {
                        try
                        {
                            MicAnimator.stopRecordAnimation();
                            activity.voiceRecorder.discardRecording();
                            activity.dismissPopWindow();
                            activity.chronometer.stop();
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                    activity.recording_container.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    activity.dismissPopWindow();
                }
                return isProcess;
            case MotionEvent.ACTION_MOVE:
                isProcess = true;
                // Y is relative to the touched view, so a negative value means the finger is above
                // its top edge, where releasing cancels.
                if (event.getY() < 0)
                {
                    activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
                    activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                }
                else
                {
                    activity.recording_hint.setText(activity.getString(R.string.move_move_to_cancel));
                    activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                }
                //超过规定时间且录制窗口未后退，强制录制完成并跳过再次录制
                if (skipSend)
                {
                    return isProcess;
                }
                // When the chronometer's remaining time is zero or less, the recording is finished
                // as if released. The skipSend it sets keeps the later ACTION_UP from sending it
                // again.
                if (activity.chronometer.getMNextTime() <= 0)
                {
                    finishRecording(v);
                    return false;
                }
                return isProcess;
            case MotionEvent.ACTION_UP:
                isProcess = true;
                v.setPressed(false);
                activity.useSpeaker = false;
                activity.recording_container.setVisibility(View.INVISIBLE);
                // release lock
                if (activity.wakeLock.isHeld())
                {
                    activity.wakeLock.release();
                }
                
                // Releasing above the view discards the recording instead of sending it, unless it
                // was already sent.
                if (event.getY() < 0 && !skipSend)
                { // discard the recorded audio.
                    try
                    {
                        activity.dismissPopWindow();
                        activity.voiceRecorder.discardRecording();
                        MicAnimator.stopRecordAnimation();
                        activity.chronometer.stop();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                { // stop recording and send voice file
                    // The timeout already sent this recording, so finishing it again is skipped.
                    if (skipSend)
                    {
                        return isProcess;
                    }
                    finishRecording(v);
                }
                return isProcess;
            // Any other action, such as cancel, discards a recording not yet sent.
            default :
                isProcess = true;
                v.setPressed(false);
                activity.useSpeaker = false;
                if (activity.wakeLock.isHeld())
                {
                    activity.wakeLock.release();
                }
                activity.recording_container.setVisibility(View.INVISIBLE);
                // Only a recording that the timeout has not already finished is discarded.
                if (!skipSend && activity.voiceRecorder != null)
                {
                    try
                    {
                        // stop recording
                        activity.voiceRecorder.discardRecording();
                        MicAnimator.stopRecordAnimation();
                        activity.chronometer.stop();
                        activity.dismissPopWindow();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return isProcess;
        }
    }
}
