/*
 * Handles press-and-hold voice recording on a button. A press starts recording, dragging above the
 * button's top edge arms a cancel, and release either discards or sends the clip; a timer sends it
 * automatically once the allowed time runs out. It drives the activity's recorder, wake lock,
 * chronometer and popup, and runs RecordAnimator for the mic image. The gestureEnded flag ends
 * each recording once: after sendRecording sets it, a later release or cancel only tidies the
 * screen.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.mediaMsg.MediaMsgActivity;
import com.branerex.buildcloud.common.mediaMsg.MediaMsgHelper;
import com.branerex.buildcloud.util.PinyinUtils;

/**
 * 语音录制动屏触发类
 */
public class VoiceRecordTouchListener implements OnTouchListener {

    /**
     * Static and handed to RecordAnimator when a press starts; it must be set before any touch
     * arrives.
     */
    public static MediaMsgActivity activity;

    /**
     * False from the press until the clip is sent, true afterwards.
     */
    private boolean gestureEnded;

    @SuppressLint({"ClickableViewAccessibility", "Wakelock"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //在采谦动屏时需要防止在屏幕下面的滚动条的区域滚动屏幕导致录制环境框不能弹出，所以预先让其下面的滚动条失去响应
        activity.showWindow(activity.view);
        activity.scrollViewId.setOnTouchListener(new NoopTouchListener(this));
        boolean touch = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gestureEnded = false;
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(activity, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                    activity.dismissPopWindow();
                    // Returning false on the press means this view receives no later events of the
                    // gesture.
                    return false;
                }
                try {
                    activity.useSpeaker = true;
                    v.setPressed(true);
                    activity.wakeLock.acquire();
                    // Recording and playback never overlap: any playing item is stopped first.
                    if (VoicePlayer.isPlaying) {
                        VoicePlayer.current.stopPlayback();
                    }
                    activity.recording_container.setVisibility(View.VISIBLE);
                    activity.recording_hint.setText(activity.getString(R.string.move_up_to_cancel));
                    activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                    RecordAnimator.activity = activity;
                    // The file name is the current time in milliseconds plus the mp3 extension, so
                    // each press gets a new name.
                    activity.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
                    //启动录制麦图片动画
                    RecordAnimator.startAmplitudeUpdates();
                    //开始录制时间结束监控
                    activity.chronometer.setTimeAndUpdate(Integer.valueOf(activity.getString(R.string.voiceTime)));
                    // The time limit is the voiceTime string resource parsed as an integer; a
                    // non-numeric value throws and takes the press into the failure path.
                    activity.chronometer.resume();
                } catch (Exception e) {
                    // A failed start undoes what was begun. The recorder, animation and
                    // chronometer are stopped in their own try, so a second failure still reaches
                    // the toast.
                    e.printStackTrace();
                    v.setPressed(false);
                    if (activity.wakeLock.isHeld()) {
                        activity.wakeLock.release();
                    }
                    if (activity.voiceRecorder != null) {
                        try {
                            RecordAnimator.stopAnimation();
                            activity.voiceRecorder.discardRecording();
                            activity.dismissPopWindow();
                            //释放录制时间的监控对象
                            activity.chronometer.stop();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                    activity.recording_container.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    activity.dismissPopWindow();
                    return false;
                }
                touch = true;
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                activity.useSpeaker = false;
                activity.recording_container.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }
                // A clip the timer already sent during a move leaves only the popup to dismiss.
                if (gestureEnded) {
                    activity.dismissPopWindow();
                } else if (event.getY() < 0) {
                    try {
                        activity.dismissPopWindow();
                        activity.voiceRecorder.discardRecording();
                        //停止录制麦动画
                        RecordAnimator.stopAnimation();
                        //释放录制时间的监控对象
                        activity.chronometer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!gestureEnded) {
                        sendRecording(v);
                    }
                }
                touch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0) {
                    activity.recording_hint.setText(activity.getString(R.string.release_to_cancel));
                    activity.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    activity.recording_hint.setText(activity.getString(R.string.move_move_to_cancel));
                    activity.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                }
                if (!gestureEnded) {
                    // At zero remaining time the clip is sent without waiting for release, and
                    // false is returned for this event.
                    if (activity.chronometer.getMNextTime() <= 0) {
                        sendRecording(v);
                        return false;
                    }
                }
                touch = true;
                break;
            // Any other action, such as ACTION_CANCEL, discards a recording not yet sent.
            default:
                v.setPressed(false);
                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }
                activity.recording_container.setVisibility(View.INVISIBLE);
                if (activity.voiceRecorder != null) {
                    try {
                        // A clip already sent is not discarded, but the animation, chronometer and
                        // popup are still cleared.
                        if (!gestureEnded) {
                            activity.voiceRecorder.discardRecording();
                        }
                        //停止录制麦的动画
                        RecordAnimator.stopAnimation();
                        activity.chronometer.stop();
                        activity.dismissPopWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                touch = true;
                break;
        }
        return touch;
    }

    /**
     * 执行完毕录制，则调用该方法处理消息发送
     *
     * @param view v
     */
    private void sendRecording(View view) {
        // Everything sits in one try, so any failure shows a send-failure toast instead of
        // propagating.
        try {
            //清除PopWindow,释放触屏
            activity.dismissPopWindow();
            view.setPressed(false);
            activity.useSpeaker = false;
            activity.recording_container.setVisibility(View.INVISIBLE);
            if (activity.wakeLock.isHeld()) {
                activity.wakeLock.release();
            }
            int len = 0;
            // Set before stopRecording, so even if stopping throws, later release or cancel events
            // treat the clip as ended.
            gestureEnded = true;
            len = activity.voiceRecorder.stopRecording();
            //停止录制麦动画
            RecordAnimator.stopAnimation();
            //释放录制时间的监控对象
            activity.chronometer.stop();
            // A length of zero or less counts as too short and nothing is shown. Otherwise the
            // calling thread waits 100 ms before MediaMsgHelper.showVoice receives the path and
            // length.
            if (len > 0) {
                Thread.sleep(100);
                MediaMsgHelper.showVoice(activity, activity.voiceRecorder.getVoiceFilePath(), len);
            } else {
                Toast.makeText(activity.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
        }
    }
}
