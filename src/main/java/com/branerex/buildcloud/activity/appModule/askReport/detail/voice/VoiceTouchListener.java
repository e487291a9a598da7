/*
 * Handles the press-and-hold record button. ACTION_DOWN starts the recorder, the amplitude meter
 * and a countdown chronometer. A move above the button changes the hint to cancel. A release above
 * the top edge discards the clip, and any other release sends it. When the countdown runs out
 * during a move, the clip is sent without waiting for release. Any other action discards an unsent
 * clip. sendVoice sets recordingFinished so that one gesture sends only once.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.voice;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.detail.actions.AskReportDetailFragment;
import com.branerex.buildcloud.activity.appModule.askReport.detail.actions.AttachmentUploadHelper;
import com.branerex.buildcloud.util.PinyinUtils;

//语音按钮监听类
public class VoiceTouchListener implements View.OnTouchListener {
    /**
     * Set by sendVoice and cleared on ACTION_DOWN. It stops a later UP or MOVE from sending or
     * discarding a clip that was already sent.
     */
    private boolean recordingFinished;
    /**
     * Static, so it must be assigned before the first touch. It is also passed to RecordAnimator.
     */
    public static AskReportDetailFragment fragment;

    @SuppressLint({ "ClickableViewAccessibility", "Wakelock" })
    @Override
    public boolean onTouch(View view, MotionEvent m) {
        boolean handled = false;
        // Runs on every touch event until the recording is sent, not only on ACTION_DOWN.
        if (m.getAction() == MotionEvent.ACTION_DOWN || !recordingFinished)
            fragment.showWindow(fragment.getView());
        // A new consuming listener is installed on every event, which keeps the scroll view still
        // while the button is held.
        fragment.scrollViewId.setOnTouchListener(new ConsumeTouchListener(this));// 装载一个事件监听器
        switch (m.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordingFinished = false;
                // Without external storage there is nowhere to record, so the popup is closed and
                // the event stays unhandled.
                if (!PinyinUtils.isExternalStorageMounted()) {
                    Toast.makeText(fragment.act, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                    fragment.dismissPopWindow();
                    break;
                }
                try {
                    fragment.useSpeaker = true;
                    view.setPressed(true);
                    // The wake lock is released on every UP path, on cancel, on failure, and in
                    // sendVoice.
                    fragment.wakeLock.acquire();
                    if (VoicePlayer.isPlaying) {
                        VoicePlayer.currentPlayer.stopPlaying();
                    }
                    fragment.recording_container.setVisibility(View.VISIBLE);
                    fragment.recording_hint.setText(fragment.getString(R.string.move_up_to_cancel));
                    fragment.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                    // Must come before startAmplitudeUpdates, which reads RecordAnimator.fragment.
                    RecordAnimator.fragment = fragment;
                    // The file name is the current time in milliseconds plus ".mp3".
                    fragment.voiceRecorder.startRecording(System.currentTimeMillis() + ".mp3");
                    RecordAnimator.startAmplitudeUpdates();
                    // The countdown length is parsed from the voiceTime string resource. A value
                    // that is not a number throws and is handled by the catch below.
                    fragment.chronometer.setTimeAndUpdate(Integer.valueOf(fragment.getString(R.string.voiceTime)));
                    fragment.chronometer.resume();
                    handled = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    view.setPressed(false);
                    if (fragment.wakeLock.isHeld()) {
                        fragment.wakeLock.release();
                    }
                    if (fragment.voiceRecorder != null) {
                        try {
                            RecordAnimator.stopAmplitudeUpdates();
                            fragment.voiceRecorder.discardRecording();
                            fragment.dismissPopWindow();
                            fragment.chronometer.stop();
                        } catch (Exception te) {
                            te.printStackTrace();
                        }
                    }
                    fragment.recording_container.setVisibility(View.INVISIBLE);
                    Toast.makeText(fragment.act, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    fragment.dismissPopWindow();
                }
                break;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                fragment.useSpeaker = false;
                fragment.recording_container.setVisibility(View.INVISIBLE);
                if (fragment.wakeLock.isHeld()) {
                    fragment.wakeLock.release();
                }
                // Coordinates are relative to the button, so a negative y means release above its
                // top edge, which cancels instead of sending, unless the recording was already
                // sent.
                if (m.getY() < 0 && !recordingFinished) {// 松开手指，取消发送
                    try {
                        fragment.dismissPopWindow();
                        fragment.voiceRecorder.discardRecording();
                        RecordAnimator.stopAmplitudeUpdates();
                        fragment.chronometer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Skipped when the countdown already sent the clip during a move.
                    if (!recordingFinished) {
                        sendVoice(view);
                    }
                }
                handled = true;
                break;
            case MotionEvent.ACTION_MOVE: {
                // A negative y is above the button, so the hint switches to release-to-cancel.
                if (m.getY() < 0) {// 向上滑动
                    fragment.recording_hint.setText(fragment.getString(R.string.release_to_cancel));
                    fragment.recording_hint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {// 手指在按钮区域内
                    fragment.recording_hint.setText(fragment.getString(R.string.move_move_to_cancel));
                    fragment.recording_hint.setBackgroundColor(Color.TRANSPARENT);
                }
                // 计时时间到，发送语音
                if (!recordingFinished && fragment.chronometer.getMNextTime() <= 0) {
                    sendVoice(view);
                    break;
                }
                handled = true;
                break;
            }
            // Any other action, such as ACTION_CANCEL, discards a recording not yet sent.
            default: {
                view.setPressed(false);
                fragment.recording_container.setVisibility(View.INVISIBLE);
                if (fragment.wakeLock.isHeld()) {
                    fragment.wakeLock.release();
                }
                if (!recordingFinished && fragment.voiceRecorder != null) {
                    try {
                        fragment.voiceRecorder.discardRecording();
                        RecordAnimator.stopAmplitudeUpdates();
                        fragment.chronometer.stop();
                        fragment.dismissPopWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Closes the recording UI, marks the gesture finished, stops the recorder and the meter, then
     * uploads the clip if it has a length.
     */
    private void sendVoice(View voiceBtn) {
        try {
            fragment.dismissPopWindow();
            voiceBtn.setPressed(false);
            fragment.useSpeaker = false;
            fragment.recording_container.setVisibility(View.INVISIBLE);
            if (fragment.wakeLock.isHeld()) {
                fragment.wakeLock.release();
            }
            // Set before stopRecording, so a throw there still keeps later events from sending
            // again.
            recordingFinished = true;
            // 获取声音长度
            int voiceLength = fragment.voiceRecorder.stopRecording();
            RecordAnimator.stopAmplitudeUpdates();
            fragment.chronometer.stop();
            if (voiceLength > 0) {
                // Blocks the calling thread for 100 ms before the upload begins.
                Thread.sleep(100);//暂停线程100毫秒
                // The file path and the length, as text, go to AttachmentUploadHelper for upload.
                AttachmentUploadHelper.uploadVoice(fragment, fragment.voiceRecorder.getVoiceFilePath(), String.valueOf(voiceLength));
            } else {
                Toast.makeText(fragment.act.getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while stopping or uploading ends with a send-failed toast.
            Toast.makeText(fragment.act.getApplicationContext(), "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
        }
    }
}
